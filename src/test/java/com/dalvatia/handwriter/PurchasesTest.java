/*
 * Exercises purchase, restore and start-up prompts in MainActivity with billing replaced by
 * ShadowBillingProcessor and purchase verification sent to a local VerificationServer. setUp
 * resets billing, sets it paying, starts the server with port 0, puts its URL in the system
 * property named by PurchaseVerifier.URL_PROPERTY and reports a connection. tearDown closes the
 * activities, stops the server and clears the property. Tests post PurchaseItemEvents on the
 * EventBus or pick menu items. awaitDialog then idles the main looper until the expected dialog
 * shows, and purchased reads the granted names from AssetFontIndex.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import nl.dionsegijn.konfetti.KonfettiView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

import unnamed.EventConstants;
import unnamed.PurchaseVerifier;
import verification.VerificationServer;

/**
 * Purchases and start-up checks in MainActivity. Billing is {@link ShadowBillingProcessor}
 * (paid), verification goes to the stand-in server on this machine, which refuses every purchase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBillingProcessor.class, instrumentedPackages = "com.anjlab")
public class PurchasesTest {
    /**
     * The product id of the font that the fonts list shows as "Woipot Pro".
     */
    private static final String FONT = "font_woipot_pro";

    private VerificationServer server;

    @Before
    public void setUp() throws Exception {
        ShadowBillingProcessor.reset();
        // Set after reset so each test starts with the same billing state.
        ShadowBillingProcessor.paying = true;
        // Port 0 is passed to the server; the tests use only the URL it reports.
        server = new VerificationServer(0);
        System.setProperty(PurchaseVerifier.URL_PROPERTY, server.getUrl());
        // Each test starts connected; tests that need no connection switch it off afterwards.
        setConnected(true);
    }

    @After
    public void tearDown() {
        Started.closeAll();
        server.stop();
        // Cleared so the URL of this test's stopped server does not leak into other tests.
        System.clearProperty(PurchaseVerifier.URL_PROPERTY);
    }

    private MainActivity start() {
        MainActivity activity = Started.mainActivity();
        // Runs the work posted while the activity starts, before the test goes on.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void setConnected(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Capabilities without the INTERNET capability mean no connection; adding it marks the
        // network as connected.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (connected)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are set on the active network, which is the one the connectivity check
        // looks up.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Idles the main thread until a dialog with this title shows (verification answers on another thread). */
    private static SweetAlertDialog awaitDialog(String title) throws InterruptedException {
        // At most 500 rounds with 20 ms of sleep each, about 10 s, before the assertion fails.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and its title must match exactly.
            if (dialog instanceof SweetAlertDialog && dialog.isShowing()
                    && title.equals(((SweetAlertDialog) dialog).getTitleText()))
                return (SweetAlertDialog) dialog;
            Thread.sleep(20);
        }
        // The message names the last dialog seen, to tell which dialog showed instead.
        throw new AssertionError("No dialog \"" + title + "\", last: " + ShadowDialog.getLatestDialog());
    }

    private static boolean purchased(String id) {
        // A new index on each call reads the purchases as they are stored now.
        return new AssetFontIndex(RuntimeEnvironment.getApplication()).getPurchasedFontNames().contains(id);
    }

    @Test
    public void paidPurchaseGoesThroughVerificationAndTheRefusalShowsItsError() throws Exception {
        MainActivity activity = start();
        EventBus.getDefault().post(new PurchaseItemEvent(FONT));
        // Billing pays and the server then refuses the purchase, which shows as "Code 34" with
        // error text 9834.
        SweetAlertDialog dialog = awaitDialog("Code 34");
        assertEquals(activity.getString(R.string.purchase_error_code_9834), dialog.getContentText());
        assertFalse(purchased(FONT));

        EventBus.getDefault().post(new PurchaseItemEvent(EventConstants.SUBSCRIPTION_ID));
        ShadowLooper.idleMainLooper();
        // Both events reached billing in order: the font as a purchase, the subscription id as a
        // subscribe.
        assertEquals(List.of("purchase " + FONT, "subscribe " + EventConstants.SUBSCRIPTION_ID),
                ShadowBillingProcessor.requests);
    }

    @Test
    public void verificationFailureShowsItsError() throws Exception {
        // Stopped before the activity starts, so verification cannot reach the server and reports
        // code 30.
        server.stop();
        MainActivity activity = start();
        EventBus.getDefault().post(new PurchaseItemEvent(FONT));
        assertEquals(activity.getString(R.string.purchase_error_code_30), awaitDialog("Code 30").getContentText());
        assertFalse(purchased(FONT));
    }

    @Test
    public void purchaseRequestWithoutConnectionShowsNoInternetAndAsksNoBilling() throws Exception {
        MainActivity activity = start();
        // Cut off after start, so only the purchase request meets the missing connection.
        setConnected(false);
        EventBus.getDefault().post(new PurchaseItemEvent(FONT));
        assertEquals(activity.getString(R.string.no_internet_content),
                awaitDialog(activity.getString(R.string.no_internet_title)).getContentText());
        // An empty request list shows billing was never asked.
        assertTrue(ShadowBillingProcessor.requests.isEmpty());
    }

    @Test
    public void buyingAFontBillingAlreadyHoldsUnlocksItAndReloadsTheList() throws Exception {
        MainActivity activity = start();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_fonts);
        ShadowLooper.idleMainLooper();
        // Marked paid only after the fonts page is shown, so the row still offers the buy button.
        ShadowBillingProcessor.paid.add(FONT);

        View row = fontRow(activity, "Woipot Pro");
        assertEquals(View.VISIBLE, row.findViewById(R.id.buyFontBtn).getVisibility());
        row.findViewById(R.id.buyFontBtn).performClick();
        SweetAlertDialog priceDialog = awaitDialog("Woipot Pro");
        // The positive button confirms the price dialog that is titled with the font's name.
        priceDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(purchased(FONT));
        // No purchase request was made because billing already held the font.
        assertTrue(ShadowBillingProcessor.requests.isEmpty());
        // Looked up again because the list reloads and the old row view may no longer show this
        // font.
        row = fontRow(activity, "Woipot Pro");
        assertEquals(View.GONE, row.findViewById(R.id.buyFontBtn).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cbBox).getVisibility());
    }

    /**
     * Searches only the rows currently attached to the list, so a font scrolled out of view is not
     * found.
     */
    private static View fontRow(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.fontsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView fontName = list.getChildAt(i).findViewById(R.id.fontName);
            // contentEquals compares against any CharSequence, so styled text in the row still
            // matches.
            if (fontName != null && name.contentEquals(fontName.getText()))
                return list.getChildAt(i);
        }
        throw new AssertionError("No row " + name);
    }

    @Test
    public void restoreGrantsHeldPurchasesWithConfettiAndTheSuccessDialog() throws Exception {
        // Paid before start, so the start-up restore grants the font.
        ShadowBillingProcessor.paid.add(FONT);
        MainActivity activity = start();
        // restored at start-up too, but silently: the dialog waits for 2 s after billing started
        assertTrue(purchased(FONT));
        assertNull(ShadowDialog.getLatestDialog());

        // Waits past the 2 s after billing starts, so the restore below shows its dialog.
        Thread.sleep(2100);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore_purchases));
        SweetAlertDialog dialog = awaitDialog(activity.getString(R.string.loading_dialog_success_title));
        assertEquals(activity.getString(R.string.purchases_restored), dialog.getContentText());
        assertTrue(((KonfettiView) activity.findViewById(R.id.viewKonfetti)).isActive());
        assertTrue(purchased(FONT));
    }

    @Test
    public void restoreWithNothingToRestoreShowsNothingAndWithoutConnectionItsError() throws Exception {
        MainActivity activity = start();
        // Nothing is paid, so a restore shows no dialog at all.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore_purchases));
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        setConnected(false);
        // Without a connection the same menu item shows the restore error instead.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.restore_purchases));
        assertEquals(activity.getString(R.string.restore_content),
                awaitDialog(activity.getString(R.string.restore_error)).getContentText());
    }

    @Test
    public void rateUsDialogShowsOnTheThirdStartAndNotBefore() {
        Application app = RuntimeEnvironment.getApplication();
        // Each call starts another MainActivity, so the third call is the third start counted in
        // this test.
        start();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog rateUs = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rateUs);
        assertTrue(rateUs.isShowing());
        assertEquals(app.getString(R.string.rate_us_title), shadowOf(rateUs).getTitle().toString());
    }
}
