/*
 * Robolectric tests that drive the Settings page through its widgets and check the outcome in
 * three places: the SettingsFields held by the activity's MainViewModel, the pixels of a PDF
 * generated from the Input page, and a second activity started afterwards. Each test begins with
 * startOnSettings and then changes widgets by click, touch, setText or setSelection. After each
 * change it calls idle so that listeners and posted work have run before anything is checked. The
 * PDF path runs through generate, which waits for the progress dialog to report success. It then
 * goes through render and count, which tally the pixels that fall inside colour boxes such as INK,
 * RED and GRID.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appyvet.materialrangebar.RangeBar;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.fragments.settings.SettingsFragment;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.Folder;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.Alignment;
import unnamed.ColorWheel;
import unnamed.GuideType;
import unnamed.SettingsFragmentBinding;

/**
 * The Settings page; what it sets is what the generator uses, and it is kept across starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowPdfDocument.class)
public class SettingsPageTest {
    /**
     * Runs after every test, so activities started by one test do not carry into the next.
     */
    @After
    public void closeActivities() {
        Started.closeAll();
    }

    /**
     * The margins test expects this text to run past the first page once its margins shrink the
     * writing area.
     */
    private static final String TEXT = "The quick brown fox jumps over the lazy dog, and the dog sleeps on "
            + "in the warm afternoon sun while the fox runs far away into the woods.";

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs what falls due in that time; every
        // helper that acts on the UI calls this before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Starts the app as after the intro and opens the Settings page with its section expanded. */
    private static MainActivity startOnSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the storage permission and clearing the first-run flag before the activity
        // starts makes this start behave as a later start of the app, not the first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new AssetFontIndex(app).setFirstRun(false);
        MainActivity activity = Started.mainActivity();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_settings);
        idle();
        // The expandable section stays collapsed until this click; a second click collapses it
        // again, as the spinner test checks at its end.
        activity.findViewById(R.id.expand_button).performClick();
        idle();
        return activity;
    }

    private static SettingsFields settings(MainActivity activity) {
        // ViewModelProvider returns the same MainViewModel for every call with this activity, so
        // values the widgets wrote are read here without any save step.
        return new ViewModelProvider(activity).get(MainViewModel.class).getServices().getSettings();
    }

    private static SettingsFragmentBinding page(MainActivity activity) {
        // Searches the activity's fragments for the SettingsFragment and returns the binding
        // attached to its root view; the test fails when none is found.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof SettingsFragment)
                return DataBindingUtil.getBinding(fragment.getView());
        throw new AssertionError("no Settings page");
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search for the first view of the given type, also matching its text when
        // text is non-null; the TextView cast is only evaluated in that case, because of the
        // short-circuit. Returns null when nothing matches; for example, find(decor,
        // MaterialEditText.class, null) gives the first MaterialEditText in a dialog.
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText()))))
            return type.cast(root);
        // The loop condition ends at once on a leaf view, since a view that is not a ViewGroup has
        // no children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null)
                return found;
        }
        return null;
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, in the view's own coordinates; the
        // tests use this to tap the end of the font-size bar and one cell of the colour wheel.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void fab(MainActivity activity, int title) {
        // Clicks every FloatingActionButton in the addFloating menu whose title equals the string
        // resource; a title that matches nothing clicks nothing, and the latest dialog stays as it
        // was.
        ViewGroup menu = activity.findViewById(R.id.addFloating);
        for (int i = 0; i < menu.getChildCount(); i++)
            if (menu.getChildAt(i) instanceof FloatingActionButton
                    && activity.getString(title).equals(((FloatingActionButton) menu.getChildAt(i)).getTitle()))
                menu.getChildAt(i).performClick();
        idle();
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Types the text on the Input page and generates it from the FAB under the name. */
    private static File generate(MainActivity activity, String name, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.richEditor)).setText(text);
        fab(activity, R.string.fab_from_text);
        SweetAlertDialog nameDialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The name is typed into the first MaterialEditText of the name dialog that the FAB
        // opened.
        find(nameDialog.getWindow().getDecorView(), MaterialEditText.class, null).setText(name);
        nameDialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        idle();
        SweetAlertDialog progress = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Polls up to 1200 times with 50 ms sleeps, about one minute, so work off the main thread
        // can finish while idle delivers its result. The loop ends as soon as the dialog leaves
        // PROGRESS_TYPE, and the assert then fails on any type other than success.
        for (int i = 0; i < 1200 && progress.getAlertType() == SweetAlertDialog.PROGRESS_TYPE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, progress.getAlertType());
        progress.dismiss();
        // The file is expected in the documents folder under the typed name plus .pdf, so "plain"
        // becomes plain.pdf; render throws if it is missing.
        return new File(AppDirectories.get(Folder.DOCUMENTS), name + ".pdf");
    }

    private static BufferedImage render(File pdf, int page) throws Exception {
        // Renders one page, counted from 0, at scale 1. ShadowPdfDocument sizes each page in
        // points equal to its bitmap's pixels, so the image comes back pixel for pixel as the app
        // drew it.
        try (PDDocument document = PDDocument.load(pdf)) {
            return new PDFRenderer(document).renderImage(page);
        }
    }

    /** Pixels of the page whose RGB lies within the bounds {rMin, rMax, gMin, gMax, bMin, bMax}. */
    private static int count(BufferedImage page, int... bounds) {
        int n = 0;
        for (int y = 0; y < page.getHeight(); y++)
            for (int x = 0; x < page.getWidth(); x++) {
                // Unpacks red, green and blue from the packed int and ignores alpha; for example,
                // 0xFFFF0000 gives r=255, g=0, b=0, which lies inside RED.
                int rgb = page.getRGB(x, y), r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
                // Every bound is inclusive, and bounds must hold at least six values or the index
                // goes out of range.
                if (r >= bounds[0] && r <= bounds[1] && g >= bounds[2] && g <= bounds[3] && b >= bounds[4] && b <= bounds[5])
                    n++;
            }
        return n;
    }

    /**
     * Any red level with green and blue at 100 or below, so both dark strokes and red strokes
     * count as ink.
     */
    private static final int[] INK = {0, 255, 0, 100, 0, 100};
    private static final int[] RED = {180, 255, 0, 100, 0, 100};
    /**
     * GRID requires full blue with red and green from 200 to 250, which leaves out the white page
     * background of 255, 255, 255.
     */
    private static final int[] GRID = {200, 250, 200, 250, 255, 255};

    @Test
    public void fontSizeColourAndBackgroundSetOnThePageShowInThePdfAndAfterARestart() throws Exception {
        MainActivity activity = startOnSettings();
        // The PDF made with the settings as they start is the baseline that the changed PDF is
        // compared with.
        BufferedImage plain = render(generate(activity, "plain", TEXT), 0);

        RangeBar fontSize = activity.findViewById(R.id.fontSizeSlider);
        // Taps the far right end of the font-size bar; after the restart the font size is expected
        // to be 30.
        touch(fontSize, fontSize.getWidth(), fontSize.getHeight() / 2f);
        View swatch = activity.findViewById(R.id.colorButton);
        swatch.performClick();
        idle();
        AlertDialog colours = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ColorWheel wheel = find(colours.getWindow().getDecorView(), ColorWheel.class, null);
        // The tap assumes the wheel lays out 13 equal columns across its padded width. It lands
        // mid first column, 40 dp plus two and a half cells below the top padding, and the assert
        // below expects that cell to give Color.RED.
        float cell = (wheel.getWidth() - wheel.getPaddingLeft() - wheel.getPaddingRight()) / 13f;
        touch(wheel, wheel.getPaddingLeft() + cell / 2, wheel.getPaddingTop()
                + 40 * activity.getResources().getDisplayMetrics().density + cell * 2.5f);
        colours.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((Spinner) activity.findViewById(R.id.backgroundSpiner)).setSelection(GuideType.SQUARED.ordinal());
        idle();
        assertEquals(Color.RED, ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        BufferedImage changed = render(generate(activity, "changed", TEXT), 0);

        // More than three times as many dark pixels shows the larger font, and the RED and GRID
        // counts show that red ink and squared guides appear only in the changed PDF.
        assertTrue(count(changed, INK) > 3 * count(plain, INK));
        assertTrue(count(plain, RED) == 0 && count(changed, RED) > 100);
        assertTrue(count(plain, GRID) == 0 && count(changed, GRID) > 1000);

        // A second activity must read back the font size, pen colour and background set above.
        MainActivity restarted = startOnSettings();
        assertEquals(30, settings(restarted).getFontSize());
        assertEquals(Color.RED, settings(restarted).getPenColor().get());
        assertEquals(GuideType.SQUARED, ((Spinner) restarted.findViewById(R.id.backgroundSpiner)).getSelectedItem());
    }

    @Test
    public void aZeroOrEmptyPaperSizeIsRefusedWithItsMessage() {
        MainActivity activity = startOnSettings();
        String message = activity.getString(R.string.zero_error);
        // For each paper-size field, both 0 and empty text must show the zero_error message, and
        // 150 must clear it; the settings end up holding the last, valid text as a String.
        for (int id : new int[]{R.id.widthText, R.id.heightText}) {
            MaterialEditText size = activity.findViewById(id);
            size.setText("0");
            assertEquals(message, String.valueOf(size.getError()));
            size.setText("");
            assertEquals(message, String.valueOf(size.getError()));
            size.setText("150");
            assertNull(size.getError());
        }
        assertEquals("150", settings(activity).getPaperWidth());
        assertEquals("150", settings(activity).getPaperHeight());
    }

    @Test
    public void barsAndCheckBoxesWriteTheSettingsTheGeneratorReads() {
        MainActivity activity = startOnSettings();
        SettingsFields settings = settings(activity);
        int[] bars = {R.id.fontSizeSlider, R.id.fontAngeleRangeBar, R.id.textAccuracyRangeBar,
                R.id.tableAccuracyRangeBar, R.id.letterSpaceRangeBar, R.id.wordSpaceRangeBar, R.id.lineSpaceRangeBar};
        for (int i = 0; i < bars.length; i++) {
            RangeBar bar = activity.findViewById(bars[i]);
            // Each bar's right pin goes to 3 + i with the left pin at its tick start, so the seven
            // settings read 3 to 9 in the order of the bars array.
            bar.setRangePinsByValue(bar.getTickStart(), 3 + i);
        }
        // HandwritingStyle: text size, slant, text and table accuracy, letter, word and line spacing
        assertEquals("3 4 5 6 7 8 9", settings.getFontSize() + " " + settings.getFontAngle() + " "
                + settings.getTextAccuracy() + " " + settings.getTableAccuracy() + " " + settings.getLetterSpacing() + " "
                + settings.getWordSpacing() + " " + settings.getLineSpacing());

        SettingsFragmentBinding page = page(activity);
        // Both panels are hidden before their check boxes are clicked.
        assertFalse(visible(page.lineGapInput));
        assertFalse(visible(page.evenMarginsPanel));
        // own line distance, other margins on every second page, photographed, margin line, leave out
        // pictures, a line on every half square
        for (View box : new View[]{page.customLineGapCheckBox, page.evenMarginsCheckBox, page.distortionCheckBox,
                page.leaveOutPicturesCheckBox, page.sideLineCheckBox, page.halfSquareCheckBox})
            box.performClick();
        idle();
        // One click on each box must leave all six flags true, and isDirty must be true too; a box
        // that started checked would flip back to false and fail this.
        assertTrue(settings.getInvertColors().get() && settings.getLockAspect().get() && settings.getPreviewEnabled().get()
                && settings.getShowBorder().get() && settings.getShowGrid().get() && settings.isDirty().get());
        // the own line distance and the other margins of every second page show with their boxes
        assertTrue(visible(page.lineGapInput) && visible(page.evenMarginsPanel));
    }

    @Test
    public void marginsTypedOnThePagePlaceTheTextInThePdf() throws Exception {
        MainActivity activity = startOnSettings();
        SettingsFragmentBinding page = page(activity);
        page.topMarginInput.setText("100");    // top
        page.leftMarginInput.setText("80");  // left
        page.rightMarginInput.setText("60");  // right
        page.bottomMarginInput.setText("150");   // bottom
        File pdf = generate(activity, "margins", TEXT);
        BufferedImage first = render(pdf, 0);
        // Top and left start at the far edge and right at 0, so the first ink pixel found sets all
        // three; a page with no ink leaves top at the height and fails.
        int top = first.getHeight(), left = first.getWidth(), right = 0;
        for (int y = 0; y < first.getHeight(); y++)
            for (int x = 0; x < first.getWidth(); x++)
                if ((first.getRGB(x, y) >> 8 & 0xff) < 100) {
                    top = Math.min(top, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        // Margins are compared directly with pixel positions, each with 10 pixels of slack; a top
        // margin of 100, for example, needs top of at least 90. The bottom margin is not measured;
        // instead the text must run on to a second page.
        assertTrue(top >= 90 && left >= 70 && right <= first.getWidth() - 50);
        try (PDDocument document = PDDocument.load(pdf)) {
            assertTrue(document.getNumberOfPages() > 1);
        }
    }

    @Test
    public void spinnersSetAlignmentBackgroundAndTheFlagsThatShowTheBackgroundOptions() {
        MainActivity activity = startOnSettings();
        SettingsFields settings = settings(activity);
        SettingsFragmentBinding page = page(activity);
        // isShown, unlike visible, also requires every parent to be visible, so it shows whether
        // the whole expanded section is on screen.
        assertTrue(activity.findViewById(R.id.expandableSettings).isShown());

        ((Spinner) activity.findViewById(R.id.numerationSpiner)).setSelection(Alignment.MIDDLE.ordinal());
        idle();
        assertEquals(Alignment.MIDDLE, settings.getNumeration());

        Spinner background = activity.findViewById(R.id.backgroundSpiner);
        // Selects every GuideType in turn; the type's name is the assert message, so a failure
        // names the type.
        for (GuideType type : GuideType.values()) {
            background.setSelection(type.ordinal());
            idle();
            assertEquals(type, settings.getBackground());
            // images: custom only; own line distance: custom and none; half squares: squared only
            assertEquals(type.name(), type == GuideType.CUSTOM, visible(page.customImagePanel));
            assertEquals(type.name(), type == GuideType.CUSTOM || type == GuideType.NONE, visible(page.lineGapPanel));
            assertEquals(type.name(), type == GuideType.SQUARED, visible(page.halfSquareCheckBox));
        }

        activity.findViewById(R.id.expand_button).performClick();
        idle();
        assertFalse(activity.findViewById(R.id.expandableSettings).isShown());
    }

    /** Clicks a page-image button and answers the picker with a PNG of the given size and colour. */
    private static void pick(MainActivity activity, int button, int request, int width, int height, int colour) throws Exception {
        // The click must start a chooser for a result with the given request code.
        activity.findViewById(button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        // A PNG of one colour at the requested size is written to the cache dir, and its file URI
        // is returned as the chosen item with RESULT_OK.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(colour);
        // Naming the file by request code keeps the two picks in one test from overwriting each
        // other.
        File file = new File(activity.getCacheDir(), request + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static Bitmap shown(MainActivity activity, int button) {
        // The BitmapDrawable cast fails the test if the button shows any other kind of drawable.
        return ((BitmapDrawable) ((ImageButton) activity.findViewById(button)).getDrawable()).getBitmap();
    }

    @Test
    public void pageImagesArePickedScaledTurnedUsedForTheirPagesKeptAndClearedTogether() throws Exception {
        MainActivity activity = startOnSettings();
        ((Spinner) activity.findViewById(R.id.backgroundSpiner)).setSelection(GuideType.CUSTOM.ordinal());
        idle();
        // A 3000x1500 landscape image is expected to be kept as 1000x2000: turned upright to
        // 1500x3000, then scaled by two thirds.
        pick(activity, R.id.settingsFirstPageButton, 232, 3000, 1500, Color.GREEN);
        // The second image is 400x600, and only its width of 400 is checked after the restart.
        pick(activity, R.id.settingsSecondPageButton, 391, 400, 600, Color.BLUE);
        Bitmap first = settings(activity).getFirstPageBitmap().getValue();
        assertEquals("1000x2000", first.getWidth() + "x" + first.getHeight());
        // assertSame checks that the button shows the very Bitmap held in the settings, not an
        // equal one.
        assertSame(first, shown(activity, R.id.settingsFirstPageButton));
        assertSame(settings(activity).getSecondPageBitmap().getValue(), shown(activity, R.id.settingsSecondPageButton));

        RangeBar fontSize = activity.findViewById(R.id.fontSizeSlider);
        // A font size of 30 and four copies of the text make the document run to a second page,
        // which the render of page 1 needs.
        fontSize.setRangePinsByValue(fontSize.getTickStart(), 30);
        File pdf = generate(activity, "images", TEXT + TEXT + TEXT + TEXT);
        int[] green = {0, 80, 200, 255, 0, 80}, blue = {0, 80, 0, 80, 200, 255};
        BufferedImage page1 = render(pdf, 0), page2 = render(pdf, 1);
        // Half of page 1's pixel count, used for both pages. Each page must be mostly its own
        // image's colour and hold none of the other's, so the first image is used on page one and
        // the second on the next.
        int half = page1.getWidth() * page1.getHeight() / 2;
        assertTrue(count(page1, green) > half && count(page1, blue) == 0);
        assertTrue(count(page2, blue) > half && count(page2, green) == 0);

        MainActivity restarted = startOnSettings();
        assertEquals("1000x2000", shown(restarted, R.id.settingsFirstPageButton).getWidth() + "x"
                + shown(restarted, R.id.settingsFirstPageButton).getHeight());
        assertEquals(400, shown(restarted, R.id.settingsSecondPageButton).getWidth());

        // The clear button is found by its text rather than by an id.
        find(restarted.getWindow().getDecorView(), TextView.class,
                restarted.getString(R.string.settings_clear_images)).performClick();
        idle();
        assertNull(settings(restarted).getFirstPageBitmap().getValue());
        assertNull(settings(restarted).getSecondPageBitmap().getValue());
        // Comparing ConstantState instead of Drawable objects checks that both buttons went back
        // to the ic_select_image resource, because drawables loaded from one resource share their
        // constant state.
        Drawable.ConstantState placeholder = restarted.getDrawable(R.drawable.ic_select_image).getConstantState();
        assertSame(placeholder, ((ImageButton) restarted.findViewById(R.id.settingsFirstPageButton)).getDrawable().getConstantState());
        assertSame(placeholder, ((ImageButton) restarted.findViewById(R.id.settingsSecondPageButton)).getDrawable().getConstantState());
    }
}
