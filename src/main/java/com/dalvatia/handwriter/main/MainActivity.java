/*
 * Main screen: a non-swipeable pager of four pages, switched by the bottom navigation bar. The
 * activity also drives in-app billing with server-side purchase verification, image picking for
 * settings and the text model, and EventBus purchase requests. onCreate fixes the setup order:
 * first run may launch the intro, then data binding creates the view model, then billing is set
 * up. Billing needs the view model's services. EventBus registration for the activity and the font
 * store is tied to onStart and onStop. Billing callbacks are posted to a main-thread Handler, so
 * dialogs are always built on the UI thread.
 */
package com.dalvatia.handwriter.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anjlab.android.iab.v3.BillingCommunicationException;
import com.anjlab.android.iab.v3.BillingHistoryRecord;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.novoda.merlin.MerlinsBeard;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.settings.SettingsFragment;
import com.dalvatia.handwriter.fragments.settings.SettingsViewModel;
import com.dalvatia.handwriter.intro.IntroActivity;
import com.dalvatia.handwriter.menu_sources.MenuPagerAdapter;
import com.dalvatia.handwriter.menu_sources.SwipedViewPager;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.FontsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Size;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventConstants;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;
import unnamed.DocumentStore;
import unnamed.FilesFragment;
import unnamed.FontInputFragment;
import unnamed.FontsFragment;
import unnamed.MainActivityBinding;
import com.dalvatia.handwriter.util.events.ItemPurchasedEvent;
import unnamed.PurchaseVerifier;
import unnamed.RateUsDialog;
import unnamed.VerificationCallback;

