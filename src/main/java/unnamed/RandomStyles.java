/*
 * Random helpers that vary handwriting rendering: they choose a paint and its text size, the width
 * of word gaps, stroke patterns and whether a baseline wave applies. Every draw uses one shared
 * static Random. Float draws scale their bounds to integers, so they are uniform over a grid of
 * 10^-5 steps.
 */
package unnamed;

import android.graphics.Paint;

import java.util.Random;

public class RandomStyles {


    static private Random random = new Random();

    /**
     * Returns one of the style's own Paint objects and sets its text size in place to textSize
     * times a density percent, for example 40 at 90 gives 36.
     */
    static Paint createPaint(HandwritingStyle handwritingStyle) {
        Paint paint = handwritingStyle.getPaints().get(randomInt(0,
                handwritingStyle.getPaints().size() - 1));
        paint.setTextSize(handwritingStyle.getTextSize()
                * randomFloat(handwritingStyle.getDensityLower(),
                handwritingStyle.getDensityUpper()) / 100);
        return paint;
    }

    /**
     * Both ends are inclusive, so (3, 5) yields 3, 4 or 5; when yMax is not above yMin, the clamp
     * below makes it always return yMin.
     */
    static int randomInt(int yMin, int yMax) {
        int x = yMax - yMin;
        x = x <= 0 ? 0 : x;
        return random.nextInt(x + 1) + yMin;
    }

    /**
     * One space's width in a randomly chosen paint, times a random ratio between the shrink and
     * grow ratios, times the style's size scale; it also resizes that paint through createPaint.
     */
    static float randomWordWidth(HandwritingStyle handwritingStyle) {
        return createPaint(handwritingStyle).measureText(" ")
                * randomFloat(handwritingStyle.getShrinkRatio(),
                handwritingStyle.getGrowRatio())
                * handwritingStyle.getSizeScale();
    }

    static float randomFloat(float yMin, float yMax) {
        return randomFloatScaled(yMin, yMax, 5);
    }

    /**
     * With scale 5 and bounds 0.9 to 1.1, nextInt(20001) plus 90000 gives 90000 to 110000, divided
     * back by 100000; yMax must not be below yMin, or the bound is non-positive and nextInt
     * throws.
     */
    static float randomFloatScaled(float yMin, float yMax, int scale) {
        float factor = (int) Math.pow(10, scale);
        float scaledMin = yMin * factor;
        return (random.nextInt((int) (yMax * factor - scaledMin + 1)) + scaledMin)
                / factor;
    }

    static LinePattern randomStrokeType(HandwritingStyle handwritingStyle, boolean linedown) {
        // Draws from 0 to 6 plus the complement, where only 0 to 5 give patterned strokes; a
        // complement of 4 gives 11 outcomes with 6 patterned and 5 PLAIN, so a larger complement
        // makes plain strokes likelier.
        int max = 6 + handwritingStyle.getDensityComplement();
        int strokeType = randomInt(0, max);
        switch (strokeType){
            case 0:
                return LinePattern.LINEDOWN;
            case 1:
                // Cases 1, 2 and 4 follow the linedown flag, while 0, 3 and 5 always give the
                // downward variant.
                return linedown ? LinePattern.LINEDOWN : LinePattern.LINEUP;
            case 2:
                return linedown ? LinePattern.ZIGDOWN : LinePattern.ZIGUP;
            case 3:
                return LinePattern.ZIGDOWN;
            case 4:
                return linedown ? LinePattern.ZSHAPEDDOWN : LinePattern.ZSHAPEDUP;
            case 5:
                return LinePattern.ZSHAPEDDOWN;
            default:
                return LinePattern.PLAIN;
        }

    }

    /**
     * True only when baseCount exceeds 1, baseOffset is not 15, and a random integer between
     * baseCount and baseLimit comes out below baseOffset.
     */
    static boolean isWaveEnabled(HandwritingStyle handwritingStyle) {
        if(handwritingStyle.getBaseCount() > 1 &&
                handwritingStyle.getBaseOffset() != 15 ) {

            if(randomInt(handwritingStyle.getBaseCount(),
                    (int) handwritingStyle.getBaseLimit()) < handwritingStyle.getBaseOffset()) {
                return true;
            }
        }
        return false;
    }

}
