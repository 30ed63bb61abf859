package unnamed;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Built either from a FontDownload, with no typefaces, or from a ready Typeface, with no fontInfo
 * and no path.
 */
public class FontItem {
    private final String name;
    private final List<Typeface> typefaces;
    private boolean checked;
    private final boolean builtIn;
    private FontDownload fontInfo;

    @Nullable
    private final String fontPath;

    /**
     * Creates a new instance of FontItem;
     *
     * @param fontInfo font information
     * @param hasTypeface does this font have a typeface file?
     * @param isChecked is this font checked?
     * @param shouldActivate should this font be activated?
     */
    public FontItem(final FontDownload fontInfo, boolean hasTypeface, boolean isChecked, boolean shouldActivate) {
        this.name = fontInfo.getName();
        this.checked = isChecked;
        this.builtIn = hasTypeface;
        // getTypefaces returns null for items built from a FontDownload.
        this.typefaces = null;
        this.fontInfo = fontInfo;
        // This changes the activated flag on the FontDownload the caller passed in.
        this.fontInfo.setActivated(shouldActivate);
        this.fontPath = fontInfo.getPath();
    }

    /**
     * Creates a new instance of FontItem with already available typeface
     *
     * @param name    name of the font
     * @param typeface the typeface object
     * @param hasTypeface   is a file pointed to by typeface?
     * @param isChecked    is font checked?
     */
    public FontItem(String name, Typeface typeface, boolean hasTypeface, boolean isChecked) {
        this.name = name;
        this.checked = isChecked;
        this.builtIn = hasTypeface;
        this.typefaces = new ArrayList<>(1);
        this.typefaces.add(typeface);
        // fontInfo stays null here, so isReady is always false for this kind of item.
        this.fontPath = null;
    }

    public boolean isReady() {
        return fontInfo != null && !fontInfo.isActivated();
    }

    public FontDownload getFontInfo() {
        return fontInfo;
    }

    public String getName() {
        return name;
    }

    public List<Typeface> getTypefaces() {
        return typefaces;
    }

    public boolean isActive() {
        // True when the item is checked and not ready, which includes every Typeface-built item
        // that is checked.
        return checked && !isReady();
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }

    boolean isBuiltIn() {
        return builtIn;
    }

    public boolean isHindi() {
        // A case-insensitive substring match, so "Hindi Bold" counts.
        return name.toLowerCase().contains("hindi");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FontItem)) return false;
        FontItem fontItem = (FontItem) o;
        // Equality ignores fontInfo and fontPath but includes checked, so changing checked also
        // changes the hash code while the item sits in a hash-based collection.
        return builtIn == fontItem.builtIn &&
                checked == fontItem.checked &&
                name.equals(fontItem.name) &&
                Objects.equals(typefaces, fontItem.typefaces);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, typefaces, builtIn, checked);
    }

    public String getFontPath() {
        return fontPath;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {

        public FontViewHolder(View itemView) {
            super(itemView);
        }
    }
}
