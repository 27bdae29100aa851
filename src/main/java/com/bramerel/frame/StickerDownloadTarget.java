package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

import sticker.BitmapSticker;

/**
 * Caches a downloaded sticker, then adds it to the sticker view.
 */
class StickerDownloadTarget extends CacheFileTarget {

    StickerDownloadTarget(PhotoBaseActivity activity, File file) {
        super(activity, file);
    }

    @Override
    void onCached(Bitmap resource) {
        activity.stickerView.addSticker(new BitmapSticker(new BitmapDrawable(activity.getResources(), resource)));
    }
}
