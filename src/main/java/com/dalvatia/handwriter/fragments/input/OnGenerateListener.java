/*
 * Callback through which the input screen's generate click is forwarded.
 */
package com.dalvatia.handwriter.fragments.input;

import android.view.View;

public interface OnGenerateListener {
    void onGenerate(View view);
}
