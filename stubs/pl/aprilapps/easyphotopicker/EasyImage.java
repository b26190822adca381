// Stand-in for the image picker library's EasyImage (not served by any registry here): a small
// working replacement written from this app's calls. It opens the system's document picker for
// images and copies the picked content to a file in the cache folder.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    public enum ImageSource { DOCUMENTS }

    static final int REQ_PICK_DOCUMENT = 0x3a11;
    private static int lastType;

    public static void openDocuments(Activity activity, int type) {
        lastType = type;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_DOCUMENT);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callbacks) {
        if (requestCode != REQ_PICK_DOCUMENT || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        File dir = new File(activity.getCacheDir(), "EasyImage");
        File file = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.d("EasyImage", "Picked image could not be copied: " + e.getMessage());
            return;
        }
        callbacks.onImagePicked(file, ImageSource.DOCUMENTS, lastType);
    }
}
