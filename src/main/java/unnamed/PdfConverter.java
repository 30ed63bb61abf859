/*
 * Turns a plain-text or .docx file into a multi-page PDF in which each glyph is drawn separately,
 * with random indents, gaps, slopes and baseline drift so the result looks handwritten. convert()
 * first calls setup() to reset the layout fields, then chooses a reader by file extension. The
 * readers feed text to renderText(), pictures to renderPicture() and tables to a TableRenderer.
 * All of these move one shared cursor and BaselineTracker, and they start new lines and pages
 * through newLine() and newPage(). newPage() swaps margins by page parity, draws the guide
 * background and the page number, and skews the canvas for slant. saveDocument() writes the
 * finished PDF to the documents folder; for custom guides it then passes the file to
 * PageImageRenderer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import androidx.core.util.Pair;

import com.dalvatia.handwriter.util.Folder;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.WordSplitter;
import com.obsez.android.lib.filechooser.internals.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.xmlbeans.XmlException;

/**
 * Converts a .txt or .docx file into a handwriting-styled PDF. All layout state lives in fields
 * and is reset by setup() on each convert() call.
 */
public class PdfConverter {

    /**
     * Pen position on the current page. newPage(), renderTable(), renderPicture() and grid-mode
     * newLine() replace this object, so callers must not keep an old reference to it.
     */
    private PointF cursor;
    /**
     * Number of the most recently started page. It is 0 after setup(), and newPage() increments it
     * before building the PageInfo, so the first page is 1.
     */
    private int pageNumber;
    /**
     * How many "a" widths fit across the whole page width, ignoring margins. It is read only in
     * newLine(), where it scales the range of the random jitter.
     */
    private int charsPerLine;
    /**
     * Upper bound of the random indent added at the start of a line. The cast applies before the
     * multiplication: a char width of 7.6 gives 7 * 2 = 14.
     */
    private int indentWidth;
    /**
     * X position beyond which renderText() checks whether a word still fits. Words that start left
     * of it are drawn without any check.
     */
    private int wrapThreshold;
    /**
     * Vertical drift that drawStyledWave() applies to each glyph. Grid mode clears it on every
     * line; free mode blends a new random value into it on each line.
     */
    private float jitter;
    private float charWidth;
    /**
     * Splits words into syllables so wrapLine() can hyphenate them.
     */
    private WordSplitter wordSplitter;

    /**
     * Baseline of the current line. In grid mode newLine() adds one cell to it, and pictures and
     * tables set it below themselves.
     */
    private float yPosition;
    /**
     * Horizontal shift added to the left margin on every new line, for centered and right-aligned
     * paragraphs. When it is non-zero, newLine() adds no random indent.
     */
    private float alignOffset;
    /**
     * Amount subtracted from the right limit in fitsOnLine() and fitsShrunk(). Centered text sets
     * it equal to alignOffset, so both sides of the text area narrow.
     */
    private float rightOffset;
    /**
     * The style in use. newPage() writes margin values into it, so margins change from page to
     * page.
     */
    private HandwritingStyle settings;
    private BaselineTracker cursorTracker;
    private PdfDocument.Page currentPage;

    /**
     * Only a few floats are zeroed here; the other fields stay null until setup() runs, so
     * convert() is the only usable entry point.
     */
    public PdfConverter() {
        jitter = 0.0f;
        yPosition = 0.0f;
        alignOffset = 0.0f;
        rightOffset = 0.0f;
    }

    /**
     * Builds a fresh splitter, tracker and cursor for each conversion and measures "a" with the
     * style's paint. For example, a page width of 595 and a char width of 7 give charsPerLine 85.
     * The right margin used here is the one for page 0, because no page has started yet.
     */
    private void setup(HandwritingStyle style) {
        wordSplitter = new WordSplitter();
        settings = style;
        cursorTracker = new BaselineTracker(settings);
        cursor = new PointF();
        pageNumber = 0;
        jitter = 0;
        Paint paint = RandomStyles.createPaint(settings);
        charWidth = paint.measureText("a");
        charsPerLine = (int) (settings.getPageWidth() / charWidth);
        indentWidth = (int) charWidth * 2;
        // Text is only checked for wrapping once the cursor passes this x. For example, page width
        // 595 and right margin 40 give (595 - 40) * 0.3 = 166.
        wrapThreshold = (int) ((settings.getPageWidth() - settings.getRightMarginFor(pageNumber)) * 0.3f);
        // Placeholder only: newPage() overwrites it before any text is drawn.
        yPosition = settings.getTopMargin();
    }

    /**
     * The extension test is case-sensitive, so a name ending in ".TXT" falls through to ERROR with
     * a null item. A null outputName makes the output take the source file's name. Read and parse
     * errors propagate to the caller.
     */
    public Pair<ExportResult, FileItem> convert(HandwritingStyle settings, File file,
                                                 String outputName) throws IOException,
            XmlException {
        setup(settings);
        Log.d("pdfwriter", "createPdf: " + outputName);
        if (file.getPath().endsWith(".txt")) {
            return outputName == null ? convertTxt(file) : convertTxtNamed(file, outputName);
        } else if (file.getPath().endsWith(".docx")) {
            return outputName == null ? convertDocx(file) : convertDocxNamed(file, outputName);
        }
        return new Pair<>(ExportResult.ERROR, null);
    }

