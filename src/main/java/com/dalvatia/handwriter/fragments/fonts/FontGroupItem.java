/*
 * One entry in the font list. It is either a named group of typefaces with default and selected
 * flags, or a product that can be bought and has no typefaces yet. An empty typeface list is what
 * marks an item as a product. The product constructor always creates such a list, and the list
 * constructor does too when it is given an empty list.
 */
package com.dalvatia.handwriter.fragments.fonts;

import android.graphics.Typeface;
import android.util.Log;

import com.dalvatia.handwriter.util.goods.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontGroupItem {
    private final String mFontName;
    private final List<Typeface> fonts;
    private final boolean isDefault;
    private boolean isSelected;
    private Product productInfo;

    public FontGroupItem(Product productInfo) {
        mFontName = productInfo.getName();
        isSelected = false;
        // Product entries count as default, so the adapter hides their delete button.
        isDefault = true;
        fonts = new ArrayList<>(0);
        this.productInfo = productInfo;
    }

    public FontGroupItem(String name, List<Typeface> fonts, boolean isDefault, boolean isSelected) {
        this.isSelected = isSelected;
        this.isDefault = isDefault;
        this.fonts = fonts;
        mFontName = name;
    }

    public FontGroupItem(String name, Typeface font, boolean isDefault, boolean isSelected) {
        mFontName = name;
        this.isSelected = isSelected;
        this.isDefault = isDefault;
        fonts = new ArrayList<>(1); fonts.add(font);
    }

    public boolean isProduct() {
        Log.d("woipot", "isProduct() returned: " + fonts.isEmpty());
        return fonts.isEmpty();
    }

    public Product getProductInfo() {
        return productInfo;
    }

    String getFontName() {
        return mFontName;
    }

    public List<Typeface> getFont() {
        return fonts;
    }

    public boolean isSelected() {
        return isSelected;
    }

    void setSelected(boolean selected) {
        isSelected = selected;
    }

    boolean isDefault() {
        return isDefault;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontGroupItem)) return false;
        FontGroupItem fontItem = (FontGroupItem) o;
        // Equality and hashCode include the mutable selection flag, so an item kept in a hash set
        // or map can no longer be found after its selection changes; productInfo takes no part in
        // equality.
        if (isDefault != fontItem.isDefault) return false;
        if (isSelected != fontItem.isSelected) return false;
        if (!mFontName.equals(fontItem.mFontName)) return false;
        return fonts.equals(fontItem.fonts);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mFontName, fonts, isDefault, isSelected);
    }
}
