/*
 * Receives the JPEG bytes from a camera capture and writes them to a timestamped file in a
 * subfolder of the public pictures directory, then passes that file's path to
 * CameraActivity.loadPath. A failure to create the folder or to write the file shows a toast, and
 * in that case loadPath is not called.
 */
package com.fendevex.translator;

import android.hardware.Camera;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoHandler implements Camera.PictureCallback {

    private final CameraActivity context;

    public PhotoHandler(CameraActivity context) {
        this.context = context;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        File pictureFileDir = getDir();

        // mkdirs also creates any missing parent folders, and it runs only when the folder does
        // not exist yet.
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {

            Toast.makeText(context, "Can't create directory to save image.", Toast.LENGTH_LONG).show();
            return;

        }

        // The 14-digit stamp resolves to the second, so two captures in the same second get the
        // same name, and the second write replaces the first file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = dateFormat.format(new Date());
        String photoFile = "Picture_" + date + ".jpg";

        String filename = pictureFileDir.getPath() + File.separator + photoFile;

        File pictureFile = new File(filename);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            // Runs only after the bytes are written and the stream is closed without an exception.
            context.loadPath(filename);

        } catch (Exception error) {
            Toast.makeText(context, "Image could not be saved.", Toast.LENGTH_LONG).show();
        }
    }

    private File getDir() {
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "CameraAPIDemo");
    }
}
