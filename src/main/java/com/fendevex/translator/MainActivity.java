/*
 * Reads the picture path and the target language code from the launching intent, shows the decoded
 * picture, then hands the same file to the cloud text detector. Detection runs asynchronously: on
 * success every recognised word, walked page by block by paragraph, becomes one CloudTextGraphic
 * on the overlay, carrying the activity and the language code; on failure, or if the file can't be
 * read for detection, only a toast appears.
 */
package com.fendevex.translator;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.cloud.text.FirebaseVisionCloudText;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.File;
import java.io.IOException;

/**
 * Shows the picture of "img_path", finds its words and draws each one's translation into
 * "lang_code" over it.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String imgPath = getIntent().getStringExtra("img_path");
        final String langCode = getIntent().getStringExtra("lang_code");
        ImageView imageView = findViewById(R.id.image_view);
        // decodeFile gives null for a missing or undecodable file, which leaves the ImageView
        // empty rather than failing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
        final GraphicOverlay overlay = findViewById(R.id.graphic_overlay);

        FirebaseVisionImage image;
        try {
            image = FirebaseVisionImage.fromFilePath(this, Uri.fromFile(new File(imgPath)));
        } catch (IOException e) {
            Toast.makeText(this, "Image could not be read.", Toast.LENGTH_LONG).show();
            // Returning here leaves the picture shown, with nothing drawn over it and no detection
            // started.
            return;
        }
        // Task listeners added without an executor run on the main thread, so adding graphics to
        // the overlay from them is allowed.
        FirebaseVision.getInstance().getVisionCloudTextDetector().detectInImage(image)
                .addOnSuccessListener(new OnSuccessListener<FirebaseVisionCloudText>() {
                    @Override
                    public void onSuccess(FirebaseVisionCloudText text) {
                        for (FirebaseVisionCloudText.Page page : text.getPages()) {
                            for (FirebaseVisionCloudText.Block block : page.getBlocks()) {
                                for (FirebaseVisionCloudText.Paragraph paragraph : block.getParagraphs()) {
                                    for (FirebaseVisionCloudText.Word word : paragraph.getWords()) {
                                        // The overlay invalidates itself on every add, so it
                                        // redraws as words arrive; a picture with no words leaves
                                        // the overlay empty.
                                        overlay.add(new CloudTextGraphic(overlay, word, MainActivity.this, langCode));
                                    }
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(MainActivity.this, "Text recognition failed.", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
