/*
 * Callback that reports whether a watched list is now empty.
 */
package com.dalvatia.handwriter.fragments.files.util;

public interface EmptyListener {
    void notifyEmpty(boolean isEmpty);
}
