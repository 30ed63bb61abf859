/*
 * Array adapter that renders files as rows with an icon, name, size and modification date. On top
 * of the list it tracks two kinds of state: a set of multi-selected files keyed by hash code, and
 * a single current position with a stack-like history. getView reads both to tint each row's
 * background, so toggleSelection, selectNext and selectPrevious notify the list to redraw.
 * Selections survive setFiles because they are keyed by file hash rather than by row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FileListAdapter extends ArrayAdapter<File> {
    private Drawable folderIcon = null;
    private Drawable fileIcon = null;
    private boolean previewEnabled = false;
    private int currentPosition;
    private SparseArray<File> selectedFiles;
    /**
     * Static, so one formatter is shared by every adapter and replaced whenever any adapter is
     * constructed.
     */
    private static SimpleDateFormat dateFormat;
    /**
     * Background tint for the current row and for selected rows, built once from the theme accent.
     */
    private PorterDuffColorFilter tintFilter;
    /**
     * Positions recorded by pushPosition and setCurrentPosition. The last element is the top that
     * popPosition removes.
     */
    private List<Integer> history;

    public FileListAdapter(Context context, List<File> objects, int itemLayoutResId, String dateTimeFormat) {
        super(context, itemLayoutResId, AppResources.ViewIds.text, objects);
        selectedFiles = new SparseArray<>();
        history = new LinkedList<>();
        initStyle(dateTimeFormat);
    }

    private void initStyle(String dateTimeFormat) {
        // A null or blank pattern falls back to a year-first date-time format. The pattern is
        // trimmed before use.
        if (dateTimeFormat == null || "".equals(dateTimeFormat.trim())) {
            dateTimeFormat = "yyyy/MM/dd HH:mm:ss";
        }
        dateFormat = new SimpleDateFormat(dateTimeFormat.trim());
        folderIcon = ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.ic_folder);
        fileIcon = ContextCompat.getDrawable(getContext(), AppResources.DrawableIds.ic_file);
        int accentColor = AndroidUtils.getAccentColor(getContext());
        // Keeps the accent's RGB and sets alpha to 40 of 255, so the MULTIPLY filter only lightly
        // tints the background.
        accentColor = Color.argb(40, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
        tintFilter = new PorterDuffColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row and fills the text view from the item's
        // toString. The lines below overwrite that with the bare name.
        ViewGroup view = (ViewGroup) super.getView(position, convertView, parent);
        TextView nameText = view.findViewById(AppResources.ViewIds.text);
        TextView txtSize = view.findViewById(AppResources.ViewIds.txt_size);
        TextView txtDate = view.findViewById(AppResources.ViewIds.txt_date);
        // Rows are recycled, so the date is made visible again before a directory row may hide it.
        txtDate.setVisibility(View.VISIBLE);
        Drawable icon;
        File getItem = super.getItem(position);
        if (getItem == null) {
            return view;
        }
        nameText.setText(getItem.getName());
        if (getItem.isDirectory()) {
            // Creates a fresh drawable from the shared constant state, so a later per-row color
            // filter, applied after mutate, doesn't change the cached icon.
            icon = folderIcon.getConstantState().newDrawable();
            txtSize.setText("");
            // A lastModified of 0 means the time is unknown, so the date is hidden instead of
            // showing the epoch.
            if (getItem.lastModified() != 0) {
                txtDate.setText(dateFormat.format(new Date(getItem.lastModified())));
            } else {
                txtDate.setVisibility(View.GONE);
            }
        } else {
            Drawable viewerIcon = null;
            // With previews on, the icon of the app that would open the file is shown at 24 by 24
            // dp. Otherwise, or when no such app is found, the generic file icon is used.
            if (previewEnabled) {
                viewerIcon = AndroidUtils.findViewerIcon(getContext(), Uri.fromFile(getItem));
                if (viewerIcon != null) {
                    viewerIcon = new SizedDrawable(viewerIcon, 24, 24);
                }
            }
            icon = (viewerIcon != null ? viewerIcon : fileIcon).getConstantState().newDrawable();
            txtSize.setText(FileNameHelper.formatFileSize(getItem.length()));
            txtDate.setText(dateFormat.format(new Date(getItem.lastModified())));
        }
        // Hidden files get a half-transparent white overlay drawn over their icon pixels, which
        // fades the icon.
        if (getItem.isHidden()) {
            PorterDuffColorFilter filter = new PorterDuffColorFilter(0x80FFFFFF,
                    PorterDuff.Mode.SRC_ATOP);
            icon.mutate().setColorFilter(filter);
        }
        nameText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        View root = view.findViewById(AppResources.ViewIds.root);
        // Selected rows and the current row are tinted. Every other row clears the filter, because
        // a recycled view may still carry a tint from a row it showed earlier.
        if (selectedFiles.get((int) getItem.hashCode(), null) == null) {
            if (position == currentPosition) {
                root.getBackground().setColorFilter(tintFilter);
            } else {
                root.getBackground().clearColorFilter();
            }
        } else {
            root.getBackground().setColorFilter(tintFilter);
        }

        return view;
    }

    /**
     * Notifications are off while clearing and back on for addAll. The list therefore gets one
     * change notification with the new contents instead of also being redrawn empty.
     */
    public void setFiles(List<File> objects) {
        setNotifyOnChange(false);
        super.clear();
        setNotifyOnChange(true);
        super.addAll(objects);
    }

    @Override
    public long getItemId(int position) {
        // The id is the file's hash code. toggleSelection and isPositionSelected cast it back to
        // int to key the selection map.
        return getItem(position).hashCode();
    }

    /**
     * Adds the file if its id is absent and removes it otherwise, then redraws so getView updates
     * the tint.
     */
    public void toggleSelection(int position) {
        int id = (int) getItemId(position);
        if (selectedFiles.get(id, null) == null) {
            selectedFiles.append(id, getItem(position));
        } else {
            selectedFiles.delete(id);
        }
        super.notifyDataSetChanged();
    }

    public boolean isPositionSelected(int position) {
        return isIdSelected((int)getItemId(position));
    }

    public boolean isIdSelected(int id) {
        return selectedFiles.get(id, null) != null;
    }

    public boolean hasSelection() {
        return selectedFiles.size() > 0;
    }

    public List<File> getSelectedFiles() {
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < selectedFiles.size(); i++) {
            files.add(selectedFiles.valueAt(i));
        }
        return files;
    }

    /**
     * Empties the selection without notifying, so the tints change only on the next redraw.
     */
    public void clearSelection() {
        selectedFiles.clear();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Moves down one row and clamps at the last row; with an empty list the clamp sets -1. The
     * move is not added to history.
     */
    public int selectNext() {
        currentPosition = currentPosition + 1;
        if (currentPosition >= super.getCount()) {
            currentPosition = super.getCount() - 1;
        }

        notifyDataSetInvalidated();
        return currentPosition;
    }

    /**
     * Moves up one row, never below 0, and doesn't touch history.
     */
    public int selectPrevious() {
        currentPosition = currentPosition - 1;
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        notifyDataSetInvalidated();
        return currentPosition;
    }

    /**
     * Records the current position without changing it.
     */
    public int pushPosition() {
        history.add(currentPosition);
        return currentPosition;
    }

    /**
     * Records the new position, not the old one, then makes it current. From current 2,
     * pushPosition followed by setCurrentPosition(5) leaves history [2, 5].
     */
    public int setCurrentPosition(int position) {
        history.add(position);
        currentPosition = position;
        return position;
    }

    /**
     * Removes the top entry and makes it current. When history is empty it returns -1 and leaves
     * the current position unchanged. Continuing the [2, 5] example, two pops return 5 and then 2.
     * Nothing is redrawn here.
     */
    public int popPosition() {
        if (history.isEmpty()) {
            return -1;
        }

        int position = history.get(history.size() - 1);
        history.remove(history.size() - 1);
        currentPosition = position;
        return position;
    }

    public void clearHistory() {
        history.clear();
    }
}
