package eraser;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.frame.FeatureEraserActivity;

import util.EraseCallback;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Shows a copy of the bitmap at its own size, so view coordinates are bitmap pixels. AUTO clears
 * the connected area whose colour is close to the touched pixel, ERASE clears along the finger,
 * RESTORE paints the original back through FeatureEraserActivity.patternShader, ZOOM leaves the
 * touches to the parent. The brush works brushOffset above the finger; size and offset are divided
 * by the zoom scale so they keep their size on screen. Each stroke is one undo step.
 */
public class EraseView extends View implements EraseCallback {

    public static final int MODE_AUTO = 0;
    public static final int MODE_ERASE = 1;
    public static final int MODE_RESTORE = 2;
    public static final int MODE_ZOOM = 3;

    /**
     * Shown while an auto erase works; null before the first one.
     */
    public Dialog loadingDialog;

    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Deque<int[]> undoStack = new ArrayDeque<>();
    private final Deque<int[]> redoStack = new ArrayDeque<>();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private HistoryListener historyListener;
    private ZoomListener zoomListener;
    private int mode = MODE_ZOOM;
    private int brushSize = 75;
    private int brushOffset = 20;
    private int threshold = 30;
    private float scale = 1.0f;
    private boolean touchEnabled;
    private boolean touching;
    private boolean zooming;
    private float lastX;
    private float lastY;

    public EraseView(Context context) {
        super(context);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setColor(Color.RED);
        cursorPaint.setStrokeWidth(2);
    }

    /**
     * Works on a mutable copy; the given bitmap stays as it is.
     */
    public void setImageBitmap(Bitmap source) {
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        undoStack.clear();
        redoStack.clear();
        requestLayout();
        invalidate();
    }

    public Bitmap getResultBitmap() {
        return bitmap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setListener(HistoryListener listener) {
        this.historyListener = listener;
    }

    public void setListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    @Override
    public int getBrushSize() {
        return brushSize;
    }

    @Override
    public void setBrushSize(int size) {
        this.brushSize = size;
    }

    @Override
    public int getBrushOffset() {
        return brushOffset;
    }

    @Override
    public void setBrushOffset(int offset) {
        this.brushOffset = offset;
    }

    @Override
    public int getThreshold() {
        return threshold;
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        swap(undoStack, redoStack);
    }

    public void redo() {
        swap(redoStack, undoStack);
    }

    /**
     * Shows the newest state kept in from and keeps the current one in to; nothing when from is
     * empty.
     */
    private void swap(Deque<int[]> from, Deque<int[]> to) {
        if (from.isEmpty()) {
            return;
        }
        to.push(pixels());
        bitmap.setPixels(from.pop(), 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
        notifyHistory();
    }

    private int[] pixels() {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private void notifyHistory() {
        if (historyListener != null) {
            historyListener.onHistoryChanged(!undoStack.isEmpty(), !redoStack.isEmpty());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (touching) {
            canvas.drawCircle(lastX, lastY, (mode == MODE_AUTO ? 10 : brushSize / 2f) / scale, cursorPaint);
        }
    }

    /**
     * A second finger ends the stroke and hands the gesture to the zoom listener until all fingers
     * are up. An auto erase runs when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mode == MODE_ZOOM || bitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (event.getPointerCount() > 1 || zooming) {
            if (touching && mode != MODE_AUTO) {
                notifyHistory();
            }
            touching = false;
            zooming = !end;
            if (zoomListener != null) {
                zoomListener.onZoomTouch(event);
            }
            invalidate();
            return true;
        }
        float x = event.getX();
        float y = event.getY() - brushOffset / scale;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            if (mode != MODE_AUTO) {
                undoStack.push(pixels());
                redoStack.clear();
                bitmapCanvas.drawPoint(x, y, brush());
            }
        } else if (touching && mode != MODE_AUTO) {
            bitmapCanvas.drawLine(lastX, lastY, x, y, brush());
        }
        lastX = x;
        lastY = y;
        if (touching && end) {
            touching = false;
            if (mode != MODE_AUTO) {
                notifyHistory();
            } else if (action == MotionEvent.ACTION_UP) {
                autoErase((int) x, (int) y);
            }
        }
        invalidate();
        return true;
    }

    private Paint brush() {
        brushPaint.setStrokeWidth(brushSize / scale);
        brushPaint.setXfermode(new PorterDuffXfermode(mode == MODE_ERASE ? PorterDuff.Mode.CLEAR : PorterDuff.Mode.SRC));
        brushPaint.setShader(mode == MODE_ERASE ? null : FeatureEraserActivity.patternShader);
        return brushPaint;
    }

    /**
     * Clears the area off the UI thread behind loadingDialog; a transparent or outside point does
     * nothing.
     */
    private void autoErase(int x, int y) {
        int width = bitmap.getWidth();
        if (x < 0 || y < 0 || x >= width || y >= bitmap.getHeight()) {
            return;
        }
        int[] before = pixels();
        if (Color.alpha(before[y * width + x]) == 0) {
            return;
        }
        undoStack.push(before);
        redoStack.clear();
        int[] after = before.clone();
        loadingDialog = ProgressDialog.show(getContext(), null, null);
        new Thread(() -> {
            fill(after, y * width + x, width);
            post(() -> {
                bitmap.setPixels(after, 0, width, 0, 0, width, bitmap.getHeight());
                loadingDialog.dismiss();
                invalidate();
                notifyHistory();
            });
        }).start();
    }

    /**
     * Clears every pixel joined to start through pixels within threshold of start's colour.
     */
    private void fill(int[] pixels, int start, int width) {
        int target = pixels[start];
        boolean[] seen = new boolean[pixels.length];
        int[] queue = new int[pixels.length];
        int head = 0;
        int tail = 0;
        queue[tail++] = start;
        seen[start] = true;
        while (head < tail) {
            int i = queue[head++];
            pixels[i] = Color.TRANSPARENT;
            int x = i % width;
            for (int n : new int[]{x > 0 ? i - 1 : -1, x < width - 1 ? i + 1 : -1, i - width, i + width}) {
                if (n >= 0 && n < pixels.length && !seen[n] && isClose(pixels[n], target)) {
                    seen[n] = true;
                    queue[tail++] = n;
                }
            }
        }
    }

    private boolean isClose(int color, int target) {
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - Color.red(target)) <= threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= threshold;
    }

    /**
     * Hears whether undo and redo can run, after every change of the history.
     */
    public interface HistoryListener {
        void onHistoryChanged(boolean canUndo, boolean canRedo);
    }

    /**
     * Gets the touches of a two-finger gesture made in a drawing mode, to zoom and pan.
     */
    public interface ZoomListener {
        void onZoomTouch(MotionEvent event);
    }
}
