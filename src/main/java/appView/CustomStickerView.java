/*
 * Keeps an ordered list of stickers, draws them in that order and hit-tests them in reverse, so
 * the sticker drawn last is both on top and the first found. A small touch state machine (NONE,
 * DRAG, ZOOM, DELETE) decides what each pointer event does. Drag and pinch always restart from a
 * snapshot of the sticker's matrix taken at the gesture's start, so repeated moves do not add up
 * rounding drift. StickerListener hears of additions, removals, taps, double taps, touches,
 * finished drags and zooms, and touches that hit no sticker.
 */
package appView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import sticker.Sticker;

/**
 * Draws stickers over what lies below it. A touch on a sticker selects it (drag moves it, a pinch
 * scales it); a touch off every sticker is passed on to the views below. The selected sticker's
 * border and delete icon (top-left corner) are drawn only while setShowBorder / setShowIcons are on.
 */
public class CustomStickerView extends View {

    /**
     * onStickerAdded comes from addSticker and onStickerRemoved from the delete icon.
     * onStickerTouched fires on a down over a sticker, and onNoStickerSelected on a down over
     * empty space. Tap, double tap, drag end and zoom end fire when fingers lift.
     */
    public interface StickerListener {
        void onStickerAdded(Sticker sticker);

        void onStickerRemoved(Sticker sticker);

        void onStickerTapped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerTouched(Sticker sticker);

        void onStickerDragEnded(Sticker sticker);

        void onStickerZoomEnded(Sticker sticker);

        void onNoStickerSelected();
    }

    /**
     * Gesture state of the current pointer sequence. DELETE means the down landed on the delete
     * icon; removal then waits for an up that also lands on the icon.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DELETE = 3;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of the selected sticker's matrix at down or at the second finger's down. Every move
     * resets the sticker's matrix to this copy before applying the total offset or scale.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Radius of the delete icon, 12 dp; for example 24 px at density 2. Its touch area is 1.5
     * times this radius.
     */
    private final float iconRadius;
    /**
     * Distance a finger must travel before a single-finger gesture counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    private StickerListener listener;
    private boolean showBorder;
    private boolean showIcons;
    private Sticker current;
    /**
     * The sticker of the last single tap and that tap's event time, used to spot a double tap.
     */
    private Sticker lastTapped;
    private long lastTapTime;
    private int mode = NONE;
    /**
     * Sticky within one drag: once the slop is passed it stays true until the next down.
     */
    private boolean moved;
    private float downX;
    private float downY;
    /**
     * Finger spacing when the second finger went down; zoom scale is the current spacing divided
     * by this.
     */
    private float downDistance;

    public CustomStickerView(Context context) {
        this(context, null);
    }

    public CustomStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.DKGRAY);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setStrokeWidth(2 * density);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
        invalidate();
    }

    public boolean isShowIcons() {
        return showIcons;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Adds the sticker centred in the view, shrunk to fit inside it when larger.
     */
    public void addSticker(Sticker sticker) {
        // Fitting happens only after layout; before that the sticker keeps its own matrix.
        // Example: view 1000x800, sticker 2000x500 gives min(1, 800/2000=0.4, 640/500=1.28) = 0.4,
        // so it is drawn 800x200 at offset (100, 300).
        if (getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(1f, Math.min(getWidth() * 0.8f / sticker.getWidth(), getHeight() * 0.8f / sticker.getHeight()));
            // setScale replaces the whole matrix, so any earlier transform of the sticker is
            // discarded here.
            sticker.getMatrix().setScale(scale, scale);
            sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2,
                    (getHeight() - sticker.getHeight() * scale) / 2);
        }
        stickers.add(sticker);
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    private void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        // Clears the selection, so no border or icon is drawn until another sticker is touched.
        current = null;
        if (listener != null) {
            listener.onStickerRemoved(sticker);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current == null) {
            return;
        }
        // Corners arrive as four x,y pairs. The modulo joins the last corner back to the first;
        // for example, i=6 draws from (c[6],c[7]) to (c[0],c[1]), closing the outline.
        float[] c = current.getCorners();
        if (showBorder) {
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
        }
        if (showIcons) {
            iconPaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
            iconPaint.setColor(Color.WHITE);
            float d = iconRadius / 2;
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, iconPaint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, iconPaint);
        }
    }

    /**
     * Hits only while a sticker is selected and icons are shown; the hit circle is 1.5 times the
     * drawn radius.
     */
    private boolean onDeleteIcon(float x, float y) {
        if (current == null || !showIcons) {
            return false;
        }
        float[] c = current.getCorners();
        return Math.hypot(x - c[0], y - c[1]) <= iconRadius * 1.5f;
    }

    private Sticker findSticker(float x, float y) {
        // Scans from the end of the list so the topmost sticker wins where stickers overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Reads pointers 0 and 1, so callers call it only when two or more pointers are down.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The icon is checked before stickers because it sits on a corner and may overlap
                // other stickers.
                if (onDeleteIcon(x, y)) {
                    mode = DELETE;
                    return true;
                }
                current = findSticker(x, y);
                // Returning false on a down means this view gets no more events of the gesture, so
                // it goes to views below. The cleared selection also hides the border.
                if (current == null) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onNoStickerSelected();
                    }
                    invalidate();
                    return false;
                }
                if (listener != null) {
                    listener.onStickerTouched(current);
                }
                downX = x;
                downY = y;
                downMatrix.set(current.getMatrix());
                moved = false;
                mode = DRAG;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a zoom; the matrix is snapshotted again so any
                // drag done so far is kept.
                if (current != null && event.getPointerCount() == 2) {
                    downDistance = distance(event);
                    downMatrix.set(current.getMatrix());
                    mode = ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Example with a slop of 16 px: a 10 px move leaves the sticker still; at 20
                    // px it jumps to follow the whole offset from the down point.
                    moved |= Math.hypot(x - downX, y - downY) > touchSlop;
                    if (moved) {
                        current.getMatrix().set(downMatrix);
                        current.getMatrix().postTranslate(x - downX, y - downY);
                    }
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && downDistance > 0) {
                    // Example: fingers 100 px apart at start and now 150 px apart give scale 1.5
                    // about the midpoint between the fingers.
                    float scale = distance(event) / downDistance;
                    current.getMatrix().set(downMatrix);
                    current.getMatrix().postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM && listener != null) {
                    listener.onStickerZoomEnded(current);
                }
                // After any finger lifts, the remaining finger neither drags nor zooms, and the
                // final up reports no tap or drag.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs the up on the icon as well; lifting elsewhere cancels it.
                if (mode == DELETE && onDeleteIcon(x, y)) {
                    removeSticker(current);
                } else if (mode == DRAG && listener != null) {
                    // Tap and double-tap tracking only run with a listener set. A double tap
                    // clears lastTapped, so a third quick tap counts as a new single tap.
                    if (moved) {
                        listener.onStickerDragEnded(current);
                    } else if (current == lastTapped
                            && event.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                        lastTapped = null;
                        listener.onStickerDoubleTapped(current);
                    } else {
                        lastTapped = current;
                        lastTapTime = event.getEventTime();
                        listener.onStickerTapped(current);
                    }
                }
                mode = NONE;
                invalidate();
                return true;
            default:
                // Other actions, ACTION_CANCEL among them, are consumed and leave mode as it is.
                return true;
        }
    }
}
