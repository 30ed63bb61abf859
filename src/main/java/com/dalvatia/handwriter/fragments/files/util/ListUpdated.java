package com.dalvatia.handwriter.fragments.files.util;

/**
 * Reports a removed item position and a count of newly inserted items.
 */
public interface ListUpdated {
    void onItemDeleted(int position);
    void onListInserted(int countItems);
}
