package com.bramerel.frame;

import helper.ItemListFragment;

/**
 * A suit picked in ItemListFragment is downloaded (or taken from the cache).
 */
class ListItemSelectListener implements ItemListFragment.OnItemSelectedListener {

    final PhotoBaseActivity activity;

    ListItemSelectListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String baseUrl, String path) {
        activity.downloadSuit(baseUrl, path);
    }
}
