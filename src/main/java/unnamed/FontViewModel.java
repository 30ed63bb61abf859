/*
 * Drives the font screen: it owns the FontListAdapter over the FontStore's list, publishes a
 * FontViewState with the current transaction and subscription price, and handles the purchase
 * button and the add-font flow. Subscription changes reach it through a callback on the store's
 * purchaseDetails field, which rebuilds the state. Purchases are requested by posting a
 * PurchaseItemEvent on the EventBus. Adding a font asks for storage permission, opens a file
 * chooser limited to ttf and otf files, adds the chosen file to the store and reports the result
 * in a Snackbar.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.events.ItemPurchasedEvent;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FontViewModel extends ViewModel {
    private FontListAdapter adapter = null;
    public ObservableField<FontViewState> state = new ObservableField<>();
    private final FontStore fontStore;
    private final Observable.OnPropertyChangedCallback purchaseCallback;

    public FontViewModel(FontStore fontStore) {
        super();
        this.fontStore = fontStore;
        purchaseCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                updateState();
            }
        };
        // The callback is registered before refreshPurchase, so a transaction found by the refresh
        // already triggers updateState.
        fontStore.getPurchaseDetails().addOnPropertyChangedCallback(purchaseCallback);
        fontStore.refreshPurchase(false);
    }

    @Override
    protected void onCleared() {
        // The store lives with the activity and outlives this view model.
        fontStore.getPurchaseDetails().removeOnPropertyChangedCallback(purchaseCallback);
    }

    public void updateState() {
        FontViewState newState = new FontViewState();
        // Once a state exists its price is carried over. Before that, the subscription price is
        // fetched only while there is no transaction, so with a transaction it stays null.
        if (state.get() != null)
            newState.skuDetails = state.get().skuDetails;
        else if (fontStore.getPurchaseDetails().get() == null)
            newState.skuDetails = getSubscriptionCost();
        newState.transaction = fontStore.getPurchaseDetails().get();
        // A new object is set each time, so observers are notified even when the values are
        // unchanged.
        state.set(newState);
    }

    public void onPurchaseClick(View view) {
        purchaseOrManageSubscription(view);
    }

    public ObservableField<TransactionDetails> getPurchaseState() {
        return fontStore.getPurchaseDetails();
    }

    /**
     * Created once. Add-font clicks use the view from the latest call.
     */
    FontListAdapter getAdapter(View contextView) {
        if (adapter == null)
            createAdapter();
        // The listener is replaced on every call, so the chooser opens from the view passed most
        // recently.
        adapter.setAddFontListener(() -> pickFontFromAdapter(contextView));
        return adapter;
    }

    public void openFontPicker(View rootView) {
        Dexter.withContext(rootView.getContext())
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The view's context must be a MainActivity, or this cast throws.
                        new ChooserDialog((MainActivity) rootView.getContext())
                                .withFilter(false, false, "ttf", "otf")
                                .withStartFile(Environment.DIRECTORY_DOWNLOADS)
                                .withChosenListener(new ChooserDialog.Result() {
                                       @Override
                                       public void onChoosePath(String name, File fileInfo) {
                                           handleFontLoad(fileInfo, rootView);
                                       }
                                   }
                                )
                                .withResources(R.string.open_font_title, R.string.open_dialog_select, R.string.open_dialog_cancel)
                                .build().show();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        Snackbar.make(rootView, R.string.permision_snake, Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request without showing any rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void purchaseOrManageSubscription(View rootView) {
        // Without an auto-renewing subscription a purchase is requested; otherwise the Play Store
        // subscriptions page for this package is opened so the user can manage it.
        if (!fontStore.isSubscribed()) {
            EventBus.getDefault().post(new PurchaseItemEvent(FontCatalog.subscriptionSku));
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                        + FontCatalog.subscriptionSku + "&package=" + rootView.getContext().getPackageName()));
                rootView.getContext().startActivity(intent);            //open subscription page with certain id

            } catch (Exception e) {
                // Reached when opening the page throws, for instance when no app can handle the
                // link, so the user gets a Snackbar instead.
                Snackbar.make(rootView, rootView.getResources().getText(R.string.cant_open_play_market), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
    }

    private void handleFontLoad(File fileInfo, View rootView) {
        ErrorsEnum fileOperationResult = fontStore.addFont(fileInfo);
        switch (fileOperationResult) {
            case NO_ERRORS:
                Snackbar.make(rootView, rootView.getResources().getText(R.string.fonts_loaded), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                // The adapter shares the store's list, so notifying it is enough to show the
                // appended font.
                adapter.notifyDataSetChanged();
                break;
            case FONT_ALREADY_EXIST:
                Snackbar.make(rootView, rootView.getResources().getText(R.string.fonts_already_exist_error), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
            case LOAD_ERROR:
                Snackbar.make(rootView, rootView.getResources().getText(R.string.load_error), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                break;
        }
    }

    private void createAdapter() {
        adapter = new FontListAdapter(fontStore.getFonts());
        // Price requests from the adapter are routed to the store, which caches them.
        adapter.setBillingListener((itemId, isSubscription) -> getSkuCost(itemId, isSubscription));
    }

    private SkuDetails getSkuCost(String itemId, boolean isSubscription) {
        // The subscription flag is not passed on, so every request is priced as a single font.
        return fontStore.getFontCost(itemId);
    }

    private void pickFontFromAdapter(View view) {
        openFontPicker(view);
    }

    public static class FontViewState {
        public TransactionDetails transaction;
        public SkuDetails skuDetails;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPurshased(ItemPurchasedEvent event) {
        // Before the adapter exists there is nothing to refresh.
        if (adapter == null)
            return;
        adapter.notifyDataSetChanged();
    }

    public SkuDetails getSubscriptionCost() {
        return fontStore.getSubscriptionCost();

    }
}
