/*
 * Builds every drawing parameter for generated handwriting from a SettingsFields snapshot and a
 * FontStore. These cover page size and margins, scale factors, slant, density ratios, text paints
 * and the guide cell size. The constructor works in a fixed order: it parses settings first, then
 * computes scales and slant, then builds paints from the active fonts using the text size and
 * color already read. Last, the guide type decides cellSize, and cellSize sets offsetStep for the
 * alternating page margins. Later readers such as BaselineTracker query usesGridLayout,
 * getPageWidth and getSpacingScale, while the margin setters and setTextSize change state after
 * construction.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AssetFontIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one snapshot of the settings at construction. Later changes reach it only through the
 * margin setters.
 */
public class HandwritingStyle {

    /**
     * Curve factors are indexed by abs(slantDegrees / 5), so slants from -49 to 49 degrees are
     * valid. Example: 12 degrees gives index 2 and factor -0.11. A larger slant makes get throw
     * IndexOutOfBoundsException.
     */
    private static final ArrayList<Float> SCALES =new ArrayList(){{
        add(0f);
        add(0.3f);
        add(-0.11f);
        add(0.23f);
        add(-0.8f);
        add(0.061f);
        add(3.61f);
        add(-0.33f);
        add(0.93f);
        add(-1.6f);
    }};

    /**
     * These are base multipliers. The constructor multiplies each one by a computeScale result
     * from the matching spacing setting.
     */
    private float strokeScale = 1.1f;
    private float spacingScale = 1.5f;
    private float sizeScale = 1f;
    private double slantTangent = 0;
    private final int gridColor = Color.argb(160, 180, 180, 255);
    private final int highlightColor = Color.argb(255, 255, 0, 0);
    /**
     * Parity selects which pages get the extra left offset. It is forced to 1 for custom guides
     * with a bitmap.
     */
    private int parity = 1;
    private boolean marginLineEnabled = true;
    private boolean secondMarginsEnabled = false;
    private boolean halfSquareLines = false;
    private boolean customLineGapEnabled = false;
    private boolean distorted = false;
    private float offsetStep = 0f;
    private boolean marked;

