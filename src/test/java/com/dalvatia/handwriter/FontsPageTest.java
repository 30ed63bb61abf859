/*
 * Tests the Fonts page of MainActivity, and FontStore on its own. Billing goes through
 * ShadowBillingProcessor, whose asked list the tests read and whose paid set they fill. Where a
 * test needs a fixed price or transaction, it installs a FontStore.BillingHandler built by
 * handler(). The helpers act as the user would: they pick a bottom-navigation item, wait for
 * FontViewModel's state, find rows in fontsList by their fontName text, answer Dexter's permission
 * activity and tap files in the chooser. Results are read back from the last snackbar or
 * SweetAlertDialog. Every font file is a copy of the bundled woipot1.ttf asset.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.Folder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.karumi.dexter.DexterActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.FontCatalog;
import unnamed.FontDownload;
import unnamed.FontItem;
import unnamed.FontStore;
import unnamed.FontViewModel;

/**
 * The Fonts page. Billing is the unpaid stand-in; {@link ShadowBillingProcessor} only notes
 * what it is asked and holds as paid the products a test puts in {@link ShadowBillingProcessor#paid}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowBillingProcessor.class, instrumentedPackages = "com.anjlab")
public class FontsPageTest {
    /**
     * The catalogue fonts that are locked before any purchase, in the order the list shows them.
     */
    private static final String[] LOCKED = {"Woipot Pro", "Alex Pro", "Laconical Pro", "Estoutic Pro", "Dorinius Prem"};
    /**
     * The last row of the list has no fontName view; rows() records it under this marker.
     */
    private static final String ADD_ROW = "+";

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void setUp() {
        // The first-run flag is cleared before each test so the activity and FontStore start past
        // it. reset then clears what the billing shadow recorded in the previous test.
        new AssetFontIndex(app).setFirstRun(false);
        ShadowBillingProcessor.reset();
    }

    @After
    public void tearDown() {
        // the activities leave EventBus; the catalogue's cached prices are per process
        Started.closeAll();
        // Clearing skuDetails on every catalogue entry keeps a price loaded in one test from
        // showing in the next.
        for (FontDownload download : FontCatalog.fonts.values())
            download.skuDetails = null;
    }

    @Test
    public void fontsPageListsImportsRefusesGenerationWithoutFontsAndBuyingStaysLocked() throws Exception {
        start();
        showFontsPage();
        List<String> expected = new ArrayList<>(Arrays.asList("Forichok"));
        expected.addAll(Arrays.asList(LOCKED));
        expected.add(ADD_ROW);
        // The unlocked Forichok comes first, then the locked fonts, then the add row.
        assertEquals(expected, rows());
        assertTrue(checkBox("Forichok").isChecked());
        assertEquals(View.VISIBLE, row("Alex Pro").findViewById(R.id.buyFontBtn).getVisibility());
        assertEquals(View.GONE, checkBox("Alex Pro").getVisibility());

        // add a font: permission, chooser on the Download folder, copied, listed and checked
        fontFile("MyHand.ttf");
        clickAddFont();
        answerPermission(true);
        choose(chooser(), "MyHand.ttf");
        assertEquals(app.getString(R.string.fonts_loaded), snackbar());
        assertTrue(new File(AppDirectories.get(Folder.FONTS), "MyHand.ttf").isFile());
        // The imported font is inserted just before the add row, which stays last.
        expected.add(expected.size() - 1, "MyHand.ttf");
        assertEquals(expected, rows());
        assertTrue(checkBox("MyHand.ttf").isChecked());

        // no font checked: generation refuses with its message
        checkBox("Forichok").performClick();
        checkBox("MyHand.ttf").performClick();
        select(R.id.navigation_input);
        ((TextView) activity.findViewById(R.id.richEditor)).setText("Hello");
        findByText(activity.getWindow().getDecorView(), app.getString(R.string.generate_button)).performClick();
        assertEquals(app.getString(R.string.bad_fonts_error_sneak), snackbar());

        // buy a locked font: price error (billing gives none), billing answers "unavailable", unpaid
        showFontsPage();
        // connect() is needed for the purchase flow to reach billing. Without it the page shows
        // the no-internet dialog instead, as the next test checks.
        connect();
        row("Alex Pro").findViewById(R.id.buyFontBtn).performClick();
        SweetAlertDialog buy = latestSweetDialog();
        assertEquals("Alex Pro", buy.getTitleText());
        assertNotNull(findByText(buy.getWindow().getDecorView(), app.getString(R.string.load_price_error)));
        buy.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        SweetAlertDialog error = latestSweetDialog();
        assertEquals(app.getString(R.string.loading_dialog_error_title), error.getTitleText());
        // The billing error text is formatted with 3. The asked list shows that only the Alex Pro
        // product was sent to billing.
        assertEquals(String.format(app.getString(R.string.dialog_billing_error_not_available_content), 3), error.getContentText());
        assertEquals(Arrays.asList("font_alex_pro"), ShadowBillingProcessor.asked);
        assertEquals(View.VISIBLE, row("Alex Pro").findViewById(R.id.buyFontBtn).getVisibility());
        assertTrue(new AssetFontIndex(app).getPurchasedFontNames().isEmpty());
    }

    @Test
    public void buyingWithoutConnectionShowsTheNoInternetDialog() {
        start();
        showFontsPage();
        row("Woipot Pro").findViewById(R.id.buyFontBtn).performClick();
        // connect() is never called here, so the connectivity check fails before billing is asked.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.no_internet_title), latestSweetDialog().getTitleText());
        assertTrue(ShadowBillingProcessor.asked.isEmpty());
    }

    @Test
    public void listOrderFollowsPurchasesSubscriptionAndTheSavedChoice() throws Exception {
        // FontStore is used directly, without an activity. a.ttf is moved into the fonts folder so
        // it counts as an imported font.
        fontFile("a.ttf").renameTo(new File(fontsDir(), "a.ttf"));
        List<String> locked = Arrays.asList(LOCKED);
        FontStore store = new FontStore(app);
        // The default order is Forichok, then the locked catalogue fonts, then imported files;
        // only Forichok is selected.
        assertEquals(concat(Arrays.asList("Forichok"), locked, Arrays.asList("a.ttf")), names(store.getFonts()));
        assertEquals(new HashSet<>(Arrays.asList("Forichok")), store.getSelectedFontNames());

        // a bought pack comes first and is usable; the saved choice is checked on the next start
        AssetFontIndex index = new AssetFontIndex(app);
        // The purchase and the saved choice are written to the index before a new FontStore is
        // built, so the new store reads both.
        index.addBoughtGoods("font_estoutic_pro");
        index.setFontsNames(Arrays.asList("Estoutic Pro", "a.ttf"));
        store = new FontStore(app);
        List<String> stillLocked = new ArrayList<>(locked);
        stillLocked.remove("Estoutic Pro");
        assertEquals(concat(Arrays.asList("Estoutic Pro", "Forichok"), stillLocked, Arrays.asList("a.ttf")), names(store.getFonts()));
        assertEquals(new HashSet<>(Arrays.asList("Estoutic Pro", "a.ttf")), store.getSelectedFontNames());
        // Index 0 is the bought Estoutic Pro and index 2 is Woipot Pro, the first font that is
        // still locked.
        assertFalse(store.getFonts().get(0).isReady());
        assertTrue(store.getFonts().get(2).isReady());

        // an auto-renewing subscription unlocks the whole catalogue
        store.setBillingHandler(handler(null, transaction(FontCatalog.subscriptionSku, true)));
        assertTrue(store.refreshPurchase(false));
        assertEquals(concat(locked, Arrays.asList("Forichok", "a.ttf")), names(store.getFonts()));
        for (FontItem font : store.getFonts())
            assertFalse(font.isReady());
    }

    @Test
    public void importErrorsShowTheirMessagesAndAddNothing() throws Exception {
        // The first Twice.ttf is moved into the fonts folder and the second is a new copy in
        // Downloads, so choosing it finds a duplicate. Vanishing.ttf stays in Downloads.
        fontFile("Twice.ttf").renameTo(new File(fontsDir(), "Twice.ttf"));
        File vanishing = fontFile("Vanishing.ttf");
        fontFile("Twice.ttf");
        start();
        showFontsPage();
        List<String> before = rows();
        clickAddFont();
        answerPermission(false);
        assertEquals(app.getString(R.string.permision_snake), snackbar());

        clickAddFont();
        answerPermission(true);
        choose(chooser(), "Twice.ttf");
        assertEquals(app.getString(R.string.fonts_already_exist_error), snackbar());
        // a file that is gone when it is chosen (removed by another app) cannot be loaded
        clickAddFont();
        ListView chooser = chooser();
        // The file is deleted after the chooser has listed it but before it is tapped, so the copy
        // finds nothing to read.
        assertTrue(vanishing.delete());
        choose(chooser, "Vanishing.ttf");
        assertEquals(app.getString(R.string.load_error), snackbar());
        assertEquals(before, rows());
        assertFalse(new File(fontsDir(), "Vanishing.ttf").exists());
    }

    @Test
    public void afterARotationAddingAFontAsksAndReportsOnTheNewScreen() throws Exception {
        start();
        showFontsPage();
        // Started.recreated returns the new activity; every later helper reads that instance
        // through the field.
        activity = Started.recreated();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        fontFile("Turned.ttf");
        clickAddFont();
        answerPermission(true);
        choose(chooser(), "Turned.ttf");
        assertEquals(app.getString(R.string.fonts_loaded), snackbar());
    }

    @Test
    public void deletingAnImportedFontAsksThenRemovesFileAndRow() throws Exception {
        File font = new File(fontsDir(), "Gone.ttf");
        fontFile("Gone.ttf").renameTo(font);
        start();
        showFontsPage();
        // The bundled Forichok shows no delete button. Only imported fonts can be removed.
        assertEquals(View.INVISIBLE, row("Forichok").findViewById(R.id.delete_font_button).getVisibility());

        row("Gone.ttf").findViewById(R.id.delete_font_button).performClick();
        SweetAlertDialog confirm = latestSweetDialog();
        assertEquals(app.getString(R.string.sure_question), confirm.getTitleText());
        assertTrue(font.exists());
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(font.exists());
        assertFalse(rows().contains("Gone.ttf"));
    }

    @Test
    public void subscriptionCardWithoutSubscriptionWithPriceAndWithTransaction() throws Exception {
        // With no billing handler set there is no subscription and no price, so the button shows
        // its plain label and the card lists the benefits.
        start();
        showFontsPage();
        assertEquals(app.getString(R.string.subscription_button), subscribeButton().getText().toString());
        assertEquals(app.getString(R.string.fonts_hw_subscription_benefits), cardText());
        connect();
        subscribeButton().performClick();
        assertEquals(app.getString(R.string.loading_dialog_error_title), latestSweetDialog().getTitleText());
        assertEquals(Arrays.asList(FontCatalog.subscriptionSku), ShadowBillingProcessor.asked);

        // Each start() launches a new activity. The handler is set on its FontStore before the
        // page is shown, so the card reads the price and the transaction from it.
        start();
        fontStore().setBillingHandler(handler(price(4_990_000), null));
        showFontsPage();
        // 4_990_000 micros is 4.99, which the button shows rounded as "(5 USD)".
        assertEquals(app.getString(R.string.subscription_button) + " (5 USD)", subscribeButton().getText().toString());

        start();
        fontStore().setBillingHandler(handler(price(4_990_000), transaction(FontCatalog.subscriptionSku, true)));
        showFontsPage();
        assertEquals(app.getString(R.string.unsubscription_button), subscribeButton().getText().toString());
        // The card text starts with the purchase time from transaction(), printed by Date.toString
        // and followed by " - ".
        assertTrue(cardText().startsWith(new java.util.Date(1600000000000L).toString() + " - "));
        assertEquals(concat(Arrays.asList(LOCKED), Arrays.asList("Forichok", ADD_ROW)), rows());
        subscribeButton().performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // With an active subscription, the button opens a view intent whose data names the
        // subscription SKU.
        assertTrue(play.getDataString().contains("sku=" + FontCatalog.subscriptionSku));
    }

    @Test
    public void buyDialogShowsThePriceAndAPaidPurchaseUnlocksTheFont() throws Exception {
        start();
        fontStore().setBillingHandler(handler(price(1_990_000), null));
        showFontsPage();
        connect();
        row("Dorinius Prem").findViewById(R.id.buyFontBtn).performClick();
        SweetAlertDialog buy = latestSweetDialog();
        // 1_990_000 micros is 1.99, which the dialog shows as "2 USD".
        assertNotNull(findByText(buy.getWindow().getDecorView(), "2 USD"));

        // Adding the product to paid makes the billing shadow treat this purchase as paid when
        // confirm is pressed.
        ShadowBillingProcessor.paid.add("font_dorinius_pro");
        buy.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(new HashSet<>(Arrays.asList("font_dorinius_pro")), new AssetFontIndex(app).getPurchasedFontNames());
        // Once paid, the font moves to the top, loses its buy button and gets a checkbox.
        assertEquals("Dorinius Prem", rows().get(0));
        assertEquals(View.GONE, row("Dorinius Prem").findViewById(R.id.buyFontBtn).getVisibility());
        assertEquals(View.VISIBLE, checkBox("Dorinius Prem").getVisibility());
    }

    // ---- the page, as the user sees it

    private void start() {
        activity = Started.mainActivity();
        // Idling runs the work the activity posts while it starts.
        ShadowLooper.idleMainLooper();
    }

    private FontStore fontStore() {
        // The FontStore held by the activity's MainViewModel services. The tests install billing
        // handlers on it before showing the page.
        return new ViewModelProvider(activity).get(MainViewModel.class).getServices().getFontStore();
    }

    private void select(int item) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(item);
        // One second of looper time is idled so delayed posts from switching pages also run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Opens the page and waits for the subscription state its fragment asks for off the main thread. */
    private void showFontsPage() {
        select(R.id.navigation_fonts);
        ViewPager pager = activity.findViewById(R.id.pager);
        // The fragment at index 3 of the pager's adapter is taken to be the fonts page. Its
        // ViewModelProvider is scoped to that fragment, which gives it the same FontViewModel.
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(3);
        FontViewModel model = new ViewModelProvider(page).get(FontViewModel.class);
        // The state is set off the main thread, so the test yields for up to 10 real seconds until
        // it appears. The looper is then idled so observers can act on it; if no state arrives in
        // time, the assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (model.state.get() == null && System.currentTimeMillis() < end)
            Thread.yield();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(model.state.get());
    }

    private RecyclerView list() {
        // 100 milliseconds of idling lets pending adapter updates bind before rows are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return activity.findViewById(R.id.fontsList);
    }

    /** Font names of the rows, top down; the add-font row shows as "+". */
    private List<String> rows() {
        // Only the children currently laid out are read, so rows off screen are left out.
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fontName);
            names.add(name == null ? ADD_ROW : name.getText().toString());
        }
        return names;
    }

    private View row(String font) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.fontName);
            if (name != null && name.getText().toString().equals(font))
                return list.getChildAt(i);
        }
        // Failing with the font's name makes a missing row clear in the test report.
        throw new AssertionError("no row " + font);
    }

    private CheckBox checkBox(String font) {
        return row(font).findViewById(R.id.cbBox);
    }

    private TextView subscribeButton() {
        // The first MaterialButton in the subscription card's view tree.
        return find(activity.findViewById(R.id.fontsSubscriptionCard), MaterialButton.class);
    }

    private String cardText() {
        // The text is read positionally, as the second child of the card's first child, so it
        // depends on the card's layout.
        ViewGroup card = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fontsSubscriptionCard)).getChildAt(0);
        return ((TextView) card.getChildAt(1)).getText().toString();
    }

    private void clickAddFont() {
        RecyclerView list = list();
        // The add-font button is looked up in the last laid-out child, so the add row must be on
        // screen.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.newFontButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The system's permission question, which Dexter asks from its activity, answered by the user. */
    private void answerPermission(boolean allow) {
        // Dexter asks for the permission through its own activity, which the test builds from the
        // intent that was started. The request code read from it is passed back with the answer.
        Intent request = shadowOf(activity).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        int code = shadowOf(dexter).getLastRequestedPermission().requestCode;
        // Granting the permission in the shadow application makes later permission checks see it
        // as allowed.
        if (allow)
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dexter.onRequestPermissionsResult(code, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
    }

    /** The chooser, opened on the Download folder; choosing a file taps its entry. */
    private ListView chooser() {
        // Relies on the chooser being the most recent dialog.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
    }

    private void choose(ListView entries, String name) {
        // Every entry equal to the name is tapped, and idling then runs the import the tap starts.
        for (int i = 0; i < entries.getCount(); i++)
            if (entries.getItemAtPosition(i).equals(name))
                entries.performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
    }

    private String snackbar() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<View> texts = new ArrayList<>();
        // Every snackbar text view in the window is collected in tree order, and the last one
        // found is returned. An IndexOutOfBoundsException means no snackbar was shown.
        collect(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, texts);
        return ((TextView) texts.get(texts.size() - 1)).getText().toString();
    }

    private SweetAlertDialog latestSweetDialog() {
        // Idling first lets a dialog that was posted but not yet shown appear.
        ShadowLooper.idleMainLooper();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private void connect() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The active network is given the INTERNET capability, so the app's connectivity check
        // passes.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    // ---- files and billing answers made by the test

    private static File downloads() {
        // The chooser opens on this folder. mkdirs creates it when a fresh file system lacks it.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir;
    }

    private static File fontsDir() {
        // The folder imported fonts are copied into. The tests also place files here directly.
        File dir = AppDirectories.get(Folder.FONTS);
        dir.mkdirs();
        return dir;
    }

    /** A real TrueType font, written into the Download folder under the given name. */
    private File fontFile(String name) throws Exception {
        File file = new File(downloads(), name);
        // The bundled font asset is copied as-is, so every test font is a readable TrueType file
        // whatever name it is given.
        try (InputStream in = app.getAssets().open("fonts/woipot1.ttf"); FileOutputStream out = new FileOutputStream(file)) {
            in.transferTo(out);
        }
        return file;
    }

    static TransactionDetails transaction(String productId, boolean autoRenewing) throws JSONException {
        // The purchase JSON carries productId, purchaseTime and autoRenewing. Its purchaseTime is
        // the value the subscription card prints.
        return new TransactionDetails(new PurchaseInfo("{\"productId\":\"" + productId
                + "\",\"purchaseTime\":1600000000000,\"autoRenewing\":" + autoRenewing + "}", "signature"));
    }

    private static SkuDetails price(long micros) throws JSONException {
        // The price is given in micros with its currency code, which the page turns into texts
        // such as "5 USD".
        return new SkuDetails(new JSONObject().put("price_amount_micros", micros).put("price_currency_code", "USD"));
    }

    private static FontStore.BillingHandler handler(SkuDetails price, TransactionDetails transaction) {
        // The handler ignores the item name, the subscription flag and the SKU it is asked about,
        // and always returns the same price and transaction. A null argument makes it answer
        // "none".
        return new FontStore.BillingHandler() {
            @Override
            public SkuDetails requestCost(String itemName, boolean isSubscription) {
                return price;
            }

            @Override
            public TransactionDetails queryTransaction(String sku) {
                return transaction;
            }
        };
    }

    // ---- small helpers

    @SafeVarargs
    private static List<String> concat(List<String>... parts) {
        // Joins the lists in argument order into one new list.
        List<String> all = new ArrayList<>();
        for (List<String> part : parts)
            all.addAll(part);
        return all;
    }

    private static List<String> names(List<FontItem> fonts) {
        // The font names in the store's order, for comparing with expected lists.
        List<String> names = new ArrayList<>();
        for (FontItem font : fonts)
            names.add(font.getName());
        return names;
    }

    private static View findByText(View root, String text) {
        // A depth-first search for a TextView whose text equals the given text exactly. It returns
        // null when none matches.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that returns the first view of the type, or null when there is
        // none.
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static void collect(View root, int id, List<View> into) {
        // Visits every view, parent before children, and adds each one with the id, nested matches
        // included.
        if (root.getId() == id)
            into.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                collect(((ViewGroup) root).getChildAt(i), id, into);
    }
}
