/*
 * Intro slide fragment that only inflates its static layout, fragment_intro1, without attaching it
 * to the container, so the slide host can add it itself.
 */
package com.dalvatia.handwriter.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvatia.handwriter.R;

public class IntroSlideOneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro1, container, false);
    }
}
