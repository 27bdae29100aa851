package com.bramerel.frame;

import helper.PickerFragment;

/**
 * A background picked in PickerFragment is downloaded (or taken from the cache).
 */
class PickerItemListener implements PickerFragment.OnItemSelectedListener {

    final PhotoBaseActivity activity;

    PickerItemListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String baseUrl, String path) {
        activity.downloadBackground(baseUrl, path);
    }
}
