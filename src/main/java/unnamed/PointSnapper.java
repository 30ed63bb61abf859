/*
 * Rounds coordinates to multiples of the guide grid's step, which is the cell size, or half of it
 * on squared guides. Nothing changes when the style has no grid layout. snapPoint edits the given
 * point in place and returns it, passing each axis through snapValue. Rounding is ceiling unless a
 * Rounder is passed.
 */
package unnamed;

import android.graphics.PointF;

/**
 * Snaps points and values to the guide grid.
 */
class PointSnapper {

    static PointF snapPoint(PointF original, HandwritingStyle config) {
        return snapPoint(original, config, new CeilRounding());
    }

    static PointF snapPoint(PointF original, HandwritingStyle config, Rounder rounder) {
        if(!config.usesGridLayout()) {
            return original;
        }

        // Line guides snap only y.
        if(config.getGuideType() != GuideType.LINE) {
            original.x = snapValue(original.x, config, rounder);
        }
        original.y = snapValue(original.y, config, rounder);

        return original;
    }

    static float snapValue(float original, HandwritingStyle config) {
        return snapValue(original, config, new CeilRounding());
    }

    static float snapValue(float original, HandwritingStyle config, Rounder rounder) {
        if(!config.usesGridLayout()) {
            return original;
        }

        float cellSize = config.getCellSize();
        if(config.getGuideType() == GuideType.ADAPTIVE_SQUARED || config.getGuideType() == GuideType.SQUARED) {
            cellSize /= 2f;
        }

        // With 40 px cells on a squared guide the step is 20, so 45 gives ceil(2.25) = 3, which is
        // 60.
        float num = original / cellSize;
        double rounded = rounder.round(num);
        return (int)rounded * cellSize;
    }

    // Rounding used when snapping
    interface Rounder {
        double round(double in);
    }

    static class CeilRounding implements Rounder {
        @Override
        public double round(double in) {
            return Math.ceil(in);
        }
    }
}
