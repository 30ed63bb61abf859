package com.dalvatia.handwriter.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage. OCR is the tessdata folder inside ROOT, as OCR engines
 * look for language data under "tessdata" of the path they are given.
 */
public class AppDirectories {
    private static final String ROOT_NAME = "Handwriter";

    public static File get(Folder folder) {
        File root = new File(Environment.getExternalStorageDirectory(), ROOT_NAME);
        switch (folder) {
            case FONTS:
                return new File(root, "fonts");
            case CACHE:
                return new File(root, "cache");
            case DOCUMENTS:
                return new File(root, "documents");
            case CACHE_IMAGES:
                return new File(new File(root, "cache"), "images");
            case OCR:
                return new File(root, "tessdata");
            default:
                return root;
        }
    }
}
