/*
 * Runs the app's "from file" flow end to end under Robolectric. Each test writes a source file
 * into the Downloads folder, starts MainActivity through TextToPdfTest's helpers, taps the file's
 * entry in the chooser dialog and waits for the export result dialog. The PDF that lands in the
 * documents folder is then loaded with PDFBox. The tests count its pages, render it to pixels to
 * check ink, colour and layout, and compare the Files page's top row with its name.
 * Started.closeAll runs after every test, so activities from one test do not linger into the next.
 */
package com.dalvatia.handwriter;

import static com.dalvatia.handwriter.TextToPdfTest.awaitExport;
import static com.dalvatia.handwriter.TextToPdfTest.click;
import static com.dalvatia.handwriter.TextToPdfTest.dialog;
import static com.dalvatia.handwriter.TextToPdfTest.document;
import static com.dalvatia.handwriter.TextToPdfTest.find;
import static com.dalvatia.handwriter.TextToPdfTest.inked;
import static com.dalvatia.handwriter.TextToPdfTest.keep;
import static com.dalvatia.handwriter.TextToPdfTest.pages;
import static com.dalvatia.handwriter.TextToPdfTest.services;
import static com.dalvatia.handwriter.TextToPdfTest.tapFab;
import static com.dalvatia.handwriter.TextToPdfTest.topRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.main.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExportResult;
import unnamed.FileItem;
import unnamed.GuideType;
import unnamed.HandwritingStyle;
import unnamed.PdfConverter;

