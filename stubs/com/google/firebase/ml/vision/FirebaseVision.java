// Stand-in for Firebase ML Vision's entry point (not served by any registry here): a small
// working replacement whose cloud text detector hands the picture to Debian's tesseract.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.cloud.text.FirebaseVisionCloudTextDetector;

public class FirebaseVision {
    private static final FirebaseVision INSTANCE = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionCloudTextDetector getVisionCloudTextDetector() {
        return new FirebaseVisionCloudTextDetector();
    }
}
