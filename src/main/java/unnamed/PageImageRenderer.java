/*
 * Re-renders an existing PDF page by page through Pdfium into bitmaps and writes a new Android
 * PdfDocument back over the same path, with page sizes taken from the HandwritingStyle.
 * rasterizePdf only flattens each page at five times the style size. renderNoisyPdf makes pages
 * look photographed: it draws the previous page underneath, darkens, rounds the corners, tilts and
 * skews the canvas, distorts the page through repeated ReliefRenderer passes and adds blurred
 * scribbles. The whole new PDF is built in memory before the file is overwritten.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.util.Log;

import com.shockwave.pdfium.PdfiumCore;
import com.dalvatia.handwriter.main.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The style supplies page size and slant for the instance methods; rasterizePdf takes its own
 * style.
 */
public class PageImageRenderer {
    private HandwritingStyle style;

    public PageImageRenderer(HandwritingStyle style) {
        this.style = style;
    }

    public File convertToPdf(File pdfFile) throws IOException {
        return renderNoisyPdf(pdfFile);
    }

    /**
     * Turns every page into a flat bitmap and writes the result back over pdfFile. Page and bitmap
     * sizes are getPageWidth() * 5 by getPageHeight() * 5.
     */
    public static File rasterizePdf(File pdfFile, HandwritingStyle style) throws IOException {
        long startTime = System.currentTimeMillis();

        PdfDocument newPdf = new PdfDocument();

        PdfiumCore pdfiumCore = new PdfiumCore(App.getInstance());
        com.shockwave.pdfium.PdfDocument document = pdfiumCore.newDocument(App.getInstance().getContentResolver().openFileDescriptor(Uri.parse(pdfFile.toURI().toString()), "r"));

        Paint paint = new Paint();

        for (int i = 0; i < pdfiumCore.getPageCount(document); i++) {
            pdfiumCore.openPage(document, i);
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(style.getPageWidth() * 5, style.getPageHeight() * 5, i).create();
            PdfDocument.Page newPage = newPdf.startPage(pageInfo);
            Canvas canvas = newPage.getCanvas();

            Bitmap bmp = Bitmap.createBitmap(style.getPageWidth() * 5, style.getPageHeight() * 5, Bitmap.Config.ARGB_8888);
            pdfiumCore.renderPageBitmap(document, bmp, i, 0, 0, style.getPageWidth() * 5, style.getPageHeight() * 5);

            canvas.drawBitmap(bmp, 0f, 0f, paint);
            newPdf.finishPage(newPage);
        }
        pdfiumCore.closeDocument(document);

        File resultFile = new File(pdfFile.getPath());
        try (FileOutputStream fos = new FileOutputStream(resultFile)) {
            newPdf.writeTo(fos);
        }

        // Elapsed time is logged in whole seconds because of integer division.
        long endTime = System.currentTimeMillis();

        Log.d("pdftools", "Time PDF2IMG: " + (endTime - startTime) / 1000);
        return resultFile;
    }

