package com.bramerel.frame;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Caches a downloaded background, then hands the file to onImageLoaded.
 */
class BackgroundDownloadTarget extends CacheFileTarget {

    BackgroundDownloadTarget(PhotoBaseActivity activity, File file) {
        super(activity, file);
    }

    @Override
    void onCached(Bitmap resource) {
        activity.onImageLoaded(file);
    }
}