    /**
     * The try-with-resources closes the stream before PageImageRenderer gets the file, so the
     * renderer sees the complete PDF.
     */
    private File saveDocument(String name, PdfDocument output) throws IOException {
        DocumentStore.ensureDirectory(AppDirectories.get(Folder.DOCUMENTS));
        File outputFile = new File(new File(String.valueOf(AppDirectories.get(Folder.DOCUMENTS))),
                name);
        try (FileOutputStream outPdm = new FileOutputStream(outputFile)) {
            output.writeTo(outPdm);
        }
        // Custom guide pages are processed after the PDF is written: distorted styles go through a
        // PageImageRenderer instance, and the rest through the static rasterizePdf().
        if (settings.getGuideType() == GuideType.CUSTOM) {
            if (settings.isDistorted()) {
                PageImageRenderer renderer = new PageImageRenderer(settings);
                renderer.convertToPdf(outputFile);
            } else {
                PageImageRenderer.rasterizePdf(outputFile, settings);
            }
        }
        return outputFile;
    }

    /**
     * Uses the source file's own name as the base name of the PDF.
     */
    private Pair<ExportResult, FileItem> convertDocx(File source) throws IOException {
        return convertDocxNamed(source, source.getName());
    }

    /**
     * The steps run in this order: render every page (the last page is finished inside
     * renderDocx), save, build the FileItem, then close the PdfDocument. The PdfDocument must
     * still be open when saveDocument() writes it.
     */
    private Pair<ExportResult, FileItem> convertDocxNamed(File source, String outputName) throws IOException {
        PdfDocument output = new PdfDocument();
        OPCPackage pkg = XWPFDocument.openPackage(source.getPath());
        try {
            XWPFDocument docx = new XWPFDocument(pkg);
            renderDocx(output, docx);
        } finally {
            // Closes the source file without writing to it.
            pkg.revert();
        }
        // The name's own trailing extension is removed before ".pdf" is appended.
        File outputFile = saveDocument(DocumentStore.buildDocumentFile(outputName, FileUtil.getExtension(source)).getName(), output);
        // Built from the saved output file, so the returned item describes the PDF, not the
        // source.
        FileItem result = DocumentStore.createDocumentItem(outputFile);
        output.close();
        return new Pair<>(ExportResult.SUCCESS, result);
    }

    /**
     * Uses the source file's name as the output base name, as convertDocx() does.
     */
    private Pair<ExportResult, FileItem> convertTxt(File source) throws IOException {
        return convertTxtNamed(source, source.getName());
    }

    /**
     * The one-argument FileUtils.readFileToString decodes with the platform default charset.
     * newPage() must run before renderText(), because text is drawn onto currentPage, and the last
     * page is finished here before saving.
     */
    private Pair<ExportResult, FileItem> convertTxtNamed(File source, String outName) throws IOException {
        PdfDocument output = new PdfDocument();
        String text = FileUtils.readFileToString(source);
        newPage(output);
        renderText(output, text);
        output.finishPage(currentPage);
        File outputFile = saveDocument(DocumentStore.buildDocumentFile(outName, FileUtil.getExtension(source)).getName(), output);
        FileItem result = DocumentStore.createDocumentItem(outputFile);
        output.close();
        return new Pair<>(ExportResult.SUCCESS, result);
    }

    /**
     * Body elements are handled in document order. Paragraphs and tables are rendered, and any
     * other element type is skipped. A table always starts on a fresh line.
     */
    private void renderDocx(PdfDocument output, XWPFDocument docx) {
        Iterator<IBodyElement> elements = docx.getBodyElementsIterator();
        newPage(output);
        while (elements.hasNext()) {
            IBodyElement element = elements.next();

            if (element instanceof XWPFParagraph) {
                XWPFParagraph p = (XWPFParagraph) element;
                // Embedded pictures are drawn only when enabled. Only the first picture of
                // each run is used, and it is drawn before the paragraph's text.
                if (settings.isPicturesEnabled()) {
                    List<XWPFRun> runs = p.getRuns();
                    for (int i = 0; i < runs.size(); i++) {
                        List<XWPFPicture> pictures = runs.get(i).getEmbeddedPictures();
                        if (pictures.size() > 0) {
                            XWPFPicture picture = pictures.get(0);
                            // The scale is the smaller of the two page-to-reference ratios. For a
                            // 595 x 842 page it is min(842/297, 595/210), about 2.833.
                            float scale = Math.min(settings.getPageHeight() / 297f,
                                    settings.getPageWidth() / 210f);
                            // Extents are in EMU, and 914400 EMU is one inch in OOXML. A
                            // 914400-EMU side therefore becomes 1 * 2.5 * 2.833 * 10, about 70.8
                            // page units.
                            float heightCm = ((picture.getCTPicture().getSpPr().getXfrm()
                                    .getExt().getCy() / 914400f) * 2.5f) * scale * 10.0f;

                            float widthCm = ((picture.getCTPicture().getSpPr().getXfrm()
                                    .getExt().getCx() / 914400f) * 2.5f) * scale * 10.0f;
                            renderPicture(picture, output, widthCm, heightCm,
                                    p.getAlignment().getValue());
                        }
                    }
                }

                renderParagraph(p, output);
            }
            if (element instanceof XWPFTable) {
                newLine();
                renderTable((XWPFTable) element, output);
            }
        }
        // Closes the page that is still open after the last element, whether newPage() started it
        // at the beginning or later during text, picture or table overflow.
        output.finishPage(currentPage);
    }

