/*
 * Click handler for the go-back dialog's positive button; it calls finish() on the activity it
 * holds and ignores the dialog and the button index.
 */
package com.bramerel.frame;

import android.content.DialogInterface;

/**
 * "Yes" on the go-back dialog leaves the screen.
 */
class DialogYesClickListener implements DialogInterface.OnClickListener {

    final PhotoBaseActivity activity;

    DialogYesClickListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
