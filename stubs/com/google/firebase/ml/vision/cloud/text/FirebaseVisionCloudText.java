// Stand-in for Firebase ML Vision's FirebaseVisionCloudText (not served by any registry here): the
// recognised text as pages, blocks, paragraphs, words with their boxes, and the words' letters.
package com.google.firebase.ml.vision.cloud.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionCloudText {
    final List<Page> pages = new ArrayList<>();

    public List<Page> getPages() {
        return pages;
    }

    public static class Page {
        final List<Block> blocks = new ArrayList<>();

        public List<Block> getBlocks() {
            return blocks;
        }
    }

    public static class Block {
        final List<Paragraph> paragraphs = new ArrayList<>();

        public List<Paragraph> getParagraphs() {
            return paragraphs;
        }
    }

    public static class Paragraph {
        final List<Word> words = new ArrayList<>();

        public List<Word> getWords() {
            return words;
        }
    }

    public static class Word {
        private final List<Symbol> symbols = new ArrayList<>();
        private final Rect boundingBox;

        Word(String text, Rect boundingBox) {
            this.boundingBox = boundingBox;
            // Symbols are cut one per code point from the word's text; the real library takes its
            // symbols from the cloud service's reply.
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                symbols.add(new Symbol(text.substring(i, text.offsetByCodePoints(i, 1))));
            }
        }

        public Rect getBoundingBox() {
            return boundingBox;
        }

        public List<Symbol> getSymbols() {
            return symbols;
        }
    }

    public static class Symbol {
        private final String text;

        Symbol(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
