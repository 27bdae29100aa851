package appView;

import panel.BottomPanel;

class ErasePanelCloseListener implements BottomPanel.OnHiddenListener {

    final EraseBottomView bar;

    ErasePanelCloseListener(EraseBottomView bar) {
        this.bar = bar;
    }

    /**
     * Removes the hidden panel from the bar's container; no panel is open afterwards.
     */
    @Override
    public void onHidden(BottomPanel panel) {
        bar.panelContainer.removeView(panel);
        bar.currentPanel = null;
    }
}