    /**
     * Each branch of this method starts the paragraph on a new line. Alignment value 2 centers the
     * text, and value 3 gives each "\n"-separated line its own right-aligned offset. Any other
     * value resets both offsets to 0.
     */
    private void renderParagraph(XWPFParagraph paragraph, PdfDocument output) {
        String paragraphText = paragraph.getText();
        int align = paragraph.getAlignment().getValue();

        // Adjust the cursor according to the paragraph's alignment
        if (align == 2) { // Centered
            Paint paragraphPaint = RandomStyles.createPaint(settings);
            // The measured width is scaled by the spacing factor and padded by one char width, so
            // the offset leaves room for random gaps.
            float paragraphWidth = paragraphPaint.measureText(paragraphText) * settings.getSpacingScale();
            paragraphWidth += charWidth;
            // Centers only when the text area is wider than a seventh of the page plus the text.
            // For example, page 595, margins 40 and 40, width 200: 515 > 85 + 200, so the offset
            // is 297.5 - 100 - 40 = 157.5. Otherwise a fixed sixth of the page is cut from each
            // side.
            if (settings.getPageWidth() - settings.getLeftMarginFor(pageNumber) -
                    settings.getRightMarginFor(pageNumber) > settings.getPageWidth() / 7f + paragraphWidth) {
                alignOffset = rightOffset = (settings.getPageWidth() / 2.0f) - (paragraphWidth / 2) -
                        settings.getLeftMarginFor(pageNumber);
            } else {
                alignOffset = rightOffset = settings.getPageWidth() / 6f;
            }
        } else {
            rightOffset = 0.0f;
            alignOffset = 0.0f;
        }

        if (align == 3) { // Right aligned
            String[] lines = paragraphText.split("\n");
            Paint p1 = RandomStyles.createPaint(settings);
            p1.setTextSize(settings.getTextSize());

            for (String line : lines) {
                // Stroke scale and five spare char widths are included so that random gaps still
                // end before the right margin.
                float lineLength = p1.measureText(line) * settings.getStrokeScale();
                lineLength += charWidth * 5;

                // With margins 40 and 40 on a 595 page, a 300-wide line gets an offset of 515 -
                // 300 = 215. A line as wide as the text area or wider gets 0 and starts at the
                // left.
                if (lineLength < settings.getPageWidth() - settings.getLeftMarginFor(pageNumber) - settings.getRightMarginFor(pageNumber)) {
                    alignOffset = (settings.getPageWidth() - settings.getRightMarginFor(pageNumber) - settings.getLeftMarginFor(pageNumber)) - lineLength;
                } else {
                    alignOffset = 0;
                }

                rightOffset = 0.0f;
                newLine();
                renderText(output, line);
            }
            return;
        }

        newLine();
        renderText(output, paragraphText);
    }

    /**
     * TableRenderer may spill rows onto new pages, so the page and cursor it returns replace the
     * local ones. pageNumber is read back so that margin lookups and the next newPage() numbering
     * continue from the table's last page.
     */
    private void renderTable(XWPFTable table, PdfDocument output) {
        TableRenderer renderer = new TableRenderer(settings, table, cursor, output, currentPage);
        android.util.Pair<PdfDocument.Page, PointF> pair = renderer.renderRows();
        currentPage = pair.first;
        cursor = pair.second;
        pageNumber = currentPage.getInfo().getPageNumber();
        // A random indent is set before resetting the baseline, so the tracker starts from the
        // same point that text will use.
        cursor.x = settings.getLeftMarginFor(pageNumber) + RandomStyles.randomInt(0, indentWidth);
        cursorTracker.resetBaseline(cursor);
        yPosition = cursor.y;
        newLine();
        // The snap runs after newLine(), so it aligns the baseline that the next line will build
        // on.
        if (settings.usesGridLayout()) {
            yPosition = PointSnapper.snapValue(yPosition, settings);
        }
    }

    /**
     * Width and height arrive in page units from renderDocx(). The picture is shrunk in 10% steps
     * until its bottom is above the bottom margin. The first time the height falls to two-thirds
     * of the original or less, the original size is restored and a new page is started. The second
     * time, the loop stops and the picture is drawn at whatever size it has reached.
     */
    private void renderPicture(XWPFPicture picture, PdfDocument output, float originalWidth,
                               float originalHeight, int align) {
        float width = originalWidth;
        float height = originalHeight;
        int count = 0;
        // The bottom limit is page height minus getBottomMargin().
        boolean validity = settings.getPageHeight() - settings.getBottomMargin() > cursor.y + height;
        int currentCount = 0;

        // Shrink the picture until it fits; once it would shrink too far, move to a new page once
        for (; !validity; currentCount = 1) {
            width *= 0.9f;
            height *= 0.9f;
            validity = settings.getPageHeight() - settings.getBottomMargin() > cursor.y + height;

            // The ratio first reaches 1.5 on the fourth shrink: 0.9^4 = 0.656, and 1 / 0.656 =
            // 1.52. By then currentCount is 1, so count becomes 1 and the next such case breaks.
            if (originalHeight / height >= 1.5f) {
                if (count != 0) {
                    break;
                } else {
                    width = originalWidth;
                    height = originalHeight;
                    currentPage.getCanvas().save();
                    output.finishPage(currentPage);
                    newPage(output);
                    validity = settings.getPageHeight() - settings.getBottomMargin() > cursor.y + height;
                    count = currentCount;
                }
            }
        }

        // Only x depends on the alignment; applyAlignment() takes y from yPosition.
        cursor = applyAlignment(align, width, height);
        Canvas canvas = currentPage.getCanvas();
        byte[] bytes = picture.getPictureData().getData();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        double slant = settings.getSlantTangent();
        // newPage() skewed this canvas by -slant. Skewing by +slant cancels that for the bitmap,
        // so pictures are drawn unslanted. The skew afterwards restores the slant for the text
        // that follows.
        canvas.skew((float) slant, 0.0f);

        try {
            canvas.drawBitmap(bitmap, null, 
                    new Rect((int) cursor.x, (int) cursor.y, (int) (cursor.x + width), 
                            (int) (cursor.y + height)), 
                    RandomStyles.createPaint(settings));
        } catch (Exception e) {
            // Ignore rendering failures
        }

        canvas.skew((float) -slant, 0.0f);
        // The cursor moves below the picture, and the tracker and yPosition restart from there, so
        // the next line begins under the image.
        cursor.y += height;
        cursorTracker.resetBaseline(cursor);
        yPosition = cursor.y;
        newLine();

        if (settings.usesGridLayout()) {
            yPosition = PointSnapper.snapValue(yPosition, settings);
        }
    }

