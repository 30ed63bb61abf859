/*
 * Runs Tesseract OCR on a bitmap in an AsyncTask. doInBackground installs the language data,
 * initialises the engine for English, converts the pixels to RGBA bytes and reads back UTF-8 text;
 * any failure message goes into a field. onPostExecute then reports either that message or the
 * text to the listener. Each recognize call starts its own task and engine.
 */
package com.dalvatia.handwriter.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.bytedeco.javacpp.BytePointer;
import org.bytedeco.tesseract.TessBaseAPI;

import java.io.File;

import unnamed.DocumentStore;

/**
 * Recognises the text of a picture with Tesseract, in the background. The language data is the one
 * DocumentStore.installOcrData copies from the assets. A picture without text is an error. The
 * listener is called on the main thread.
 */
public class TextRecognizer {
    private static final String LANGUAGE = "eng";

    public interface RecognitionListener {
        void onResult(String text);

        void onError(String text);
    }

    public void recognize(Bitmap bitmap, RecognitionListener listener) {
        new RecognitionTask(bitmap, listener).execute();
    }

    private static class RecognitionTask extends AsyncTask<Void, Void, String> {
        private final Bitmap bitmap;
        private final RecognitionListener listener;
        /**
         * Written in the background and read in onPostExecute. A non-null value means onError is
         * called even when text was returned, as happens for a blank result.
         */
        private String error;

        RecognitionTask(Bitmap bitmap, RecognitionListener listener) {
            this.bitmap = bitmap;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                File tessdata = new File(DocumentStore.installOcrData(), "tessdata");
                TessBaseAPI api = new TessBaseAPI();
                try {
                    // Init returns 0 on success; any other value ends the task with an error
                    // before the bitmap is read.
                    if (api.Init(tessdata.getAbsolutePath(), LANGUAGE) != 0) {
                        error = "Cannot load the OCR language data from " + tessdata;
                        return null;
                    }
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // ARGB pixels as RGBA bytes
                    byte[] data = new byte[pixels.length * 4];
                    // Example: the pixel 0x80FF1020 gives the bytes 0xFF, 0x10, 0x20, 0x80 in R,
                    // G, B, A order. Each byte cast keeps only the low eight bits of the shifted
                    // value.
                    for (int i = 0; i < pixels.length; i++) {
                        data[i * 4] = (byte) (pixels[i] >> 16);
                        data[i * 4 + 1] = (byte) (pixels[i] >> 8);
                        data[i * 4 + 2] = (byte) pixels[i];
                        data[i * 4 + 3] = (byte) (pixels[i] >>> 24);
                    }
                    // 4 bytes per pixel and a row stride of width*4 describe the packed array
                    // built above.
                    api.SetImage(data, width, height, 4, width * 4);
                    BytePointer text = api.GetUTF8Text();
                    String result = (text == null || text.isNull()) ? "" : text.getString("UTF-8");
                    // Frees the native text buffer; result already holds a Java copy of it.
                    if (text != null)
                        text.deallocate();
                    if (result.trim().isEmpty())
                        error = "No text found in the picture";
                    return result;
                } finally {
                    // Runs on every path once the engine exists, including the Init failure, and
                    // releases the native resources.
                    api.End();
                    api.close();
                }
            } catch (Exception | LinkageError e) {
                error = String.valueOf(e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            if (error != null)
                listener.onError(error);
            else
                listener.onResult(text);
        }
    }
}
