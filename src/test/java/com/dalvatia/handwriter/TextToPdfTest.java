/*
 * Drives a MainActivity under Robolectric, with native graphics and a shadowed PdfDocument, to
 * turn text typed on the Input page into a PDF. It follows the dialogs and snackbars that
 * generation raises, and then opens the written file with PDFBox to count its pages and inked
 * pixels. The package-visible static helpers are shared with FileToPdfTest, while the instance
 * helpers work on the activity and page fields set by openInputPage. After every click or text
 * change the main looper is idled, so that posted work, dialogs and list updates are in place
 * before anything is read or asserted.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.main.AppServices;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.Folder;
import com.dalvatia.handwriter.util.FloatingButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import unnamed.BaselineTracker;
import unnamed.HandwritingStyle;
import unnamed.SampleMap;

/**
 * Text typed on the Input page becomes a handwritten PDF on top of the Files page; the
 * checks before it (empty, over the free limit, settings, fonts, name, existing PDF).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowPdfDocument.class)
public class TextToPdfTest {
    /**
     * JUnit runs this after each test, even one that failed, so every activity a test started
     * through Started is closed before the next test begins.
     */
    @After
    public void closeActivities() {
        Started.closeAll();
    }

    /**
     * The single newline splits it into two paragraphs, and the first paragraph is only the short
     * greeting.
     */
    static final String TWO_PARAGRAPHS = "Dear Anna,\nthe quick brown fox jumps over the lazy dog, "
            + "and the dog sleeps on in the warm afternoon sun while the fox runs far away into the "
            + "woods. See you on page 1";

    // ---- shared with FileToPdfTest ----

    static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the activity is built, so a permission request made
        // while starting or generating is answered at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new AssetFontIndex(app).setFirstRun(false);
        MainActivity activity = Started.mainActivity();
        // Runs what the activity posted to the main looper while being set up, so callers get it
        // settled.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static AppServices services(MainActivity activity) {
        // The provider is keyed on the activity, so this gives the same MainViewModel, and with it
        // the same services, that the activity uses.
        return new ViewModelProvider(activity).get(MainViewModel.class).getServices();
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first in child order and returns the first view of the type whose text
        // equals the given text; contentEquals also accepts styled text, and a null text matches
        // any view of the type, TextView or not.
        if (type.isInstance(root) && (text == null
                || (root instanceof TextView && text.contentEquals(((TextView) root).getText()))))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        // Nothing in the tree matched; callers that chain a call on the result then fail with a
        // NullPointerException.
        return null;
    }

    /** Opens the FAB menu and taps its button titled by the string resource. */
    static void tapFab(MainActivity activity, int title) {
        FloatingButton menu = activity.findViewById(R.id.addFloating);
        menu.expand();
        // Every child button whose title equals the string is clicked, not only the first.
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton && activity.getString(title)
                    .equals(((FloatingActionButton) menu.getChildAt(i)).getTitle()))
                menu.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    static SweetAlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        // Robolectric's latest dialog is the last one shown, whether or not it is still showing,
        // so this also reads a dialog that has already been closed; the cast fails if that dialog
        // is not a SweetAlertDialog.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(SweetAlertDialog dialog, int button) {
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the ExportTask behind the progress dialog and returns the dialog it ends with. */
    static SweetAlertDialog awaitExport() throws InterruptedException {
        SweetAlertDialog progress = dialog();
        // Polls every 50 ms for at most 1200 rounds, about 60 seconds. The same dialog object
        // changes its type when the export ends, so the loop stops as soon as it is no longer
        // PROGRESS_TYPE. When the limit runs out, the dialog is returned still in progress.
        for (int i = 0; i < 1200 && progress.getAlertType() == SweetAlertDialog.PROGRESS_TYPE; i++) {
            Thread.sleep(50);
            // Idling each round lets the result the task posts to the main thread run and update
            // the dialog.
            ShadowLooper.idleMainLooper();
        }
        return progress;
    }

    static File document(String name) {
        return new File(AppDirectories.get(Folder.DOCUMENTS), name);
    }

    static int pages(File pdf) throws Exception {
        // try-with-resources closes the document even when reading it throws.
        try (PDDocument document = PDDocument.load(pdf)) {
            return document.getNumberOfPages();
        }
    }

    /** How many dark pixels the first page shows. */
    static int inked(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            // PDFBox renders at 72 DPI by default, so one pixel stands for one PDF point.
            BufferedImage page = new PDFRenderer(document).renderImage(0);
            int dark = 0;
            for (int y = 0; y < page.getHeight(); y++)
                for (int x = 0; x < page.getWidth(); x++)
                    if ((page.getRGB(x, y) & 0xff) < 128)
                        dark++;
            return dark;
        }
    }

    /** Where the ink of the first line ends, in page units. */
    private static int firstLineEnd(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            BufferedImage page = new PDFRenderer(document).renderImage(0);
            int end = -1;
            for (int y = 0; y < page.getHeight(); y++) {
                // row holds the rightmost inked x of this pixel row, or -1 if the row is blank.
                int row = -1;
                for (int x = 0; x < page.getWidth(); x++)
                    if ((page.getRGB(x, y) & 0xff) < 128)
                        row = x;
                // The first blank row after any ink ends the first line. For example, if rows 10
                // to 20 have ink reaching x = 98 and row 21 is blank, the method returns 98. A
                // page with no ink gives -1.
                if (row < 0 && end >= 0)
                    return end;
                end = Math.max(end, row);
            }
            return end;
        }
    }

    /** Keeps a copy under target/generated to look at. */
    static void keep(File pdf) throws Exception {
        File copy = new File("target/generated", pdf.getName());
        // The path is relative to the working directory; mkdirs creates the folder on a first run,
        // and REPLACE_EXISTING lets a rerun overwrite the earlier copy.
        copy.getParentFile().mkdirs();
        Files.copy(pdf.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The name of the first row on the Files page. */
    static String topRow(MainActivity activity) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_files);
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.FilesRecyclerView);
        // A RecyclerView creates no view holders before a layout pass, so the list is measured and
        // laid out by hand at a fixed size; without this, position 0 would have no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Fails with a NullPointerException when the list is empty.
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fileInfo))
                .getText().toString();
    }

    // ---- the Input page ----

    private MainActivity activity;
    private View page;

    private void openInputPage(String text) {
        activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_input);
        ShadowLooper.idleMainLooper();
        // The editor's root view is the whole window, so find can reach the generate button from
        // there.
        page = activity.findViewById(R.id.richEditor).getRootView();
        ((EditText) activity.findViewById(R.id.richEditor)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Taps generate; the permission is granted, so Dexter answers at once. */
    private void generate() {
        // The button is found by its text; if no view shows that text, this throws a
        // NullPointerException.
        find(page, View.class, activity.getString(R.string.generate_button)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types a name in the name dialog and taps its OK; returns the name dialog. */
    private SweetAlertDialog name(String name) {
        SweetAlertDialog dialog = dialog();
        assertEquals(activity.getString(R.string.get_name_dialog_title), dialog.getTitleText());
        // Fills the first MaterialEditText found in the dialog's window.
        find(dialog.getWindow().getDecorView(), MaterialEditText.class, null).setText(name);
        // Clicks the view with the library's cancel_button id, which these tests use as the name
        // dialog's confirming button.
        click(dialog, cn.pedant.SweetAlert.R.id.cancel_button);
        // The dialog is returned so callers can check that it stays open and shows an error after
        // a rejected name.
        return dialog;
    }

    private String snackbar() {
        ShadowLooper.idleMainLooper();
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // null means no snackbar view is in the window; otherwise this is the latest snackbar's
        // text.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void typedParagraphsBecomeAPdfOnTopOfTheFilesPage() throws Exception {
        Launch.samples("older", "draft");
        openInputPage(TWO_PARAGRAPHS);
        // older.pdf is on top before generating, so the final check shows the new PDF placed above
        // it.
        assertEquals("older.pdf", topRow(activity));
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_input);
        generate();
        // "txt" inside the name is part of it: no question about draft.pdf, no draft.pdf written
        name("draft_txt");
        SweetAlertDialog result = awaitExport();

        assertEquals(activity.getString(R.string.loading_dialog_success_title), result.getTitleText());
        File pdf = document("draft_txt.pdf");
        assertEquals(1, pages(pdf));
        keep(pdf);
        // More than 200 dark pixels shows that handwriting was drawn, not a blank page.
        assertTrue(inked(pdf) > 200);
        // The newline has to end the first line: the short greeting before it must leave its ink
        // before x = 105 points.
        assertTrue(firstLineEnd(pdf) < 105);
        assertEquals("draft_txt.pdf", topRow(activity));
    }

    @Test
    public void theLineAboveIsReadAtItsNearestSampleAndANarrowPageIsSeededToo() throws Exception {
        SampleMap line = new SampleMap(null);
        line.addSample(17, 1f);
        line.addSample(50, 4f);
        line.addSample(3, 2f);
        line.addSample(40, 3f);
        // Samples are added out of key order; firstValue gives 2, the value at the lowest key, 3.
        assertEquals(2f, line.firstValue(), 0);
        // 45 lies 5 from key 40 and 5 from key 50, and the expected 3 shows the tie going to the
        // lower key.
        assertEquals(3f, line.valueAt(45), 0);

        openInputPage(TWO_PARAGRAPHS);
        // Set before HandwritingStyle is built from these settings, so the style sees the small
        // paper height.
        services(activity).getSettings().setPaperHeight("10");
        HandwritingStyle style = new HandwritingStyle(services(activity).getSettings(), services(activity).getFontStore());
        // Seeding runs on a daemon thread so a hang cannot keep the JVM alive; join waits at most
        // 10 seconds, and the thread not being alive afterwards shows it finished.
        Thread seeding = new Thread(() -> new BaselineTracker(style).resetBaseline(new PointF(0, 50)));
        seeding.setDaemon(true);
        seeding.start();
        seeding.join(10000);
        assertFalse(seeding.isAlive());
    }

    @Test
    public void emptyAndOverLimitTextGetTheirErrorDialogs() {
        openInputPage("");
        generate();
        assertEquals(activity.getString(R.string.title_input_empty), dialog().getTitleText());

        // 1501 characters turn the counter opaque red and make generation answer with the
        // over-limit dialog.
        char[] tooLong = new char[1501];
        Arrays.fill(tooLong, 'a');
        ((EditText) activity.findViewById(R.id.richEditor)).setText(new String(tooLong));
        TextView limit = activity.findViewById(R.id.textLimit);
        assertEquals(0xffff0000, limit.getCurrentTextColor());
        generate();
        assertEquals(activity.getString(R.string.title_input_over), dialog().getTitleText());
    }

    /** (No checked font gets bad_fonts_error_sneak the same way: FontsPageTest.) */
    @Test
    public void badSettingsGetTheirSnackbars() {
        openInputPage(TWO_PARAGRAPHS);
        AppServices services = services(activity);
        // A paper width of "15" gets the offset error and an empty width gets the bad-parameters
        // error; both stop generation before any name is asked for.
        services.getSettings().setPaperWidth("15");
        generate();
        assertEquals(activity.getString(R.string.offset_error_sneak), snackbar());

        services.getSettings().setPaperWidth("");
        generate();
        assertEquals(activity.getString(R.string.bad_params_error_sneak), snackbar());
        // Neither rejected attempt wrote a file.
        assertFalse(document("letter.pdf").exists());
    }

    @Test
    public void nameIsValidatedAndAnExistingPdfAnsweredNoIsKept() throws Exception {
        openInputPage(TWO_PARAGRAPHS);
        generate();
        // This name is rejected: the dialog stays open and its field shows an error.
        SweetAlertDialog nameDialog = name("my letter!");
        assertTrue(nameDialog.isShowing());
        assertNotNull(find(nameDialog.getWindow().getDecorView(), MaterialEditText.class, null).getError());

        name("letter");
        awaitExport();
        File pdf = document("letter.pdf");
        // Setting the time to 0 marks the file, so any rewrite would change its modification time.
        pdf.setLastModified(0);
        int rows = services(activity).getFileList().getFiles().size();

        // The second run starts from the FAB's from-text button instead of the Input page.
        tapFab(activity, R.string.fab_from_text);
        name("letter");
        SweetAlertDialog overwrite = dialog();
        assertEquals(activity.getString(R.string.loading_dialog_overwrite_title), overwrite.getTitleText());
        // cancel_button answers No to the overwrite question.
        click(overwrite, cn.pedant.SweetAlert.R.id.cancel_button);
        ShadowLooper.idleMainLooper();
        // The time still being 0 and the unchanged row count show that the existing PDF was
        // neither rewritten nor added again.
        assertEquals(0, pdf.lastModified());
        assertEquals(rows, services(activity).getFileList().getFiles().size());
        assertEquals(SweetAlertDialog.WARNING_TYPE, dialog().getAlertType());
    }
}
