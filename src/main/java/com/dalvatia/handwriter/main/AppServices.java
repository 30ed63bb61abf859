/*
 * Holds the app's shared data objects: the font store, file list, settings, rich text model and
 * document exporter. It connects these to an in-app billing processor. Settings are loaded from
 * storage, with defaults as the fallback. The exporter gets the same settings and font store
 * instances, so later edits are seen by exports. attachBillingProcessor must be called before the
 * font store or text model can look up prices or transactions.
 */
package com.dalvatia.handwriter.main;

import android.content.Context;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.util.AssetFontIndex;

import java.lang.ref.WeakReference;

import unnamed.FileList;
import unnamed.DocumentStore;
import unnamed.FontStore;
import unnamed.RichTextModel;

public class AppServices {

    private final FontStore fontStore;
    private final FileList fileList;
    private final SettingsFields settings;
    private final RichTextModel textModel;

    private final DocumentConverter exporter;
    /**
     * Weak, so this long-lived object does not keep the activity's billing processor alive after
     * it is released.
     */
    private  WeakReference<BillingProcessor> billingRef;
    AppServices(Context context) {
        fontStore = new FontStore(context);
        fileList = new FileList();
        SettingsFields temp = new AssetFontIndex(App.getInstance()).loadSettings();
        // A null result from loadSettings falls back to default settings.
        settings = (temp == null) ? new SettingsFields() : temp;
        exporter = new DocumentConverter(settings, fontStore);
        textModel = new RichTextModel();
        // Restores text saved earlier, so the editor is refilled after a restart; with no saved
        // text the model keeps its initial value.
        String savedText = DocumentStore.readTempText();
        if (savedText != null)
            textModel.getTextField().set(savedText);

    }

    public FontStore getFontStore() {
        return fontStore;
    }

    public FileList getFileList() {
        return fileList;
    }

    public SettingsFields getSettings() {
        return settings;
    }

    public RichTextModel getTextModel() {
        return textModel;
    }

    DocumentConverter getExporter() {
        return exporter;
    }

    public void attachBillingProcessor(BillingProcessor processor) {
        billingRef = new WeakReference<>(processor);
        // One handler instance is shared by the font store and the text model. Both calls return
        // null when the processor has been garbage collected. requestCost also returns null when
        // the billing service is unavailable.
        FontStore.BillingHandler handler = new FontStore.BillingHandler() {
            @Override
            public SkuDetails requestCost(String id, boolean isSubscription) {
                if (billingRef.get() != null) {
                    if (BillingProcessor.isIabServiceAvailable(App.getInstance()))
                        return (!isSubscription) ? billingRef.get().getPurchaseListingDetails(id) : billingRef.get().getSubscriptionListingDetails(id);
                    else
                        return null;
                } else
                    return null;
            }

            @Override
            public TransactionDetails queryTransaction(String id) {
                if (billingRef.get() != null)
                    return billingRef.get().getSubscriptionTransactionDetails(id);
                else
                    return null;
            }
        };
        fontStore.setBillingHandler(handler);
        textModel.setBillingHandler(handler);
    }
}
