/*
 * Stand-in for the cropper library's view (the library is not served): shows a bitmap fitted to
 * the view with a crop rectangle over it. A drag that starts at the rectangle's lower right corner
 * resizes it, any other drag moves it; it never leaves the image. With a fixed aspect ratio the
 * rectangle is a square.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    private final Matrix matrix = new Matrix();
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private final Paint paint = new Paint();
    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private boolean resizing;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCrop();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCrop();
    }

    /**
     * The part of the bitmap under the rectangle; square when the aspect ratio is fixed.
     */
    public Bitmap getCroppedImage() {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(crop);
        inverse.mapRect(r);
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(r.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(r.height())));
        if (fixedAspectRatio) {
            width = height = Math.min(width, height);
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetCrop();
    }

    /**
     * Fits the bitmap into the view and sets the rectangle to the whole image, or to its largest
     * centred square.
     */
    private void resetCrop() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        crop.set(image);
        if (fixedAspectRatio) {
            float inset = Math.abs(image.width() - image.height()) / 2;
            crop.inset(image.width() > image.height() ? inset : 0, image.width() > image.height() ? 0 : inset);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
            canvas.drawRect(crop, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - lastX;
        float dy = event.getY() - lastY;
        lastX = event.getX();
        lastY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only a touch within 24 dp of the rectangle's lower right corner starts a resize in
            // this stub; the library's view also resizes the crop window from its other corners
            // and from its edges.
            resizing = Math.hypot(lastX - crop.right, lastY - crop.bottom) < 24 * getResources().getDisplayMetrics().density;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && resizing) {
            float min = 16 * getResources().getDisplayMetrics().density;
            float w = crop.width() + dx;
            float h = crop.height() + dy;
            if (fixedAspectRatio) {
                w = h = Math.max(w, h);
            }
            w = Math.max(min, Math.min(w, image.right - crop.left));
            h = Math.max(min, Math.min(h, image.bottom - crop.top));
            if (fixedAspectRatio) {
                w = h = Math.min(w, h);
            }
            crop.right = crop.left + w;
            crop.bottom = crop.top + h;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            crop.offsetTo(Math.max(image.left, Math.min(crop.left + dx, image.right - crop.width())),
                    Math.max(image.top, Math.min(crop.top + dy, image.bottom - crop.height())));
        }
        invalidate();
        return true;
    }

    /**
     * This stub's result holds only a URI and an error, while the library's CropResult also
     * carries the original image, the cropped bitmap, the crop rectangle and the rotation.
     */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
