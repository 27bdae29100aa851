/*
 * Bottom tab bar for the suit editor with five tabs. The first two mount a background or crop
 * panel inside frame_top. The other three hand off to the host Activity: one starts the eraser
 * screen, and the others show the home or text-input fragment. Construction pairs icons with
 * labels and passes them to BasePanelView.setupPanel when the context is an Activity. selectTab
 * first removes any mounted panel, so at most one is shown, and closePanel hides it through
 * hidePanel. Swiping between tabs is turned off.
 */
package appView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.frame.FeatureEraserActivity;
import com.bramerel.frame.PhotoBaseActivity;
import com.bramerel.frame.SuitEditorAdjActivity;
import com.womensaree.photosuit.R;

import panel.BgPanel;
import panel.BasePanelView;
import panel.BottomPanel;
import panel.CropPanel;

import java.util.ArrayList;
import java.util.List;

public class SuitEditAdjBottomPanel extends BasePanelView<Integer[]> {
    private Activity activity = null;

    private int[] textIds;
    private int[] iconIds;
    FrameLayout panelContainer;
    BottomPanel currentPanel;

    public SuitEditAdjBottomPanel(Context context) {
        super(context);
        initResources(context);
    }

    public SuitEditAdjBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    private void setupPanel(Activity activity) {
        this.activity = activity;
        final List<Integer[]> items = new ArrayList<>();

        // Icon and label are paired by position. iconIds must be at least as long as textIds, and
        // list order becomes the tab index.
        for (int i = 0; i < this.textIds.length; i++) {
            items.add(new Integer[]{this.iconIds[i], this.textIds[i]});
        }
        super.setupPanel(activity, items);
        this.panelContainer = (FrameLayout) findViewById(R.id.frame_top);
    }

    private void initResources(Context context) {
        // Index order matches selectTab: 0 background, 1 crop, 2 erase, 3 sticker, 4 text.
        this.textIds = new int[]{R.string.bg, R.string.crop, R.string.text_erase, R.string.sticker, R.string.text};
        this.iconIds = new int[]{R.mipmap.background, R.mipmap.crop_white, R.mipmap.ic_erase, R.mipmap.ic_sticker, R.mipmap.ic_text};
        if (context instanceof Activity) {
            setupPanel((Activity) context);
        }
    }

    @Override
    public void selectTab(int index) {
        Activity activity;
        // Here activity is a local that is re-read on every call, and it is null when the context
        // is not an Activity.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        } else {
            activity = null;
        }
        // Removing the old panel first means that tabs 2 to 4, which mount nothing, leave
        // frame_top empty.
        BottomPanel bottomPanel = this.currentPanel;
        if (bottomPanel != null) {
            FrameLayout frameLayout = this.panelContainer;
            if (frameLayout != null) {
                frameLayout.removeView(bottomPanel);
            }
            this.currentPanel = null;
        }
        if (this.panelContainer == null) {
            this.panelContainer = (FrameLayout) findViewById(R.id.frame_top);
        }
        BottomPanel panel;
        switch (index) {
            case 0:
                panel = new BgPanel(activity);
                this.currentPanel = panel;
                this.panelContainer.addView(this.currentPanel);
                break;
            case 1:
                panel = new CropPanel(activity);
                this.currentPanel = panel;
                this.panelContainer.addView(this.currentPanel);
                break;
            // Tabs 2 to 4 need a host of the cast type: SuitEditorAdjActivity for tab 2 and
            // PhotoBaseActivity for tabs 3 and 4. Any other type throws ClassCastException.
            case 2:
                ((SuitEditorAdjActivity) activity).startToolActivity(FeatureEraserActivity.class);
                break;
            case 3:
                ((PhotoBaseActivity) activity).showHomeFragment();
                break;
            case 4:
                ((PhotoBaseActivity) activity).showTextInputFragment();
                break;
        }
        // Only the background and crop tabs reach this. The panel is set to GONE before show()
        // runs.
        if (this.currentPanel != null) {
            this.currentPanel.setVisibility(View.GONE);
            this.currentPanel.show();
        }
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    /**
     * false means nothing was open. The close listener is attached only when the container was
     * found, and hidePanel runs either way.
     */
    public boolean closePanel() {
        BottomPanel bottomPanel = this.currentPanel;
        if (bottomPanel == null) {
            return false;
        }
        if (this.panelContainer != null) {
            bottomPanel.setListener(new SuitPanelCloseListener(this));
        }
        hidePanel();
        return true;
    }
}
