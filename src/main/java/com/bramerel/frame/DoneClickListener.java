/*
 * Click handler that ends the eraser screen through finishWithResult on the activity it holds.
 */
package com.bramerel.frame;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final FeatureEraserActivity activity;

    DoneClickListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult();
    }
}
