// Stand-in for Firebase ML Vision's cloud text detector (not served by any registry here): a small
// working replacement that hands the picture to Debian's tesseract (`tesseract stdin stdout tsv`)
// and builds the pages, blocks, paragraphs and words from its rows.
package com.google.firebase.ml.vision.cloud.text;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionCloudTextDetector {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The library sends the image to the Cloud Vision service; this stub runs tesseract locally on
     * one shared thread instead, so detections run one at a time.
     */
    public Task<FirebaseVisionCloudText> detectInImage(final FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, new Callable<FirebaseVisionCloudText>() {
            @Override
            public FirebaseVisionCloudText call() throws Exception {
                return recognize(image.getEncodedBytes());
            }
        });
    }

    static FirebaseVisionCloudText recognize(byte[] encoded) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", "stdin", "stdout", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(encoded);
        }
        FirebaseVisionCloudText text = new FirebaseVisionCloudText();
        FirebaseVisionCloudText.Page page = null;
        FirebaseVisionCloudText.Block block = null;
        FirebaseVisionCloudText.Paragraph paragraph = null;
        try (BufferedReader out = new BufferedReader(
                new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            out.readLine(); // header
            // level page block par line word left top width height conf text, parents before children
            for (String line; (line = out.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                switch (f[0]) {
                    case "1":
                        text.pages.add(page = new FirebaseVisionCloudText.Page());
                        break;
                    case "2":
                        page.blocks.add(block = new FirebaseVisionCloudText.Block());
                        break;
                    case "3":
                        block.paragraphs.add(paragraph = new FirebaseVisionCloudText.Paragraph());
                        break;
                    // Only word rows become words, with no line level and no confidence, and rows
                    // with blank text are dropped.
                    case "5":
                        if (f.length > 11 && !f[11].trim().isEmpty()) {
                            int left = Integer.parseInt(f[6]);
                            int top = Integer.parseInt(f[7]);
                            Rect box = new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9]));
                            paragraph.words.add(new FirebaseVisionCloudText.Word(f[11].trim(), box));
                        }
                        break;
                }
            }
        }
        if (process.waitFor() != 0) {
            throw new IOException("tesseract failed with exit code " + process.exitValue());
        }
        return text;
    }
}
