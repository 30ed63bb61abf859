/*
 * Drawable wrapper that forces another drawable to a fixed size given in dp. Drawing, alpha and
 * color filter calls are passed to the wrapped drawable, and bounds set on the wrapper are copied
 * to it. The intrinsic size reports the wrapped bounds, so layout code that sizes drawables by
 * intrinsic size uses the fixed dp size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SizedDrawable extends Drawable {
    private final Drawable wrapped;

    protected Drawable getWrapped() {
        return wrapped;
    }

    public SizedDrawable(Drawable toWrap, float width, float height) {
        // The field must be assigned before setBounds, because the overridden setBounds copies the
        // bounds to it. The dp values are converted and truncated; for example, 24dp at density 2
        // gives 48.5, which becomes 48 pixels.
        wrapped = toWrap;
        setBounds(0, 0, (int)AndroidUtils.dpToPx(width), (int)AndroidUtils.dpToPx(height));
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Drawable toWrap = getWrapped();
        if (toWrap != null) {
            toWrap.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        Drawable toWrap = getWrapped();
        if (toWrap != null) {
            toWrap.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable toWrap = getWrapped();
        if (toWrap != null) {
            toWrap.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        Drawable toWrap = getWrapped();
        // With nothing wrapped, the opacity is reported as PixelFormat.UNKNOWN.
        return toWrap != null ? toWrap.getOpacity() : PixelFormat.UNKNOWN;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable toWrap = getWrapped();
        if (toWrap != null) {
            toWrap.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height come from the wrapped drawable's bounds rather than its own intrinsic
        // size, and are 0 when nothing is wrapped.
        Drawable toWrap = getWrapped();
        return toWrap != null ? toWrap.getBounds().width() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable toWrap = getWrapped();
        return toWrap != null ? toWrap.getBounds().height() : 0;
    }
}
