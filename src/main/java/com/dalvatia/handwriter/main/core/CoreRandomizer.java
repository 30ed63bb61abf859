/*
 * Supplies the random choices behind the handwriting layout: font and size, word gaps and word
 * shape. All draws share one static Random and take their ranges from the settings object.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.Paint;

import java.util.Random;

public class CoreRandomizer {
    private static Random Rnd = new Random();

    /**
     * Rewrites the chosen Paint's text size in place to a random percent of the base size, e.g.
     * base 14 at 95 gives 13.3; needs a non-empty font list.
     */
    static Paint getRandomFont(GeneratorSettings settings){
        Paint p = settings.getFonts().get(getRandomNum(0,settings.getFonts().size() - 1));
        int randomFontSize = getRandomNum(settings.getMinFontSize(), settings.getMaxFontSize());
        p.setTextSize(settings.getFontSize() * randomFontSize / 100);
        return p;
    }

    /**
     * Both ends inclusive: (3,7) gives nextInt(5)+3; max at or below min always returns min.
     */
    static int getRandomNum (int min, int max){
        int maxOffset = max - min;
        if (maxOffset <= 0) maxOffset = 0;
        return Rnd.nextInt(maxOffset+1)+min; // максимум включил
    }

    static float getSpaceBetweenWords(GeneratorSettings settings){
        return getRandomFont(settings).measureText(" ")*(getRandomNum(settings.getMinRandomCoef(), settings.getMaxRandomCoef()))*settings.getSpaceBetweenWordsCoef();
    }

    static float getRandomNum (float min, float max){
        return getRandomNum(min, max, 5);
    }

    /**
     * Draws an integer between the bounds scaled by 10^accuracy, then scales back; nextInt throws
     * if max is below min.
     */
    static float getRandomNum (float min, float max, int accuracy){
        int a = (int)Math.pow(10,accuracy);
        float r = Rnd.nextInt((int)(max * a - min * a + 1)) + min * a;
        return r / a;
    }

    static WordLayout getRandomWordLayout(GeneratorSettings settings, boolean goDown){
        // Values above 5 give PLAIN, so a larger frequency means fewer shaped words; goDown
        // switches only cases 1, 2 and 4.
        int r = getRandomNum(0, 6 + settings.getWordLayoutsUsingFrequency());

        switch (r){
            case 3:
                return WordLayout.ZIGDOWN;
            case 0:
                return WordLayout.LINEDOWN;
            case 1:
                if (goDown){
                    return WordLayout.LINEDOWN;
                } else {
                    return WordLayout.LINEUP;
                }
            case 2:
                if (goDown){
                    return WordLayout.ZIGDOWN;
                } else {
                    return WordLayout.ZIGUP;
                }
            case 4:
                if (goDown){
                    return WordLayout.ZSHAPEDDOWN;
                } else {
                    return WordLayout.ZSHAPEDUP;
                }
            case 5:
                return WordLayout.ZSHAPEDDOWN;
            default:
                return WordLayout.PLAIN;
        }
    }

    static boolean getRndBoolean(){
        return  Rnd.nextBoolean();
    }
}