    /**
     * Pages are 3.9 times the style size while bitmaps are 4 times it and drawn from the origin,
     * so for a width of 100 the page is 390 wide and the rightmost 10 pixels of the bitmap fall
     * outside it.
     */
    public File renderNoisyPdf(File pdfFile) throws IOException {
        PdfDocument newPdf = new PdfDocument();

        PdfiumCore pdfiumCore = null;
        com.shockwave.pdfium.PdfDocument document = null;
        Bitmap prevPageBmp = null;
        try {
            pdfiumCore = new PdfiumCore(App.getInstance());
            document = pdfiumCore.newDocument(App.getInstance().getContentResolver().openFileDescriptor(Uri.parse(pdfFile.toURI().toString()), "r"));

            for (int i = 0; i < pdfiumCore.getPageCount(document); i++) {
                pdfiumCore.openPage(document, i);
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder((int)(style.getPageWidth() * 3.9f), (int)(style.getPageHeight() * 3.9f), i).create();
                PdfDocument.Page newPage = newPdf.startPage(pageInfo);
                Canvas canvas = newPage.getCanvas();

                Bitmap bmp = Bitmap.createBitmap(style.getPageWidth() * 4, style.getPageHeight() * 4, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                pdfiumCore.renderPageBitmap(document, bmp, i, 0, 0, style.getPageWidth() * 4, style.getPageHeight() * 4);

                // The previous page's bitmap is drawn underneath the current one
                if(prevPageBmp == null)
                    prevPageBmp = Bitmap.createBitmap(bmp);
                canvas.drawBitmap(prevPageBmp, 0, 0, paint);
                prevPageBmp = Bitmap.createBitmap(bmp);

                // A black rectangle at alpha 25 of 255 darkens the layer beneath by about a tenth;
                // alpha is restored so the later bitmap draws are opaque.
                paint.setARGB(25, 0, 0, 0);
                canvas.drawRect(0, 0, style.getPageWidth() * 4, style.getPageHeight() * 4, paint);
                paint.setAlpha(255);

                Bitmap rounded = roundCorners(bmp, 40);
                // Rotation and skew of a few degrees change the canvas matrix, so they apply to
                // everything drawn on this page afterwards.
                canvas.rotate(RandomStyles.randomFloat(-2, 2));
                canvas.skew((float) Math.tan(RandomStyles.randomFloat(-2, 2) * Math.PI / 180), (float) Math.tan(RandomStyles.randomFloat(-2, 2) * Math.PI / 180));

                // The bound is drawn anew on each check of the loop condition; each pass wraps the
                // previous output and disturbs it at a random point, so the distortions stack.
                for (int j = 0; j < RandomStyles.randomInt(5, 20); j++) {
                    ReliefRenderer relRenderer = new ReliefRenderer(rounded, style.getPageWidth() * 4, style.getPageHeight() * 4);
                    relRenderer.disturb(RandomStyles.randomInt(0, style.getPageWidth() * 4), RandomStyles.randomInt(0, style.getPageHeight() * 4));

                    relRenderer.update();
                    rounded = relRenderer.render();
                }

                canvas.drawBitmap(rounded, 0f, 0f, paint);

                for (int j = 0; j < RandomStyles.randomInt(5, 20); j++){
                    drawScribble(newPage);
                }

                newPdf.finishPage(newPage);
            }
        } catch (Exception ex) {
            // A failure is reported to the caller before the source file is touched
            throw new IOException(ex);
        } finally {
            if (document != null)
                pdfiumCore.closeDocument(document);
        }

        File resultFile = new File(pdfFile.getPath());
        try (FileOutputStream fos = new FileOutputStream(resultFile)) {
            newPdf.writeTo(fos);
        }
        return resultFile;
    }

    /**
     * Draws one faint blurred closed path in brownish color, plus the page number, on the page's
     * canvas.
     */
    private void drawScribble( PdfDocument.Page newPage) {
        Paint paint = new Paint();
        paint.setARGB(RandomStyles.randomInt(10, 30), 110, 100, 30);
        paint.setStrokeWidth(10);
        if (newPage == null)
            return;
        Canvas canvas = newPage.getCanvas();

        // A new generator with the same seed on each call starts every call from the same state.
        Random rand = new Random(438976L);

        int maxX;
        int maxY;
        int minX = 0;
        int minY = 0;
        maxX = style.getPageWidth() * 4;
        maxY = style.getPageHeight() * 4;

        Path path = new Path();

        PdfConverter.drawPageNumber(style, newPage);

        int startX = RandomStyles.randomInt(minX, maxX);
        int startY = RandomStyles.randomInt(minY, maxY);
        path.moveTo(startX, startY);
        // Each step moves halfway towards a random point on the page
        for (int k = 0; k < rand.nextInt(RandomStyles.randomInt(3, 50)); k++) {
            int destX = RandomStyles.randomInt(minX, maxX);
            int destY = RandomStyles.randomInt(minY, maxY);
            // Moving halfway keeps points on the page; for example (100, 200) towards (300, 0)
            // gives (200, 100).
            startX = (destX + startX) / 2;
            startY = (destY + startY) / 2;
            path.lineTo(startX, startY);
        }
        path.close();
        paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, paint);
        // The skew is applied after drawing, so it affects only what is drawn on this canvas
        // later.
        canvas.skew((float) -style.getSlantTangent(), 0f);
    }

    /**
     * An opaque rounded rectangle serves as a mask, and SRC_IN keeps input pixels only inside it,
     * leaving the corners transparent.
     */
    public static Bitmap roundCorners(Bitmap input, int cornerRadius) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(),
                input.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);
        return output;
    }
}
