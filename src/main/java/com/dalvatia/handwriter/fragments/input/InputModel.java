package com.dalvatia.handwriter.fragments.input;

import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;

/**
 * Holds the input text. The over-limit flag changes only while no fonts are owned.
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
        // When fonts are owned, mIsOver keeps whatever value it last had.
        if(mPreferences.getOwnedFonts(false).isEmpty()) {
            mIsOver = input.length() > 1500;
        }
    }

    public boolean isOver() {
        return mIsOver;
    }
}
