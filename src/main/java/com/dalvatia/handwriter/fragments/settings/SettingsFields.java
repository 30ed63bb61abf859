/*
 * Holds page and text-layout settings together with two page images, and converts those images to
 * and from Base64 PNG text. Callers read and write values through the accessors, watch the
 * observable and LiveData holders, and choose a page image with a Boolean flag through setBitmap
 * or selectBitmap. equals and hashCode cover the same full set of fields, so two instances can be
 * compared as whole settings.
 */
package com.dalvatia.handwriter.fragments.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

import unnamed.Alignment;
import unnamed.GuideType;

/**
 * Mutable settings state. Values edited through setters are plain fields, values the UI watches
 * sit in observable holders, and the two bitmaps are held in LiveData. Sizes, offsets and spacing
 * are kept as strings and are never parsed or range-checked here. The settings are saved as this
 * object's JSON with the field names as keys, so the fields keep the names they are stored
 * under while the accessors say what they hold.
 */
public class SettingsFields {

    public MutableLiveData<Bitmap> getSecondPageBitmap() {
        return secondPageBitmap;
    }

    public MutableLiveData<Bitmap> getFirstPageBitmap() {
        return firstPageBitmap;
    }

    /**
     * Word spacing is held in rotation, and letter and line spacing in offsetX and offsetY below;
     * all three start at 0.
     */
    public int getWordSpacing() {
        return rotation;
    }

    public void setWordSpacing(int wordSpacing) {
        this.rotation = wordSpacing;
    }

    public int getLetterSpacing() {
        return offsetX;
    }

    public void setLetterSpacing(int letterSpacing) {
        this.offsetX = letterSpacing;
    }

    public int getLineSpacing() {
        return offsetY;
    }

    public void setLineSpacing(int lineSpacing) {
        this.offsetY = lineSpacing;
    }

    /**
     * The background setting is read from orientation and the numeration setting from paperType;
     * both start as NONE.
     */
    public GuideType getBackground() {
        return orientation;
    }
    public void setBackground(GuideType value){
        this.orientation = value;
    }

    public Alignment getNumeration() {
        return paperType;
    }
    public void setNumeration(Alignment value){
        this.paperType = value;
    }

    public String getPaperWidth() {
        return paperWidth;
    }
    public void setPaperWidth(String value){
        this.paperWidth = value;
    }

    public String getPaperHeight() {
        return paperHeight;
    }
    public void setPaperHeight(String value){
        this.paperHeight = value;
    }

    /**
     * Font angle, text accuracy, table accuracy and font size live in marginTop, marginBottom,
     * marginLeft and marginRight, so their defaults are 35, 5, 5 and 10.
     */
    public int getFontAngle() {
        return marginTop;
    }
    public void setFontAngle(int value){
        this.marginTop = value;
    }

    public int getTextAccuracy() {
        return marginBottom;
    }
    public void setTextAccuracy(int value){
        this.marginBottom = value;
    }

    public int getTableAccuracy() {
        return marginLeft;
    }
    public void setTableAccuracy(int value){
        this.marginLeft = value;
    }

    public int getFontSize() {
        return marginRight;
    }
    public void setFontSize(int value){
        this.marginRight = value;
    }

    public String getTopOffset() {
        return topOffset;
    }
    public void setTopOffset(String value){
        this.topOffset = value;
    }

    public String getBottomOffset() {
        return bottomOffset;
    }
    public void setBottomOffset(String value){
        this.bottomOffset = value;
    }

    public String getLeftOffset() {
        return leftOffset;
    }
    public void setLeftOffset(String value){
        this.leftOffset = value;
    }

    public String getRightOffset() {
        return rightOffset;
    }
    public void setRightOffset(String value){
        this.rightOffset = value;
    }

    public ObservableInt getPenColor() {
        return penColor;
    }

    /**
     * The color is written into the existing ObservableInt instead of replacing it, so anything
     * already watching the holder returned by getPenColor is notified of the change.
     */
    public void setPenColor(int color) {
        this.penColor.set(color);
    }

    public ObservableBoolean getShowGrid() {
        return showGrid;
    }

    /**
     * isSecondPage is unboxed, so a null value throws NullPointerException. True targets the
     * second page's image and false the first page's.
     */
    public void setBitmap(Bitmap b, Boolean isSecondPage){
        // LiveData.setValue must run on the main thread, so setBitmap carries the same
        // requirement.
        if(isSecondPage)
            this.secondPageBitmap.setValue(b);
        else
            this.firstPageBitmap.setValue(b);
    }
    /**
     * Returns the holder itself, so a caller can observe it or set a new image in it; a null flag
     * throws here just as it does in setBitmap.
     */
    public MutableLiveData<Bitmap> selectBitmap(Boolean isSecondPage){
        return isSecondPage ? secondPageBitmap : firstPageBitmap;
    }

    public ObservableBoolean getShowBorder() {
        return showBorder;
    }

    public ObservableBoolean getLockAspect() {
        return lockAspect;
    }

    public String getSpacingX() {
        return spacingX;
    }
    public void setSpacingX(String value){
        this.spacingX = value;
    }

    public String getSpacingY() {
        return spacingY;
    }
    public void setSpacingY(String value){
        this.spacingY = value;
    }

    public String getCellWidth() {
        return cellWidth;
    }
    public void setCellWidth(String value){
        this.cellWidth = value;
    }

