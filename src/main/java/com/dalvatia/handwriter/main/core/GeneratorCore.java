/*
 * Turns a .txt file or the paragraphs, pictures and tables of a .docx file into a PdfDocument that
 * imitates handwriting, then saves it to the documents folder and returns it as a FileItem paired
 * with a result code. createPdf first calls Init to reset all run state and then dispatches by
 * file suffix. Each creation path starts page one, calls setupNewPage, and feeds text to printText
 * character by character. printText, printImage and printTable all move the shared pen position,
 * page number, current page and vertical line base, and any of them can finish the current page
 * and start the next one. Per-letter drawing goes through printWord, which draws with random
 * fonts, baseline drift and italic shear, while pageLineAnalyser records points so later words can
 * be nudged to line up with earlier ones.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import androidx.core.util.Pair;

import com.obsez.android.lib.filechooser.internals.FileUtil;
import com.dalvatia.handwriter.fragments.files.FileItem;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.Folder;
import com.dalvatia.handwriter.util.WordSplitter;

import unnamed.DocumentStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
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
 * Every piece of rendering state is an instance field that Init resets, so the methods below only
 * behave correctly when called in the order createPdf sets up.
 */
public class GeneratorCore {

    /**
     * lineAngleMaxCoef is the page width counted in average characters and bounds the random tilt
     * in setupNewLine. maxRandomLeftOffset is the largest random line indent. The cast binds
     * before the multiply, so an avgCharWidth of 7.8 gives 7 * 2 = 14.
     */
    private int lineAngleMaxCoef, maxRandomLeftOffset;
    private GeneratorSettings settings;
    /**
     * The pen position. printWord and the other print helpers move it in place, and printTable
     * replaces it with the point TableGenerator returns.
     */
    private PointF location;
    private LineAnalyzer pageLineAnalyser;
    private WordSplitter wordHyphenator;
    /**
     * The page being drawn. It is replaced whenever text, an image or a table runs past the bottom
     * margin.
     */
    private PdfDocument.Page currentPage;
    /**
     * The number of the last started page. It is incremented before each PageInfo is built, so
     * after Init the first page is 1.
     */
    private int pageNum;
    /**
     * A per-letter vertical drift that printWord subtracts from y. It is forced to 0 while page
     * layout is on.
     */
    private float lineAngle = 0;
    private int criticalPosition;
    /**
     * The y of the current ruled line. setupNewLine advances it by one line height when layout is
     * on, and images and tables move it to their bottom edge.
     */
    private float currentPageStartVertLinePos = 0;
    /**
     * The width of "a" in one random font, measured once per run. It is used as slack in fit
     * checks and as the unit for indents.
     */
    private float avgCharWidth;

    /**
     * Also clears both alignment corrections, so a paragraph alignment from an earlier run cannot
     * leak into the first lines of the next one.
     */
    private void Init (GeneratorSettings settings) {
        wordHyphenator = new WordSplitter();
        this.settings = settings;

        pageLineAnalyser = new LineAnalyzer(this.settings);
        location = new PointF();
        pageNum = 0;
        lineAngle = 0;
        leftAligmentCorrection = rightAligmentCorrection = 0;

//        Init font data
        Paint paint = CoreRandomizer.getRandomFont(this.settings);
        avgCharWidth = paint.measureText("a");

        // For example, a width of 595 and an avgCharWidth of 7 give a coefficient of 85.
        lineAngleMaxCoef = (int) (this.settings.getWidth() / avgCharWidth);
        maxRandomLeftOffset = (int) avgCharWidth * 2;

        // Past this x position a word that does not fit is hyphenated or squeezed instead of wrapped
        criticalPosition = (int) ((this.settings.getWidth() - this.settings.getRightOffset(pageNum)) * .3f);

        // This is only a starting value. setupNewPage overwrites it with the grid-snapped top once
        // the first page exists.
        currentPageStartVertLinePos = this.settings.getTopOffset();
    }

    /**
     * Init runs before the suffix test, so state is reset even when the result is ERROR. The test
     * is case-sensitive, so a name ending in ".TXT" gets ERROR with a null FileItem. A null
     * outputName makes the name come from the source file.
     */
    public Pair<GenerationResult,FileItem> createPdf(GeneratorSettings settings, File file, String outputName) throws IOException, XmlException {
        Init(settings);
        Log.d("GeneratorCore", "createPdf: " + outputName);
        if (file.getPath().endsWith(".txt")) {
            if (outputName == null)
                return createFromTextFile(file);
            else
                return createFromTextFile(file, outputName);
        } else {
            if (file.getPath().endsWith(".docx")) {
                if (outputName == null)
                    return createFromDocxFile(file);
                else
                    return createFromDocxFile(file, outputName);
            } else {
                return new Pair<>(GenerationResult.ERROR, null);
            }
        }
    }

