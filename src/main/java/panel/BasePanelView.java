package panel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom bar with one tab per {icon, text} item. The panel container is declared as this view's
 * child in the layout; the tab row stays below it.
 */
public abstract class BasePanelView<T> extends LinearLayout {

    private LinearLayout tabRow;

    public BasePanelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public BasePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BasePanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Each item is an array holding the icon resource first and the text resource second.
     */
    protected void setupPanel(Activity activity, List<T> items) {
        tabRow = new LinearLayout(activity);
        tabRow.setOrientation(HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            Object[] item = (Object[]) items.get(i);
            TextView tab = new TextView(activity);
            tab.setText((Integer) item[1]);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) item[0], 0, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new TabClickListener(i));
            tabRow.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        addView(tabRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (tabRow != null) {
            removeView(tabRow);
            addView(tabRow);
        }
    }

    public abstract void selectTab(int index);

    public abstract boolean isSwipeable();

    public abstract boolean closePanel();

    /**
     * Returns true when back closed an open panel.
     */
    public boolean handleBack() {
        return closePanel();
    }

    /**
     * Hides every panel inside this bar; each panel's listener then removes it.
     */
    protected void hidePanel() {
        hidePanels(this);
    }

    private void hidePanels(ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child instanceof BottomPanel) {
                ((BottomPanel) child).hide();
            } else if (child instanceof ViewGroup) {
                hidePanels((ViewGroup) child);
            }
        }
    }

    private class TabClickListener implements OnClickListener {

        final int index;

        TabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            selectTab(index);
        }
    }
}
