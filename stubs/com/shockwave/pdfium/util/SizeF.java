// Stands in for pdfium's com.shockwave.pdfium.util.SizeF (AAR com.github.mhiew:pdfium-android:1.9.2),
// whose native libraries cannot load on the host JVM; the PDF work behind it is handed on to
// Apache PDFBox by PdfiumCore. Only the members the app and the PDF viewer call are here.
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