    public String getCellHeight() {
        return cellHeight;
    }
    public void setCellHeight(String value){
        this.cellHeight = value;
    }

    public ObservableBoolean getPreviewEnabled() {
        return previewEnabled;
    }

    public ObservableBoolean getInvertColors() {
        return invertColors;
    }

    public String getLineGap() {
        return lineGap;
    }
    public void setLineGap(String value){
        this.lineGap = value;
    }
    /**
     * Only the holder is exposed and nothing in this class changes it, so callers set and clear
     * the flag through the holder.
     */
    public ObservableBoolean isDirty() {
        return dirty;
    }

    /**
     * Paper size and the offset, spacing, cell and gap values below are strings, so a caller must
     * parse them before using them as numbers.
     */
    private String paperWidth = "297";

    private String paperHeight = "210";

    private int marginTop = 35;

    private int marginBottom = 5;

    private int marginLeft = 5;

    private int marginRight = 10;

    private ObservableBoolean showGrid = new ObservableBoolean(false);

    private ObservableBoolean showBorder = new ObservableBoolean(false);

    private String topOffset = "10";

    private String bottomOffset = "10";

    private String leftOffset = "10";

    private String rightOffset = "10";

    private ObservableBoolean lockAspect = new ObservableBoolean(false);

    private String spacingX = "5";

    private String spacingY = "10";

    private String cellWidth = "5";

    private String cellHeight = "10";

    private ObservableBoolean previewEnabled = new ObservableBoolean(false);

    private ObservableBoolean invertColors = new ObservableBoolean(false);

    private String lineGap = "10";

    /**
     * The two bitmap holders are transient, so Java serialization skips them; their images can
     * still be carried as text through getFirstPageBase64 and getSecondPageBase64.
     */
    @Expose
    private transient MutableLiveData<Bitmap> firstPageBitmap = new MutableLiveData<Bitmap>();
    @Expose
    private transient MutableLiveData<Bitmap> secondPageBitmap = new MutableLiveData<Bitmap>();

    /**
     * The default pen color is opaque black: argb(255, 0, 0, 0) packs to 0xFF000000.
     */
    private ObservableInt penColor = new ObservableInt(Color.argb(255, 0, 0, 0));

    private Alignment paperType = Alignment.NONE;

    private GuideType orientation = GuideType.NONE;

    private int rotation = 0;

    private int offsetX = 0;

    private int offsetY = 0;

    private ObservableBoolean dirty = new ObservableBoolean(false);

    /**
     * Null when no first-page image is set; otherwise the bitmap as PNG encoded in Base64.
     */
    public String getFirstPageBase64(){
        return firstPageBitmap.getValue() != null ? encodeBitmap(firstPageBitmap.getValue()) : null;
    }

    public String getSecondPageBase64(){
        // Same rule as the first page: null when no image is set, otherwise PNG bytes encoded in
        // Base64.
        return secondPageBitmap.getValue() != null ? encodeBitmap(secondPageBitmap.getValue()) : null;
    }

    public String encodeBitmap(Bitmap bitmap){
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect; the whole compressed image
        // is held in memory before encoding.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output, and decodeBitmap uses the same flag,
        // so text produced here decodes back correctly.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public Bitmap decodeBitmap(String base64){
        // Base64.decode throws IllegalArgumentException on malformed input, while decodeByteArray
        // returns null when the bytes are not an image it can read.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SettingsFields that = (SettingsFields) o;
        // Primitives and enum constants are compared with ==, and every other field through its
        // own equals, including the observable holders and both LiveData bitmap holders; all 29
        // fields take part.
        return marginTop == that.marginTop && marginBottom == that.marginBottom && marginLeft == that.marginLeft && marginRight == that.marginRight && rotation == that.rotation && offsetX == that.offsetX && offsetY == that.offsetY && paperWidth.equals(that.paperWidth) && paperHeight.equals(that.paperHeight) && showGrid.equals(that.showGrid) && showBorder.equals(that.showBorder) && topOffset.equals(that.topOffset) && bottomOffset.equals(that.bottomOffset) && leftOffset.equals(that.leftOffset) && rightOffset.equals(that.rightOffset) && lockAspect.equals(that.lockAspect) && spacingX.equals(that.spacingX) && spacingY.equals(that.spacingY) && cellWidth.equals(that.cellWidth) && cellHeight.equals(that.cellHeight) && previewEnabled.equals(that.previewEnabled) && invertColors.equals(that.invertColors) && lineGap.equals(that.lineGap) && firstPageBitmap.equals(that.firstPageBitmap) && secondPageBitmap.equals(that.secondPageBitmap) && penColor.equals(that.penColor) && paperType == that.paperType && orientation == that.orientation && dirty.equals(that.dirty);
    }

    @Override
    public int hashCode() {
        // Hashes the same 29 fields that equals compares, so two objects that are equal also get
        // the same hash.
        return Objects.hash(paperWidth, paperHeight, marginTop, marginBottom, marginLeft, marginRight, showGrid, showBorder, topOffset, bottomOffset, leftOffset, rightOffset, lockAspect, spacingX, spacingY, cellWidth, cellHeight, previewEnabled, invertColors, lineGap, firstPageBitmap, secondPageBitmap, penColor, paperType, orientation, rotation, offsetX, offsetY, dirty);
    }
}