    /**
     * Each branch builds a y from the ascent and top margin, but the line after the switch
     * replaces it with yPosition. Centered example: page 595, margins 40 and 40, width 215 give
     * (515 - 215) / 2 = 150, so x = 190.
     */
    private PointF applyAlignment(int align, float width, float height) {
        PointF position;
        Paint paint = RandomStyles.createPaint(settings);
        
        switch (align) {
            case 2: // Centered
                float centeredX = (settings.getPageWidth() - settings.getLeftMarginFor(pageNumber)
                        - settings.getRightMarginFor(pageNumber) - width) / 2.0f;
                position = new PointF(
                        settings.getLeftMarginFor(pageNumber) + centeredX,
                        (-paint.getFontMetrics().ascent / 2.0f) + settings.getTopMargin());
                break;
                
            case 3: // Right aligned
                position = new PointF(
                        (settings.getPageWidth() - settings.getRightMarginFor(pageNumber)) - width,
                        (-paint.getFontMetrics().ascent / 2.0f) + settings.getTopMargin());
                break;
                
            default: // Left aligned
                position = new PointF(settings.getLeftMarginFor(pageNumber), 
                        (-paint.getFontMetrics().ascent / 2.0f) + settings.getTopMargin());
                break;
        }
        
        position.y = yPosition;
        return position;
    }

