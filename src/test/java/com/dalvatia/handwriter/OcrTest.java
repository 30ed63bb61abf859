/*
 * Checks text recognition from a picture on the Input page, and the character-limit label, with
 * native graphics so that text drawn into a bitmap becomes real pixels. Each test starts the
 * activity through startSubscribed or startOnInputPage. showInputPage opens the Input tab and
 * keeps the page binding and the shared text model in fields. pickPicture presses the button and
 * answers the picker with a PNG, and awaitRecognition then idles until the model's bitmap is
 * cleared. The tests assert on the progress dialog, the preview dialog found by its tag, toasts
 * and the input text.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.EventConstants;
import unnamed.FontInputFragment;
import unnamed.OcrPreviewDialog;
import unnamed.RichTextModel;
import unnamed.TextInputBinding;

/**
 * OCR on the Input page, and the Input page's free-user limit label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTest {
    /**
     * Runs after every test, failed ones too, so the activities started through Started do not
     * carry over into the next test.
     */
    @After
    public void closeActivities() {
        Started.closeAll();
    }

    /**
     * Drawn into the test picture, and the recognized text is compared against it.
     */
    private static final String LINE = "The quick brown fox jumps over the lazy dog";

    private MainActivity activity;
    /**
     * Set by showInputPage; if no FontInputFragment is found it keeps its earlier value, which is
     * null before the first call.
     */
    private TextInputBinding page;
    private RichTextModel model;

    /** Subscribed (test code only: the stand-in answers unpaid). */
    private void startSubscribed() {
        ShadowBillingProcessor.reset();
        // Added after reset, so this subscription id counts as paid for the test that follows.
        ShadowBillingProcessor.paid.add(EventConstants.SUBSCRIPTION_ID);
        startOnInputPage();
    }

    private void startOnInputPage() {
        // Recorded before the activity starts, so it opens on the main pages rather than the
        // first-run flow.
        new AssetFontIndex(RuntimeEnvironment.getApplication()).setFirstRun(false);
        activity = Started.mainActivity();
        showInputPage();
    }

    private void showInputPage() {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_input);
        // Runs the fragment transaction triggered by the selection, so the Input fragment and its
        // view exist before the search below.
        ShadowLooper.idleMainLooper();
        model = new ViewModelProvider(activity).get(MainViewModel.class).getServices().getTextModel();
        // If several fragments match, the last one in the manager's list wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof FontInputFragment)
                page = DataBindingUtil.getBinding(fragment.getView());
    }

    /** Picks a picture through the page's "text from image" button; returns the picture's request code. */
    private int pickPicture(boolean withText) throws IOException {
        page.negativeButton.performClick();
        // Consumes the recorded start, so a later call sees only newer starts; it returns null
        // when nothing was started, as the promo test relies on.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // A white 1400×200 canvas with the line at size 56 and its baseline at y 120 leaves a
        // margin above and below the text for recognition.
        Bitmap picture = Bitmap.createBitmap(1400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        if (withText) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(56);
            canvas.drawText(LINE, 40, 120, paint);
        }
        // The same cache file is overwritten on every call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file's URI to the activity as an OK result for the same intent, the
        // way a real picker would answer.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return picker.requestCode;
    }

    /** Idles the main thread until the background recognition has delivered its result. */
    private void awaitRecognition() throws InterruptedException {
        // Recognition can be slow, so the wait is capped at 120 s rather than looping forever.
        long end = System.currentTimeMillis() + 120_000;
        do {
            // The sleep gives the recognition thread time to work, and the idle then runs whatever
            // it has posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (model.getBitmap().get() != null && System.currentTimeMillis() < end);
        assertNull("recognition finished", model.getBitmap().get());
    }

    private OcrPreviewDialog previewDialog() {
        // The dialog is looked up by the tag equal to its class name; this returns null once it is
        // dismissed.
        return (OcrPreviewDialog) activity.getSupportFragmentManager().findFragmentByTag(OcrPreviewDialog.class.getName());
    }

    @Test
    @Config(shadows = ShadowBillingProcessor.class, instrumentedPackages = "com.anjlab")
    public void pictureOfAPrintedLineIsRecognizedAndAppendedToTheText() throws Exception {
        startSubscribed();
        page.input.setText("Notes: ");
        // 997 is the request code the page uses for its picture request.
        assertEquals(997, pickPicture(true));
        // Lets the result handling show the progress dialog before it is checked.
        ShadowLooper.idleMainLooper();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof SweetAlertDialog && progress.isShowing());
        awaitRecognition();
        // The progress dialog must be closed once the result arrives.
        assertFalse(progress.isShowing());

        OcrPreviewDialog dialog = previewDialog();
        assertNotNull(dialog);
        // The dialog's main button accepts the recognized text.
        dialog.getView().findViewById(R.id.mainOcrDialogButton).performClick();
        ShadowLooper.idleMainLooper();

        String text = page.input.getText().toString();
        assertTrue(text, text.startsWith("Notes: "));
        String recognized = text.substring("Notes: ".length()).trim();
        // Allows up to three single-character edits for misreads: "The quick brown f0x…" is at
        // distance 1 from LINE and passes.
        assertTrue(recognized, distance(recognized, LINE) <= 3);
        // The model must follow the input field, not keep the text from before the append.
        assertEquals(text, model.getText());
        assertNull(previewDialog());
    }

    @Test
    @Config(shadows = ShadowBillingProcessor.class, instrumentedPackages = "com.anjlab")
    public void afterARotationRecognitionShowsOneProgressDialogAndARestoredPreviewCloses() throws Exception {
        startSubscribed();
        // Recreated before picking, so the result reaches the new activity; showInputPage then
        // refreshes the binding and model, which belonged to the old one.
        activity = Started.recreated();
        showInputPage();
        pickPicture(true);
        ShadowLooper.idleMainLooper();
        int progress = 0;
        // Counts every shown progress dialog still open, so a second one left over by the
        // recreation would make the count 2.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SweetAlertDialog && dialog.isShowing())
                progress++;
        assertEquals(1, progress);
        awaitRecognition();
        assertNotNull(previewDialog());

        // Recreating while the preview is open must leave no preview afterwards.
        activity = Started.recreated();
        ShadowLooper.idleMainLooper();
        assertNull(previewDialog());
    }

    @Test
    @Config(shadows = ShadowBillingProcessor.class, instrumentedPackages = "com.anjlab")
    public void pictureWithoutTextShowsTheErrorToast() throws Exception {
        startSubscribed();
        page.input.setText("Notes");
        // A blank picture, so recognition finds no text.
        pickPicture(false);
        awaitRecognition();

        assertEquals(activity.getString(R.string.ocr_take_photo_error), ShadowToast.getTextOfLatestToast());
        assertNull(previewDialog());
        // On failure the existing input stays exactly as it was.
        assertEquals("Notes", page.input.getText().toString());
    }

    @Test
    public void withoutSubscriptionTextFromImageShowsThePromoVideoDialog() {
        // No billing shadow and no paid subscription here, so the button must offer the
        // subscription instead of opening a picker.
        startOnInputPage();
        page.negativeButton.performClick();
        ShadowLooper.idleMainLooper();

        // Null means no picker intent was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        OcrPreviewDialog dialog = previewDialog();
        assertNotNull(dialog);
        ViewGroup content = (ViewGroup) dialog.getView();
        // The first child of the dialog's first child must be the video player view.
        assertEquals(YouTubePlayerView.class, ((ViewGroup) content.getChildAt(0)).getChildAt(0).getClass());
        TextView subscribe = content.findViewById(R.id.mainOcrDialogButton);
        assertEquals(activity.getString(R.string.subscription_button), subscribe.getText().toString());
        subscribe.performClick();
        ShadowLooper.idleMainLooper();
        // the subscription purchase request reaches MainActivity, which needs the internet
        assertEquals(activity.getString(R.string.no_internet_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
    }

    @Test
    public void textOverTheFreeLimitTurnsTheLimitLabelRedUnlessAFontIsOwned() {
        startOnInputPage();
        StringBuilder text = new StringBuilder();
        // 1501 characters, one more than the 1500 the label writes as "1.5k".
        for (int i = 0; i < 1501; i++)
            text.append('a');
        page.input.setText(text);
        assertEquals("1501 / 1.5k", page.counter.getText().toString());
        // 0xffff0000 is opaque red; 0xff000000 further down is opaque black.
        assertEquals(0xffff0000, page.counter.getCurrentTextColor());
        assertTrue(model.isTooLong());

        // Back to exactly 1500: the label turns black and isTooLong is false, so the limit allows
        // 1500 and only more is too long.
        page.input.getText().delete(0, 1);
        assertEquals("1500 / 1.5k", page.counter.getText().toString());
        assertEquals(0xff000000, page.counter.getCurrentTextColor());
        assertFalse(model.isTooLong());

        // an owned font lifts the limit: no count, never too long
        new AssetFontIndex(activity).addBoughtGoods("font");
        // The text is now 1502 characters, yet the label keeps showing 1500 and the model is not
        // too long.
        page.input.append("aa");
        assertEquals("1500 / 1.5k", page.counter.getText().toString());
        assertFalse(model.isTooLong());
    }

    /**
     * Levenshtein edit distance with a single reused row: row[j] holds the distance between the
     * first i characters of a and the first j of b. For example, "cat" against "cut" ends at 1,
     * one substitution.
     */
    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++)
            row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            // Saves the previous row's first cell before it is overwritten, as the diagonal for j
            // = 1.
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                // Keeps the old value of row[j], which becomes the diagonal for the next j.
                int above = row[j];
                // The three terms are deletion (from above), insertion (from the left) and
                // substitution, which costs nothing when the characters match.
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        // With an empty a the loop never runs and the result is b's length; with an empty b it is
        // a's length.
        return row[b.length()];
    }
}
