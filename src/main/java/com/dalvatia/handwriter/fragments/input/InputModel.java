package com.dalvatia.handwriter.fragments.input;

import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;

/**
 * Holds the input text. The over-limit flag changes only while isFull is true.
 */
public class InputModel {
    private String mInput = "";
    private boolean mIsOver = false;
    private AssetFontIndex mPreferences;

    public InputModel() {
        mPreferences = new AssetFontIndex(App.getInstance());
    }

    public String getInput() {
        return mInput;
    }

    public void setInput(String input) {
        this.mInput = input;
        // When isFull is false, mIsOver keeps whatever value it last had.
        if(mPreferences.isFull()) {
            mIsOver = input.length() > 1500;
        }
    }

    public boolean isOver() {
        return mIsOver;
    }
}
