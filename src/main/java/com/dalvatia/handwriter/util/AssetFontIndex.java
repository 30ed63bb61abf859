/*
 * Wraps one private SharedPreferences file that holds the first-run flag, purchased ids, selected
 * font names and settings. Every setter writes with apply(), which stores the change
 * asynchronously. The set getters return fresh HashSet copies, so callers may change them without
 * touching the stored set. The combining getters merge the purchased and selected sets into one
 * such copy. Settings are stored as Gson JSON, with the two page images under separate keys.
 */
package com.dalvatia.handwriter.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences: first start, purchased product ids, the selected font names and the
 * saved settings (as JSON, the two page images beside it as Base64 PNG).
 */
public class AssetFontIndex {
    private static final String FILE = "handwriter_preferences";
    private static final String FIRST_RUN = "first_run";
    private static final String PURCHASES = "purchases";
    private static final String FONT_NAMES = "font_names";
    private static final String SETTINGS = "settings";
    private static final String FIRST_PAGE_IMAGE = "settings_drawing";
    private static final String SECOND_PAGE_IMAGE = "settings_signature";

    private final SharedPreferences preferences;

    public AssetFontIndex(Context context) {
        preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install or cleared preferences counts as a first run until
        // setFirstRun(false) is called.
        return preferences.getBoolean(FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    public void clearPreferences() {
        // Removes every key in the file, including purchases, font names and settings.
        preferences.edit().clear().apply();
    }

    /**
     * Ids of the purchased products.
     */
    public Set<String> getPurchasedFontNames() {
        // The copy matters: the set returned by getStringSet must not be modified, and
        // addBoughtGoods adds to this result.
        return new HashSet<>(preferences.getStringSet(PURCHASES, new HashSet<>()));
    }

    /**
     * Null forgets every purchase.
     */
    public void setPurchases(Set<String> ids) {
        if (ids == null)
            preferences.edit().remove(PURCHASES).apply();
        else
            preferences.edit().putStringSet(PURCHASES, new HashSet<>(ids)).apply();
    }

    public void addBoughtGoods(String id) {
        // Reads a copy, adds the id and stores the whole set again. A duplicate id leaves the set
        // unchanged.
        Set<String> ids = getPurchasedFontNames();
        ids.add(id);
        setPurchases(ids);
    }

    /**
     * The purchased product ids; with includeSelected the selected font names too.
     */
    public Set<String> getOwnedFonts(boolean includeSelected) {
        Set<String> owned = getPurchasedFontNames();
        if (includeSelected)
            owned.addAll(getSavedFontNames());
        return owned;
    }

    /**
     * The selected font names; with includePurchased the purchased product ids too.
     */
    public Set<String> getFontNames(boolean includePurchased) {
        Set<String> names = getSavedFontNames();
        if (includePurchased)
            names.addAll(getPurchasedFontNames());
        return names;
    }

    public Set<String> getSavedFontNames() {
        return new HashSet<>(preferences.getStringSet(FONT_NAMES, new HashSet<>()));
    }

    public void setFontsNames(Collection<String> names) {
        preferences.edit().putStringSet(FONT_NAMES, new HashSet<>(names)).apply();
    }

    /**
     * Null when no settings were saved.
     */
    public SettingsFields loadSettings() {
        String json = preferences.getString(SETTINGS, null);
        // Without saved JSON the page images are not read, even if their keys exist.
        if (json == null)
            return null;
        SettingsFields settings = new Gson().fromJson(json, SettingsFields.class);
        String firstPage = preferences.getString(FIRST_PAGE_IMAGE, null);
        // The flag passed to setBitmap is false for the first page image key and true for the
        // second.
        if (firstPage != null)
            settings.setBitmap(settings.decodeBitmap(firstPage), false);
        String secondPage = preferences.getString(SECOND_PAGE_IMAGE, null);
        if (secondPage != null)
            settings.setBitmap(settings.decodeBitmap(secondPage), true);
        return settings;
    }

    public void setSettings(SettingsFields settings) {
        // One editor writes all three keys in a single apply, so they are stored together. A null
        // Base64 string removes its key, so loadSettings then skips that page.
        preferences.edit()
                .putString(SETTINGS, new Gson().toJson(settings))
                .putString(FIRST_PAGE_IMAGE, settings.getFirstPageBase64())
                .putString(SECOND_PAGE_IMAGE, settings.getSecondPageBase64())
                .apply();
    }
}