    /**
     * Any integer setting that is null or not numeric makes parseIntSetting throw
     * NumberFormatException, and the constructor fails.
     */
    public HandwritingStyle(final SettingsFields fields, FontStore store) {
        marginLineEnabled = fields.getShowBorder().get();
        pageWidth = parseIntSetting(fields.getPaperHeight());
        pageHeight = parseIntSetting(fields.getPaperWidth());
        leftMargin = mainLeftMargin = parseIntSetting(fields.getTopOffset());
        rightMargin = mainRightMargin = parseIntSetting(fields.getBottomOffset());
        topMargin = mainTopMargin = parseIntSetting(fields.getLeftOffset());
        bottomMargin = mainBottomMargin = parseIntSetting(fields.getRightOffset());
        secondBottomMargin = parseIntSetting(fields.getCellHeight());
        secondRightMargin = parseIntSetting(fields.getSpacingY());
        secondTopMargin = parseIntSetting(fields.getCellWidth());
        secondLeftMargin = parseIntSetting(fields.getSpacingX());
        paints = new ArrayList<>();
        secondMarginsEnabled = fields.getLockAspect().get();
        customLineGapEnabled = fields.getInvertColors().get();
        halfSquareLines = fields.isDirty().get();
        // Text size is 70% of the font-size setting. It and textColor must be set before the font
        // loop, because every paint copies them.
        textSize = .7f * fields.getFontSize();
        slantDegrees = fields.getFontAngle();
        densityPercent = fields.getTextAccuracy();
        spacingPercent = fields.getTableAccuracy();
        textColor = fields.getPenColor().get();
        alignment = fields.getNumeration();
        guideType = fields.getBackground();
        // A CUSTOM guide fixes parity at 1. Other guides take it from RandomStyles.randomInt(0,
        // 1).
        parity = guideType == GuideType.CUSTOM ? 1 : RandomStyles.randomInt(0, 1);
        densityBase = densityPercent;
        densityValue = densityBase;
        // Example: density 10 gives shrinkRatio 0.8, growRatio 1.2, densityUpper 110 and
        // densityLower 90.
        shrinkRatio = (100 - 2 * densityValue) / 100f;
        growRatio = ((100 + 2 * densityValue)) / 100f;
        densityUpper = densityValue + 100;
        densityLower = 100 - densityValue;
        picturesEnabled = !fields.getShowGrid().get();
        // Example: word spacing 5 gives 1 + (5*10 + 40)/100 = 1.9.
        sizeScale *= computeScale(fields.getWordSpacing(), 10.0f, 40.0f);
        // Example: letter spacing 5 gives 1 + 10/100 = 1.1, so strokeScale becomes 1.1 * 1.1 =
        // 1.21.
        strokeScale *= computeScale(fields.getLetterSpacing(), 2.0f, 0.0f);
        // Must be set before the guide switch, because the default branch reads spacingScale for
        // cellSize. Example: line spacing 5 gives 1.5 * 1.2 = 1.8.
        spacingScale *= computeScale(fields.getLineSpacing(), 4.0f, 0.0f);
        int index = Math.abs(slantDegrees / 5);
        curveFactor = SCALES.get(index);
        // An angle of 0 leaves slantTangent at 0. Example: 45 degrees gives a tangent of 1.
        if (fields.getFontAngle() != 0)
            slantTangent = Math.tan(Math.PI * slantDegrees / 180.0);

        // Each active font adds paints. Every active font overwrites marked, so the last active
        // one decides it, and also decides the base values when it has no typefaces.
        for (FontItem i : store.getFonts()) {
            if (i.isActive()) {
                marked = i.isHindi();
                // A font without preloaded typefaces is loaded from assets as numbered variants,
                // and its name is added to usedFonts.
                if (i.getTypefaces() == null) {
                    usedFonts.add(i.getFontInfo().getName());
                    loadFonts(paints, i, fontIndex.getFontNames(true).contains(i.getFontInfo().getName()));
                    // Whether the asset index lists this font picks one of two fixed sets of base
                    // values. A font the index does not list also clears marked.
                    if(!fontIndex.getFontNames(true).contains(i.getFontInfo().getName())){
                        baseOffset=70.56f;
                        marked=false;
                        baseCount=12;
                        baseLimit=1223.12f;
                    }else{
                        baseCount=0;
                        baseLimit=171.12f;
                        baseOffset=10.56f;
                    }
                } else {
                    // Each preloaded typeface becomes one paint with the current color and text
                    // size.
                    for (Typeface typeface : i.getTypefaces()) {
                        Paint paint = new Paint();
                        paint.setTypeface(typeface);
                        paint.setColor(textColor);
                        paint.setTextSize(textSize);
                        paints.add(paint);
                    }
                }
            }
        }
        // SQUARED and LINE use fixed cell sizes. The default branch covers ADAPTIVE_SQUARED and
        // NONE and derives the size from the font.
        switch (guideType) {
            case SQUARED:
                cellSize = 10f;
                break;
            case LINE:
                cellSize = 8f;
                break;
            case CUSTOM:
                // After these two lines, fallback holds the second-page bitmap and primary holds
                // the first. Below, each null bitmap borrows the other, and if both are null the
                // guide falls back to NONE.
                bitmapFallback = bitmapPrimary = fields.getSecondPageBitmap().getValue();
                bitmapPrimary = fields.getFirstPageBitmap().getValue();
                if (bitmapFallback == null && bitmapPrimary != null)
                    bitmapFallback = bitmapPrimary;
                if (bitmapPrimary == null && bitmapFallback != null)
                    bitmapPrimary = bitmapFallback;
                // When a bitmap exists, parity is forced to 1 and distortion follows the preview
                // setting.
                if (bitmapFallback != null) {
                    parity = 1;
                    distorted = fields.getPreviewEnabled().get();
                } else
                    guideType = GuideType.NONE;
                break;
            default:
                Paint temp = RandomStyles.createPaint(this);
                // Ascent is negative, so cellSize is positive. Example: ascent -20 with
                // spacingScale 1.8 gives cellSize 36.
                cellSize = -temp.ascent() * spacingScale;
        }

        // With a custom line gap on a NONE or CUSTOM guide, the line gap replaces the cell size
        // computed above.
        if (customLineGapEnabled && (guideType == GuideType.NONE || guideType == GuideType.CUSTOM)) {
            // A null line gap keeps the cell size chosen by the switch.
            if (fields.getLineGap() != null)
                cellSize = parseIntSetting(fields.getLineGap());
        }
        // Alternate pages shift by two cells. getLeftMarginFor and getRightMarginFor read this
        // value.
        offsetStep = cellSize * 2f;
    }

