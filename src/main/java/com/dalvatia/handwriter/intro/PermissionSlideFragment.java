/*
 * Intro slide that asks for permission to write to external storage. It asks once as soon as its
 * view is created and again each time the give-permission button is tapped. Both paths go through
 * requestPermission, which runs a Dexter single-permission check.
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

public class PermissionSlideFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro_permisions, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is anchored on the slide's root view, so a denial snackbar appears
        // over the whole slide.
        requestPermission(view);
        MaterialButton button = view.findViewById(R.id.givePermissionButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the clicked button is the anchor view passed on to the snackbar.
                requestPermission(v);
            }
        });
    }

    private void requestPermission(View v) {
        Dexter.withContext(getContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    // Nothing to do on success; the intro simply continues.
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) { }

                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial only informs the user with a long snackbar; the slide stays and
                        // the button can ask again.
                        Snackbar.make(v, R.string.permision_snake, Snackbar.LENGTH_LONG).show();
                    }

                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system prompt instead of showing a custom
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
