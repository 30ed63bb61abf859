/*
 * Robolectric shadow that lets the app's PdfDocument code run in tests and produce a real PDF
 * file. startPage hands out a Canvas over a new white ARGB bitmap, and finishPage stores that
 * bitmap together with the page's info. writeTo then turns the stored bitmaps, in order, into a
 * PDF through PDFBox. Calls must follow startPage then finishPage for each page, and writeTo last,
 * because finishPage stores whichever bitmap the latest startPage made.
 */
package com.dalvatia.handwriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that Robolectric lacks: android.graphics.pdf.PdfDocument is native. Each page is
 * drawn on a Bitmap (graphics mode NATIVE gives real pixels) and writeTo writes a PDF of the page
 * images with PDFBox.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private final List<Bitmap> pages = new ArrayList<>();
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();
    private Bitmap current;

    /**
     * Replaces the constructor with nothing; the two lists and current are the document's whole
     * state.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        current = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.WHITE);
        // Page has no public constructor, so it is built by reflection around a Canvas that draws
        // on current.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(current)),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // The pixels come from current, not from the page argument, which supplies only its info.
        pages.add(current);
        infos.add(page.getInfo());
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return infos;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (Bitmap page : pages) {
                int width = page.getWidth(), height = page.getHeight();
                int[] pixels = new int[width * height];
                page.getPixels(pixels, 0, width, 0, 0, width, height);
                // TYPE_INT_RGB ignores the alpha byte of the ARGB pixels copied in.
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                image.setRGB(0, 0, width, height, pixels, 0, width);
                // The page size in points equals the bitmap size in pixels, so a 1000x1400 bitmap
                // gives a 1000x1400 page, and rendering at scale 1 returns the same pixels.
                PDPage pdfPage = new PDPage(new PDRectangle(width, height));
                document.addPage(pdfPage);
                try (PDPageContentStream content = new PDPageContentStream(document, pdfPage)) {
                    // LosslessFactory keeps the exact pixel colours, which the tests' colour
                    // counts depend on.
                    content.drawImage(LosslessFactory.createFromImage(document, image), 0, 0, width, height);
                }
            }
            document.save(out);
        }
    }

    @Implementation
    protected void close() {
    }
}
