/*
 * Click handler that re-applies the last undone erase step with eraseView.redo();
 * EraseTouchListener keeps the button's enabled state.
 */
package com.bramerel.frame;

import android.view.View;

class RedoClickListener implements View.OnClickListener {

    final FeatureEraserActivity activity;

    RedoClickListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.eraseView.redo();
    }
}
