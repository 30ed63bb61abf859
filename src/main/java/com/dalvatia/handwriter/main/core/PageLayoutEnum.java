/*
 * Page background styles; each constant loads its display label from string resources through the
 * App instance at class load, and toString returns it.
 */
package com.dalvatia.handwriter.main.core;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;

public enum PageLayoutEnum {
    ADAPTIVE_SQUARED(R.string.adaptive_square),
    SQUARED(R.string.square),
    LINE(R.string.line),
    NONE(R.string.no);

    private String friendlyName;

    PageLayoutEnum(int strId)
    {
        this.friendlyName = App.getInstance().getString(strId);
    }

    @Override
    public String toString()
    {
        return friendlyName;
    }
}
