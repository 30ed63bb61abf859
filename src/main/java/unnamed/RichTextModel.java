/*
 * Holds the text and the rendered bitmap as observable fields and decides whether the text is over
 * the free length limit. The subscription is checked through a billing handler that has to be set
 * first, and with none set there is no subscription.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.databinding.ObservableField;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;

public class RichTextModel {
    private ObservableField<String> text = new ObservableField<>();
    private ObservableField<Bitmap> bitmap = new ObservableField<>();
    private FontStore.BillingHandler billingHandler;
    private boolean tooLong = false;
    private AssetFontIndex fontFiles = new AssetFontIndex(App.getInstance());

    public String getText() {
        return text.get();
    }

    public ObservableField<String> getTextField() {
        return text;
    }

    public ObservableField<Bitmap> getBitmap() {
        return bitmap;
    }

    /**
     * Over 1500 characters counts as too long, e.g. 1501 sets the flag and 1500 clears it. With a
     * subscription or any owned font the flag is only cleared.
     */
    public void updateLimit(String limit) {
        // without a subscription or owned fonts the text length is limited
        if (!hasSubscription() && fontFiles.getOwnedFonts(false).size() == 0)
            tooLong = limit.length() > 1500;
        else if (tooLong)
            tooLong = false;
    }

    public void setBillingHandler(FontStore.BillingHandler onItemPurchased) {
        billingHandler = onItemPurchased;
    }

    public boolean hasSubscription() {
        if (billingHandler != null) {
            // Queried on every call and not cached, so the answer follows the handler's current
            // data.
            TransactionDetails transaction = billingHandler.queryTransaction(EventConstants.SUBSCRIPTION_ID);
            return transaction != null && transaction.purchaseInfo.purchaseData.autoRenewing;
        }
        return false;
    }

    public AssetFontIndex getFontFiles() {
        return fontFiles;
    }

    public boolean isTooLong() {
        return tooLong;
    }
}
