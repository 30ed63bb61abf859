/*
 * Shows a full-screen "about" dialog built with the AboutPage library. onCreate picks the
 * full-screen style, onCreateView assembles the page (description, banner, store link, version,
 * contacts group, developers group), and onStart stretches the window to fill the screen once the
 * dialog exists.
 */
package com.dalvatia.handwriter.main.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dalvatia.handwriter.R;

import java.util.Objects;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, or DialogFragment ignores
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Element versionElement = new Element();
        // The version row's text is this fixed literal.
        versionElement.setTitle("1.3.2");

        // Rows appear in call order, and each addGroup starts a heading that the calls after it
        // fall under; create() turns the builder into the returned view.
        View aboutPage = new AboutPage(getContext())
                .isRTL(false)
                .setDescription(getString(R.string.about_description))
                .setImage(R.mipmap.baner)
                .addPlayStore(getString(R.string.about_playmarket_url), getString(R.string.about_playmarket_title))
                .addItem(versionElement)
                .addGroup(getString(R.string.about_contacts))
                .addEmail(getString(R.string.about_email), getString(R.string.about_email_title))
                .addWebsite(getString(R.string.about_site_url), getString(R.string.about_site_title))
                .addWebsite(getString(R.string.about_telegram_url), getString(R.string.about_telegram_title))
                .addGroup(getString(R.string.about_developers))
                .addGitHub(getString(R.string.about_git_woipot), getString(R.string.about_git_woipot_title))
                .addGitHub(getString(R.string.about_git_forichok), getString(R.string.about_git_forichok_title))
                .addGitHub("https://github.com/example-developer", "Dev")
                .create();
        return aboutPage;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // resize is skipped then.
        if (dialog != null) {
            // requireNonNull throws at once if the dialog has no window instead of failing later.
            Objects.requireNonNull(dialog.getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }
}
