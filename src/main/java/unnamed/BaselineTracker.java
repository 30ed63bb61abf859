/*
 * Tracks pen samples for the line being written and for the line before it, and works out how far
 * a point's y must grow to stay a minimum gap past the previous line. advance moves the current
 * samples into the previous slot and starts a new line. resetBaseline and resetAll seed the
 * previous line flat at a cursor's y. Both offset methods return 0 when the style uses grid
 * layout, or when no previous sample is found.
 */
package unnamed;

import android.graphics.PointF;

public class BaselineTracker {

	public BaselineTracker(HandwritingStyle styl) {
		super();
		current = new SampleMap(styl);
		previous = new SampleMap(styl);
		style=styl;
	}

	private SampleMap current;
	private SampleMap previous;
	private HandwritingStyle style;

    public void advance(float initialX, float initialY) {
		// The old previous line is discarded, and the finished current line becomes the reference
		// for later offsets.
		previous = current;
		current = new SampleMap(style);
        recordPoint(initialX, initialY);
    }

    public float computeUpwardOffset(PointF point) {
        final float referenceBottom;
        float v;
		if (style.usesGridLayout())
			return 0;
        // Uses the leftmost sample of the previous line. firstValue gives 0 for an empty map, and
        // that 0 means no shift.
        referenceBottom = previous.firstValue();
        if (referenceBottom == 0f)
            return 0f;
        // The paint's ascent is negative, so negating it gives a positive height, which is then
        // scaled by the spacing setting.
        float minSeparation = -(RandomStyles.createPaint(style).getFontMetrics().ascent) * style.getSpacingScale();

		float offset = 0f;
		// Grows the offset in steps of one hundredth of the separation. Example: with separation
		// 30 and a point 10 above the reference (v = -10), the offset must reach 40, which takes
		// about 134 steps of 0.3.
		while (true) {
			v = ((point.y + offset) - referenceBottom);
			if (v < minSeparation)
				offset = offset + minSeparation / 100f;
			else
				break;
		}
		return offset;
    }

    public float computeDownwardOffset(PointF point) {
        final float referenceBottom;
        float v;
		if (style.usesGridLayout())
			return 0;
        // Records the point on the current line before it looks up the previous line at the same
        // x.
        current.addSample(point.x, point.y);
        // Takes the previous line's sample nearest to the left of this x. A result of 0 means
        // there is none, so the point is not shifted.
        v = (referenceBottom = previous.valueAt(point.x));
        if (v == 0f)
            return 0f;
        float minSeparation = -(RandomStyles.createPaint(style).getFontMetrics().ascent) * style.getSpacingScale();

		float offset = 0f;
		while (true) {
			v = ((point.y + offset) - referenceBottom);
			if (v < minSeparation)
				offset = offset + minSeparation / 100f;
			else
				break;
		}
		return offset;
	}
    
    public void recordPoint(float x, float y) {
		current.addSample(x, y);
    }
    
    public void addPoint(PointF point) {
        this.current.addSample(point.x, point.y);
    }

    public void resetBaseline(PointF point) {
		// A page width of 0 makes the loop below add no samples.
		previous.clearSamples();
        // Seeds the previous line with 20 flat samples. Example: a page width of 400 gives samples at
        // 0, 20, ..., 380.
        for(float x=0; x< style.getPageWidth(); x+=(style.getPageWidth()/20f))
			previous.addSample(x, point.y);
		current.clearSamples();
    }
    
    public void resetAll(PointF cursorLocation) {
		current.clearSamples();
		previous.clearSamples();
		resetBaseline(cursorLocation);
	}
}
