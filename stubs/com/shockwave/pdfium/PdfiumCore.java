// Stands in for pdfium's com.shockwave.pdfium.PdfiumCore (AAR com.github.mhiew:pdfium-android:1.9.2),
// whose native libraries are Android-only and cannot load on the host JVM. It hands on to Apache
// PDFBox 2.0: PDFBox loads the PDF, counts pages, gives page sizes, links and the outline, and
// renders pages, which are then copied into the android.graphics.Bitmap. Only the members the app
// (PageImageRenderer, DocumentStore) and the PDF viewer (com.github.barteksc.pdfviewer) call are here,
// with the real signatures, and with the real one's behaviour where those callers can see it.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class PdfiumCore {
    private static final String TAG = PdfiumCore.class.getName();

    /** Like the real one, every call on any document goes through one lock (PDFBox isn't thread-safe). */
    private static final Object lock = new Object();

    /** What the real one fills the whole bitmap with when the page doesn't cover it. */
    private static final int GRAY = 0xFF848484;
    private static final int WHITE = 0xFFFFFFFF;

    private static long nextPageHandle = 1;

    /** Screen density; getPageSize gives pixels at this density, as the real one does. */
    private final int mCurrentDpi;

    /** Context needed to get screen density */
    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
        Log.d(TAG, "Starting PdfiumAndroid (PDFBox stand-in)");
    }

    /** Create new document from file */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    /**
     * Create new document from file with password. The file is read from offset 0 with positional
     * reads (the descriptor's own offset is left alone, as pdfium's pread does) and stays open
     * until closeDocument.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The stream is deliberately not closed: that would close the descriptor, which belongs
        // to the ParcelFileDescriptor and is closed by closeDocument.
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        long size = channel.size();
        if (size <= 0) {
            throw new IOException("File is empty");
        }
        if (size > Integer.MAX_VALUE - 8) {
            throw new IOException("cannot create document: file too large");
        }
        ByteBuffer buffer = ByteBuffer.allocate((int) size);
        long position = 0;
        while (buffer.hasRemaining()) {
            int read = channel.read(buffer, position);
            if (read < 0) {
                break;
            }
            position += read;
        }
        byte[] data = buffer.position() == buffer.capacity()
                ? buffer.array()
                : java.util.Arrays.copyOf(buffer.array(), buffer.position());

        PdfDocument document = new PdfDocument();
        synchronized (lock) {
            load(document, data, password);
        }
        document.parcelFileDescriptor = fd;
        return document;
    }

    /** Create new document from bytearray with password */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        PdfDocument document = new PdfDocument();
        synchronized (lock) {
            load(document, data.clone(), password);
        }
        return document;
    }

    private static void load(PdfDocument document, byte[] data, String password) throws IOException {
        PDDocument pdDocument;
        try {
            pdDocument = PDDocument.load(data, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            // The real one throws its PdfPasswordException (an IOException) with this message.
            throw new IOException("Password required or incorrect password.", e);
        } catch (IOException e) {
            throw new IOException("cannot create document: " + e.getMessage(), e);
        }
        document.pdDocument = pdDocument;
        document.renderer = new PDFRenderer(pdDocument);
    }

    /** Get total number of pages in document */
    public int getPageCount(PdfDocument doc) {
        synchronized (lock) {
            return doc.pdDocument.getNumberOfPages();
        }
    }

    /**
     * Open page and remember it in {@link PdfDocument}; rendering and links need an opened page.
     * Throws IllegalStateException("cannot load page") for a page that doesn't exist, like the
     * real one.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            if (doc.pdDocument == null || pageIndex < 0
                    || pageIndex >= doc.pdDocument.getNumberOfPages()) {
                throw new IllegalStateException("cannot load page");
            }
            try {
                doc.pdDocument.getPage(pageIndex);
            } catch (RuntimeException e) {
                throw new IllegalStateException("cannot load page", e);
            }
            long handle = nextPageHandle++;
            doc.openedPages.put(pageIndex, handle);
            return handle;
        }
    }

    /**
     * Get size of page in pixels at the screen density (points * densityDpi / 72, truncated), as
     * the real one does: the crop box (clipped to the media box), width and height swapped for
     * pages rotated by 90 or 270 degrees. (0, 0) for a page that doesn't exist.
     * This method does not require given page to be opened.
     */
    public Size getPageSize(PdfDocument doc, int index) {
        synchronized (lock) {
            double width = 0;
            double height = 0;
            if (index >= 0 && index < doc.pdDocument.getNumberOfPages()) {
                float[] size = displaySize(doc.pdDocument.getPage(index));
                width = size[0];
                height = size[1];
            }
            return new Size((int) (width * mCurrentDpi / 72), (int) (height * mCurrentDpi / 72));
        }
    }

    /**
     * Render page fragment on {@link Bitmap} without annotations.<br>
     * Page must be opened before rendering.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY) {
        renderPageBitmap(doc, bitmap, pageIndex, startX, startY, drawSizeX, drawSizeY, false);
    }

    /**
     * Render page fragment on {@link Bitmap}: the whole page is scaled to drawSizeX x drawSizeY
     * and placed with its top left corner at (startX, startY) of the bitmap (both may be negative,
     * and the page may stick out of the bitmap; only what falls inside is drawn). As in the real
     * one: the bitmap is first filled gray if the draw size is smaller than the bitmap, then white
     * over min(bitmap, draw size) starting at (max(startX, 0), max(startY, 0)); pixels outside
     * both keep their content. Only ARGB_8888 and RGB_565 bitmaps are drawn into. Nothing is drawn
     * if the page wasn't opened; errors are logged, not thrown.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex,
                                 int startX, int startY, int drawSizeX, int drawSizeY,
                                 boolean renderAnnot) {
        synchronized (lock) {
            try {
                if (doc.pdDocument == null || !doc.openedPages.containsKey(pageIndex)) {
                    Log.e(TAG, "Page " + pageIndex + " is not opened, nothing rendered");
                    return;
                }
                if (bitmap == null) {
                    Log.e(TAG, "Render page pointers invalid");
                    return;
                }
                Bitmap.Config config = bitmap.getConfig();
                if (config != Bitmap.Config.ARGB_8888 && config != Bitmap.Config.RGB_565) {
                    Log.e(TAG, "Bitmap format must be RGBA_8888 or RGB_565");
                    return;
                }
                int canvasWidth = bitmap.getWidth();
                int canvasHeight = bitmap.getHeight();

                BufferedImage image = new BufferedImage(canvasWidth, canvasHeight,
                        BufferedImage.TYPE_INT_ARGB);
                int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
                bitmap.getPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);

                Graphics2D g = image.createGraphics();
                try {
                    g.setComposite(AlphaComposite.Src);
                    if (drawSizeX < canvasWidth || drawSizeY < canvasHeight) {
                        g.setColor(new Color(GRAY, true));
                        g.fillRect(0, 0, canvasWidth, canvasHeight);
                    }
                    g.setColor(new Color(WHITE, true));
                    g.fillRect(Math.max(startX, 0), Math.max(startY, 0),
                            Math.min(canvasWidth, drawSizeX), Math.min(canvasHeight, drawSizeY));
                    g.setComposite(AlphaComposite.SrcOver);

                    float[] pageSize = displaySize(doc.pdDocument.getPage(pageIndex));
                    if (drawSizeX > 0 && drawSizeY > 0 && pageSize[0] > 0 && pageSize[1] > 0) {
                        g.clipRect(startX, startY, drawSizeX, drawSizeY);
                        g.translate(startX, startY);
                        g.setBackground(Color.WHITE);
                        doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                        doc.renderer.renderPageToGraphics(pageIndex, g,
                                drawSizeX / pageSize[0], drawSizeY / pageSize[1]);
                    }
                } finally {
                    g.dispose();
                }

                bitmap.setPixels(pixels, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
            } catch (Exception e) {
                Log.e(TAG, "Exception thrown while rendering page " + pageIndex, e);
            }
        }
    }

    /** Release the document and close the file it was opened from */
    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            doc.openedPages.clear();
            if (doc.pdDocument != null) {
                try {
                    doc.pdDocument.close();
                } catch (IOException e) {
                    /* ignore */
                }
                doc.pdDocument = null;
                doc.renderer = null;
            }
            if (doc.parcelFileDescriptor != null) { //if document was loaded from file
                try {
                    doc.parcelFileDescriptor.close();
                } catch (IOException e) {
                    /* ignore */
                } catch (RuntimeException e) {
                    // Host JVM only: Robolectric's ParcelFileDescriptor.close() releases the file
                    // first and then fails with InaccessibleObjectException unless the JVM runs
                    // with --add-opens java.base/java.io=ALL-UNNAMED. The file is closed by then,
                    // and the real close never throws here, so don't let it reach the callers.
                    Log.w(TAG, "ParcelFileDescriptor.close() failed after releasing the file", e);
                }
                doc.parcelFileDescriptor = null;
            }
        }
    }

    /** Get metadata for given document (carries no data, see {@link PdfDocument.Meta}) */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        synchronized (lock) {
            return new PdfDocument.Meta();
        }
    }

    /**
     * Get table of contents: one {@link PdfDocument.Bookmark} per top-level outline entry (the
     * entries carry no data, see {@link PdfDocument.Bookmark}); empty if there is no outline.
     */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        synchronized (lock) {
            List<PdfDocument.Bookmark> topLevel = new ArrayList<>();
            try {
                PDDocumentOutline outline = doc.pdDocument.getDocumentCatalog().getDocumentOutline();
                if (outline != null) {
                    Set<COSDictionary> seen = Collections.newSetFromMap(new IdentityHashMap<>());
                    for (PDOutlineItem item = outline.getFirstChild();
                         item != null && seen.add(item.getCOSObject());
                         item = item.getNextSibling()) {
                        topLevel.add(new PdfDocument.Bookmark());
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Cannot read the document outline", e);
            }
            return topLevel;
        }
    }

    /**
     * Get all links (link annotations) of given page; empty if the page wasn't opened. Like the
     * real one: the destination page index is that of the link's /Dest or else of its GoTo-type
     * action's /D (named destinations looked up), null if neither; the URI is null without an
     * action, the URI of a URI action, and "" for any other action; links with neither a
     * destination nor a URI are left out. Bounds are the annotation's /Rect in page coordinates.
     */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            List<PdfDocument.Link> links = new ArrayList<>();
            if (doc.pdDocument == null || !doc.openedPages.containsKey(pageIndex)) {
                return links;
            }
            try {
                PDPage page = doc.pdDocument.getPage(pageIndex);
                for (PDAnnotation annotation : page.getAnnotations()) {
                    if (!"Link".equals(annotation.getSubtype())) {
                        continue;
                    }
                    COSDictionary dict = annotation.getCOSObject();
                    Integer index = destPageIndex(doc.pdDocument, dict.getDictionaryObject(COSName.DEST));
                    COSBase actionBase = dict.getDictionaryObject(COSName.A);
                    COSDictionary action = actionBase instanceof COSDictionary
                            ? (COSDictionary) actionBase : null;
                    if (index == null && action != null) {
                        String type = action.getNameAsString(COSName.S);
                        if ("GoTo".equals(type) || "GoToR".equals(type) || "GoToE".equals(type)) {
                            index = destPageIndex(doc.pdDocument, action.getDictionaryObject(COSName.D));
                        }
                    }
                    String uri = action == null ? null : linkUri(doc.pdDocument, action);

                    PDRectangle rect = annotation.getRectangle();
                    if (rect != null && (index != null || uri != null)) {
                        links.add(new PdfDocument.Link(new RectF(rect.getLowerLeftX(),
                                rect.getUpperRightY(), rect.getUpperRightX(), rect.getLowerLeftY()),
                                index, uri));
                    }
                }
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "Cannot read the links of page " + pageIndex, e);
            }
            return links;
        }
    }

    /**
     * Map a rectangle in page coordinates (PDF points, y up, as in {@link PdfDocument.Link#getBounds()})
     * to device coordinates for a page drawn at (startX, startY) with size sizeX x sizeY, rotated
     * by rotate * 90 degrees clockwise (0 to 3), as pdfium's FPDF_PageToDevice does; each corner
     * is rounded to whole pixels. The page must be opened (a NullPointerException otherwise, as
     * with the real one).
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        synchronized (lock) {
            if (doc.pdDocument == null || !doc.openedPages.containsKey(pageIndex)) {
                throw new NullPointerException("Page " + pageIndex + " is not opened");
            }
            PDPage page = doc.pdDocument.getPage(pageIndex);
            int[] leftTop = pageToDevice(page, startX, startY, sizeX, sizeY, rotate,
                    coords.left, coords.top);
            int[] rightBottom = pageToDevice(page, startX, startY, sizeX, sizeY, rotate,
                    coords.right, coords.bottom);
            return new RectF(leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
        }
    }

    /** Width and height of the page as displayed, in points: crop box, swapped if rotated 90/270. */
    private static float[] displaySize(PDPage page) {
        PDRectangle box = page.getCropBox();
        if (page.getRotation() % 180 != 0) {
            return new float[]{box.getHeight(), box.getWidth()};
        }
        return new float[]{box.getWidth(), box.getHeight()};
    }

    /** pdfium's CPDF_Page::GetDisplayMatrix applied to one point, rounded as FPDF_PageToDevice does. */
    private static int[] pageToDevice(PDPage page, int startX, int startY, int sizeX, int sizeY,
                                      int rotate, double pageX, double pageY) {
        PDRectangle box = page.getCropBox();
        double l = box.getLowerLeftX();
        double b = box.getLowerLeftY();
        double r = box.getUpperRightX();
        double t = box.getUpperRightY();
        double width = box.getWidth();
        double height = box.getHeight();

        // Page space -> displayed page space (origin at the displayed lower left corner, y up).
        double x;
        double y;
        switch (page.getRotation() / 90) {
            case 1:
                x = pageY - b;
                y = r - pageX;
                width = box.getHeight();
                height = box.getWidth();
                break;
            case 2:
                x = r - pageX;
                y = t - pageY;
                break;
            case 3:
                x = t - pageY;
                y = pageX - l;
                width = box.getHeight();
                height = box.getWidth();
                break;
            default:
                x = pageX - l;
                y = pageY - b;
                break;
        }
        if (width == 0 || height == 0) {
            return new int[]{roundHalfAwayFromZero(pageX), roundHalfAwayFromZero(pageY)};
        }

        // Displayed page space -> device rectangle, for the requested extra rotation.
        double left = startX;
        double top = startY;
        double right = (double) startX + sizeX;
        double bottom = (double) startY + sizeY;
        double x0;
        double y0;
        double x1;
        double y1;
        double x2;
        double y2;
        switch (rotate % 4) {
            case 1:
                x0 = left; y0 = top; x1 = right; y1 = top; x2 = left; y2 = bottom;
                break;
            case 2:
                x0 = right; y0 = top; x1 = right; y1 = bottom; x2 = left; y2 = top;
                break;
            case 3:
                x0 = right; y0 = bottom; x1 = left; y1 = bottom; x2 = right; y2 = top;
                break;
            default:
                x0 = left; y0 = bottom; x1 = left; y1 = top; x2 = right; y2 = bottom;
                break;
        }
        double deviceX = (x2 - x0) / width * x + (x1 - x0) / height * y + x0;
        double deviceY = (y2 - y0) / width * x + (y1 - y0) / height * y + y0;
        return new int[]{roundHalfAwayFromZero(deviceX), roundHalfAwayFromZero(deviceY)};
    }

    private static int roundHalfAwayFromZero(double value) {
        if (Double.isNaN(value)) {
            return 0;
        }
        double rounded = value < 0 ? -Math.floor(-value + 0.5) : Math.floor(value + 0.5);
        return (int) rounded; // saturates like pdfium's clamped rounding
    }

    /**
     * Page index of a destination (an explicit destination array, or a name looked up in the
     * document's named destinations); null if there is none. An array's first element is the
     * page: a page dictionary (its index, -1 if not in the document) or a page number.
     */
    private static Integer destPageIndex(PDDocument document, COSBase dest) {
        if (dest instanceof COSObject) {
            dest = ((COSObject) dest).getObject();
        }
        try {
            if (dest instanceof COSString || dest instanceof COSName) {
                PDNamedDestination named = dest instanceof COSString
                        ? new PDNamedDestination((COSString) dest)
                        : new PDNamedDestination((COSName) dest);
                PDPageDestination resolved = document.getDocumentCatalog().findNamedDestinationPage(named);
                dest = resolved == null ? null : resolved.getCOSObject();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (!(dest instanceof COSArray)) {
            return null;
        }
        COSArray array = (COSArray) dest;
        if (array.size() == 0) {
            return null;
        }
        COSBase pageObject = array.getObject(0);
        if (pageObject instanceof COSNumber) {
            return ((COSNumber) pageObject).intValue();
        }
        if (pageObject instanceof COSDictionary) {
            return document.getPages().indexOf(new PDPage((COSDictionary) pageObject));
        }
        return -1;
    }

    /**
     * The URI of a URI action ("" if it has none), with the catalog's /URI /Base put in front of a
     * relative one; "" for any other action, as the real one gives.
     */
    private static String linkUri(PDDocument document, COSDictionary action) {
        if (!"URI".equals(action.getNameAsString(COSName.S))) {
            return "";
        }
        String uri = action.getString(COSName.URI);
        if (uri == null) {
            return "";
        }
        if (!uri.contains(":")) {
            COSBase uriDict = document.getDocumentCatalog().getCOSObject().getDictionaryObject(COSName.URI);
            if (uriDict instanceof COSDictionary) {
                String base = ((COSDictionary) uriDict).getString("Base");
                if (base != null) {
                    uri = base + uri;
                }
            }
        }
        return uri;
    }
}
