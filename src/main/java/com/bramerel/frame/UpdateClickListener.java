package com.bramerel.frame;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store from the update dialog.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {

    final PhotoBaseActivity activity;

    UpdateClickListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
