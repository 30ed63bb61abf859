/*
 * Snaps coordinates to the page grid when a page layout is on, rounding up or down through the
 * DivCommand passed in. The step is the line height, halved for squared layouts.
 */
package com.dalvatia.handwriter.main.core;

import android.graphics.PointF;

class Util {

    interface DivCommand{
        double execute(double arg);
    }

    static class DivCeilCommand implements DivCommand{

        @Override
        public double execute(double arg) {
            return Math.ceil(arg);
        }
    }

    static class DivFloorCommand implements DivCommand{

        @Override
        public double execute(double arg) {
            return Math.floor(arg);
        }
    }

    /**
     * Rounds up; getRoundDownPosition is the floor counterpart.
     */
    static PointF getCorrectedPosition(PointF xy, GeneratorSettings settings){
        return getCorrectedPosition(xy, settings, new DivCeilCommand());
    }

    static PointF getRoundDownPosition(PointF xy, GeneratorSettings settings){
        return getCorrectedPosition(xy, settings, new DivFloorCommand());
    }

    /**
     * Changes the given point in place and returns it; LINE layouts snap only y.
     */
    static PointF getCorrectedPosition(PointF xy, GeneratorSettings settings, DivCommand divDriver) {

        if (!settings.isPageLayoutOn()) return xy;

        if (settings.getPageLayout() != PageLayoutEnum.LINE) {
            xy.x = Util.getCorrectedPosition(xy.x, settings, divDriver);
        }
        xy.y = Util.getCorrectedPosition(xy.y, settings, divDriver);

        return xy;
    }

    static float getCorrectedPosition(float coord, GeneratorSettings settings) {
        return getCorrectedPosition(coord, settings, new DivCeilCommand());
    }

    static float getCorrectedPosition(float coord, GeneratorSettings settings, DivCommand divDriver){

        if (!settings.isPageLayoutOn()) return coord;

        float step = settings.getLineHeight();

        if (settings.getPageLayout() == PageLayoutEnum.ADAPTIVE_SQUARED ||
                settings.getPageLayout() == PageLayoutEnum.SQUARED)
        {
            step /= 2;
        }

        // Line height 10 squared gives step 5: 12 rounds up to 15 or down to 10.
        return (int) divDriver.execute(coord / step) * step;
    }
}
