// Stand-in for the image picker library's DefaultCallback (not served by any registry here): a
// small working replacement written from this app's calls.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Told of the file that holds the picked image.
 */
public abstract class DefaultCallback {
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);
}
