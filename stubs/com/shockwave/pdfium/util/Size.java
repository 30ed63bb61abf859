// Stands in for pdfium's com.shockwave.pdfium.util.Size (AAR com.github.mhiew:pdfium-android:1.9.2),
// whose native libraries cannot load on the host JVM; the PDF work behind it is handed on to
// Apache PDFBox by PdfiumCore. Only the members the app and the PDF viewer call are here.
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
