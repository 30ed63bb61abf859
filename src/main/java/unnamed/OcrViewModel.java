/*
 * Backs a text screen's OCR, permission and subscription-upsell flows on top of a shared
 * RichTextModel. Setting a non-null bitmap in the model posts a recognition run to the handler.
 * The recognized text appears in a preview dialog whose main button appends it to the model's
 * text, and the bitmap is cleared after each result or error. Picking an image requires a
 * subscription; otherwise a dialog with an embedded video offers one by posting a purchase event.
 * Dialogs are built only when a PlayerHost has been set through setHost.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.pierfrancescosoffritti.youtubeplayer.player.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.TextRecognizer;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;

import org.greenrobot.eventbus.EventBus;

public class OcrViewModel extends ViewModel {

    /**
     * Supplied by the caller; holds the text, the bitmap to recognize, subscription state and
     * owned fonts that this class reads and writes.
     */
    private final RichTextModel state;

    /**
     * Bound to the looper of the thread that constructs the model, so construction must happen on
     * a thread with a looper, normally the main thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    public OcrViewModel(RichTextModel state) {
        this.state = state;
        // This fires on every change to the bitmap field, including the set(null) calls made after
        // recognition.
        state.getBitmap().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The null check keeps the clearing set(null) from starting another run, and
                // posting lets the change notification return before OCR begins.
                if (state.getBitmap().get() != null)
                    handler.post(OcrViewModel.this::runOcr);
            }
        });
    }

    private GenerateListener listener;

    public void setListener(GenerateListener listener) {
        this.listener = listener;
    }

    /**
     * Lends the video view and fragment manager for dialogs; while it is null, both dialog methods
     * return without showing anything.
     */
    private PlayerHost host;

    public ObservableField<String> getText() {
        return state.getTextField();
    }

    public ObservableField<Bitmap> getBitmap() {
        return state.getBitmap();
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE through Dexter; only a grant reaches the GenerateListener
     * with the same view, and a denial shows a snackbar on that view.
     */
    public void requestPermissionAndGenerate(View view) {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                if (listener != null)
                    listener.onGenerate(view);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Snackbar.make(view, R.string.permision_snake, Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // Go straight on to the system prompt without showing an explanation first.
                token.continuePermissionRequest();
            }
        };

        Dexter.withContext(view.getContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(permissionListener)
                .check();
    }

    public void pickImage(View view) {
        if(!state.hasSubscription()) {
            showVideoDialog(view.getContext());
        } else {
            // The view's context must be an AppCompatActivity, which receives the cropped image in
            // its result callback under request code 997.
            com.github.dhaval2404.imagepicker.ImagePicker.Companion.with((AppCompatActivity) view.getContext()).crop().start(997);
        }
    }

    private void showVideoDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The layout is built before this check, but with no host it is simply discarded.
        if (host == null) return;

        YouTubePlayerView view = host.getPlayerView();
        layout.addView(view);
        // The init callback attaches a listener that loads the video once the player reports
        // ready.
        view.initialize(this::playVideo, true);

        TextView videoDescription = new TextView(context);
        videoDescription.setText(R.string.ocr_preview_text);
        videoDescription.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        layout.addView(videoDescription);

        OcrPreviewDialog dialog = new OcrPreviewDialog(layout);
        dialog.setMainButtonText(context.getString(R.string.subscription_button));
        // The main button only posts a subscription purchase event, and other components handle
        // the purchase.
        dialog.setMainClickListener(OcrViewModel::postEvent);
        dialog.show(host.getFragmentManager(), OcrPreviewDialog.class.getName());
    }

    private void playVideo(YouTubePlayer youTubePlayer) {
        youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                // Play from the start, 0 seconds.
                youTubePlayer.loadVideo("JP4I-HoZW9s", 0);
            }
        });
    }

    private static void postEvent(View view) {
        EventBus.getDefault().post(new PurchaseItemEvent(EventConstants.SUBSCRIPTION_ID));
    }

    /**
     * Updates the counter label only for users with neither a subscription nor an owned font, and
     * then always passes the text to the model's limit logic.
     */
    void onTextChanged(String str, AppCompatTextView label) {
        // Without a subscription and custom fonts the text is limited to 1500 characters
        if(!state.hasSubscription() && state.getFontFiles().getOwnedFonts(false).size() == 0) {
            // For example, 1600 characters shows 1600 against 1.5k, and 1500 - 1600 = -100 turns
            // the label red; exactly 1500 stays black.
            label.setText(String.format(label.getContext().getString(R.string.text_size_limit), str.length(), "1.5k"));
            if(1500 - str.length() < 0)
                label.setTextColor(0xffff0000);
            else
                label.setTextColor(0xff000000);
        }
        state.updateLimit(str);
    }

    private void runOcr() {
        new TextRecognizer().recognize(getBitmap().get(), new TextRecognizer.RecognitionListener() {
            @Override
            public void onResult(String text) {
                // Clearing first means a later bitmap triggers a fresh run, even when this result
                // is then dropped.
                OcrViewModel.this.state.getBitmap().set(null);
                // A null result or the literal string "null" both count as nothing recognized, so
                // no dialog is shown.
                if (text == null || text.equals("null")) return;

                Log.d(OcrViewModel.class.getName(), "onResult: " + text);
                showOcrResult(text);
            }

            @Override
            public void onError(String text) {
                Log.d(OcrViewModel.class.getName(), "onError: " + text);
                // The toast is posted to the handler so it runs on the model's looper rather than
                // the recognizer's callback thread.
                handler.post(() -> showError());
                OcrViewModel.this.state.getBitmap().set(null);
            }

            private static void showError() {
                Toast.makeText(App.getInstance(), App.getInstance().getString(R.string.ocr_take_photo_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showOcrResult(String text) {
        // The views are built with the application context, not the host's activity.
        LinearLayout linearLayout = new LinearLayout(App.getInstance());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (host == null) return;

        ScrollView scrollView = new ScrollView(App.getInstance());
        TextView recognizedPhoto = new TextView(App.getInstance());
        recognizedPhoto.setPadding(30, 10, 30, 0);
        recognizedPhoto.setText(text);
        scrollView.addView(recognizedPhoto);
        linearLayout.addView(scrollView);

        OcrPreviewDialog dialog = new OcrPreviewDialog(linearLayout);
        dialog.setSecondaryButton(App.getInstance().getString(cn.pedant.SweetAlert.R.string.dialog_cancel), view -> dismissDialog(dialog, view));
        dialog.setMainButtonText(App.getInstance().getString(R.string.ocr_preview_add_to_end));
        // Any button click closes the dialog, so appending does not leave it open.
        dialog.setDismissOnClick(true);
        dialog.setMainClickListener(view -> appendText(text, view));
        dialog.show(host.getFragmentManager(), OcrPreviewDialog.class.getName());
    }

    private static void dismissDialog(OcrPreviewDialog dialog, View view) {
        dialog.dismiss();
    }

    private void appendText(String text, View view) {
        // Appends with no separator and treats null text as empty, so "abc" plus "def" gives
        // "abcdef".
        state.getTextField().set((state.getText() != null ? state.getText() : "") + text);
    }

    /**
     * Implemented by the screen that owns this model so that dialogs can be shown and the video
     * can be embedded.
     */
    public interface PlayerHost {
        YouTubePlayerView getPlayerView();
        FragmentManager getFragmentManager();
    }

    public void setHost(PlayerHost host) {
        this.host = host;
    }
}
