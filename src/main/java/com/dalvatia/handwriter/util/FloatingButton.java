package com.dalvatia.handwriter.util;

import android.content.Context;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

/**
 * The main screen's floating menu; it holds the two generate buttons.
 */
public class FloatingButton extends FloatingActionsMenu {
    public FloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
