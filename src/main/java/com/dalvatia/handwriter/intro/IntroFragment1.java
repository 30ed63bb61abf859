/*
 * Shows a static intro page: the fragment only inflates its layout and adds no state, listeners or
 * logic.
 */
package com.dalvatia.handwriter.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvatia.handwriter.R;

public class IntroFragment1 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_intro1, container, false);
    }
}
