/*
 * Mirrors the erase view's undo and redo history onto the activity's buttons, enabling each only
 * while that step is possible.
 */
package com.bramerel.frame;

import eraser.EraseView;

class EraseTouchListener implements EraseView.HistoryListener {

    final FeatureEraserActivity activity;

    EraseTouchListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistoryChanged(boolean canUndo, boolean canRedo) {
        activity.undoButton.setEnabled(canUndo);
        activity.redoButton.setEnabled(canRedo);
    }
}
