package com.dalvatia.handwriter.fragments.files.util;

/**
 * Reports the position of a removed item and of a newly inserted one.
 */
public interface ListUpdated {
    void onItemDeleted(int position);
    void onListInserted(int position);
}
