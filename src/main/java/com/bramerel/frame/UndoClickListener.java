/*
 * Undo button handler: each click steps the eraser view back one stroke or auto erase. A click
 * does nothing when there is no history to undo.
 */
package com.bramerel.frame;

import android.view.View;

class UndoClickListener implements View.OnClickListener {

    final FeatureEraserActivity activity;

    UndoClickListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.eraseView.undo();
    }
}
