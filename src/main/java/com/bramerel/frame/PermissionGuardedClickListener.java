/*
 * Hides the sticker border and icons on click only once storage permission is held; otherwise it
 * requests it with code 0 and stops.
 */
package com.bramerel.frame;

import android.view.View;

class PermissionGuardedClickListener implements View.OnClickListener {

    final SuitEditorAdjActivity activity;


    PermissionGuardedClickListener(SuitEditorAdjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.checkStoragePermission(0)) {
            activity.hideStickerControls();
        }
    }
}