public class MainActivity extends AppCompatActivity
        implements BillingProcessor.IBillingHandler,
        SettingsViewModel.ImagePickerHost {

    UpdateManager updateManager;
    /**
     * Menu ids map to pager positions 0 to 3, which must match the order pages are added to the
     * adapter in onCreate. The keyboard is hidden first so it does not cover the new page. Unknown
     * ids return false and leave the selection unchanged.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            hideKeyboard();
            switch (item.getItemId()) {
                case R.id.navigation_files:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.navigation_input:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.navigation_settings:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.navigation_fonts:
                    viewPager.setCurrentItem(3);
                    return true;
            }
            return false;
        }
    };
    private KonfettiView konfettiView;
    private MainViewModel viewModel;
    private SwipedViewPager viewPager;
    private BillingProcessor billingProcessor;
    /**
     * Time billing setup ran, used by showSuccessDialog to stay quiet for the first 2000 ms.
     */
    private long billingStartTime;

    /**
     * Bound to the main looper, so work posted from billing, verification or network callbacks
     * runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The intro starts on top of this activity while setup below continues.
        showIntroIfFirstRun();
        DocumentStore.ensureDirectories();
        // Must run before setupBilling and onStart, because both dereference viewModel.
        setupDataBinding();
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(navigationListener);

        viewPager = findViewById(R.id.pager);
        // Page changes then come only from the bottom navigation listener.
        viewPager.setPagingEnabled(false);
        final MenuPagerAdapter adapter = new MenuPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FilesFragment());
        adapter.addFragment(new FontInputFragment());
        adapter.addFragment(new SettingsFragment());
        adapter.addFragment(new FontsFragment());

        viewPager.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.maintoolbar);
        setSupportActionBar(toolbar);
        setupBilling();

        new RateUsDialog(this, "support@mail.example")
                .setMessage(getString(R.string.rate_us_text))
                .setTitle(getString(R.string.rate_us_title))
                .setCancelable(true).setStarThreshold(4).showAfter(3);
        konfettiView = findViewById(R.id.viewKonfetti);
        // The process ends immediately if any of the three packages checked in
        // isLuckyPatcherInstalled is present.
        if (isLuckyPatcherInstalled())
            Process.killProcess(Process.myPid());

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Created only on Lollipop and later, so every use of updateManager needs the same
            // version guard or it would be null.
            updateManager = UpdateManager.Builder(this).mode(0);
            updateManager.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes a pending update each time the screen returns to the foreground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            updateManager.continueUpdate();
    }


    @Override
    public void onProductPurchased(String productId, final TransactionDetails details) {

        try {
            new PurchaseVerifier("https://api.verify.example/verify",
                    details.purchaseInfo.responseData,
                    details.purchaseInfo.signature,
                    new VerificationCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(Boolean result) {
                            // Verifier callbacks are posted to the main handler, since the dialogs
                            // and view model updates must run on the UI thread.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (result != null) {
                                        if (result)
                                            saveAndConfirmPurchase(productId,
                                                    details.purchaseInfo.responseData,
                                                    details.purchaseInfo.signature);
                                        else
                                            new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Code 34")
                                                    .setContentText(getString(R.string.purchase_error_code_9834))
                                                    .setConfirmText(getString(R.string.color_dialog_ok))
                                                    .show();
                                    } else if (!details.purchaseInfo.purchaseData.productId.equals(EventConstants.SUBSCRIPTION_ID))
                                        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                                .setTitleText("Code 33")
                                                .setContentText(getString(R.string.purchase_error_code_9834))
                                                .setConfirmText(getString(R.string.color_dialog_ok))
                                                .show();
                                }
                            });
                        }

                        @Override
                        public void onError(Exception error) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                            .setTitleText("Code 30")
                                            .setContentText(getString(R.string.purchase_error_code_30))
                                            .setConfirmText(getString(R.string.color_dialog_ok))
                                            .show();
                                }
                            });
                        }
                    }).execute();
        } catch (Exception e) {
            // Covers failures thrown while building or starting the verifier, such as missing
            // purchase info.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Code 30")
                            .setContentText(getString(R.string.purchase_error_code_30))
                            .setConfirmText(getString(R.string.color_dialog_ok))
                            .show();
                }
            });
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Posted so the dialog is shown on the UI thread whatever thread billing reports from.
        mainHandler.post(() -> showBillingError(errorCode));
    }

    private void showBillingError(int errorCode) {
        // Error code 3: billing is not available on this device
        new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(R.string.loading_dialog_error_title)
                .setConfirmText(getString(R.string.color_dialog_ok))
                .setContentText(String.format(getString((errorCode == 3) ?
                        R.string.dialog_billing_error_not_available_content : R.string.dialog_billing_error_content), errorCode))
                .setConfirmClickListener(SweetAlertDialog::dismissWithAnimation)
                .show();
    }

    @Override
    public void onBillingInitialized() {
        // Restores owned purchases as soon as billing is ready.
        restorePurchases();
    }

    /**
     * Refreshes the owned list, then, only if purchase history is supported, clears the stored
     * purchases and rebuilds them from the in-app history. A history with no records leaves the
     * cleared state and shows nothing. Communication errors are swallowed, so a failed restore
     * shows no dialog.
     */
    private void restorePurchases() {
        try {
            billingProcessor.loadOwnedPurchasesFromGoogle();
            if (billingProcessor.isRequestBillingHistorySupported("inapp")) {
                new AssetFontIndex(App.getInstance()).setPurchases(null);
                billingProcessor.listOwnedProducts();
                List<BillingHistoryRecord> purchased = billingProcessor.getPurchaseHistory("inapp", null);
                List<String> filtered = new ArrayList<>();
                // Collects only product ids from the history records, in history order.
                for (BillingHistoryRecord a : purchased)
                    filtered.add(a.productId);
                if (!filtered.isEmpty())
                    grantPurchases(filtered);
            }
        } catch (BillingCommunicationException ignored) {
        }
    }

    /**
     * Marks every id as purchased, shows the restore dialog (subject to the 2000 ms guard), and
     * broadcasts an event with a null id covering the whole batch.
     */
    private void grantPurchases(List<String> purchase) {
        viewModel.updatePurchasedItems(purchase);
        showSuccessDialog(true);
        EventBus.getDefault().post(new ItemPurchasedEvent(null));
    }

    /**
     * Handles a purchase request from another screen. Connectivity is checked asynchronously
     * first, and the result is handled in handlePurchaseResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPurchase(PurchaseItemEvent event) {
        final MainActivity activity = this;
        App.getInstance().getNetworkMonitor().hasInternetAccess(connected -> handlePurchaseResult(event, activity, connected));

    }

    /**
     * Online: an item that already has transaction details is granted again without a new
     * purchase. Otherwise a purchase or subscription flow starts, but only once billing is
     * initialized. Offline: only a no-internet dialog is shown.
     */
    private void handlePurchaseResult(PurchaseItemEvent event, MainActivity activity, boolean connected) {
        if (connected) {
            if (billingProcessor.getPurchaseTransactionDetails(event.ItemId) != null) {
                viewModel.updatePurchasedItems(event.ItemId);
                EventBus.getDefault().post(new ItemPurchasedEvent(event.ItemId));
            } else {
                if (billingProcessor != null && billingProcessor.isInitialized()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The subscription id goes through the subscription flow; every other
                            // id is a one-time purchase.
                            if (event.ItemId.equals(EventConstants.SUBSCRIPTION_ID))
                                billingProcessor.subscribe(activity, event.ItemId);
                            else
                                billingProcessor.purchase(activity, event.ItemId);
                        }
                    });
                }
            }
        } else
            new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(R.string.no_internet_title)
                    .setContentText(App.getInstance().getString(R.string.no_internet_content))
                    .show();
    }

    @Override
    public void launchPicker(Intent intent, Boolean isCamera) {
        // The request code records the source, 391 for camera and 232 otherwise, which
        // onActivityResult turns back into the isCamera flag.
        startActivityForResult(intent, (isCamera) ? 391 : 232);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // The font store also receives EventBus events, and is registered and unregistered
        // together with the activity.
        EventBus.getDefault().register(viewModel.getServices().getFontStore());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.maintoolbar, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 391 and 232 are the picker requests started in launchPicker, 997 is a file selection
        if (requestCode != 391 && requestCode != 232 || data == null) {
            // 997 results with a decodable image go to the text model. A missing or undecodable
            // image returns before the billing processor sees the result.
            if (requestCode == 997) {
                Bitmap b = getBitmapFromIntent(data);
                if (b == null)
                    return;
                viewModel.getServices().getTextModel().getBitmap().set(b);
            }
            // Any other result is offered to the billing processor first, and reaches the default
            // handling only if billing did not consume it.
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Picker path: the image is downscaled, turned to portrait and stored in settings.
        if (data.getData() != null) {
            Bitmap target = getBitmapFromIntent(data);
            if (target == null)
                return;
            // Caps the longer side at 2000 px while keeping the aspect ratio. Example: 4000x3000
            // gives ratio 0.5 and becomes 2000x1500. An image already within 2000 px is kept as
            // is.
            if (target.getWidth() > 2000 || target.getHeight() > 2000) {
                float ratio = 2000f / Math.max(target.getWidth(), target.getHeight());
                target = Bitmap.createScaledBitmap(target, (int) (target.getWidth() * ratio), (int) (target.getHeight() * ratio), true);
            }
            // Landscape images are rotated 90 degrees, so the 2000x1500 example is stored as
            // 1500x2000.
            if (target.getHeight() < target.getWidth()) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                target = Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), matrix, true);
            }

            // The flag is true only for the camera request code 391.
            viewModel.getServices().getSettings().setBitmap(target, requestCode == 391);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Mirrors onStart, so each start registers these subscribers exactly once.
        EventBus.getDefault().unregister(viewModel.getServices().getFontStore());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.about_menu:
                viewModel.showAbout(this);
                break;
            case R.id.show_intro:
                startActivity(new Intent(this, IntroActivity.class));
                break;
            // Clears the stored preferences.
            case R.id.clean_pref: new AssetFontIndex(this).clearPreferences();
                break;
            case R.id.restore_purchases:
                // Restoring needs both a billing processor and a connection; offline shows a
                // restore error instead.
                if (billingProcessor != null)
                    App.getInstance().getNetworkMonitor().hasInternetAccess(new MerlinsBeard.InternetAccessCallback() {
                        @Override
                        public void onResult(boolean connected) {
                            if (connected)
                                restorePurchases();
                            else
                                new SweetAlertDialog(MainActivity.this, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(R.string.restore_error)
                                        .setContentText(getString(R.string.restore_content))
                                        .show();
                         }
                    });
                break;
        }
        // Returns true for every item, including unrecognised ones.
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection with the activity.
        if (billingProcessor != null)
            billingProcessor.release();
        super.onDestroy();
    }

    /**
     * Returns null when the intent, its data URI or decoding is missing or fails. Before Android P
     * it uses MediaStore, and from P on it uses ImageDecoder.
     */
    private Bitmap getBitmapFromIntent(Intent data) {
        Bitmap b = null;
        if (data == null || data.getData() == null)
            return null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                b = MediaStore
                        .Images
                        .Media
                        .getBitmap(getContentResolver(), data.getData());

            } else {
                ImageDecoder.Source source = ImageDecoder
                        .createSource(getContentResolver(), data.getData());

                b = ImageDecoder.decodeBitmap(source,
                        MainActivity::configureDecoder);


            }
        } catch (IOException e) {
            e.printStackTrace();
            b = null;
        }
        return b;
    }

    /**
     * Matches ImageDecoder.OnHeaderDecodedListener, so it can be passed as a method reference to
     * decodeBitmap.
     */
    private static void configureDecoder(ImageDecoder decoder,
                                  ImageDecoder.ImageInfo info,
                                  ImageDecoder.Source source) {


        // Decode into a software bitmap rather than a hardware one.
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
    /**
     * The view model is scoped to this activity through the factory, so it outlives configuration
     * changes. The binding gets it as its handler.
     */
    private void setupDataBinding() {
        ViewModelProvider.Factory viewModelFactory = new FontsFactory(getApplicationContext());
        MainActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(MainViewModel.class);
        binding.setHandler(viewModel);
    }

    /**
     * Any failure is ignored, for example when no view has focus and getCurrentFocus returns null.
     */
    private void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }

    private void showIntroIfFirstRun() {
        AssetFontIndex index = new AssetFontIndex(App.getInstance());
        // The flag is cleared right after launching the intro, so it is shown at most once
        // automatically even if the user leaves it early.
        if (index.isFirstRun()) {
            startActivity(new Intent(this, IntroActivity.class));
            index.setFirstRun(false);
        }
    }

    private void setupBilling() {
        // Passed null as the license key. This activity receives all billing callbacks.
        billingProcessor = BillingProcessor.newBillingProcessor(MainActivity.this, null, this);
        billingProcessor.initialize();
        // Gives the shared services this processor, so the font store and text model can query
        // prices and transactions.
        viewModel.getServices().attachBillingProcessor(billingProcessor);
        billingStartTime = System.currentTimeMillis();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    /**
     * The ID and receipt arguments are not read here. It optionally shows the success dialog, then
     * records the purchase and broadcasts its id.
     */
    private void saveAndConfirmPurchase(String purchase, String ID, String receipt, boolean showDialog) {
        if (showDialog)
            showBuySuccessDialog();
        viewModel.updatePurchasedItems(purchase);
        EventBus.getDefault().post(new ItemPurchasedEvent(purchase));
    }

    /**
     * Shows the dialog by default.
     */
    private void saveAndConfirmPurchase(String purchase, String ID, String receipt) {
        saveAndConfirmPurchase(purchase, ID, receipt, true);
    }

    private void showBuySuccessDialog() {
        showSuccessDialog(false);
    }

    /**
     * Shows confetti and a success dialog only once more than 2000 ms have passed since
     * setupBilling. Purchases restored right after startup therefore update state silently, for
     * example when onBillingInitialized fires 800 ms in. The restore flag picks the restored or
     * bought message.
     */
    private void showSuccessDialog(boolean restore) {
        if (System.currentTimeMillis() - billingStartTime > 2000) {
            // Particles start from a strip 50 px above the view, extended 50 px past each side.
            // They stream at 300 per second for 5000 ms, and each fades out after 2000 ms.
            konfettiView.build()
                    .addColors(0xFFFFFF00, 0xFF00FF00, 0xFFFF00FF, 0xFF00FFFF)
                    .setDirection(0.0, 359.0)
                    .setSpeed(1f, 5f)
                    .setFadeOutEnabled(true)
                    .setTimeToLive(2000L)
                    .addSizes(new Size(12, 5f))
                    .setPosition(-50f, konfettiView.getWidth() + 50f, -50f, -50f)
                    .streamFor(300, 5000L);

            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(R.string.loading_dialog_success_title)
                    .setConfirmText(getString(R.string.color_dialog_ok))
                    .setContentText((restore ? getString(R.string.purchases_restored) : getString(R.string.buy_dialog_content)))
                    .show();
        }
    }

    /**
     * True if any of three listed package names is installed, checked in order.
     */
    private boolean isLuckyPatcherInstalled() {
        if (isPackageInstalled("com.dimonvideo.luckypatcher"))
            return true;
        if (isPackageInstalled("com.chelpus.lackypatch"))
            return true;
        return isPackageInstalled("com.android.vending.billing.InAppBillingService.LACK");
    }

    /**
     * getApplicationInfo throws when the package is absent; the catch turns that, or any other
     * failure, into false.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packagename, 0);
            return info != null;
        } catch (Exception e) {
        }
        return false;
    }

}
