// Stand-in for a rate-us dialog library (as MainActivity uses it). Each showAfter call
// counts one start in SharedPreferences; from the given number of starts on, it shows
// a star rating dialog until the user rates. A rating at or above the star threshold
// opens the app's store page, a lower one an e-mail to the given address. Cancelling
// starts the count again.
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Both the start count and the rated flag live in one private SharedPreferences file, so once OK
 * is pressed every later showAfter call returns at once. A rating first tries the market: link and
 * falls back to the web store page only when no activity can open it. The mail subject is the
 * app's label plus the score, as in "Notes: 2/5". An intent that no app handles is silently
 * dropped.
 */
public class RateUsDialog {
    private static final String PREFERENCES = "rate_us_dialog";
    private static final String KEY_STARTS = "starts";
    private static final String KEY_RATED = "rated";

    private final Context context;
    private final String email;
    private String title;
    private String message;
    private boolean cancelable = true;
    private int starThreshold = 4;

    public RateUsDialog(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public RateUsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RateUsDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public RateUsDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Ratings of this many stars or more go to the store, fewer to the e-mail. */
    public RateUsDialog setStarThreshold(int stars) {
        this.starThreshold = stars;
        return this;
    }

    public void showAfter(int starts) {
        final SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_RATED, false))
            return;
        int count = preferences.getInt(KEY_STARTS, 0) + 1;
        preferences.edit().putInt(KEY_STARTS, count).apply();
        if (count >= starts)
            show(preferences);
    }

    private void show(final SharedPreferences preferences) {
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(frame)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        preferences.edit().putBoolean(KEY_RATED, true).apply();
                        onRated((int) ratingBar.getRating());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        preferences.edit().putInt(KEY_STARTS, 0).apply();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        preferences.edit().putInt(KEY_STARTS, 0).apply();
                    }
                })
                .create();
        dialog.show();
        // OK is enabled once at least one star is given.
        final Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        ok.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                ok.setEnabled(rating >= 1);
            }
        });
    }

    private void onRated(int stars) {
        if (stars >= starThreshold) {
            String id = context.getPackageName();
            if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id))))
                start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        } else {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager())
                    + ": " + stars + "/5");
            start(intent);
        }
    }

    private boolean start(Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
