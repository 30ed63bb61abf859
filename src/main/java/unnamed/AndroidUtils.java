/*
 * Static Android helpers used by the file list: converting dp to pixels, resolving a URI's MIME
 * type and the icon of the first app that can open it, reading the theme accent color, and
 * measuring or adjusting a ListView's scroll. findViewerIcon relies on getMimeType to build its
 * view intent. The other helpers stand alone and keep no state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.util.List;

public final class AndroidUtils {
    /**
     * Scales by the system display density and adds 0.5 so that a caller casting to int rounds to
     * nearest. For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which casts to 28, while
     * 10dp at density 1.33 gives 13.8, which casts to 13.
     */
    public static float dpToPx(float dp) {
        return (dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f;
    }

    /**
     * Builds an ACTION_VIEW intent with the URI and its MIME type. It returns the icon of the
     * first matching activity the package manager reports, or null when no activity can handle the
     * intent.
     */
    public static Drawable findViewerIcon(Context context, Uri uri) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, getMimeType(context, uri));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(viewIntent, 0);
        for(ResolveInfo entry : list) {
            return entry.loadIcon(pm);
        }
        return null;
    }

    public static String getMimeType(final Context context, Uri uri) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = context.getApplicationContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * From Lollipop on, the platform attribute is used; earlier versions look up an attribute
     * named colorAccent in the app's own package. The theme resolves references, and the resolved
     * TypedValue's data is returned as the color.
     */
    public static int getAccentColor(final Context context) {
        int id;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            id = android.R.attr.colorAccent;
        } else {
            id = context.getResources().getIdentifier("colorAccent", "attr", context.getPackageName());
        }
        TypedValue accentOut = new TypedValue();
        context.getTheme().resolveAttribute(id, accentOut, true);
        return accentOut.data;
    }

    /**
     * Estimates how many pixels have been scrolled past, assuming every row is as tall as the
     * first visible row. For example, first visible position 3, height 100, top -40 and top
     * padding 8 give 300 + 40 + 8 = 348.
     */
    public static int getListScrollOffset(ListView listView) {
        View firstVisibleChild = listView.getChildAt(0);

        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int itemHeight = firstVisibleChild.getHeight();
        int itemTop = firstVisibleChild.getTop();

        int totalPadding = listView.getPaddingTop();

        return firstVisiblePosition * itemHeight - itemTop + totalPadding;
    }

    /**
     * Uses the window token of the given view. Nothing happens if the input method service isn't
     * available.
     */
    public static void hideKeyboard(Context context, View currentFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * A null list, a missing adapter or an out-of-range position returns without scrolling. A
     * position above the visible range becomes the first row. A position at or below the last
     * visible row is scrolled just into view.
     */
    public static void ensureItemVisible(ListView listView, int position) {
        if (listView == null || listView.getAdapter() == null || position < 0 || position >=
                listView.getAdapter().getCount()) {
            return;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        if (position < firstVisiblePosition) {
            listView.setSelection(position);
        } else if (position >= lastVisiblePosition) {
            // Shifts the first row so the target falls inside a window of the same size. With
            // first 10, last 15 and position 20, this gives 20 + 1 - 5 = 16, so rows 16 to 21 show
            // and 20 is among them.
            listView.setSelection(position + 1 - (lastVisiblePosition - firstVisiblePosition));
        }
    }
}
