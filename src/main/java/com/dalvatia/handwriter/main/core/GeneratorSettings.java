/*
 * Turns the user's settings fields and selected fonts into one snapshot of page size, margins,
 * spacing coefficients, randomness ranges, Paints and line height, read by the randomizer, line
 * analyzer and grid snapping code. The constructor does all the work and order matters there: the
 * font list must be filled before the adaptive line height is measured from a random font. Text
 * accuracy sets the randomness ranges, and the side of the extra margin line is drawn once per
 * instance.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvatia.handwriter.fragments.fonts.FontGroupItem;
import com.dalvatia.handwriter.fragments.fonts.FontsModel;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;

import java.util.ArrayList;

public class GeneratorSettings {

    /**
     * Indexed by the absolute italic angle divided by 5 with integer division, so 0 to 4 degrees
     * use entry 0 and 45 to 49 use entry 9; only angles below 50 in size have an entry.
     */
    private static final ArrayList<Float> positionCorrectionCoefs = new ArrayList<Float>(){
        {
            add(0F);
            add(0.30F);
            add(-0.11F);
            add(0.23F);
            add(-0.80F);
            add(0.061F);
            add(3.61F);
            add(-0.33F);
            add(0.93F);
            add(-1.6F);
        }
    };
    private float fontSize;
    private final int italicAngle;
    private final int textAccuracy;
    private final int tableAccuracy;
    private float spaceBetweenSymbolsCoef=1.1f,
            spaceBetweenLinesCoef = 1.5f,
            spaceBetweenWordsCoef = 1f;
    private double skewFactor=0;
    private final int width, height;
    private int leftOffset, rightOffset;
    private final int topOffset, bottomOffset;
    private float maxRandomCoef;
    private float minRandomCoef;
    private final int maxFontSize;
    private final int minFontSize;
    private final boolean isPicturePrintingOn;
    private final ArrayList<Paint> fonts;
    private final int color;
    private final float positionCorrector;
    private final int wordLayoutsIntensity;
    private final int wordLayoutsUsingFrequency;
    private final NumerationStyleEnum numerationStyle;
    private final PageLayoutEnum pageLayout;
    private float lineHeight;
    private final int layoutLinesColor = Color.argb(160,180,180,255);
    private final int verticalLineColor = Color.argb(255,255,0,0);
    /**
     * 0 or 1, the line parity that gets the wider left margin; drawn once per settings object.
     */
    private int isFirstLeft = 1;
    private boolean isSideLineOn = true;
    private float sideLineOffset = 0;

    public GeneratorSettings(SettingsFields fields, FontsModel fontsModel) {
        isSideLineOn = fields.getShowBorder().get();

        isFirstLeft = CoreRandomizer.getRandomNum(0, 1);
        width = mmToPixels(fields.getPaperWidth());
        height = mmToPixels(fields.getPaperHeight());
        leftOffset = mmToPixels(fields.getLeftOffset());
        rightOffset = mmToPixels(fields.getRightOffset());
        topOffset = mmToPixels(fields.getTopOffset());
        bottomOffset = mmToPixels(fields.getBottomOffset());

        fontSize = fields.getFontSize() * 0.7f;
        italicAngle = fields.getFontAngle();
        textAccuracy = fields.getTextAccuracy();
        tableAccuracy = fields.getTableAccuracy();
        color = fields.getPenColor().get();
        // Mapped by constant name, so the settings field enums must use the same names as these
        // enums or valueOf throws.
        numerationStyle = NumerationStyleEnum.valueOf(fields.getNumeration().name());
        pageLayout = PageLayoutEnum.valueOf(fields.getBackground().name());

        wordLayoutsIntensity = textAccuracy;
        wordLayoutsUsingFrequency = wordLayoutsIntensity;
        // Text accuracy 10 gives random coefficients 0.8 to 1.2 and font sizes of 90 to 110
        // percent.
        minRandomCoef = (100 - wordLayoutsUsingFrequency*2)/100f;
        maxRandomCoef = (wordLayoutsUsingFrequency*2+100)/100f;
        maxFontSize = 100 + wordLayoutsUsingFrequency;
        minFontSize = 100 - wordLayoutsUsingFrequency;
        isPicturePrintingOn = !fields.getShowGrid().get();

        // Each coefficient becomes 1 + (multiplier*value + addition)/100: word spacing 2 gives
        // 1.6, letter spacing 5 gives 1.1 times 1.1, about 1.21.
        spaceBetweenWordsCoef *= getCorrectedCoef(fields.getWordSpacing(),10,40);
        spaceBetweenSymbolsCoef *= getCorrectedCoef(fields.getLetterSpacing(),2,0);
        spaceBetweenLinesCoef *=getCorrectedCoef(fields.getLineSpacing(),4,0);

        int idx = Math.abs(italicAngle/5);
        positionCorrector = positionCorrectionCoefs.get(idx);

        if (fields.getFontAngle() != 0){
            // Tangent of the angle in radians, e.g. 10 degrees gives about 0.176.
            skewFactor = Math.tan(italicAngle * Math.PI / 180);
        }

        fonts = new ArrayList<>();
        // One Paint per typeface of each selected group, each with the pen color and base size;
        // with nothing selected the list stays empty.
        for (FontGroupItem item : fontsModel.getFonts()){
            if (item.isSelected()){
                for (Typeface typeface : item.getFont()){
                    Paint paint = new Paint();
                    paint.setTypeface(typeface);
                    paint.setColor(color);
                    paint.setTextSize(fontSize);
                    fonts.add(paint);
                }
            }
        }

        switch (pageLayout){
            case SQUARED:
                lineHeight = 10;
                break;
            case LINE:
                lineHeight = 8;
                break;
            case ADAPTIVE_SQUARED:
            default:
                // NONE also lands here; ascent is negative, so it is negated before scaling by the
                // line spacing.
                lineHeight = -CoreRandomizer.getRandomFont(this).ascent() * spaceBetweenLinesCoef;
                break;
        }

        // Extra margin added on the side-line side of a line: two line heights.
        sideLineOffset = lineHeight * 2;
    }

    boolean isPicturePrintingOn(){ return isPicturePrintingOn; }

    int getHeight() {
        return height;
    }

    int getWidth() {
        return width;
    }

    int getLeftOffset() {
        return leftOffset;
    }

    int getRightOffset() {
        return rightOffset;
    }

    int getLeftOffset(int lineNumber) {
        // Side line on and isFirstLeft 1: odd lines get the extra left margin and even lines the
        // extra right margin in getRightOffset.
        if (isSideLineOn && lineNumber % 2 == isFirstLeft) {
            return (int)(leftOffset + sideLineOffset);
        }
        return leftOffset;
    }

    int getRightOffset(int lineNumber) {
        if (isSideLineOn && lineNumber % 2 != isFirstLeft) {
            return (int)(rightOffset + sideLineOffset);
        }
        return rightOffset;
    }

    int getTopOffset() {
        return topOffset;
    }

    int getBottomOffset() {
        return bottomOffset;
    }

    int getMinFontSize(){ return minFontSize;}

    int getMaxFontSize(){ return maxFontSize;}

    float getFontSize(){return fontSize;}

    void setFontSize(float size) {fontSize = size;}

    /**
     * Inverted here so CoreRandomizer gets a larger value as text accuracy falls: accuracy 10
     * gives 0.
     */
    int getWordLayoutsUsingFrequency() { return 10 - wordLayoutsUsingFrequency;}

    int getWordLayoutsIntensity() { return wordLayoutsIntensity; }

    int getItalicAngle() { return italicAngle; }

    int getTextAccuracy() { return textAccuracy; }

    int getTableAccuracy() { return tableAccuracy; }

    float getSpaceBetweenLinesCoef(){ return spaceBetweenLinesCoef;}

    /**
     * Fixed, not taken from the user's line spacing.
     */
    float getSpaceBetweenTableLinesCoef(){ return 1.5f;}

    float getPositionCorrector() { return positionCorrector; }

    float getSpaceBetweenSymbolsCoef(){ return spaceBetweenSymbolsCoef;}

    public float getMinRandomCoef() { return minRandomCoef; }

    public float getMaxRandomCoef() { return maxRandomCoef; }

    double getSkewFactor(){ return skewFactor;}

    public int getColor() { return color; }

    ArrayList<Paint> getFonts(){ return fonts;}

    private int mmToPixels(String mm){
        // Parses the string as a decimal integer with no unit scaling; non-numeric text throws
        // NumberFormatException.
        return Integer.parseInt(mm);
    }

    public NumerationStyleEnum getNumerationStyle() {
        return numerationStyle;
    }

    public PageLayoutEnum getPageLayout() { return pageLayout;}

    public boolean isPageLayoutOn() {
        // True for every layout except NONE.
        return pageLayout == PageLayoutEnum.LINE ||
                pageLayout == PageLayoutEnum.SQUARED ||
                pageLayout == PageLayoutEnum.ADAPTIVE_SQUARED;
    }

    public boolean isSquaredLayout() {
        return pageLayout == PageLayoutEnum.SQUARED || pageLayout == PageLayoutEnum.ADAPTIVE_SQUARED;
    }

    public float getLineHeight(){ return lineHeight; }

    public int getLayoutLinesColor() { return layoutLinesColor; }

    public float getSpaceBetweenWordsCoef() { return spaceBetweenWordsCoef; }

    public int getVerticalLineColor() { return verticalLineColor; }

    public int getIsFirstLeft() { return isFirstLeft; }

    public boolean getIsSideLineOn() { return isSideLineOn; }

    private float getCorrectedCoef(float coef, float multiplier, float addition){
        return 1 + (multiplier * coef + addition) / 100;
    }
}
