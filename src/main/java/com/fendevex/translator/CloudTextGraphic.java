package com.fendevex.translator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.firebase.ml.vision.cloud.text.FirebaseVisionCloudText;

import java.util.List;

/**
 * Draws one recognised word's translation over its box in the overlay.
 */
public class CloudTextGraphic extends GraphicOverlay.Graphic {

    private static final int TEXT_COLOR = Color.WHITE;
    private static final float TEXT_SIZE = 60.0f;
    private static final float STROKE_WIDTH = 0.0f;

    private final Paint rectPaint;
    private final Paint textPaint;
    private final GraphicOverlay overlay;
    private final FirebaseVisionCloudText.Word word;

    private Context context;
    private String langCode = "en";

    CloudTextGraphic(GraphicOverlay overlay, FirebaseVisionCloudText.Word word, Context context, String langCode) {
        super(overlay);
        this.context = context;
        this.word = word;
        this.overlay = overlay;
        this.langCode = langCode;

        rectPaint = new Paint();
        // Transparent paint with stroke width 0, so the box itself is not visible.
        rectPaint.setColor(Color.TRANSPARENT);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(STROKE_WIDTH);

        textPaint = new Paint();
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(TEXT_SIZE);

        // Redraw the overlay, as this graphic has been added.
        postInvalidate();
    }

    /**
     * Draws the word's bounding rectangle and its translated text within the given canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        if (word == null) {
            throw new IllegalStateException("Attempting to draw a null text.");
        }


        StringBuilder wordBuilder = new StringBuilder();
        // The box grows 5 px left and 10 px up. Example: (100, 200, 180, 240) becomes (95, 190,
        // 180, 240), with height 50.
        Rect pre_rec = new Rect(word.getBoundingBox().left - 5, word.getBoundingBox().top - 10, word.getBoundingBox().right, word.getBoundingBox().bottom);
        canvas.drawRect(pre_rec, rectPaint);

        List<FirebaseVisionCloudText.Symbol> symbols = word.getSymbols();
        for (int k = 0; k < symbols.size(); k++) {
            FirebaseVisionCloudText.Symbol symbol = symbols.get(k);
            wordBuilder.append(symbol.getText());
        }

        // Paint's text size is in pixels, as the box is: height 50 gives a text size of 50.
        textPaint.setTextSize(pre_rec.height());
        // The text baseline sits at the box's bottom-left corner.
        canvas.drawText(translate(wordBuilder.toString(), langCode), pre_rec.left, pre_rec.bottom, textPaint);

    }
    /**
     * Blocks the caller, here draw, until the network request finishes. Any exception or a null
     * task result yields an empty string.
     */
    String translate(String text, String langCode){
        TranslatorBackgroundTask translatorBackgroundTask = new  TranslatorBackgroundTask(context);
        try{
            String translated_text = translatorBackgroundTask.execute(text, langCode).get();
            return translated_text == null ? "" : translated_text;
        }catch (Exception e){
            return "";
        }
    }
}
