// Stand-in for the colour picker library's colour view (used through
// ColorDialogBuilder). It shows the selected colour in a strip on top and, below it,
// round swatches to pick from: one column per hue (density columns) plus a grey
// column from white to black, in rows from pale to dark. Tapping a swatch selects it.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorWheel extends View {

    /** How the swatches are drawn: FLOWER draws them as round dots. */
    public enum Type {
        FLOWER
    }

    // Saturation and value of each row, from pale to dark.
    private static final float[][] SHADES = {{0.3f, 1f}, {0.6f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.4f}};

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private final float screenDensity;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorWheel(Context context) {
        super(context);
        screenDensity = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * screenDensity);
    }

    /** FLOWER, round swatches, is the only way this view draws them. */
    public void setType(Type type) {
    }

    /** Number of hue columns. */
    public void setDensity(int density) {
        this.density = Math.max(1, density);
        requestLayout();
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    private int columns() {
        return density + 1;
    }

    /** The swatch colour at a column and row; the last column is the grey one. */
    private int colorAt(int column, int row) {
        if (column == density) {
            float value = 1f - row / (float) (SHADES.length - 1);
            return Color.HSVToColor(new float[]{0f, 0f, value});
        }
        float hue = 360f * column / density;
        return Color.HSVToColor(new float[]{hue, SHADES[row][0], SHADES[row][1]});
    }

    private float previewHeight() {
        return 40 * screenDensity;
    }

    private float cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) columns();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (300 * screenDensity), widthMeasureSpec);
        float cell = (width - getPaddingLeft() - getPaddingRight()) / (float) columns();
        int height = (int) (getPaddingTop() + getPaddingBottom() + previewHeight() + cell * SHADES.length);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float cell = cellSize();
        fillPaint.setColor(selectedColor);
        canvas.drawRect(left, top, getWidth() - getPaddingRight(), top + previewHeight() - 8 * screenDensity, fillPaint);
        float gridTop = top + previewHeight();
        float radius = cell * 0.4f;
        for (int row = 0; row < SHADES.length; row++) {
            for (int column = 0; column < columns(); column++) {
                int color = colorAt(column, row);
                float cx = left + cell * (column + 0.5f);
                float cy = gridTop + cell * (row + 0.5f);
                fillPaint.setColor(color);
                canvas.drawCircle(cx, cy, radius, fillPaint);
                if (color == selectedColor) {
                    ringPaint.setColor(Color.GRAY);
                    canvas.drawCircle(cx, cy, radius + 2 * screenDensity, ringPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            return true;
        if (event.getActionMasked() != MotionEvent.ACTION_UP)
            return super.onTouchEvent(event);
        float cell = cellSize();
        int column = (int) ((event.getX() - getPaddingLeft()) / cell);
        int row = (int) ((event.getY() - getPaddingTop() - previewHeight()) / cell);
        if (event.getY() >= getPaddingTop() + previewHeight() && column >= 0 && column < columns()
                && row >= 0 && row < SHADES.length)
            setSelectedColor(colorAt(column, row));
        return true;
    }
}
