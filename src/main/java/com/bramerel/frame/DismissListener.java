/*
 * Calls setupEraseView whenever the dialog it is set on is dismissed, so the erase view is built
 * only after ImageLoadRunnable has prepared sourceBitmap.
 */
package com.bramerel.frame;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final FeatureEraserActivity activity;

    DismissListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    /**
     * The loading dialog closes once sourceBitmap is ready.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setupEraseView();
    }
}
