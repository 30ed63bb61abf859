/*
 * Page numbering positions; each constant reads its display label from string resources through
 * the App instance when the enum loads, and toString returns that label.
 */
package com.dalvatia.handwriter.main.core;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;

public enum NumerationStyleEnum {
    LEFT(R.string.left),
    MIDDLE(R.string.middle),
    RIGHT(R.string.right),
    NONE(R.string.no);

    private String friendlyName;

    NumerationStyleEnum(int stringResourceId) {
        this.friendlyName = App.getInstance().getString(stringResourceId);
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
