package appView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bramerel.frame.EditorActivity;
import com.bramerel.frame.FeatureEraserActivity;
import com.bramerel.frame.SquareCropActivity;
import com.womensaree.photosuit.R;

import featurecrop.activity.FeatureCutActivity;
import panel.BasePanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar of the editor: suits list, suit height, background picker, cut, erase and square
 * crop. Only the adjust tab opens a panel in the bar's container; the list and the picker open as
 * fragments over the editor, with the top bar hidden until back.
 */
public class BottomPanel extends BasePanelView<Integer[]> {

    private static final int[] TEXT_IDS = {R.string.tab_suits, R.string.tab_adjust, R.string.bg, R.string.cut, R.string.text_erase, R.string.crop};
    private static final int[] ICON_IDS = {R.mipmap.ic_suits, R.mipmap.ic_adjust, R.mipmap.background, R.mipmap.ic_cut, R.mipmap.ic_erase, R.mipmap.crop_white};

    private SuitView suitView;
    private FrameLayout panelContainer;
    private panel.BottomPanel currentPanel;

    public BottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<Integer[]> items = new ArrayList<>();
        for (int i = 0; i < TEXT_IDS.length; i++) {
            items.add(new Integer[]{ICON_IDS[i], TEXT_IDS[i]});
        }
        setupPanel((Activity) context, items);
    }

    public void setSuitView(SuitView suitView) {
        this.suitView = suitView;
    }

    @Override
    public void selectTab(int index) {
        EditorActivity activity = (EditorActivity) getContext();
        closePanel();
        switch (index) {
            case 0:
                activity.findViewById(R.id.top_bar_ac).setVisibility(GONE);
                activity.showListFragment();
                break;
            case 1:
                if (panelContainer == null) {
                    panelContainer = (FrameLayout) findViewById(R.id.framelayout);
                }
                currentPanel = new AdjustPanel(activity, suitView);
                panelContainer.addView(currentPanel);
                break;
            case 2:
                activity.findViewById(R.id.top_bar_ac).setVisibility(GONE);
                activity.showPickerFragment();
                break;
            case 3:
                activity.startToolActivity(FeatureCutActivity.class);
                break;
            case 4:
                activity.startToolActivity(FeatureEraserActivity.class);
                break;
            case 5:
                activity.startToolActivity(SquareCropActivity.class);
                break;
        }
    }

    @Override
    public boolean isSwipeable() {
        return false;
    }

    /**
     * Returns false when no panel is open. Otherwise it removes the panel and returns true.
     */
    @Override
    public boolean closePanel() {
        if (currentPanel == null) {
            return false;
        }
        panelContainer.removeView(currentPanel);
        currentPanel = null;
        return true;
    }
}
