// Stands in for pdfium's com.shockwave.pdfium.PdfDocument (AAR com.github.mhiew:pdfium-android:1.9.2),
// whose native libraries cannot load on the host JVM. Instead of native pointers it holds the
// document loaded by Apache PDFBox, to which PdfiumCore hands on all PDF work. Only the members the
// app and the PDF viewer (com.github.barteksc.pdfviewer) use are here.
package com.shockwave.pdfium;

import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.HashMap;
import java.util.Map;

public class PdfDocument {

    /**
     * Document metadata. The viewer only passes it through (PDFView.getDocumentMeta()) and nothing
     * reads it, so it carries no data here.
     */
    public static class Meta {
    }

    /**
     * One top-level table-of-contents entry. The viewer only passes the list through
     * (PDFView.getTableOfContents()) and nothing reads an entry, so it carries no data here.
     */
    public static class Bookmark {
    }

    /** A link annotation of a page; bounds are in page coordinates (PDF points, y up). */
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }

        public RectF getBounds() {
            return bounds;
        }
    }

    PdfDocument() {
    }

    /** The loaded document; null once closed. */
    PDDocument pdDocument;
    /** Renderer kept for the document's lifetime so PDFBox can reuse its font and image caches. */
    PDFRenderer renderer;
    /** The file the document was opened from, closed by closeDocument like the real one. */
    ParcelFileDescriptor parcelFileDescriptor;
    /** Pages opened with openPage, page index to handle; rendering and links need an opened page. */
    final Map<Integer, Long> openedPages = new HashMap<>();
}
