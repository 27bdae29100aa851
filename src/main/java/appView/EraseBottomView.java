/*
 * Bottom tab bar for the eraser screen, whose four tabs either mount a panel in the framelayout
 * container or only switch the host's erase mode. Construction builds the tab items and, when the
 * context is an Activity, passes them to BasePanelView.setupPanel. selectTab first removes any
 * current panel, so at most one is mounted at a time. The auto and erase panels take whatever
 * eraseView holds when they are created, so setEraseView has to come first for them to receive it.
 * closePanel ends the open panel through the inherited hidePanel.
 */
package appView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bramerel.frame.FeatureEraserActivity;
import com.womensaree.photosuit.R;

import panel.AutoPanel;
import panel.BasePanelView;
import panel.BottomPanel;
import panel.ErasePanel;
import util.EraseCallback;

import java.util.ArrayList;
import java.util.List;

public class EraseBottomView extends BasePanelView<Integer[]> {
    private Activity activity = null;

    private EraseCallback eraseView;

    private int[] textIds;
    private int[] iconIds;
    FrameLayout panelContainer;
    BottomPanel currentPanel;

    public EraseBottomView(Context context) {
        super(context);
        initResources(context);
    }

    public EraseBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    public EraseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources(context);
    }

    private void setupPanel(Activity activity) {
        this.activity = activity;
        final List<Integer[]> items = new ArrayList<>();

        // Each item is {icon, label}. The loop runs over textIds and indexes iconIds, so iconIds
        // must be at least as long. List order becomes the tab index that selectTab receives.
        for (int i = 0; i < this.textIds.length; i++) {
            items.add(new Integer[]{this.iconIds[i], this.textIds[i]});
        }
        super.setupPanel(activity, items);
        // The container is looked up after the base setup. selectTab repeats the lookup if this
        // left it null.
        this.panelContainer = (FrameLayout) findViewById(R.id.framelayout);
    }

    private void initResources(Context context) {
        // Positions match selectTab: 0 auto panel, 1 erase panel, 2 restore mode, 3 zoom mode.
        this.textIds = new int[]{R.string.text_magic, R.string.manual, R.string.text_repair, R.string.text_zoom};
        this.iconIds = new int[]{R.mipmap.ic_auto, R.mipmap.ic_erase, R.mipmap.ic_repair, R.mipmap.ic_zoom};
        if (context instanceof Activity) {
            setupPanel((Activity) context);
        }
    }

    @Override
    public void selectTab(int index) {
        // The field is refreshed from the context when it is an Activity. Otherwise the value
        // stored by setupPanel stays.
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        // The old panel is detached and cleared before anything new is built. Tabs 2 and 3 mount
        // nothing, so they leave the container empty.
        BottomPanel bottomPanel = this.currentPanel;
        if (bottomPanel != null) {
            FrameLayout frameLayout = this.panelContainer;
            if (frameLayout != null) {
                frameLayout.removeView(bottomPanel);
            }
            this.currentPanel = null;
        }
        if (this.panelContainer == null) {
            this.panelContainer = (FrameLayout) findViewById(R.id.framelayout);
        }
        switch (index) {
            case 0:
                // Each case casts the host to FeatureEraserActivity, so any other Activity type
                // throws ClassCastException here.
                this.currentPanel = new AutoPanel(this.activity, this.eraseView);
                this.panelContainer.addView(this.currentPanel);
                ((FeatureEraserActivity) this.activity).setMode(FeatureEraserActivity.EraseMode.AUTO);
                break;
            case 1:
                this.currentPanel = new ErasePanel(this.activity, this.eraseView);
                this.panelContainer.addView(this.currentPanel);
                ((FeatureEraserActivity) this.activity).setMode(FeatureEraserActivity.EraseMode.ERASE);
                break;
            case 2:
                ((FeatureEraserActivity) this.activity).setMode(FeatureEraserActivity.EraseMode.RESTORE);
                break;
            case 3:
                ((FeatureEraserActivity) this.activity).setMode(FeatureEraserActivity.EraseMode.ZOOM);
                break;
        }
        // Only the panel tabs reach this. The panel is set to GONE before show() runs, so show()
        // starts from a hidden view.
        if (this.currentPanel != null) {
            this.currentPanel.setVisibility(View.GONE);
            this.currentPanel.show();
        }
    }

    @Override
    public boolean isSwipeable() {
        return true;
    }

    /**
     * Returns false when no panel is open. Otherwise the close listener is attached only if the
     * container was found, and hidePanel runs in both cases.
     */
    public boolean closePanel() {
        BottomPanel bottomPanel = this.currentPanel;
        if (bottomPanel == null) {
            return false;
        }
        if (this.panelContainer != null) {
            bottomPanel.setListener(new ErasePanelCloseListener(this));
        }
        hidePanel();
        return true;
    }

    public void setEraseView(EraseCallback eraseView) {
        this.eraseView = eraseView;
    }
}
