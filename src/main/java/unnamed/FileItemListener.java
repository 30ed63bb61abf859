/*
 * Per-item delete, rename and share callbacks, given the item position and the clicked view.
 */
package unnamed;

import android.view.View;

public interface FileItemListener {
    void onDelete(int position, View clickedView);

    void onRename(int position, View clickedView);

    void onShare(int position, View clickedView);
}
