package com.bramerel.frame;

import android.content.DialogInterface;

/**
 * "No" on the go-back dialog only closes it.
 */
class DialogNoClickListener implements DialogInterface.OnClickListener {

    final PhotoBaseActivity activity;

    DialogNoClickListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
