/*
 * Robolectric tests of the camera screen, each launching CameraActivity and checking what reaches
 * the next screen: the preview and language list at launch, the chosen language code, a captured
 * picture written to disk, a gallery image copied once its permission is granted, and the web
 * translator's URL. nextScreen asserts that MainActivity was started and returns its intent, whose
 * img_path and lang_code extras carry the results.
 */
package com.fendevex.translator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Any fixed bytes would serve: the tests only compare written files against this array byte
     * for byte.
     */
    static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

    /** Hands JPEG to the picture callback, as a real camera hands its picture. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Calls only the JPEG callback, at once and on the calling thread, with a null camera;
            // the shutter and raw callbacks are never called.
            jpeg.onPictureTaken(JPEG, null);
        }
    }

    private CameraActivity launch() {
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    private Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launchShowsPreviewLanguagesAndAsksPermissions() {
        // Resumed again, as after the permission dialog: one preview, on an open camera.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().pause().resume().get();
        FrameLayout cameraView = activity.findViewById(R.id.camera_view);
        assertEquals(1, cameraView.getChildCount());
        CameraView preview = (CameraView) cameraView.getChildAt(0);
        // The fake surface holder never creates a surface by itself, so each registered callback
        // is fired by hand; that is what starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // Read by reflection, so renaming the activity's mCamera field breaks this test.
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());

        Spinner spinner = activity.findViewById(R.id.langauge_spinner);
        // The list has 94 entries: index 0 is the default English, 25 is French and 93 is Yiddish.
        assertEquals(94, spinner.getAdapter().getCount());
        assertEquals("English (Default)", spinner.getAdapter().getItem(0));
        assertEquals("French", spinner.getAdapter().getItem(25));
        assertEquals("Yiddish", spinner.getAdapter().getItem(93));

        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void chosenLanguageReachesNextScreen() {
        CameraActivity activity = launch();
        activity.findViewById(R.id.language_container).performClick();
        ((Spinner) activity.findViewById(R.id.langauge_spinner)).setSelection(25);
        // Idling the main looper delivers the spinner's queued selection callback, so the activity
        // sees the choice before loadPath runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The path need not exist: only the started intent is checked.
        activity.loadPath("/any.jpg");
        assertEquals("fr", nextScreen(activity).getStringExtra("lang_code"));
    }

    @Test
    @Config(shadows = JpegCamera.class)
    public void captureWritesJpegAndOpensNextScreen() throws Exception {
        CameraActivity activity = launch();
        activity.findViewById(R.id.capture_button).performClick();

        Intent next = nextScreen(activity);
        File picture = new File(next.getStringExtra("img_path"));
        // The name is Picture_ followed by exactly 14 digits and .jpg, inside a folder named
        // CameraAPIDemo.
        assertTrue(picture.getName().matches("Picture_\\d{14}\\.jpg"));
        assertEquals("CameraAPIDemo", picture.getParentFile().getName());
        assertArrayEquals(JPEG, Files.readAllBytes(picture.toPath()));
        // With no language chosen, the code sent on is en.
        assertEquals("en", next.getStringExtra("lang_code"));
    }

    @Test
    public void galleryAsksPermissionThenPicksAndCopiesImage() throws Exception {
        CameraActivity activity = launch();
        activity.findViewById(R.id.gallery_button).performClick();
        // Not granted: the permission is asked for, and no picker opens.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Robolectric records requestPermissions as an intent started for a result with this
        // action; reading it here takes it off the queue, so the next read sees the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(activity).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.gallery_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), JPEG);
        // The result goes straight to the activity; the path it sends on must hold the same bytes
        // as the picked file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        File copy = new File(nextScreen(activity).getStringExtra("img_path"));
        assertArrayEquals(JPEG, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void translatorButtonOpensWebTranslator() {
        CameraActivity activity = launch();
        activity.findViewById(R.id.translator_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a real WebViewActivity, whose WebView is the content
        // frame's only child because it is set as the whole content view.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) ((FrameLayout) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://translate.yandex.com", shadowOf(webView).getLastLoadedUrl());
    }
}
