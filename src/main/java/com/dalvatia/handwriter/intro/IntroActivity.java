/*
 * Builds the onboarding slideshow that walks through three intro slides, an optional
 * storage-permission slide and a closing slide. The permission slide is added only when write
 * access to external storage has not been granted yet, so the slide count varies between four and
 * five. The library base class handles paging. This class hides the skip button, so the user must
 * page through to the done button, which closes the activity.
 */
package com.dalvatia.handwriter.intro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(new IntroSlideOneFragment());
        addSlide(new IntroSlideTwoFragment());
        addSlide(new IntroSlideThreeFragment());
        // Checked once at creation, so granting the permission while the intro is open does not
        // remove the slide.
        if (PermissionChecker.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            addSlide(new PermissionSlideFragment());
        addSlide(new IntroSlideFourFragment());
        // Hide Skip button.
        showSkipButton(false);
        setFlowAnimation();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
    }

    @Override
    public void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);
        // Closes the intro and returns to whatever screen started it, which is the main screen on
        // first run or its menu.
        finish();
    }


    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
