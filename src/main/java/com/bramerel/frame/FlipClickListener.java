/*
 * Click handler that calls flipSuitInput on the editor's suit view on each tap.
 */
package com.bramerel.frame;

import android.view.View;

class FlipClickListener implements View.OnClickListener {

    final EditorActivity activity;

    FlipClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.suitView.flipSuitInput();
    }
}