    /**
     * Names the output outputName + ".pdf" directly, whereas the file-based paths build the name
     * through DocumentStore.buildDocumentFile.
     */
    private Pair<GenerationResult,FileItem> createFromText (String text, String outputName) throws IOException {
        String fileName;

        PdfDocument document = new PdfDocument();

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getWidth(), settings.getHeight(), ++pageNum).create();
        currentPage = document.startPage(pageInfo);

        // Must follow startPage, because setupNewPage draws the ruling and page number on
        // currentPage and sets location for the first line.
        setupNewPage();
        printText(document, text);
        // Finishes only the last page. Earlier pages are finished inside printText when y passes
        // the bottom margin.
        document.finishPage(currentPage);

        fileName = outputName + ".pdf";

        // Saving happens before close, because writeTo needs the document still open.
        FileItem file = loadFile(savePdf(fileName, document));

        document.close();

        return new Pair<>(GenerationResult.SUCCESS, file);
    }

    /**
     * Creates the directories if needed, then writes into Folder.DOCUMENTS. FileOutputStream
     * truncates an existing file of the same name. The finally block closes the stream even when
     * writeTo throws, and the exception still propagates.
     */
    private File savePdf (String fileName, PdfDocument document) throws IOException {
        DocumentStore.ensureDirectories();
        File file = new File(AppDirectories.get(Folder.DOCUMENTS), fileName);
        FileOutputStream fos = new FileOutputStream(file);

        try {
            document.writeTo(fos);
        } finally {
            fos.close();
        }

        return file;
    }

    /**
     * Registers the written PDF with DocumentStore and copies its file and description into the
     * FileItem type used by the files fragment.
     */
    private static FileItem loadFile(File pdf) {
        unnamed.FileItem item = DocumentStore.createDocumentItem(pdf);
        return new FileItem(item.getFile(), item.getDescription());
    }

    private Pair<GenerationResult,FileItem> createFromDocxFile (File file) throws IOException {
        return createFromDocxFile(file, file.getName());
    }

    private Pair<GenerationResult,FileItem> createFromDocxFile (File file, String outputName) throws IOException {
        String fileName;

        PdfDocument document = new PdfDocument();

        OPCPackage opcPackage = XWPFDocument.openPackage(file.getPath());
        try {
            XWPFDocument xwpfDocument = new XWPFDocument(opcPackage);

            createPagesFromDocx(document, xwpfDocument);
        } finally {
            // revert releases the source file without saving; close would write the package back.
            opcPackage.revert();
        }

        // The name's own trailing extension is removed before ".pdf" is appended.
        fileName = DocumentStore.buildDocumentFile(outputName, FileUtil.getExtension(file)).getName();

       // The PdfDocument is saved only after the package has been reverted, so the source .docx is
       // released before the output is written.
       FileItem savedFile =  loadFile(savePdf(fileName, document));

        document.close();

        return new Pair<>(GenerationResult.SUCCESS, savedFile);
    }

    private Pair<GenerationResult,FileItem> createFromTextFile (File file) throws IOException {
        return createFromTextFile(file, file.getName());
    }
    /**
     * readFileToString without a charset argument decodes the file with the platform default
     * encoding.
     */
    private Pair<GenerationResult,FileItem> createFromTextFile (File file, String outputName) throws IOException {
        String fileName;

        PdfDocument document = new PdfDocument();

        String text = FileUtils.readFileToString(file);

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getWidth(), settings.getHeight(), ++pageNum).create();
        currentPage = document.startPage(pageInfo);

        setupNewPage();
        printText(document, text);
        document.finishPage(currentPage);

        fileName = DocumentStore.buildDocumentFile(outputName, FileUtil.getExtension(file)).getName();
        FileItem savedFile =  loadFile(savePdf(fileName, document));

        document.close();

        return new Pair<>(GenerationResult.SUCCESS, savedFile);
    }

    /**
     * Walks the body elements in document order. A paragraph draws its pictures first (when
     * picture printing is on) and then its text. A table starts on a fresh line and is handed to
     * TableGenerator. Other element kinds are not drawn.
     */
    private void createPagesFromDocx(PdfDocument document, XWPFDocument xwpfDocument) {

       PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getWidth(), settings.getHeight(), ++pageNum).create();
       currentPage = document.startPage(pageInfo);

       Iterator<IBodyElement> bodyElementIterator = xwpfDocument.getBodyElementsIterator();

       setupNewPage();
        while (bodyElementIterator.hasNext()) {
           IBodyElement element = bodyElementIterator.next();
           if (element instanceof XWPFParagraph) {
               XWPFParagraph paragraph = (XWPFParagraph) element;

               List<XWPFRun> runs = null;

               if (settings.isPicturePrintingOn()) {
                   runs = paragraph.getRuns();
                   XWPFPicture picture = null;
                   // Each run that holds pictures contributes only its first embedded picture, so
                   // a paragraph with three picture runs draws three images, one below another.
                   for (int i = 0; i < runs.size(); ++i) {
                       List<XWPFPicture> pictures = runs.get(i).getEmbeddedPictures();
                       if (pictures.size() > 0) {
                           picture = pictures.get(0);
                           // The scale is the smaller of the two page-to-A4 ratios, so the picture
                           // fits both ways. For a 595 x 842 page, 595 / 210 = 2.833 and 842 / 297
                           // = 2.835, so the scale is 2.833.
                           float scale;

                           // page size relative to A4 (210 x 297)
                           if (settings.getHeight() / 297f > settings.getWidth() / 210f)
                               scale = settings.getWidth() / 210f;
                           else
                               scale = settings.getHeight() / 297f;

                           // EMU picture extents converted and scaled to the page
                           float width = picture.getCTPicture().getSpPr().getXfrm().getExt().getCx() / 914400f * 2.5f * scale * 10f,
                                   height = picture.getCTPicture().getSpPr().getXfrm().getExt().getCy() / 914400f * 2.5f * scale * 10f;

                           // For example, an extent of 914400 EMU (one inch) at scale 2.833 gives
                           // 1 * 2.5 * 2.833 * 10, about 70.8 page units. The alignment value is
                           // passed through as an int, and printImage reads 2 as centred and 3 as
                           // right.
                           printImage(picture, document, width, height, paragraph.getAlignment().getValue());
                       }
                   }
               }

               printParagraph(paragraph, document);
           }
           // Forces a new line so the table starts below any text on the current line.
           if (element instanceof XWPFTable) {
               setupNewLine();

               printTable((XWPFTable) element, document);
           }


        }

        document.finishPage(currentPage);
    }

    /**
     * These corrections persist until the next paragraph or the next createPdf resets them.
     * setupNewLine, canFitWord and printText read them.
     */
    private float leftAligmentCorrection = 0;
    private float rightAligmentCorrection = 0;

    /**
     * For centred text, lineLen is the whole paragraph's measured width times the line-spacing
     * coefficient plus one avgCharWidth. If the space between the margins exceeds width / 7 +
     * lineLen, both corrections become width / 2 - lineLen / 2 - leftOffset. For width 595, left
     * offset 50, right offset 30 and lineLen 200, the space is 515 > 285, so each correction is
     * 147.5. Otherwise each becomes width / 6, about 99.2.
     */
    private void printParagraph(XWPFParagraph paragraph, PdfDocument document) {
        String text = paragraph.getText();

        if (paragraph.getAlignment().getValue() == 2) { // centered
            Paint font = CoreRandomizer.getRandomFont(settings);
            float lineLen = font.measureText(text) * settings.getSpaceBetweenLinesCoef() + avgCharWidth;
            if ((settings.getWidth() - settings.getLeftOffset(pageNum) - settings.getRightOffset(pageNum)) > (settings.getWidth() / 7f + lineLen)) {
                rightAligmentCorrection = leftAligmentCorrection = settings.getWidth() / 2f - lineLen / 2 - settings.getLeftOffset(pageNum);
            } else {
                leftAligmentCorrection = rightAligmentCorrection = settings.getWidth() / 6f;
            }
        } else {
            rightAligmentCorrection = 0;
            leftAligmentCorrection = 0;
        }

        // Right alignment is worked out per line. Each line's left correction is the space between
        // the margins minus its width, with five avgCharWidth of slack. With a space of 515 and
        // lineLen 300, the line starts 215 to the right of the left margin.
        if (paragraph.getAlignment().getValue() == 3) { // align right
            String[] lines = text.split("\n");

            Paint font = CoreRandomizer.getRandomFont(settings);
            // The font size is set before measuring so that lineLen matches the configured text
            // size.
            font.setTextSize(settings.getFontSize());

            for (String line : lines) {
                float lineLen = font.measureText(line) * settings.getSpaceBetweenSymbolsCoef() + avgCharWidth * 5;

                if (lineLen < (settings.getWidth() - settings.getLeftOffset(pageNum) - settings.getRightOffset(pageNum)))
                    leftAligmentCorrection = settings.getWidth() - settings.getRightOffset(pageNum) - settings.getLeftOffset(pageNum) - lineLen;
                else
                    leftAligmentCorrection = 0;

                rightAligmentCorrection = 0;

                // A new line is started before each line is printed, so setupNewLine places that
                // line's x from its own correction.
                setupNewLine();


                printText(document, line);
            }


        } else {

            setupNewLine();

            printText(document, text);
        }
    }

    /**
     * TableGenerator may add pages. Its returned page and pen position replace this object's, and
     * pageNum is read back from the page so that later page breaks keep counting from there.
     */
    private void printTable (XWPFTable table, PdfDocument document) {
        TableGenerator tableGenerator = new TableGenerator(settings, table, location, document, currentPage);

        android.util.Pair<PdfDocument.Page, PointF> result = tableGenerator.print();

        currentPage = result.first;
        pageNum = currentPage.getInfo().getPageNumber();
        location = result.second;
        // After the table, x returns to the left margin plus a random indent, and the table's
        // bottom becomes the line base so the next setupNewLine moves below it.
        location.x = settings.getLeftOffset(pageNum) + CoreRandomizer.getRandomNum(0,maxRandomLeftOffset);
        pageLineAnalyser.AddPlainLine(location);
        currentPageStartVertLinePos = location.y;

        setupNewLine();

        if (settings.isPageLayoutOn())
            currentPageStartVertLinePos = Util.getCorrectedPosition(currentPageStartVertLinePos, settings);
    }
    /**
     * Each loop pass shrinks the image by 10%. After four shrinks the size is 0.9^4 = 0.656, so
     * height / currHeight is about 1.52 and the page-break branch runs. That check runs even when
     * the fourth shrink made the image fit. The first time, the image moves to a fresh page at
     * full size. The second time, the loop stops and the image is drawn at 65.6%.
     */
    private void printImage (XWPFPicture picture, PdfDocument document, float width, float height, int alignment) {
        float currWidth = width, currHeight = height;

        boolean fits = settings.getHeight() - settings.getBottomOffset() > location.y + currHeight;

        boolean pageBroken = false;

        // Shrink the image until it fits; if it would shrink too much, move it to a new page once
        while (!fits && height / currHeight < 1.5f) {
            currWidth *= .9f;
            currHeight *= .9f;

            fits = settings.getHeight() - settings.getBottomOffset() > location.y + currHeight;

            if (height / currHeight >= 1.5f) {
                if (pageBroken)
                    break;

                // Saves the canvas state, finishes the page, then starts a new page whose
                // setupNewPage resets location, so the fit test is repeated from the top of that
                // page.
                currentPage.getCanvas().save();
                document.finishPage(currentPage);

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getWidth(), settings.getHeight(), ++pageNum).create();
                currentPage = document.startPage(pageInfo);

                setupNewPage();

                currWidth = width;
                currHeight = height;
                fits = settings.getHeight() - settings.getBottomOffset() > location.y + currHeight;

                pageBroken = true;
            }
        }

        Paint paint = CoreRandomizer.getRandomFont(settings);
        Paint.FontMetrics metrics;
        metrics = paint.getFontMetrics();

        // The switch decides only x, because y is then taken from currentPageStartVertLinePos. For
        // a centred image, with width 595, offsets 50 and 30, and currWidth 215, align = (595 - 80
        // - 215) / 2 = 150, so the image starts at x = 200.
        switch (alignment) {
            case 2:
                float align = (settings.getWidth() - settings.getLeftOffset(pageNum) - settings.getRightOffset(pageNum) - currWidth) / 2;
                location = new PointF(settings.getLeftOffset(pageNum) + align, - metrics.ascent/2 + settings.getTopOffset());
                break;
            case 3:
                location = new PointF(settings.getWidth() - settings.getRightOffset(pageNum) - currWidth, - metrics.ascent/2 + settings.getTopOffset());
                break;
            default:
                location = new PointF(settings.getLeftOffset(pageNum), - metrics.ascent/2 + settings.getTopOffset());
        }

        location.y = currentPageStartVertLinePos;
        Canvas canvas = currentPage.getCanvas();

        byte[] img = picture.getPictureData().getData();

        Bitmap bitmap = BitmapFactory.decodeByteArray(img, 0, img.length);

        double skewFactor = settings.getSkewFactor();

        // The skew is applied just for this bitmap and removed right after, so it does not add to
        // the skew setupNewPage left on the canvas.
        canvas.skew(((float) skewFactor), 0);

        try {
            // Any exception while drawing is caught and dropped. The code below still advances y
            // by currHeight, so the image's space stays reserved.
            canvas.drawBitmap(bitmap, null, new Rect((int) location.x,(int) location.y,
                    (int) (location.x + currWidth),(int) (location.y + currHeight)), CoreRandomizer.getRandomFont(settings));
        } catch (Exception e) {
        }
        canvas.skew(-((float) skewFactor), 0);


        // The next line starts below the image: the image bottom becomes the line base, it is
        // registered with the analyser, and a new line is begun.
        location.y += currHeight;
        pageLineAnalyser.AddPlainLine(location);
        currentPageStartVertLinePos = location.y;
        setupNewLine();
        if (settings.isPageLayoutOn())
            currentPageStartVertLinePos = Util.getCorrectedPosition(currentPageStartVertLinePos, settings);

    }

    /**
     * Lines starting with a digit or '-' get a smaller random indent (up to a fifth of
     * maxRandomLeftOffset), but only when no alignment correction is active.
     */
    private void printText(PdfDocument document, String text) {
        if (text.length() != 0 && (Character.isDigit(text.charAt(0)) || text.charAt(0) == '-') && leftAligmentCorrection == 0)
            location.x = settings.getLeftOffset(pageNum) + CoreRandomizer.getRandomNum(0,maxRandomLeftOffset / 5);

        Canvas canvas = currentPage.getCanvas();

        // The charAt(i + 1) lookahead below is only read when i is not the last character.
        for (int i = 0; i < text.length(); ++i) {
            char symb = text.charAt(i);
            // When y has reached the bottom margin, the page is finished and a new one started. i
            // is decremented so the same character is handled again at the top of the new page.
            boolean pageFull = location.y >= settings.getHeight() - settings.getBottomOffset();
            if (pageFull) {
                canvas.save();
                document.finishPage(currentPage);

                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(settings.getWidth(), settings.getHeight(), ++pageNum).create();
                currentPage = document.startPage(pageInfo);
                canvas = currentPage.getCanvas();

                setupNewPage();
                i--;
            } else {
                if (symb == '\n') {
                    setupNewLine();
                } else {
                    // Whitespace followed by more whitespace adds a randomized gap. The last
                    // whitespace before a letter reaches the else branch as an empty word, whose
                    // printing adds one word gap. So for "a  b", the first space is skipped after
                    // "a" and the second adds one more gap.
                    if (Character.isWhitespace(symb) && i + 1 < text.length() && Character.isWhitespace(text.charAt(i+1))) {
                        location.x += CoreRandomizer.getSpaceBetweenWords(settings) * settings.getSpaceBetweenSymbolsCoef()
                                * CoreRandomizer.getRandomNum(settings.getMinRandomCoef(), settings.getMaxRandomCoef());
                    } else {
                        String word = getNextWord(text, i);

                        // Moves i onto the character that ended the word, and the loop increment
                        // then passes over it. The gap after a word therefore comes from
                        // printWord's trailing word space, not from this loop. A line break there
                        // is kept by leaving i on the word's last letter.
                        int next = i + word.length();
                        i = next < text.length() && text.charAt(next) == '\n' ? next - 1 : next;

                        // Words that start before criticalPosition are printed without a fit
                        // check. Further right, the code tries a full fit, then a hyphenated
                        // split, then a squeezed word, and only then breaks the line.
                        if (location.x >= criticalPosition) {
                            if (canFitWord(word, location)) {
                                smartWordPrint(word, canvas, location);
                            } else {
                                Pair<Boolean, Vector<String>> hyphenation = canFitHyphernatedWord(word, location);
                                if (hyphenation.first) {
                                    printHyphernatedWord(hyphenation.second, canvas, location);
                                } else {
                                    if (canFitConciseWord(word, location)) {
                                        printConciseWord(word, canvas, location);
                                    } else {
                                        setupNewLine();
                                        // Rewinds i to one before the word's first letter, so the
                                        // loop increment starts the word again on the new line.
                                        // For a word at index 10 of length 5, next is 15 and i
                                        // becomes 9.
                                        i = next - word.length() - 1;
                                    }
                                }
                            }
                        } else
                            smartWordPrint(word, canvas, location);
                    }
                }
            }
        }
    }

    /**
     * Draws horizontal rules every lineHeight. A squared layout halves the step and also draws
     * vertical rules. The loop stops half a step before the edge: for height 842 and a step of 30,
     * the last rule is at 810, because 840 is not below 827.
     */
    public static void printPageLines (PdfDocument.Page page, GeneratorSettings settings) {
        if (settings.getPageLayout() == PageLayoutEnum.NONE)
            return;

        Canvas canvas = page.getCanvas();

        Paint paint;
        paint = new Paint();
        paint.setColor(settings.getLayoutLinesColor());
        paint.setStrokeWidth(.35f);

        float space = settings.getLineHeight();
        float sideLineOffset = space * 2;

        if (settings.isSquaredLayout()) {
            space /= 2;
            for (float i = 0; i < settings.getWidth() - space / 2; i += space)
                canvas.drawLine(i, 0, i, settings.getHeight(), paint);
        }

        for (float i = 0; i < settings.getHeight() - space / 2; i += space)
            canvas.drawLine(0, i, settings.getWidth(), i, paint);

        paint.setColor(settings.getVerticalLineColor());

        int pageNum = page.getInfo().getPageNumber();

        if (settings.getIsSideLineOn()) {
            // Page parity is compared with getIsFirstLeft to alternate the margin line between the
            // right and left sides. Its x snaps to the grid and is jittered by up to half a step.
            // With width 595 and step 30, sideLineOffset is 60, so the right line is at round(535
            // / 30) * 30 = 540 and the left line is at 60.
            if (page.getInfo().getPageNumber() % 2 != settings.getIsFirstLeft()) {
                int vertLine = Math.round((settings.getWidth() - sideLineOffset) / space);
                float xPos = vertLine*space + CoreRandomizer.getRandomNum(-space / 2,space / 2);

               canvas.drawLine(xPos, 0,  xPos, settings.getHeight(), paint);
            } else {
                int vertLine = Math.round(sideLineOffset / space);
                float xPos = vertLine*space + CoreRandomizer.getRandomNum(-space / 2,space / 2);

                canvas.drawLine(xPos, 0,  xPos, settings.getHeight(), paint);
            }
        }
    }

    /**
     * The word's width, scaled by the symbol spacing, plus one avgCharWidth of slack must end
     * before the right margin minus the right alignment correction.
     */
    private boolean canFitWord(String word, PointF location) {
        Paint paint = CoreRandomizer.getRandomFont(settings);
        return (location.x + avgCharWidth + paint.measureText(word) * settings.getSpaceBetweenSymbolsCoef()
                < settings.getWidth() - settings.getRightOffset(pageNum) - rightAligmentCorrection);
    }

    /**
     * Mirrors printConciseWord's sizing, where each letter from index length / 2 onward is 3%
     * smaller than the one before. For size 20 and six letters, letters 3 to 5 are measured at
     * 19.4, 18.82 and about 18.25.
     */
    private boolean canFitConciseWord (String word, PointF location) {
        double shrinkFactor = .97;

        float fontSize = CoreRandomizer.getRandomFont(settings).getTextSize();

        float length = 0;
        for (int i = 0; i < word.length(); ++i) {
            // The Paint is copied, so setTextSize changes only the copy.
            Paint paint = new Paint(CoreRandomizer.getRandomFont(settings));
            if (i >= word.length() / 2) {
                fontSize = (float) (fontSize * shrinkFactor);
                paint.setTextSize(fontSize);
            }

            length +=  paint.measureText(String.valueOf(word.charAt(i))) * settings.getSpaceBetweenSymbolsCoef();
        }

        return (length + avgCharWidth + location.x <
                       settings.getWidth() - settings.getRightOffset(pageNum) - rightAligmentCorrection);
    }
    /**
     * Succeeds only when both parts are non-empty, the first part is shorter than the whole word,
     * and y is not within one font ascent of the bottom margin. A split that puts every syllable
     * in the first part fails the length comparison.
     */
    private Pair<Boolean, Vector<String>> canFitHyphernatedWord (String word, PointF location) {
        Vector<String> syllables = wordHyphenator.split(word);

        StringBuilder firstPart, secondPart;
        firstPart = new StringBuilder();
        secondPart = new StringBuilder();

        int i;
        for (i = 0; i < syllables.size(); ++i) {
            // Syllables are added until the current part plus a hyphen fits and the part with the
            // next syllable and a hyphen would no longer fit. The first syllable is always taken.
            if (firstPart.length() == 0 || !(canFitWord(firstPart.toString() + " -", location)
                    && !canFitWord(firstPart.toString() + syllables.get(i) + " -", location)))
                firstPart.append(syllables.get(i));
            else
                break;
        }

        for (; i < syllables.size(); ++i)
            secondPart.append(syllables.get(i));


        Vector<String> parts = new Vector<>();
        parts.add(firstPart.toString());
        parts.add(secondPart.toString());

        // The ascent is negative, so the threshold sits above the bottom margin. For height 842,
        // bottom offset 40 and ascent -18, the threshold is 784.
        boolean endOfPage = location.y >= settings.getHeight() - settings.getBottomOffset() + CoreRandomizer.getRandomFont(settings).ascent();


        boolean canFitWord = false;
        if (firstPart.length() != word.length() && secondPart.length() != 0 && !endOfPage)
            canFitWord = true;

        return new Pair<>(canFitWord, parts);
    }

    static void printWord (String word, Canvas canvas, PointF location, GeneratorSettings settings) {
        printWord(word, canvas, location, settings, 0, false);
    }

    /**
     * Draws the word letter by letter, moving location in place. Every letter moves y by
     * posCorrection - lineAngle. Words longer than five letters may get a shape: a steady slope, a
     * zigzag that reverses at letter maxPos, or a z-shape that jumps back to the starting y there.
     */
    static void printWord (String word, Canvas canvas, PointF location, GeneratorSettings settings, float lineAngle, boolean needVertCorrection) {
        Paint paint = CoreRandomizer.getRandomFont(settings);
        WordLayout wordLayout = CoreRandomizer.getRandomWordLayout(settings, needVertCorrection);

        float startY = location.y;

        float ascent = paint.getFontMetrics().ascent;

        float vertCoef = settings.getWordLayoutsIntensity() / 40f;

        float posCorrection = 0;

        // The ascent is negative and the random factor is at least 0, so change is at most 0. Its
        // size grows with getWordLayoutsIntensity through vertCoef = intensity / 40.
        float change = ascent * CoreRandomizer.getRandomNum(0f, vertCoef);

        // Letter index where zigzag and z-shaped layouts change direction
        float maxPos = CoreRandomizer.getRandomNum(word.length() / 3, word.length() / 3 * 2);

        if (word.length() > 5) {
            switch (wordLayout) {
                case LINEUP -> posCorrection = -change / word.length() / 40f;
                case LINEDOWN -> posCorrection = change / word.length() / 40f;
                case ZIGUP -> posCorrection = -change / maxPos;
                case ZIGDOWN -> posCorrection = change / maxPos;

                case ZSHAPEDUP -> posCorrection = -change / maxPos / 2;
                case ZSHAPEDDOWN -> posCorrection = change / maxPos / 2;
            }
        }
        for (int i = 0; i < word.length(); ++i) {
            if (i == maxPos && word.length() > 5) {
                switch (wordLayout) {
                    case ZIGUP -> posCorrection = change / (word.length() - maxPos) / 2;
                    case ZIGDOWN -> posCorrection = -change / (word.length() - maxPos) / 2;
                    case ZSHAPEDUP, ZSHAPEDDOWN -> {
                        location.y = startY;
                    }
                }
            }

            Paint currPaint = CoreRandomizer.getRandomFont(settings);



            location.y -= lineAngle - posCorrection;
            String symb = String.valueOf(word.charAt(i));

            // Punctuation gets extra space before it, equal to the width of "a" divided by a
            // random 2 to 4. For an "a" 8 wide, that is between 2 and 4.
            if (!Character.isLetterOrDigit(word.charAt(i)) && !Character.isWhitespace(word.charAt(i)) && word.charAt(i) != '_') {
                float offset = currPaint.measureText("a") / CoreRandomizer.getRandomNum(2f, 4f);
                location.x += offset;
            }

            // x gets the italic shear from getDeltaX. y is jittered by up to 0.1% of the ascent
            // times (textAccuracy + 1). For ascent -20 and accuracy 4, that is ±0.1.
            canvas.drawText(symb, location.x + getDeltaX(location, settings),
                    location.y + CoreRandomizer.getRandomNum(-currPaint.getFontMetrics().ascent * -.001f, -currPaint.getFontMetrics().ascent * .001f)
                            * (settings.getTextAccuracy() + 1), currPaint);

            location.x += currPaint.measureText(symb) * settings.getSpaceBetweenSymbolsCoef();
        }

        // A word gap is added after every call, including calls for an empty word.
        location.x += CoreRandomizer.getSpaceBetweenWords(settings);

        // With page layout on, y returns to the line's baseline. Without it, drift carries over
        // into the next word on the line.
        if (settings.isPageLayoutOn())
            location.y = startY;
    }

    /**
     * A zero correction from the analyser means a plain print. Otherwise y moves down by half the
     * amount the correction exceeds ascent * (linesCoef - 1). For ascent -20, coefficient 1.5 and
     * correction 16, the threshold is 10, so y moves down 3. Points recorded before and after the
     * word give the analyser its start and end.
     */
    private void smartWordPrint(String word, Canvas canvas, PointF location) {
        float defVertOffset = pageLineAnalyser.getWordVerticalCorrection(location); // Offset from previous words

        Paint paint = CoreRandomizer.getRandomFont(settings);
        float vertOffset = -paint.ascent();

        if (defVertOffset == 0) {
            pageLineAnalyser.addPoint(location);

            printWord(word, canvas, location, settings, lineAngle, false);

            pageLineAnalyser.addPoint(location);
        } else {
            if (defVertOffset >= vertOffset*(settings.getSpaceBetweenLinesCoef() - 1))
                location.y += (defVertOffset - vertOffset*(settings.getSpaceBetweenLinesCoef() - 1)) / 2; // Offset to advanced line position

            pageLineAnalyser.addPoint(location);

            printWord(word, canvas, location, settings, lineAngle, true);

            pageLineAnalyser.addPoint(location);
        }
    }

    /**
     * From the middle letter on, letters shrink 3% each and the canvas turns by a step that grows
     * 4% each time. For six letters, the steps are 0.02, 0.0208 and about 0.0216 degrees. The
     * total is undone only after setupNewLine, so the squeezed word always ends its line.
     */
    private void printConciseWord(String word, Canvas canvas, PointF location) {
        float rotationStep = .02f;

        float rotation = 0;

        pageLineAnalyser.addPoint(location.x, location.y);

        float startY = location.y;

        float fontSize = new Paint(CoreRandomizer.getRandomFont(settings)).getTextSize();

        // Second half of the word gets smaller and tilted to squeeze it into the line
        for (int i = 0; i < word.length(); ++i) {
            Paint paint = CoreRandomizer.getRandomFont(settings);
            if (i >= word.length() / 2) {
                fontSize = (float) (fontSize * .97);
                paint.setTextSize(fontSize);
                canvas.rotate(rotationStep);
                rotation += rotationStep;
                rotationStep *= 1.04f;
            }

            canvas.drawText(String.valueOf(word.charAt(i)), location.x + getDeltaX(location, settings),
                    location.y, paint);
            location.x += paint.measureText(String.valueOf(word.charAt(i))) * settings.getSpaceBetweenSymbolsCoef();
            pageLineAnalyser.addPoint(location.x, location.y);
        }
        location.y = startY;

        setupNewLine();

        canvas.rotate(-rotation);

        location.x += CoreRandomizer.getSpaceBetweenWords(settings);
    }

    /**
     * Prints the first part with a hyphen, then starts a new line for the rest. The fit test in
     * canFitHyphernatedWord measured the first part with " -" appended.
     */
    private void printHyphernatedWord (Vector<String> parts, Canvas canvas, PointF location) {
        smartWordPrint(parts.get(0) + "-", canvas, location);
        setupNewLine();
        smartWordPrint(parts.get(1), canvas, location);
    }

    /**
     * Called right after startPage, so the ruling, the page skew and the page number all land on
     * the new page. The negative skew stays on that page's canvas for everything drawn on it
     * later.
     */
    private void setupNewPage() {
        Paint paint = CoreRandomizer.getRandomFont(settings);

        if (currentPage != null) {
            printPageLines(currentPage, settings);

            currentPage.getCanvas().skew((float) -settings.getSkewFactor(), 0);

            printPageNum(settings, currentPage);
        }

        float interval = settings.getLineHeight();

        // The top offset is snapped down to a multiple of the line height. For a top offset of 70
        // and a line height of 30, y starts at 60.
        location = new PointF(settings.getLeftOffset(pageNum), (int)(settings.getTopOffset() / interval) * interval);
        pageLineAnalyser.setupNewPage(location);

        if (!settings.isPageLayoutOn()) {
            // Without page layout, one ascent is added so the first baseline does not sit above
            // the top offset.
            location.y += -paint.getFontMetrics().ascent;
        }

        location.x += leftAligmentCorrection;

        currentPageStartVertLinePos = location.y;

        setupNewLine();
    }

    /**
     * The random indent is added only when no alignment correction is active, so centred and
     * right-aligned lines keep their computed x.
     */
    private void setupNewLine() {
        location.x = settings.getLeftOffset(pageNum) + leftAligmentCorrection +
                (leftAligmentCorrection == 0 ? CoreRandomizer.getRandomNum(0,maxRandomLeftOffset) : 0);

        boolean layoutFlag = settings.isPageLayoutOn();

        if (layoutFlag) {
            currentPageStartVertLinePos += settings.getLineHeight();
            location.y = currentPageStartVertLinePos;

            lineAngle = 0;
        } else {
            // Without layout, y moves down by ascent * linesCoef * a random 1.00 to 1.40. For
            // ascent -20 and coefficient 1.2, that is 24 to 33.6.
            location.y -= CoreRandomizer.getRandomFont(settings).getFontMetrics().ascent * settings.getSpaceBetweenLinesCoef()
                    * CoreRandomizer.getRandomNum(100, 140) / 100f;

            // Emulation of hand trembling
            lineAngle = (lineAngle + CoreRandomizer.getRandomNum(-lineAngleMaxCoef * settings.getTextAccuracy() / 10f,
                    lineAngleMaxCoef * settings.getTextAccuracy() / 10f) / 500f) / 2f;
        }

        pageLineAnalyser.setupNewLine(location.x, location.y);

        if (!layoutFlag)
            location.y += pageLineAnalyser.getStartStringVerticalCorrection(location);
        else
            location = Util.getCorrectedPosition(location, settings);

        pageLineAnalyser.addPoint(location);
    }

    /**
     * y sits half an ascent above the bottom edge of the page. getWidth() / 15 is integer
     * division, so a width of 595 places a LEFT number at 39 plus the left offset.
     */
    static void printPageNum (GeneratorSettings settings, PdfDocument.Page page) {
        Paint paint = CoreRandomizer.getRandomFont(settings);

        PointF position = new PointF(0, settings.getHeight() + paint.getFontMetrics().ascent / 2);
        position = Util.getCorrectedPosition(position, settings);
        Canvas canvas = page.getCanvas();
        switch (settings.getNumerationStyle()) {
            case NONE -> {
                return;
            }
            case LEFT -> position.x = settings.getWidth() / 15 + settings.getLeftOffset(page.getInfo().getPageNumber());
            case RIGHT -> position.x = settings.getWidth() - settings.getWidth() / 15 - settings.getRightOffset(page.getInfo().getPageNumber());
            case MIDDLE -> position.x = settings.getWidth() / 2;
        }
        position = Util.getCorrectedPosition(position, settings);

        canvas.drawText(String.valueOf(page.getInfo().getPageNumber()),
                position.x + getDeltaX(position, settings),
                position.y, paint);
    }

    /**
     * Collects characters from cursorPos up to the first whitespace or space character and returns
     * them trimmed. If the character at cursorPos is already whitespace, it returns "". For "ab
     * cd" with cursor 3, it returns "cd".
     */
    static String getNextWord (String text, int cursorPos) {
        StringBuilder word = new StringBuilder();
        try {
            for (int i = cursorPos; cursorPos < text.length(); ++cursorPos) {
                if (Character.isWhitespace(text.charAt(i)) || Character.isSpaceChar(text.charAt(i)))
                    return word.toString().trim();

                word.append(text.charAt(i++));
            }
        } catch (Exception e) { return word.toString().trim(); }

        return word.toString().trim();
    }


    /**
     * The shift depends only on y, so every letter on a line moves by the same amount and lines
     * lower on the page move by more. A zero angle turns it off, and Math.tan reads the angle in
     * radians.
     */
    private static float getDeltaX (PointF location, GeneratorSettings settings) {
        return settings.getItalicAngle() == 0 ? 0 :  (float) (-location.y / Math.tan(settings.getItalicAngle()) * settings.getPositionCorrector());
    }

}
