package com.bramerel.frame;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;

import com.womensaree.photosuit.R;

/**
 * Colours the yes/no buttons with the primary colour once the dialog is shown (the buttons exist
 * only then), so they read well on the white dialog.
 */
class DialogShowListener implements DialogInterface.OnShowListener {

    final PhotoBaseActivity activity;

    DialogShowListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        int color = ContextCompat.getColor(activity, R.color.colorPrimary);
        activity.yesNoDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        activity.yesNoDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }
}
