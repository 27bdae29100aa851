package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed on the sticker view by its matrix (sticker coordinates -> view coordinates).
 */
public abstract class Sticker {

    protected Drawable drawable;
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * The four corners in view coordinates: top-left, top-right, bottom-right, bottom-left as x, y pairs.
     */
    public float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * True when the view point (x, y) lies on the sticker.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * Draws what lies on top of the drawable, in sticker coordinates.
     */
    protected abstract void drawContent(Canvas canvas);
}