    /**
     * Walks the text one character at a time. Newlines start a line. Runs of whitespace add random
     * gaps. Everything else is read as a word and placed with the wrap rules. A page break is
     * checked before every character.
     */
    private void renderText(PdfDocument output, String text) {
        if (text.length() != 0) {
            // Text that starts with a digit or '-' gets at most a fifth of the usual random
            // indent, but only on unaligned paragraphs.
            if (Character.isDigit(text.charAt(0)) || text.charAt(0) == '-') {
                if (alignOffset == 0.0f) {
                    cursor.x = settings.getLeftMarginFor(pageNumber) + RandomStyles.randomInt(0, indentWidth / 5);
                }
            }
        }

        Canvas canvas = currentPage.getCanvas();
        boolean needsNewPage;

        // The charAt(i + 1) lookahead below is only read when i is not the last character.
        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            needsNewPage = cursor.y >= settings.getPageHeight() - settings.getBottomMargin();

            // After finishing the page, i is decremented so the same character is handled again on
            // the new page.
            if (needsNewPage) {
                canvas.save();
                output.finishPage(currentPage);
                newPage(output);
                canvas = currentPage.getCanvas();
                i--;
            } else if (currentChar == '\n') {
                newLine();
            } else if (Character.isWhitespace(currentChar) && i + 1 < text.length() && Character.isWhitespace(text.charAt(i + 1))) {
                cursor.x += RandomStyles.randomWordWidth(settings) * settings.getStrokeScale()
                        * RandomStyles.randomFloat(settings.getShrinkRatio(), settings.getGrowRatio());
            } else {
                String currentWord = readWord(text, i);
                // This leaves i on the character after the word, which the loop's i++ skips; a
                // line break there is kept by leaving i on the word's last letter.
                int next = i + currentWord.length();
                i = next < text.length() && text.charAt(next) == '\n' ? next - 1 : next;

                // Example: with a threshold of 166, a word starting at x = 120 is drawn without
                // checks, even if it then runs past the margin.
                if (cursor.x >= wrapThreshold) {
                    if (fitsOnLine(currentWord, cursor)) {
                        drawWord(currentWord, canvas, cursor);
                    } else {
                        // Order of fallbacks: hyphenate across two lines, then squeeze the word
                        // with shrinking, rotated glyphs, then move the whole word to a new line.
                        Pair<Boolean, Vector<String>> wrapResult = wrapLine(currentWord, cursor);
                        
                        if (wrapResult.first) {
                            drawHyphenated(wrapResult.second, canvas, cursor);
                        } else if (fitsShrunk(currentWord, cursor)) {
                            drawRotatedWord(currentWord, canvas, cursor);
                        } else {
                            newLine();
                            // This equals the word's start index minus one, so the loop's i++
                            // reads the same word again from the start of the new line.
                            i = next - currentWord.length() - 1;
                        }
                    }
                } else {
                    drawWord(currentWord, canvas, cursor);
                }
            }
        }
    }

    /**
     * Static so that code outside the converter can draw the same background on any page. NONE
     * draws nothing. CUSTOM stretches one of two bitmaps over the whole page, chosen by page
     * parity. Other types draw thin ruled lines and an optional vertical margin line.
     */
    public static void drawBackground(PdfDocument.Page page, HandwritingStyle settings) {
        GuideType guideType = settings.getGuideType();
        
        if (guideType == GuideType.NONE) {
            return;
        }

        Canvas canvas = page.getCanvas();
        Paint painter = new Paint();

        if (guideType == GuideType.CUSTOM) {
            Bitmap guideImage;
            if (page.getInfo().getPageNumber() % 2 == settings.getParity()) {
                guideImage = settings.getPrimaryBitmap();
            } else {
                guideImage = settings.getFallbackBitmap();
            }
            
            canvas.drawBitmap(guideImage,
                    new Rect(0, 0, guideImage.getWidth(), guideImage.getHeight()),
                    new Rect(0, 0, settings.getPageWidth(), settings.getPageHeight()),
                    painter);
            return;
        }

        painter.setColor(settings.getGridColor());
        painter.setStrokeWidth(0.35f);

        float cellSize = settings.getCellSize();
        float doubleCellSize = cellSize * 2f;
        float position = 0.0f;
        boolean isSquared = settings.isSquaredGrid();

        // Squared grids halve the step and also draw vertical lines, so both directions use the
        // half-cell spacing.
        if (isSquared) {
            cellSize /= 2.0f;

            float verticalPos = 0.0f;
            while (verticalPos < settings.getPageWidth() - (cellSize / 2)) {
                canvas.drawLine(verticalPos, 0.0f, verticalPos, settings.getPageHeight(), painter);
                verticalPos += cellSize;
            }
        }

        // Lines stop half a step before the edge. With a height of 842 and cell 20, lines run from
        // 0 to 820: 840 is not below 832, so 42 lines are drawn.
        while (position < settings.getPageHeight() - (cellSize / 2)) {
            canvas.drawLine(0.0f, position, settings.getPageWidth(), position, painter);
            position += cellSize;
        }

        painter.setColor(settings.getHighlightColor());

        // The margin line is drawn only when it is enabled and the layout is a grid. The highlight
        // color set above is unused otherwise.
        if (!settings.isMarginLineEnabled() || !settings.usesGridLayout()) {
            return;
        }

        // doubleCellSize was taken before halving, so for squared grids the line sits two full
        // cells in, rounded to the step, give or take half a step. On other pages it sits two
        // cells from the right. For width 595 and cell 20: (595 - 40) / 20 = 27.75, which rounds
        // to 28, so the line is at 560 ± 10.
        if (page.getInfo().getPageNumber() % 2 == settings.getParity()) {
            float horizontalStart = Math.round(doubleCellSize / cellSize) * cellSize + 
                    RandomStyles.randomFloat(-cellSize / 2f, cellSize / 2f);
            canvas.drawLine(horizontalStart, 0.0f, horizontalStart, settings.getPageHeight(), painter);
        } else {
            float horizontalStart = Math.round((settings.getPageWidth() - doubleCellSize) / cellSize) * cellSize + 
                    RandomStyles.randomFloat(-cellSize / 2f, cellSize / 2f);
            canvas.drawLine(horizontalStart, 0.0f, horizontalStart, settings.getPageHeight(), painter);
        }
    }

    /**
     * The test includes one char width of slack and the stroke-scaled word width. It is strict: a
     * word that ends exactly on the limit does not fit.
     */
    private boolean fitsOnLine(String word, PointF position) {
        Paint p1 = RandomStyles.createPaint(settings);
        float lineWidth = position.x + charWidth + p1.measureText(word) * settings.getStrokeScale();
        float maxWidth = settings.getPageWidth() - settings.getRightMarginFor(pageNumber) - rightOffset;
        return lineWidth < maxWidth;
    }

    /**
     * Predicts the width drawRotatedWord() will produce. The first half of the glyphs use the
     * normal size. Each glyph of the second half is 3% smaller than the one before, compounding;
     * for a 6-letter word, letters 3 to 5 are drawn at 0.97, 0.941 and 0.913 of the base size.
     */
    private boolean fitsShrunk(String word, PointF position) {
        float width = 0;
        Paint p = RandomStyles.createPaint(settings);
        float textSize = p.getTextSize();
        boolean isFit = false;
        Paint charPaint;
        
        for (int i = 0; i < word.length(); i++) {
            charPaint = new Paint(RandomStyles.createPaint(settings));
            if (i >= word.length() / 2) {
                textSize = (float) (textSize * 0.97);
                charPaint.setTextSize(textSize);
            }

            width += charPaint.measureText(String.valueOf(word.charAt(i))) * settings.getStrokeScale();
        }

        width += charWidth + position.x;

        if (width < settings.getPageWidth() - settings.getRightMarginFor(pageNumber) - rightOffset) {
            isFit = true;
        }

        return isFit;
    }

    /**
     * Greedily adds syllables to the first part while the part, the next syllable and " -" still
     * fit. The first syllable is always taken. If the first part plus " -" itself no longer fits,
     * the remaining syllables are all appended. Example: if the splitter gives "hy", "phen",
     * "ate", "hyphen -" fits and "hyphenate -" does not, the parts are "hyphen" and "ate".
     */
    private Pair<Boolean, Vector<String>> wrapLine(String word, PointF position) {
        Vector<String> syllables = wordSplitter.split(word);
        StringBuilder currentLine = new StringBuilder();
        StringBuilder otherHalf = new StringBuilder();
        int index = 0;
        
        while (index < syllables.size()) {
            if (currentLine.length() != 0 && fitsOnLine(currentLine.toString() + " -", position)) {
                if (!fitsOnLine(currentLine.toString() + syllables.get(index) + " -", position)) {
                    break;
                }
            }
            currentLine.append(syllables.get(index++));
        }

        for (; index < syllables.size(); index++) {
            otherHalf.append(syllables.get(index));
        }

        Vector<String> result = new Vector<String>() {
        };
        result.add(currentLine.toString());
        result.add(otherHalf.toString());

        // The ascent is negative, so this limit lies slightly above the bottom margin line.
        // Hyphenating below it is refused, because the second part would fall past the margin.
        boolean pageLimitReached = position.y >= (settings.getPageHeight() - settings.getBottomMargin()) + RandomStyles.createPaint(settings).ascent();
        boolean success;
        // Success needs a real split: the first part shorter than the word, a non-empty second
        // part, and room on the page.
        success = currentLine.length() != word.length() && otherHalf.length() != 0 && !pageLimitReached;
        return new Pair<>(success, result);
    }

    /**
     * Plain variant with no jitter, using the default pattern choice.
     */
    static void drawStyled(String str, Canvas canvas, PointF cursor, HandwritingStyle style) {
        drawStyledWave(str, canvas, cursor, style, 0f, false);
    }

    /**
     * Draws the string glyph by glyph from the cursor and leaves the cursor after a trailing
     * random gap. Glyphs are drawn only when the first isWaveEnabled() call returns false and the
     * string has at most 1000 characters; otherwise the cursor does not move. A second
     * isWaveEnabled() result decides whether drawStyled() repeats the string from the advanced
     * cursor.
     */
    static void drawStyledWave(String str, Canvas canvas, PointF cursor, HandwritingStyle style,
                               float jitter, boolean isAlt) {
        Paint p;
        p = RandomStyles.createPaint(style);

        LinePattern linePattern = RandomStyles.randomStrokeType(style, isAlt);
        float bL = cursor.y;
        float slope = 0.0f;
        boolean waveRecursion = RandomStyles.isWaveEnabled(style);
        float p1 = p.getFontMetrics().ascent;

        float multiplier = style.getDensityBase() / 40f;
        // The ascent is negative, so h is zero or negative, with a magnitude of up to
        // densityBase/40 ascents. The slopes below take their signs from this.
        float h = p1 * RandomStyles.randomFloat(0.0f, multiplier);

        // The pivot is where zigzag and Z-shaped patterns change course, somewhere between a third
        // and two thirds of the way through the string.
        float pivot = RandomStyles.randomInt(str.length() / 3, (str.length() / 3) * 2);

        if (!waveRecursion && str.length() <= 1000) {
            boolean recursion = RandomStyles.isWaveEnabled(style);
            // Strings of five characters or fewer keep a zero slope and a flat baseline.
            if (str.length() > 5) {
                switch (linePattern) {
                    case LINEUP:
                        slope = -(h / str.length());
                        slope /= 40f;
                        break;
                    case LINEDOWN:
                        slope = (h / str.length());
                        slope /= 40f;
                        break;
                    case ZIGUP:
                        slope = (-h / pivot);
                        break;
                    case ZIGDOWN:
                        slope = (h / pivot);
                        break;
                    case ZSHAPEDUP:
                        slope = (-h / pivot);
                        slope /= 2;
                        break;
                    case ZSHAPEDDOWN:
                        slope = (h / pivot);
                        slope /= 2;
                        break;
                }
            }

            for (int i = 0; i < str.length(); i++) {
                if (i == pivot && str.length() > 5) {
                    switch (linePattern) {
                        case ZIGUP:
                        case ZIGDOWN:
                            // Both zigzags reverse their slope here.
                            slope = (h / (str.length() - pivot));
                            slope /= linePattern == LinePattern.ZIGDOWN ? -2 : 2;
                            break;
                        case ZSHAPEDUP:
                        case ZSHAPEDDOWN:
                            cursor.y = bL;
                            break;
                    }
                }
                Paint p2 = RandomStyles.createPaint(style);
                // Moves y by slope - jitter before every glyph, so the drift adds up along the
                // word. For example, a slope of 0.05 with jitter 0 lowers the tenth glyph by 0.5.
                cursor.y -= jitter - slope;

                float scaleCharX = 1.0f;
                String currentChar = String.valueOf(str.charAt(i));
                // Punctuation and other symbols get extra space before them, of one "a" width
                // divided by a random value from 2 to 4.
                if (!Character.isLetterOrDigit(str.charAt(i)) &&
                        !Character.isWhitespace(str.charAt(i)) &&
                        str.charAt(i) != '_') {
                    cursor.x += p2.measureText("a") / RandomStyles.randomFloat(2.0f, 4.0f);
                }

                if (style.isMarked()) {
                    scaleCharX = 1.0f;
                    // Integer.toHexString gives lowercase digits with no leading zeros, which is
                    // the format of the set's entries. A listed character is moved back 1.5 times
                    // its own width, overlapping the glyph before it.
                    boolean isComplex = isComplexCodePoint(Integer.toHexString(currentChar.charAt(0)));
                    if (isComplex) {
                        scaleCharX = 1.5f;
                        cursor.x -= p2.measureText(currentChar) * scaleCharX;
                    }
                }

                // The vertical wobble is at most 0.1% of the ascent times (densityPercent + 1) in
                // either direction. skewOffset() shifts x according to the glyph's height on the
                // page.
                canvas.drawText(currentChar, cursor.x + skewOffset(cursor, style),
                        cursor.y + RandomStyles.randomFloat(-p2.getFontMetrics().ascent * -0.001f,
                                -p2.getFontMetrics().ascent * 0.001f) * (style.getDensityPercent() + 1),
                        p2);

                cursor.x += p2.measureText(currentChar) *
                        style.getStrokeScale() * scaleCharX;
            }
            cursor.x += RandomStyles.randomWordWidth(style);
            if (recursion) {
                drawStyled(str, canvas, cursor, style);
            }
            // On grids, y returns to the starting baseline, so drift from one word does not carry
            // into the next.
            if (style.usesGridLayout()) {
                cursor.y = bL;
            }
        }
    }

    /**
     * The set is rebuilt on every call. Matching is exact, so the input must be formatted the way
     * toHexString formats it.
     */
    public static boolean isComplexCodePoint(String codePoint) {
        Set<String> complexScriptMarks = new HashSet<>(Arrays.asList(
                "900", "901", "902", "903", "93a", "93bx", "93c", "93ex", "93f",
                "940x", "941", "942", "943", "944", "945", "946", "947", "948",
                "949x", "94ax", "94bx", "94cx", "94d", "94ex", "94fx", "951",
                "952", "953", "954", "955", "956", "957", "962", "963"
        ));

        return complexScriptMarks.contains(codePoint);
    }

    /**
     * The offset grows in proportion to y, so lower glyphs shift further. For example, if the
     * tangent is 2 and curveFactor is 0.1, a glyph at y = 400 shifts by -400 / 2 * 0.1 = -20.
     */
    private static float skewOffset(PointF cursor, HandwritingStyle style) {
        if (style.getSlantDegrees() == 0) {
            return 0.0f;
        }

        double inverseTan = -cursor.y / Math.tan(style.getSlantDegrees());
        return (float) (inverseTan * style.getCurveFactor());
    }

    /**
     * A word is drawn with the alternate stroke pattern when the tracker reports the cursor below
     * the tracked baseline. Half of any excess beyond the extra line spacing is added to y.
     * Example: ascent 20 and spacing scale 1.5 give an allowance of 10, so a downward offset of 16
     * adds 3. Points are recorded before and after the word.
     */
    private void drawWord(String word, Canvas canvas, PointF cursor) {
        float downOffset = cursorTracker.computeDownwardOffset(cursor);
        float ascent = -RandomStyles.createPaint(settings).ascent();
        
        if (downOffset == 0.0f) {
            cursorTracker.addPoint(cursor);
            drawStyledWave(word, canvas, cursor, settings, jitter, false);
            cursorTracker.addPoint(cursor);
        } else {
            if (downOffset >= ascent * (settings.getSpacingScale() - 1)) {
                cursor.y = cursor.y + (downOffset - ascent * (settings.getSpacingScale() - 1)) / 2;
            }
            cursorTracker.addPoint(cursor);
            drawStyledWave(word, canvas, cursor, settings, jitter, true);
            cursorTracker.addPoint(cursor);
        }
    }

    /**
     * Glyphs in the second half shrink by 3% each, and the canvas turns a little more before each
     * of them: 0.02 degrees, growing by 4% per glyph. Canvas.rotate turns about the canvas origin,
     * and the total is undone at the end. The baseline is restored, then newLine() runs, so the
     * following text continues on the next line.
     */
    private void drawRotatedWord(String word, Canvas canvas, PointF cursor) {
        cursorTracker.recordPoint(cursor.x, cursor.y);
        float currentBaseline = cursor.y;

        Paint painter = new Paint(RandomStyles.createPaint(settings));
        float textSize = painter.getTextSize();

        float rotationAngle = 0.0f;
        float decorationSize = 0.02f;

        for (int i = 0; i < word.length(); i++) {
            Paint charPaint = RandomStyles.createPaint(settings);
            
            if (i >= word.length() / 2) {
                textSize = (float) (textSize * 0.97);
                charPaint.setTextSize(textSize);
                canvas.rotate(decorationSize);
                rotationAngle += decorationSize;
                decorationSize *= 1.04f;
            }
            
            canvas.drawText(String.valueOf(word.charAt(i)), cursor.x + skewOffset(cursor, settings), cursor.y, charPaint);
            cursor.x = cursor.x + charPaint.measureText(String.valueOf(word.charAt(i))) * settings.getStrokeScale();
            cursorTracker.recordPoint(cursor.x, cursor.y);
        }
        
        cursor.y = currentBaseline;
        newLine();
        canvas.rotate(-rotationAngle);
        cursor.x += RandomStyles.randomWordWidth(settings);
    }

    /**
     * The first part with a hyphen ends the current line, and the remainder starts the next one.
     */
    private void drawHyphenated(Vector<String> parts, Canvas canvas, PointF cursor) {
        drawWord(parts.get(0) + "-", canvas, cursor);
        newLine();
        drawWord(parts.get(1), canvas, cursor);
    }

    private void newPage(PdfDocument output) {
        // Margins are swapped by the parity of the page about to start, so this must run before
        // PageInfo is built and before any getLeftMarginFor call.
        if (settings.isSecondMarginsEnabled()) {
            // Pages whose number matches the style's parity get the main margins, and the others
            // get the second set. The values are written into the style itself, which the later
            // getters read.
            boolean isEvenPage = (pageNumber + 1) % 2 == settings.getParity();
            
            if (isEvenPage) {
                settings.setLeftMargin(settings.getMainLeftMargin());
                settings.setTopMargin(settings.getMainTopMargin());
                settings.setRightMargin(settings.getMainRightMargin());
                settings.setBottomMargin(settings.getMainBottomMargin());
            } else {
                settings.setLeftMargin(settings.getSecondLeftMargin());
                settings.setTopMargin(settings.getSecondTopMargin());
                settings.setRightMargin(settings.getSecondRightMargin());
                settings.setBottomMargin(settings.getSecondBottomMargin());
            }
        }
        
        // The pre-increment makes pageNumber hold the number of the page being started, which
        // drawBackground(), drawPageNumber() and the margin lookups use.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getPageWidth(),
                settings.getPageHeight(),
                ++pageNumber).create();
        currentPage = output.startPage(pageInfo);

        Paint fontPainter = RandomStyles.createPaint(settings);
        PdfDocument.Page newPage = currentPage;

        if (newPage != null) {
            drawBackground(newPage, settings);
            // Every later drawing on this page is sheared by the slant. The background is drawn
            // before the skew, and the page number after it.
            newPage.getCanvas().skew((float) -settings.getSlantTangent(), 0.0f);
            drawPageNumber(settings, newPage);
        }

        float cellSize = settings.getCellSize();
        // A non-positive cell size is treated as 1 so the division below stays finite.
        if (cellSize <= 0) cellSize = 1.0f;
        
        // Snaps the top margin down to a whole number of cells. For example, margin 95 with cell 20
        // gives y = 80.
        int intX = (int) (settings.getTopMargin() / cellSize);
        cursor = new PointF(
                settings.getLeftMarginFor(pageNumber),
                (intX * cellSize));

        cursorTracker.resetAll(cursor);

        if (!settings.usesGridLayout()) {
            // Without a grid, the cursor moves down one ascent so the first glyphs do not reach
            // above the margin.
            float cursorMidPoint = -fontPainter.getFontMetrics().ascent;
            cursor.y += cursorMidPoint;
        }

        // The newLine() call at the end moves down one line from this point, so the first text
        // sits one line below the snapped top margin.
        cursor.x += alignOffset;
        yPosition = cursor.y;
        newLine();
    }

    /**
     * Starts a new line at the left margin plus alignOffset. In grid mode the baseline moves down
     * one cell and snaps to the grid; otherwise it moves down a random line spacing and the
     * tracker corrects it. Jitter is updated for the line in both modes.
     */
    private void newLine() {
        cursor.x = settings.getLeftMarginFor(pageNumber) + alignOffset;
        cursor.x = cursor.x + (alignOffset == 0 ? RandomStyles.randomInt(0, indentWidth) : 0);
        boolean isGrid = settings.usesGridLayout();
        
        if (isGrid) {
            float adj = settings.getCellSize();
            
            if (settings.getGuideType() == GuideType.SQUARED && settings.isHalfSquareLines()) {
                // With a line on every half square, squared guides advance half a cell per line.
                adj /= 2;
            }
            yPosition += adj;
            cursor.y = yPosition;
            jitter = 0.0f;
        } else {
            // The ascent is negative, so subtracting moves the cursor down. Example: ascent -20,
            // scale 1.5 and a random 120 give -36, so y increases by 36.
            float lineSpacing = RandomStyles.createPaint(settings).getFontMetrics().ascent * settings.getSpacingScale();
            lineSpacing = lineSpacing * RandomStyles.randomInt(100, 140) / 100.0f;
            cursor.y -= lineSpacing;
            // Example: 85 chars per line and a density of 0.2 give a range of 1.7. A random value
            // of 1.0 then makes jitter (0 + 0.002) / 2 = 0.001, so the drift stays a running
            // average instead of growing.
            float jitterRange = charsPerLine * settings.getDensityPercent();
            jitterRange /= 10f;
            
            jitter = (jitter + RandomStyles.randomFloat(-jitterRange, jitterRange) / 500.0f) / 2;
        }
        
        cursorTracker.advance(cursor.x, cursor.y);
        
        if (!isGrid) {
            // Free-form lines take the tracker's upward correction, so a line does not start too
            // close to text drawn above it.
            cursor.y += cursorTracker.computeUpwardOffset(cursor);
        } else {
            cursor = PointSnapper.snapPoint(cursor, settings);
        }
        
        cursorTracker.addPoint(cursor);
    }

    /**
     * The number is placed half an ascent above the bottom edge and snapped. LEFT puts it a
     * fifteenth of the page width inside the left margin; for width 595 and margin 40, x is about
     * 79.7. RIGHT mirrors this, MIDDLE centers it, and NONE draws nothing. x is snapped again
     * after the alignment sets it.
     */
    static void drawPageNumber(HandwritingStyle settings, PdfDocument.Page page) {
        Paint fontPainter = RandomStyles.createPaint(settings);
        PointF numberPosition = PointSnapper.snapPoint(new PointF(0, settings.getPageHeight()
                + (fontPainter.getFontMetrics().ascent / 2.0f)), settings);
        Canvas pageDraw = page.getCanvas();

        switch (settings.getAlignment()) {
            case LEFT:
                numberPosition.x = (settings.getPageWidth() / 15f)
                        + settings.getLeftMarginFor(page.getInfo().getPageNumber());
                break;
            case RIGHT:
                numberPosition.x = settings.getPageWidth() -
                        (settings.getPageWidth() / 15f) - settings.getRightMarginFor(
                        page.getInfo().getPageNumber());
                break;
            case MIDDLE:
                numberPosition.x = settings.getPageWidth() / 2f;
                break;
            case NONE:
                return;
            default:
                break;
        }
        numberPosition = PointSnapper.snapPoint(numberPosition, settings);
        pageDraw.drawText(String.valueOf(page.getInfo().getPageNumber()),
                numberPosition.x + skewOffset(numberPosition, settings),
                numberPosition.y, fontPainter);
    }

    /**
     * Collects characters from startIndex up to the first character that is whitespace or a
     * Unicode space character; Character.isSpaceChar also covers no-break spaces, which
     * isWhitespace does not. When startIndex is itself on a space, the result is an empty string,
     * and renderText() relies on this for single spaces.
     */
    static String readWord(String source, int startIndex) {
        StringBuilder word = new StringBuilder();
        
        try {
            int currentIndex = startIndex;
            boolean isWhitespace = false;
            
            while (currentIndex < source.length() && !isWhitespace) {
                char currentChar = source.charAt(currentIndex);
                
                if (Character.isWhitespace(currentChar) || Character.isSpaceChar(currentChar)) {
                    isWhitespace = true;
                    break;
                }
                
                word.append(currentChar);
                currentIndex++;
            }
        } catch (Exception e) {
            return word.toString().trim();
        }
        
        return word.toString().trim();
    }
}
