/*
 * Creates the models that the main screen and its fragments share, and returns the same instances
 * on every call. Settings come from the stored preferences, with a default SettingsFields used
 * when nothing is loaded. The activity model is built over that same settings object and the fonts
 * model, so its validation sees the fragments' edits. Once a billing processor is supplied, the
 * fonts model can ask it for display prices.
 */
package com.dalvatia.handwriter.main;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.dalvatia.handwriter.fragments.files.FilesModel;
import com.dalvatia.handwriter.fragments.fonts.FontsModel;
import com.dalvatia.handwriter.fragments.input.InputModel;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.util.AssetFontIndex;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MainModelsProvider {
    private final FontsModel mFontsModel;
    private final FilesModel mFilesModel;
    private final SettingsFields mSettingsFields;
    private final ActivityModel mActivityModel;
    private final InputModel mInputModel;

    /**
     * Held weakly so this provider does not keep the billing processor alive. It stays null until
     * setBillingProcessor runs.
     */
    private WeakReference<BillingProcessor> mBp;

    MainModelsProvider(Context context) {
        mFontsModel = new FontsModel(context);
        mFilesModel = new FilesModel();
        SettingsFields temp = new AssetFontIndex(App.getInstance()).loadSettings();

        if (temp == null) {
            mSettingsFields = new SettingsFields();
        } else {
            mSettingsFields = temp;
        }

        mActivityModel = new ActivityModel(mSettingsFields, mFontsModel);
        mInputModel = new InputModel();
    }

    public FontsModel getFontsModel() {
        return mFontsModel;
    }

    public FilesModel getFilesModel() {
        return mFilesModel;
    }

    public SettingsFields getSettingsFields() {
        return mSettingsFields;
    }

    public InputModel getInputModel() {
        return mInputModel;
    }

    ActivityModel getActivityModel() {
        return mActivityModel;
    }


    public void setBillingProcessor(BillingProcessor bp) {
        mBp = new WeakReference<>(bp);
        mFontsModel.setCoastStringGetter(new FontsModel.requestItemPrice() {
            @Override
            public String requestCost(String id) {
                // The result is an empty string when the processor is gone or has no listing for
                // the id. Otherwise the price is formatted in the device locale: 1.99 and USD give
                // "1.99 USD", or "1,99 USD" under a comma-decimal locale.
                String result = "";
                if (mBp.get() != null) {
                    SkuDetails details = mBp.get().getPurchaseListingDetails(id);
                    if (details != null) {
                        result = String.format(Locale.getDefault(), "%.2f %s",
                                details.priceValue, details.currency);
                    }
                }

                return result;
            }
        });
    }
}
