/*
 * Intro page that asks for write access to external storage through Dexter once its view exists,
 * and again on each tap of the give-permission button. Both paths share startDexter, a
 * single-permission check whose listener ignores a grant, shows a long snackbar on denial and lets
 * a rationale prompt continue straight away.
 */
package com.dalvatia.handwriter.intro;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.dalvatia.handwriter.R;

public class IntroFragmentPermisions extends Fragment {
    /**
     * The view serves only as the snackbar anchor; on the button path it is the tapped button, not
     * the fragment's root view.
     */
    private void startDexter(View view){
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {}

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Snackbar.make(view, R.string.permision_snake, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission,
                                                                   PermissionToken token) {
                        // Continuing instead of explaining re-requests the permission at once,
                        // with no extra rationale UI.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_permisions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Asks right away, so the user sees the system prompt as soon as this page appears, before
        // touching the button.
        startDexter(view);
        MaterialButton giveBtn = view.findViewById(R.id.givePermissionButton);
        giveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDexter(v);
            }
        });
    }
}
