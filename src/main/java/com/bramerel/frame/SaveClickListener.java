package com.bramerel.frame;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final EditorActivity activity;

    SaveClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides the sticker border and icons; EditorActivity then captures the suit view.
     */
    @Override
    public void onClick(View v) {
        activity.hideStickerControls();
    }
}
