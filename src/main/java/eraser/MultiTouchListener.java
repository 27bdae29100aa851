package eraser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the view it is set on with one finger and zooms it with two. Movement is read in screen
 * pixels (raw position, and the finger distance times the view's scale), so the view's own
 * transform does not feed back. After a finger lifts, the next move only takes new reference
 * values.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    private float lastDistance;
    private boolean restart;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        float distance = distance(view, event);
        if (action == MotionEvent.ACTION_MOVE && !restart) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
            if (distance > 0 && lastDistance > 0) {
                float scale = view.getScaleX() * distance / lastDistance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
        restart = action == MotionEvent.ACTION_POINTER_UP;
        lastX = event.getRawX();
        lastY = event.getRawY();
        lastDistance = distance;
        return true;
    }

    private static float distance(View view, MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.getScaleX();
    }
}
