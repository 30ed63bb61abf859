/*
 * Callback for delete, rename and share taps on a list item, giving the item position and the
 * tapped view.
 */
package com.dalvatia.handwriter.fragments.files.util;

import android.view.View;

public interface FileItemListener {
    void onDeleteClick(int position, View view);
    void onRenameClick(int position, View view);
    void onShareClick(int position, View view);
}
