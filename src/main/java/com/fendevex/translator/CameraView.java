/*
 * Shows a camera's live preview on this SurfaceView: the constructor registers the view as its own
 * holder callback, so preview starts once the surface exists and stops when it goes; the camera
 * comes from the caller, and this class never releases it.
 */
package com.fendevex.translator;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview on its surface while the surface exists.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera mCamera;

    public CameraView(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The holder must be set before startPreview, or the preview frames have no surface to
            // go to.
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d("ERROR", "Camera preview failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
    }
}
