/*
 * The matrix fits the bitmap, centred, inside the view and is recomputed on each size change.
 * Touches build the path in view coordinates. getCutBitmap maps a copy of the path back through
 * the inverse matrix into bitmap pixels. It then paints only the bitmap pixels inside that path.
 */
package featurecrop.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view; a finger draws a freehand path over it, closed on lift. A
 * new touch starts a new path.
 */
class CutView extends View {

    /**
     * Maps bitmap pixels to view pixels. It is the identity until the first onSizeChanged.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Stored in view coordinates, not bitmap pixels.
     */
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap bitmap;

    CutView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1000x500 bitmap in an 800x800 view gives scale min(0.8, 1.6) = 0.8. The image
        // becomes 800x400, shifted by (0, 200) to centre it vertically.
        float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops the previous path, so only the latest stroke counts.
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Joins the last point back to the first.
                path.close();
                break;
        }
        invalidate();
        return true;
    }

    /**
     * The bitmap inside the path, transparent outside, cropped to the path's bounds; null when
     * the path covers none of the bitmap.
     */
    Bitmap getCutBitmap() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        Path cut = new Path(path);
        // The copy is closed again in case the finger never lifted. This leaves the path shown on
        // screen untouched.
        cut.close();
        cut.transform(inverse);
        RectF bounds = new RectF();
        cut.computeBounds(bounds, true);
        Rect r = new Rect();
        bounds.round(r);
        // intersect clips the bounds to the bitmap and returns false when they do not overlap. An
        // empty path therefore yields null.
        if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifts the drawing so that bitmap pixel (r.left, r.top) lands at (0, 0) of the result.
        canvas.translate(-r.left, -r.top);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default paint is opaque, so this marks the inside of the path, with anti-aliased
        // edges.
        canvas.drawPath(cut, fill);
        // SRC_IN keeps the bitmap only where the path was painted, with soft edges where the
        // path's alpha is partial.
        fill.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, fill);
        return result;
    }
}
