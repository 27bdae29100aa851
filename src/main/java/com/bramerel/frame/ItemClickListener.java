/*
 * Opens the tapped saved picture in FinalActivity, passing its path as the extra.
 */
package com.bramerel.frame;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final CreationActivity activity;

    ItemClickListener(CreationActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the tapped image in FinalActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, FinalActivity.class);
        // The key must match the one FinalActivity reads. The position indexes imagePaths, so that
        // list must stay in the adapter's order.
        intent.putExtra("imageextrapath", activity.imagePaths.get(position));
        activity.startActivity(intent);
    }
}
