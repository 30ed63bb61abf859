// Stand-in for RangeBar of the Material Range Bar library (com.appyvet.materialrangebar,
// not served here): a bar of whole-number ticks from tickStart to tickEnd with a left
// and a right pin. Pins are set by value; the user drags the right pin. The listener
// hears every pin move, with the pins' indexes and their values as labels.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);

        void onTouchStarted(RangeBar rangeBar);

        void onTouchEnded(RangeBar rangeBar);
    }

    // The range comes from the library's attributes mrb_tickStart and mrb_tickEnd (default 0 - 100).
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final float tickStart;
    private final float tickEnd;
    /**
     * The tick step is fixed at 1 in this stub, while the real RangeBar reads it from its
     * mrb_tickInterval attribute, so a layout that sets another interval gets other ticks and
     * labels here.
     */
    private final float tickInterval = 1;

    private int leftIndex;
    private int rightIndex;
    private OnRangeBarChangeListener listener;

    private final float density;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickStart = attrs == null ? 0 : attrs.getAttributeFloatValue(APP, "mrb_tickStart", 0);
        tickEnd = attrs == null ? 100 : attrs.getAttributeFloatValue(APP, "mrb_tickEnd", 100);
        density = context.getResources().getDisplayMetrics().density;
        int accent = 0xFF3F51B5;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT)
            accent = value.data;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(accent);
        rangePaint.setStrokeWidth(3 * density);
        textPaint.setColor(accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        rightIndex = getTickCount() - 1;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    /** Values between ticks go to the nearest tick; values outside [tickStart, tickEnd] are refused. */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < tickStart || leftPinValue > tickEnd || rightPinValue < tickStart || rightPinValue > tickEnd)
            throw new IllegalArgumentException("Pin values " + leftPinValue + ", " + rightPinValue
                    + " are outside the range " + tickStart + " - " + tickEnd);
        leftIndex = Math.round((leftPinValue - tickStart) / tickInterval);
        rightIndex = Math.round((rightPinValue - tickStart) / tickInterval);
        invalidate();
        notifyChange();
    }

    private int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private String label(int index) {
        return String.valueOf(Math.round(tickStart + index * tickInterval));
    }

    private void notifyChange() {
        if (listener != null)
            listener.onRangeChangeListener(this, leftIndex, rightIndex, label(leftIndex), label(rightIndex));
    }

    private float barLeft() {
        return getPaddingLeft() + 16 * density;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - 16 * density;
    }

    private float xOf(int index) {
        return barLeft() + (barRight() - barLeft()) * index / (getTickCount() - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + (int) (56 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barY = getHeight() - getPaddingBottom() - 16 * density;
        float pinRadius = 8 * density;
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        canvas.drawLine(barLeft(), barY, barRight(), barY, barPaint);
        canvas.drawLine(left, barY, right, barY, rangePaint);
        canvas.drawCircle(left, barY, pinRadius, rangePaint);
        canvas.drawCircle(right, barY, pinRadius, rangePaint);
        float labelY = barY - pinRadius - 8 * density;
        if (leftIndex != rightIndex)
            canvas.drawText(label(leftIndex), left, labelY, textPaint);
        canvas.drawText(label(rightIndex), right, labelY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onTouchStarted(this);
                // In this stub only the right pin follows touches, and the left pin moves only
                // through setRangePinsByValue; the real RangeBar, used as a range bar, lets the
                // user drag either pin.
                moveRightPin(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveRightPin(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    moveRightPin(event.getX());
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null)
                    listener.onTouchEnded(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Puts the right pin on the tick nearest to x, never left of the left pin. */
    private void moveRightPin(float x) {
        float width = barRight() - barLeft();
        if (width <= 0)
            return;
        int index = Math.round((x - barLeft()) / width * (getTickCount() - 1));
        index = Math.max(leftIndex, Math.min(getTickCount() - 1, index));
        if (index != rightIndex) {
            rightIndex = index;
            invalidate();
            notifyChange();
        }
    }
}
