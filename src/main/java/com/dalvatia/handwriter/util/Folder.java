/*
 * Constants naming the app's folder kinds, from the root folder to the OCR folder.
 */
package com.dalvatia.handwriter.util;

public enum  Folder {
    ROOT,
    FONTS,
    CACHE,
    DOCUMENTS,
    CACHE_IMAGES,
    OCR
}