    public boolean isMarked() {
        return marked;
    }

    public boolean isDistorted() {
        return distorted;
    }
    /**
     * These are public, mutable defaults. The font loop overwrites them only for fonts loaded from
     * assets, and fonts with preloaded typefaces leave them as they are.
     */
    public float baseOffset=10.56f;
    public int baseCount=265;
    public float baseLimit=1723.12f;

    public float getBaseOffset() {
        return baseOffset;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public float getBaseLimit() {
        return baseLimit;
    }

    /**
     * The value base * factor + offset is a percentage added to 1. Example: base 0 with offset 0
     * leaves the multiplier at 1.
     */
    private float computeScale(float base, float factor, float offset) {
        return 1f + (base * factor + offset) / 100f;
    }

    private AssetFontIndex fontIndex = new AssetFontIndex(App.getInstance());

    // Fonts missing from the asset index get one extra numbered variant loaded.
    private void loadFonts(ArrayList<Paint> target, FontItem item, boolean show) {
        // The path is split on dots into a stem and an extension, and variant idx is loaded as
        // stem, then idx + 1, then extension. Example: fonts/a.ttf gives fonts/a1.ttf,
        // fonts/a2.ttf, and so on.
        String[] parts = item.getFontPath().split("\\.");
        for (int idx = 0; idx < item.getFontInfo().getVariantCount() + (show ? 0 : 1); idx++) {
            // Any variant that fails, including a path with no dot that leaves parts[1] missing,
            // is skipped. Because of this, paints can receive fewer entries than the loop count.
            try {
                Typeface tf = Typeface.createFromAsset(App.getInstance().getAssets(), String.format("%s%d.%s", parts[0], idx + 1, parts[1]));
                Paint p = new Paint();
                p.setTypeface(tf);
                p.setColor(textColor);
                p.setTextSize(textSize);
                target.add(p);
            } catch (Exception q) {
            }
        }
    }

    boolean isPicturesEnabled() {
        return picturesEnabled;
    }

    int getPageHeight() {
        return pageHeight;
    }

    int getPageWidth() {
        return pageWidth;
    }

    /**
     * Only pages where index % 2 equals parity get the extra left offset. getRightMarginFor offsets
     * the other pages. A negative index has a negative remainder in Java.
     */
    int getLeftMarginFor(int index) {
        if (!marginLineEnabled || index % 2 != parity)
            return leftMargin;
        // The cast truncates. Example: leftMargin 50 and offsetStep 36.5 give 86 on pages that
        // match parity.
        return (int) (leftMargin + offsetStep);
    }

    int getRightMarginFor(int index) {
        // The mirror of getLeftMarginFor: pages whose index % 2 differs from parity get the extra
        // right offset, so for non-negative indexes at most one side of a page is widened.
        if (!marginLineEnabled || index % 2 == parity)
            return rightMargin;
        return (int) (rightMargin + offsetStep);
    }

    int getTopMargin() {
        return topMargin;
    }

    int getBottomMargin() {
        return bottomMargin;
    }

    int getDensityLower() {
        return densityLower;
    }

    int getDensityUpper() {
        return densityUpper;
    }

    float getTextSize() {
        return textSize;
    }

    void setTextSize(float value) {
        textSize = value;
    }

    /**
     * Goes negative when densityValue is above 10. Example: density 4 gives 6.
     */
    int getDensityComplement() {
        return 10 - densityValue;
    }

    int getDensityBase() {
        return densityBase;
    }

    int getSlantDegrees() {
        return slantDegrees;
    }

    int getDensityPercent() {
        return densityPercent;
    }

    int getSpacingPercent() {
        return spacingPercent;
    }

    float getSpacingScale() {
        return spacingScale;
    }

    float getCurveFactor() {
        return curveFactor;
    }

    /**
     * A constant that ignores every setting.
     */
    float getFixedScale() {
        return 1.5f;
    }

    float getStrokeScale() {
        return strokeScale;
    }

    public float getShrinkRatio() {
        return shrinkRatio;
    }

    public float getGrowRatio() {
        return growRatio;
    }

    double getSlantTangent() {
        return slantTangent;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Returns the list itself, so a caller's changes affect this style.
     */
    ArrayList<Paint> getPaints() {
        return paints;
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, empty or non-numeric text.
     */
    private int parseIntSetting(String raw) {
        return Integer.parseInt(raw);
    }

    private final ArrayList<Paint> paints;
    private GuideType guideType;
    private final Alignment alignment;
    private List<String> usedFonts = new ArrayList<>();
    private int pageWidth;
    private int pageHeight;
    private final int slantDegrees;
    private final int densityPercent;
    private final int spacingPercent;
    private final int densityBase;
    private final int densityValue;
    private final int densityUpper;
    private final int densityLower;
    private final boolean picturesEnabled;
    private final float curveFactor;
    private float textSize;
    private int textColor;
    private float shrinkRatio;
    private float growRatio;
    private float cellSize;
    /**
     * The working margins start equal to their main* copies. The setters change only the working
     * values, so the main* fields keep the values from settings.
     */
    private int leftMargin;
    private int mainLeftMargin;
    private int rightMargin;
    private int mainRightMargin;
    private int topMargin;
    private int mainTopMargin;
    private int bottomMargin;
    private int mainBottomMargin;
    private int secondBottomMargin;
    private int secondRightMargin;
    private int secondTopMargin;
    private int secondLeftMargin;
    private Bitmap bitmapPrimary;
    private Bitmap bitmapFallback;


    public Alignment getAlignment() {
        return alignment;
    }

    public GuideType getGuideType() {
        return guideType;
    }

    /**
     * A custom line gap alone enables grid layout, even for a NONE or CUSTOM guide.
     */
    public boolean usesGridLayout() {
        return (guideType == GuideType.LINE || guideType == GuideType.SQUARED || guideType == GuideType.ADAPTIVE_SQUARED || customLineGapEnabled);
    }

    public boolean isSquaredGrid() {
        return (guideType == GuideType.SQUARED || guideType == GuideType.ADAPTIVE_SQUARED);
    }

    public float getCellSize() {
        return cellSize;
    }

    public int getGridColor() {
        return gridColor;
    }

    public float getSizeScale() {
        return sizeScale;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public int getParity() {
        return parity;
    }

    public boolean isMarginLineEnabled() {
        return marginLineEnabled;
    }

    public Bitmap getPrimaryBitmap() {
        return bitmapPrimary;
    }

    public Bitmap getFallbackBitmap() {
        return bitmapFallback;
    }

    public int getSecondLeftMargin() {
        return secondLeftMargin;
    }

    public int getSecondRightMargin() {
        return secondRightMargin;
    }

    public int getSecondTopMargin() {
        return secondTopMargin;
    }

    public int getSecondBottomMargin() {
        return secondBottomMargin;
    }

    public int getMainLeftMargin() {
        return mainLeftMargin;
    }

    public int getMainRightMargin() {
        return mainRightMargin;
    }

    public int getMainTopMargin() {
        return mainTopMargin;
    }

    public int getMainBottomMargin() {
        return mainBottomMargin;
    }

    public boolean isSecondMarginsEnabled() {
        return secondMarginsEnabled;
    }

    public boolean isHalfSquareLines() {
        return halfSquareLines;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
}
