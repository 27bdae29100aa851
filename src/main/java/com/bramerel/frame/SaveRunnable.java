/*
 * A runnable that recycles the bitmaps given to it when it runs. It skips nulls and whichever
 * bitmap BitmapHolder holds at that moment.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;

import eraser.BitmapHolder;

class SaveRunnable implements Runnable {

    final FeatureEraserActivity activity;
    final Bitmap[] bitmaps;

    SaveRunnable(FeatureEraserActivity activity, Bitmap... bitmaps) {
        this.activity = activity;
        this.bitmaps = bitmaps;
    }

    /**
     * Frees the intermediate bitmaps of the merge; never the one BitmapHolder keeps.
     */
    @Override
    public void run() {
        for (Bitmap bitmap : bitmaps) {
            // The comparison is by identity and is made at run time, so the bitmap to keep must
            // already be in BitmapHolder when this runs.
            if (bitmap != null && bitmap != BitmapHolder.getInstance().getBitmap()) {
                bitmap.recycle();
            }
        }
    }
}