/**
 * A .txt or .docx chosen from the FAB menu's "from file" becomes a handwritten PDF on the
 * Files page; the overwrite question and the errors of broken and unsupported files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowPdfDocument.class)
public class FileToPdfTest {
    /**
     * JUnit runs this after every test, failing ones included, and leaves the closing to
     * Started.closeAll.
     */
    @After
    public void closeActivities() {
        Started.closeAll();
    }

    /**
     * Each test sets this from TextToPdfTest.start() before calling choose or openChooser, because
     * both tap the FAB of this activity.
     */
    private MainActivity activity;

    /** A file in the Downloads folder, where the chooser opens. */
    private static File download(String name, String text) throws Exception {
        // mkdirs is called because the Downloads directory may not exist yet in a fresh
        // Robolectric file system; when it already exists the call simply returns false.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        // Files.write replaces any earlier file of the same name. The docx tests pass "" here only
        // to get the path and then overwrite the empty file with the real document.
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** Taps "from file" and returns the names the chooser lists. */
    private ListView openChooser() {
        // The latest dialog is taken to be the chooser, so nothing else may open a dialog between
        // the FAB tap and this lookup.
        tapFab(activity, R.string.fab_from_file);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
    }

    private void choose(String name) {
        // Items are compared with equals, so the adapter must hold plain file-name strings. Every
        // matching entry is clicked, and a name that is not listed clicks nothing.
        ListView list = openChooser();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (name.equals(list.getAdapter().getItem(i)))
                list.performItemClick(null, i, i);
        // Idling the main looper runs the work posted by the click, so the export or the overwrite
        // question has started before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    private static void paragraph(XWPFDocument document, ParagraphAlignment alignment, String text) {
        // A paragraph holding a single run, which gives the converter one block of text per
        // alignment to lay out.
        XWPFParagraph paragraph = document.createParagraph();
        paragraph.setAlignment(alignment);
        paragraph.createRun().setText(text);
    }

    @Test
    public void chosenDocxBecomesAPdfWithItsAlignmentTableAndPicture() throws Exception {
        // The document holds three paragraphs, one for each alignment, then a 2x2 table whose last
        // cell holds two paragraphs ("south" and "pole"), then an embedded picture.
        XWPFDocument docx = new XWPFDocument();
        paragraph(docx, ParagraphAlignment.LEFT, "Left: dear friend, here is my letter.");
        paragraph(docx, ParagraphAlignment.CENTER, "Centred title");
        paragraph(docx, ParagraphAlignment.RIGHT, "Right: yours truly");
        XWPFTable table = docx.createTable(2, 2);
        table.getRow(0).getCell(0).setText("north");
        table.getRow(0).getCell(1).setText("east");
        table.getRow(1).getCell(0).setText("west");
        table.getRow(1).getCell(1).setText("south");
        table.getRow(1).getCell(1).addParagraph().createRun().setText("pole");
        // An 80x50 pure blue image. Its colour is exactly Color.BLUE, so pixels() can find it
        // again after rendering.
        Bitmap blue = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        blue.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Units.toEMU converts the 80x50 size from points to EMUs, the unit the docx picture size
        // is written in.
        docx.createParagraph().createRun().addPicture(new ByteArrayInputStream(png.toByteArray()),
                XWPFDocument.PICTURE_TYPE_PNG, "blue.png", Units.toEMU(80), Units.toEMU(50));
        try (FileOutputStream out = new FileOutputStream(download("menu_docx_v2.docx", ""))) {
            docx.write(out);
        }

        activity = TextToPdfTest.start();
        choose("menu_docx_v2.docx");
        // awaitExport hands back the dialog that reports the outcome, and its title tells success
        // from failure.
        SweetAlertDialog result = awaitExport();

        assertEquals(activity.getString(R.string.loading_dialog_success_title), result.getTitleText());
        File pdf = document("menu_docx_v2.pdf");
        keep(pdf);
        assertEquals(1, pages(pdf));
        assertTrue(inked(pdf) > 200);
        // A bound of 100 exact-blue pixels only requires that part of the picture was drawn,
        // whatever size it is scaled to on the page.
        assertTrue(pixels(pdf, Color.BLUE) > 100);
        assertEquals("menu_docx_v2.pdf", topRow(activity));
    }

    /** How many pixels of the first page have the colour. */
    private static int pixels(File pdf, int color) throws Exception {
        // renderImage(0) draws the first page at PDFBox's default scale of 1. Masking with
        // 0xffffff drops alpha, so only exact RGB matches count and anti-aliased edge pixels do
        // not. For example, Color.BLUE 0xff0000ff is compared as 0x0000ff.
        try (PDDocument document = PDDocument.load(pdf)) {
            BufferedImage page = new PDFRenderer(document).renderImage(0);
            int count = 0;
            for (int y = 0; y < page.getHeight(); y++)
                for (int x = 0; x < page.getWidth(); x++)
                    if ((page.getRGB(x, y) & 0xffffff) == (color & 0xffffff))
                        count++;
            return count;
        }
    }

    @Test
    public void chosenTxtBecomesAPdfOverTheCustomPageImage() throws Exception {
        download("notes.txt", TextToPdfTest.TWO_PARAGRAPHS);
        activity = TextToPdfTest.start();
        // A custom page image with a cream fill and a one-pixel blue line every 8 rows from y=8 to
        // y=144, which makes 18 lines.
        Bitmap paper = Bitmap.createBitmap(105, 148, Bitmap.Config.ARGB_8888);
        paper.eraseColor(Color.rgb(255, 230, 160));
        for (int y = 8; y < 148; y += 8)
            for (int x = 0; x < 105; x++)
                paper.setPixel(x, y, Color.BLUE);
        // The background type is switched to CUSTOM before the bitmap is set, and both happen
        // before the file is chosen, so the export picks them up.
        services(activity).getSettings().setBackground(GuideType.CUSTOM);
        services(activity).getSettings().setBitmap(paper, false);

        choose("notes.txt");
        awaitExport();

        File pdf = document("notes.pdf");
        keep(pdf);
        assertEquals(1, pages(pdf));
        assertTrue(inked(pdf) > 200);
        // More than 20000 pixels in the exact cream colour means the custom image fills the page
        // behind the handwriting, not just a corner of it.
        assertTrue(pixels(pdf, Color.rgb(255, 230, 160)) > 20000);
        assertEquals("notes.pdf", topRow(activity));
    }

    @Test
    public void anExistingPdfIsOverwrittenOnlyWhenAnsweredYes() throws Exception {
        download("notes.txt", TextToPdfTest.TWO_PARAGRAPHS);
        activity = TextToPdfTest.start();
        choose("notes.txt");
        awaitExport();
        File pdf = document("notes.pdf");
        // A modification time of 0 marks the first export, so a rewrite shows as a different time
        // and a skipped rewrite leaves 0.
        pdf.setLastModified(0);

        choose("notes.txt");
        SweetAlertDialog question = dialog();
        assertEquals(activity.getString(R.string.loading_dialog_overwrite_title), question.getTitleText());
        click(question, cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals(0, pdf.lastModified());

        choose("notes.txt");
        click(dialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        awaitExport();
        // After the confirmed rewrite the file list must hold a single notes.pdf, not one row per
        // export.
        assertNotEquals(0, pdf.lastModified());
        List<String> names = new ArrayList<>();
        for (FileItem item : services(activity).getFileList().getFiles())
            names.add(item.getFileName());
        assertEquals("[notes.pdf]", names.toString());
    }

    @Test
    public void aTableRowBrokenAcrossPagesGoesOnOnTheNextPageWithoutItsFinishedCells() throws Exception {
        // A single row whose left cell holds 35 paragraphs, "row 1" to "row 35", is too tall for
        // one page. The short right cell fits on the first page.
        XWPFDocument docx = new XWPFDocument();
        XWPFTable table = docx.createTable(1, 2);
        table.getRow(0).getCell(0).setText("row 1");
        for (int i = 2; i <= 35; i++)
            table.getRow(0).getCell(0).addParagraph().createRun().setText("row " + i);
        table.getRow(0).getCell(1).setText("east wind blows over the hills");
        try (FileOutputStream out = new FileOutputStream(download("rows.docx", ""))) {
            docx.write(out);
        }
        activity = TextToPdfTest.start();
        choose("rows.docx");
        awaitExport();

        File pdf = document("rows.pdf");
        keep(pdf);
        // Two pages are expected, so the row breaks exactly once.
        assertEquals(2, pages(pdf));
        // the second cell is finished on the first page and not written again on the second
        assertTrue(rightInkRows(pdf, 0) > 12);
        assertTrue(rightInkRows(pdf, 1) < 12);
    }

    /** How many pixel rows in the top half of the page hold more ink in its right quarter than the column lines. */
    private static int rightInkRows(File pdf, int pageIndex) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            // Rendering at scale 4 gives four times the default resolution, so thin strokes cover
            // enough pixels to count.
            BufferedImage page = new PDFRenderer(document).renderImage(pageIndex, 4);
            int rows = 0;
            // Only the top half of the page is scanned, where the continued row starts on the
            // second page.
            for (int y = 0; y < page.getHeight() / 2; y++) {
                int dark = 0;
                for (int x = page.getWidth() * 3 / 4; x < page.getWidth(); x++)
                    if ((page.getRGB(x, y) & 0xff) < 128)
                        dark++;
                // A pixel row counts only with more than 8 dark pixels in the quarter, so 9 counts
                // and 8 does not.
                if (dark > 8)
                    rows++;
            }
            return rows;
        }
    }

    @Test
    public void brokenDocxAndUnsupportedFilesGiveTheirErrors() throws Exception {
        // The ".docx" holds plain text, not a zip archive, so reading it must fail. The .odt file
        // is used twice: once to check it is left out of the chooser, once for a direct
        // conversion.
        download("broken.docx", "not a zip");
        File odt = download("notes.odt", "text");
        activity = TextToPdfTest.start();

        choose("broken.docx");
        SweetAlertDialog result = awaitExport();
        assertEquals(activity.getString(R.string.loading_dialog_docx_error_text), result.getContentText());
        assertFalse(document("broken.pdf").exists());

        // The chooser's entries are filtered by type, so the .odt file must not appear at all.
        ListView chooser = openChooser();
        for (int i = 0; i < chooser.getAdapter().getCount(); i++)
            assertNotEquals("notes.odt", chooser.getAdapter().getItem(i));
        // PdfConverter is called directly with the .odt file, because the chooser offers no way to
        // pick it. The error shows up as the first element of the returned pair, and no PDF may be
        // written.
        assertEquals(ExportResult.ERROR, new PdfConverter().convert(new HandwritingStyle(
                services(activity).getSettings(), services(activity).getFontStore()), odt, null).first);
        assertFalse(document("notes.pdf").exists());
    }
}
