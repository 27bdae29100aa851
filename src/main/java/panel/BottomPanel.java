package panel;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A panel shown above a bottom bar. Its listener hears when it has been hidden.
 */
public class BottomPanel extends FrameLayout {

    private OnHiddenListener listener;

    public BottomPanel(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (listener != null) {
            listener.onHidden(this);
        }
    }

    public void setListener(OnHiddenListener listener) {
        this.listener = listener;
    }

    public interface OnHiddenListener {
        void onHidden(BottomPanel panel);
    }
}
