/*
 * Handles the input screen's generate button and its text counter. onGenerateClick requests
 * storage access when it is missing, then calls the listener the fragment sets, so setListener
 * must run before a click can trigger generation. onTextChanged updates the limit counter only
 * when no fonts are owned, and passes the text on to InputModel.
 */
package com.dalvatia.handwriter.fragments.input;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;

public class InputViewModel extends ViewModel {

    private OnGenerateListener mListener;
    private AssetFontIndex mPreferences;
    /**
     * Static, so the value is shared by all instances; it is set only when access was missing at
     * click time.
     */
    private static boolean isPermissionToExternalStorageGranted;


    public void setListener(OnGenerateListener listener) {
        mListener = listener;
    }

    private InputModel mInputModel;

    public InputViewModel(InputModel model) {
        mInputModel = model;
        mPreferences = new AssetFontIndex(App.getInstance());
    }

    public void onGenerateClick(View view) {

        int permissionCheck = ContextCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 tells this request apart from the font chooser's code 2 in the
            // activity's permission result callback.
            ActivityCompat.requestPermissions((Activity) view.getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            isPermissionToExternalStorageGranted =
                    ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED;
        }

        // With no listener set, a click only checks permissions.
        if (mListener != null) {
            mListener.onGenerate(view);
        }
    }

    /**
     * When no fonts are owned, shows length against "1.5k" and turns the counter red past 1500
     * characters. For example, 1501 gives 1500 - 1501 = -1, which is red. The text is stored in
     * every case.
     */
    void onTextChanged(String text, AppCompatTextView textView) {
        if (mPreferences.getOwnedFonts(false).isEmpty()) {
            textView.setText(String.format(textView.getContext().getString(R.string.text_size_limit),
                    text.length(), "1.5k"));
            if ((1500 - text.length() < 0)) {
                textView.setTextColor(0xffff0000);
            } else {
                textView.setTextColor(0xff000000);
            }
        }
        mInputModel.setInput(text);
    }
}
