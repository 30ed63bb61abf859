/*
 * Lets the user pick a .ttf file from storage, hands it to FontsModel for loading and reports the
 * outcome in a Snackbar. The font list adapter is built lazily on the first getAdapter call from
 * the model's font list, then reused; a successful load and each purchase event refresh it in
 * place. The adapter's price lookups go back to the same model, so the adapter never holds a
 * pricing source of its own.
 */
package com.dalvatia.handwriter.fragments.fonts;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;

import com.google.android.material.snackbar.Snackbar;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.events.ItemPurchasedEvent;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontsViewModel extends ViewModel {

    private final FontsModel mFontsModel;
    /**
     * Built once by getAdapter and null until then, which is why the purchase handler checks it
     * before use.
     */
    private FontsAdapter mAdapter = null;

    public FontsViewModel(FontsModel model) {
        mFontsModel = model;
    }

    public void onAddFontClick(View view) {
        showOpenFileDialog(view);
    }

    FontsAdapter getAdapter(View view) {
        if (mAdapter == null) {
            initAdapter(view);
        }
        return mAdapter;
    }

    public void showOpenFileDialog(View view) {
        int permissionCheck = ContextCompat.checkSelfPermission(view.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The permission request does not block, so the chooser below opens in the same call
        // whatever the user answers.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) view.getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }

        // The context is cast to MainActivity, so the view must be hosted by that activity. The
        // dialog starts in the downloads folder and lists only ttf files.
        new ChooserDialog((MainActivity) view.getContext())
                .withFilter(false, false, "ttf")
                .withStartFile(Environment.DIRECTORY_DOWNLOADS)
                .withChosenListener(new ChooserDialog.Result() {
                    @Override
                    public void onChoosePath(String path, File pathFile) {
                        onFontChose(pathFile, view);
                    }
                })
                .withResources(R.string.open_font_title, R.string.open_dialog_select, R.string.open_dialog_cancel)
                .build()
                .show();
    }

    private void onFontChose(File file, View view) {
        // Only a successful load refreshes the list. A duplicate or failed load just shows its
        // message, and any other result shows nothing.
        ErrorsEnum result = mFontsModel.loadFont(file);
        switch (result) {
            case NO_ERRORS:
                Snackbar.make(view, view.getResources().getText(R.string.fonts_loaded), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                mAdapter.notifyDataSetChanged();
                break;
            case FONT_ALREADY_EXIST:
                Snackbar.make(view, view.getResources().getText(R.string.fonts_already_exist_error), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case LOAD_ERROR:
                Snackbar.make(view, view.getResources().getText(R.string.load_error), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            default:
                break;
        }
    }


    private void initAdapter(View v) {
        mAdapter = new FontsAdapter(v.getContext(), mFontsModel.getFonts());
        // The adapter asks for a product's price through this callback, and each request is
        // answered by the model.
        mAdapter.setCoastCallback(new FontsModel.requestItemPrice() {
            @Override
            public String requestCost(String productId) {
                return mFontsModel.getPrice(productId);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPurshased(ItemPurchasedEvent event) {
        // A purchase event can arrive before any adapter exists, and then there is nothing to
        // redraw.
        if (mAdapter == null) {return;}
        mAdapter.notifyDataSetChanged();
    }
}
