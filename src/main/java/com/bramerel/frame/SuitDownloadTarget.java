package com.bramerel.frame;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Caches a downloaded suit, then hands the file to onSuitLoaded.
 */
class SuitDownloadTarget extends CacheFileTarget {

    SuitDownloadTarget(PhotoBaseActivity activity, File file) {
        super(activity, file);
    }

    @Override
    void onCached(Bitmap resource) {
        activity.onSuitLoaded(file);
    }
}
