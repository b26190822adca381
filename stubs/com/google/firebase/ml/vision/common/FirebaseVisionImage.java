// Stand-in for Firebase ML Vision's FirebaseVisionImage (not served by any registry here): a small
// working replacement that holds the picture's encoded bytes for the text detector.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseVisionImage {
    private final byte[] encoded;

    private FirebaseVisionImage(byte[] encoded) {
        this.encoded = encoded;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new FirebaseVisionImage(out.toByteArray());
        }
    }

    /** The picture as its file holds it (this stand-in's own member). */
    public byte[] getEncodedBytes() {
        return encoded;
    }
}
