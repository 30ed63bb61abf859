/*
 * Keeps the app's font list and the current subscription state. The constructor and reloadFonts
 * fill the list in a fixed order. First come the purchased pack fonts, or the whole catalog when
 * an auto-renewing subscription is found. Then come the bundled Forichok font, the locked catalog
 * entries not yet purchased and the fonts imported through DocumentStore, and finally saved font
 * names are checked. Prices and transactions come through a BillingHandler that must be set before
 * they can be looked up, and purchaseDetails is an observable field that view models listen to.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.events.ItemPurchasedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontStore {
    private BillingHandler billingHandler;
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final ArrayList<FontItem> fonts = new ArrayList<>();
    private ObservableField<TransactionDetails> purchaseDetails = new ObservableField<>();
    public ObservableField<TransactionDetails> getPurchaseDetails() { return purchaseDetails; }
    public boolean isSubscribed() {
        // Subscribed means a stored transaction exists and is auto-renewing; a stored one that no
        // longer renews counts as not subscribed.
        return purchaseDetails.get() != null && purchaseDetails.get().purchaseInfo.purchaseData.autoRenewing;
    }

    /**
     * Linear scan by exact name that returns the first match, or null when none matches.
     */
    public FontItem findFont(String name) {
        for (FontItem font : fonts) {
            if (font.getName().equals(name))
                return font;
        }
        return null;
    }

    public interface BillingHandler {
        SkuDetails requestCost(String itemName, boolean isSubscription);

        /**
         * The default returns no transaction, so a handler that only prices items makes
         * refreshPurchase report no subscription.
         */
        default TransactionDetails queryTransaction(String sku) {
            return null;
        }
    }

    public FontStore(Context context) {
        AssetFontIndex fontViewModel = new AssetFontIndex(App.getInstance());
        Set<String> firstBuy = fontViewModel.getSavedFontNames();
        // This flag is true when saved names exist, and it is passed on under that name.
        boolean allFontsIsEmpty = !firstBuy.isEmpty();
        // No billing handler is set while the constructor runs, so refreshPurchase returns false
        // here and only purchased pack fonts are loaded unlocked.
        loadFonts(context, allFontsIsEmpty, fontViewModel);
        if (!firstBuy.isEmpty())
            markFontsOwned(firstBuy);
    }

    public ArrayList<FontItem> getFonts() {
        return fonts;
    }

    public ArrayList<FontItem> getSelectedFonts() {
        ArrayList<FontItem> selected = new ArrayList<>();
        for (FontItem font : fonts)
            if (font.isActive())
                selected.add(font);
        return selected;
    }

    public Set<String> getSelectedFontNames() {
        Set<String> selected = new HashSet<>();
        for (FontItem font : fonts)
            if (font.isActive())
                selected.add(font.getName());
        return selected;
    }

    public void reloadFonts(Context context) {
        // Clearing first is required because loadFonts only fills an empty list.
        fonts.clear();
        AssetFontIndex fontViewModel = new AssetFontIndex(App.getInstance());
        Set<String> firstBuy = fontViewModel.getSavedFontNames();
        boolean allFontsIsEmpty = !firstBuy.isEmpty();
        loadFonts(context, allFontsIsEmpty, fontViewModel);
        if (!firstBuy.isEmpty())
            markFontsOwned(firstBuy);
    }

    public ErrorsEnum addFont(File file) {
        try {
            // Duplicates are found by file name before loading, so a file with an existing name is
            // refused even if its content differs.
            if (DocumentStore.fontExists(file.getName()))
                return ErrorsEnum.FONT_ALREADY_EXIST;
            FontItem font = DocumentStore.loadFont(file, true);
            font.setChecked(true);
            fonts.add(font);
        } catch (Exception e) {
            // Any failure while loading the file is reported as LOAD_ERROR, and the list is left
            // unchanged.
            return ErrorsEnum.LOAD_ERROR;
        }
        return ErrorsEnum.NO_ERRORS;
    }

    private void loadFonts(@NonNull Context context, boolean allFontsIsEmpty, AssetFontIndex fontViewModel) {
        if (fonts.isEmpty()) {
            // Passing true keeps refreshPurchase from calling reloadFonts, which would run this
            // method again.
            boolean allEnabled = refreshPurchase(true);
            addFontsFromNames(context, fontViewModel.getPurchasedFontNames(), allEnabled);
            addForichokFont(context, allFontsIsEmpty);
            if (!allEnabled)
                addLockedFonts(fontViewModel.getPurchasedFontNames());
            List<FontItem> imported = DocumentStore.listFonts();
            appendFonts(imported);
        }
    }

    private void addLockedFonts(Set<String> builtinFonts) {
        for (FontDownload download : FontCatalog.fonts.values()) {
            // Purchased catalog fonts were already added unlocked, so they are skipped here.
            if (builtinFonts.contains(download.getId()))
                continue;
            fonts.add(new FontItem(download, true, false, false));
        }
    }

    private void addFontsFromNames(Context context, Set<String> builtinFonts, boolean allEnabled) {
        if (!allEnabled) {
            for (String fontName : builtinFonts) {
                FontDownload download = FontCatalog.fonts.get(fontName);
                // Names without a catalog entry are ignored.
                if (download != null) {
                    addPackFont(context, download);
                }
            }
        } else {
            for (FontDownload download : FontCatalog.fonts.values()) {
                addPackFont(context, download);
            }
        }
    }

    private void appendFonts(List<FontItem> fonts) {
        this.fonts.addAll(fonts);
    }

    private void addForichokFont(@NonNull Context context, boolean allFontsIsEmpty) {
        FontDownload download = new FontDownload("font_forichok", "Forichok", R.mipmap.pre_bio, "fonts/forichok.otf");
        // The third argument is true only when no saved font names exist.
        fonts.add(new FontItem(download, true, !allFontsIsEmpty, true));
    }

    private void addPackFont(@NonNull Context context, @NonNull FontDownload download) {
        fonts.add(new FontItem(download, true, false, true));
    }

    private void markFontsOwned(Set<String> firstBuy) {
        for (String fontName : firstBuy) {
            FontItem font = findFont(fontName);
            // Names that are not in the list are skipped.
            if (font != null)
                font.setChecked(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPurshased(ItemPurchasedEvent event) {
        // Runs on the main thread through EventBus and rebuilds the whole list, so a newly bought
        // font is added unlocked instead of locked.
        reloadFonts(App.getInstance());
    }

    public void setBillingHandler(BillingHandler onItemPurchased) {
        billingHandler = onItemPurchased;
    }


    public SkuDetails getFontCost(String itemName) {
        FontDownload download = FontCatalog.fonts.get(itemName);
        if (download == null)
            return null;
        // The price is cached on the catalog entry; a null answer is not cached, so the next call
        // asks the handler again.
        if (download.skuDetails != null)
            return download.skuDetails;
        if (billingHandler == null)
            return null;
        download.skuDetails = billingHandler.requestCost(itemName, false);
        return download.skuDetails;
    }

    public SkuDetails getSubscriptionCost() {
        if (billingHandler == null)
            return null;
        // Not cached, so every call queries the handler.
        return billingHandler.requestCost(FontCatalog.subscriptionSku, true);

    }

    public boolean refreshPurchase(boolean isFirst) {
        if (billingHandler != null) {
            TransactionDetails transaction = billingHandler.queryTransaction(FontCatalog.subscriptionSku);
            if (transaction != null) {
                TransactionDetails oldTransaction = purchaseDetails.get();
                purchaseDetails.set(transaction);
                // Only a later refresh that finds a transaction where none was stored reloads the
                // list, so fonts unlock when a subscription appears; the load path passes true to
                // skip this.
                if (!isFirst && oldTransaction == null) {
                    reloadFonts(App.getInstance());
                }
                // Setting the field notifies observers such as FontViewModel before the auto-renew
                // flag is returned.
                return purchaseDetails.get().purchaseInfo.purchaseData.autoRenewing;
            }
        }
        return false;
    }
}
