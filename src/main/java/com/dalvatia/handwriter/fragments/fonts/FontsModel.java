/*
 * Keeps the ordered list of font entries: product entries for products not yet bought, font groups
 * from bought products, the built-in default group, and fonts held by the document store. The
 * constructor builds the list and reload rebuilds it; both reapply saved selections by name
 * afterwards. A purchase event triggers a reload, so a bought product turns from a product entry
 * into a font group. Prices are cached on each product after the first fetch through an optional
 * callback.
 */
package com.dalvatia.handwriter.fragments.fonts;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;
import unnamed.DocumentStore;
import unnamed.FontItem;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.events.ItemPurchasedEvent;
import com.dalvatia.handwriter.util.goods.Goods;
import com.dalvatia.handwriter.util.goods.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Хранит, управляет и загружает шрифты. Загружает и работает со {@link Goods} - продуктом
 */
public class FontsModel {
    /**
     * Коллекция всех доступных шрифтов: дефолтных, купленных и от пользователя.
     */
    private final ArrayList<FontGroupItem> mFonts;
    /**
     * Optional; while it is unset, getPrice returns an empty string for any product without a
     * cached price.
     */
    private requestItemPrice mItemCoastCallback;

    /**
     * Класс загружает и хранит весь список шрифтов, в том числе уже купленность шрифты и продукты для
     * покупки. Для получание стоимости конкретного продукта необходимо указать метод
     * {@link #setCoastStringGetter(requestItemPrice)}.
     *
     * @param context - контекст.
     */
    public FontsModel(Context context) {
        mFonts = new ArrayList<>();

        AssetFontIndex preferences = new AssetFontIndex(App.getInstance());
        Set<String> setOfSavedFonts = preferences.getSavedFontNames();
        // An empty saved set counts as no saved selection, so the default group starts selected.
        boolean isSaved = !setOfSavedFonts.isEmpty();
        loadOnStart(context, isSaved, preferences);

        // Saved names are applied only after loading so they can find their items; names with no
        // matching entry are ignored.
        if (isSaved) applySavedState(setOfSavedFonts);
    }

    /**
     * Находит шрифт по имени.
     *
     * @param name - искомое имя.
     * @return - объект шрифта, если найден.
     */
    public FontGroupItem findByName(String name) {
        for (final FontGroupItem font : mFonts) {
            // Returns the first entry with this name in list order; null when none match.
            if (font.getFontName().equals(name)) {
                return font;
            }
        }
        return null;
    }

    public ArrayList<FontGroupItem> getFonts() {
        return mFonts;
    }

    public ArrayList<FontGroupItem> getSelected() {
        ArrayList<FontGroupItem> selected = new ArrayList<>();
        for (FontGroupItem font : mFonts) {
            if (font.isSelected()) selected.add(font);
        }
        return selected;
    }

    public Set<String> getSelectedNames() {
        Set<String> selected = new HashSet<>();
        for (FontGroupItem font : mFonts) {
            if (font.isSelected()) {
                selected.add(font.getFontName());
            }
        }
        return selected;
    }

    public void reload(Context context) {
        // Clearing first is required because loadOnStart only loads into an empty list.
        mFonts.clear();
        AssetFontIndex preferences = new AssetFontIndex(App.getInstance());
        Set<String> setOfSavedFonts = preferences.getSavedFontNames();
        boolean isSaved = !setOfSavedFonts.isEmpty();
        loadOnStart(context, isSaved, preferences);
        if (isSaved) applySavedState(setOfSavedFonts);
    }

    public ErrorsEnum loadFont(File file) {
        try {
            // A font whose file name is already stored is rejected before anything is loaded.
            if (DocumentStore.fontExists(file.getName())) return ErrorsEnum.FONT_ALREADY_EXIST;
            // The new font is appended already selected; any exception from the store returns
            // LOAD_ERROR and leaves the list unchanged.
            FontGroupItem item = new FontGroupItem(file.getName(), DocumentStore.loadFont(file, true).getTypefaces(), false, false);
            item.setSelected(true);
            mFonts.add(item);
        } catch (Exception e) {
            return ErrorsEnum.LOAD_ERROR;
        }
        return ErrorsEnum.NO_ERRORS;
    }

    private void loadOnStart(Context context, boolean isSaved, AssetFontIndex preferences) {
        /*
        Грузим продукты, купленные, дефолтные и пользовательские шрифты, только если список ещё пуст.
        Дефолтные шрифты выбраны, если сохранённого выбора нет.
         */
        if (mFonts.isEmpty()) {
            // The purchased id set splits the products: ids not in it become buyable entries, and
            // ids in it that match a known product load as font groups.
            loadGoods(preferences.getPurchasedFontNames());
            loadBoughtFonts(context, preferences.getPurchasedFontNames());
            loadDefaultsFonts(context, isSaved);
            for (FontItem font : DocumentStore.listFonts())
                mFonts.add(new FontGroupItem(font.getName(), font.getTypefaces(), false, false));
        }
    }

    private void loadGoods(Set<String> boughtIDs) {
        // Product entries follow the value order of GoodsMap.
        for (Product product : Goods.GoodsMap.values()) {
            if (!boughtIDs.contains(product.getId())) {
                mFonts.add(new FontGroupItem(product));
            }
        }
    }

    private void loadBoughtFonts(Context context, Set<String> boughtIDs) {
        for (String id : boughtIDs) {
            Product p = Goods.GoodsMap.get(id);
            // Purchased ids with no matching product are skipped.
            if (p != null) loadFontGroupFromRes(context, p);
        }
    }

    private void addFonts(List<FontGroupItem> fonts) {
        mFonts.addAll(fonts);
    }

    private void loadDefaultsFonts(Context context, boolean isSaved) {
        ArrayList<Typeface> viscousInkFonts = new ArrayList<>(Arrays.asList(ResourcesCompat.getFont(context, R.font.forichok_1),
                ResourcesCompat.getFont(context, R.font.forichok_2),
                ResourcesCompat.getFont(context, R.font.forichok_3)));
        // The default group is selected only when there is no saved selection; its name is what
        // applySavedState looks up on later loads.
        mFonts.add(new FontGroupItem("Forichok", viscousInkFonts, true, !isSaved));
    }

    private void loadFontGroupFromRes(Context context, Product product) {
        List<Typeface> list = new ArrayList<>();
        // Each linked resource id becomes one typeface; bought groups are marked default, so they
        // show no delete button, and they start unselected.
        for (Integer resID : product.getLinkedIds()) {
            list.add(ResourcesCompat.getFont(context, resID));
        }
        mFonts.add(new FontGroupItem(product.getName(), list, true, false));
    }

    private void applySavedState(Set<String> saved) {
        for (String name : saved) {
            FontGroupItem item = findByName(name);
            if (item != null) item.setSelected(true);
        }
    }

    /**
     * Runs on the main thread and rebuilds the whole list, which drops the current selection and
     * reapplies the saved one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemPurshased(ItemPurchasedEvent event) {
        reload(App.getInstance());
    }

    public void setCoastStringGetter(requestItemPrice mItemCoastCallback) {
        this.mItemCoastCallback = mItemCoastCallback;
    }

    public String getPrice(String skuKey) {
        Product product = Goods.GoodsMap.get(skuKey);
        // An unknown key gives an empty string.
        if (product == null) return "";
        if (product.Coast != null) return product.Coast;
        if (mItemCoastCallback == null) return "";
        // The assignment caches the fetched price on the product, so later calls skip the
        // callback; a null result is not cached, and the callback is asked again next time.
        return product.Coast = mItemCoastCallback.requestCost(skuKey);
    }

    public interface requestItemPrice {
        String requestCost(String key);
    }
}
