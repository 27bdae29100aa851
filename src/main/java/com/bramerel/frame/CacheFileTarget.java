package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a downloaded bitmap as PNG into the empty cache file the download created, then hands it
 * on. A failed download or write deletes the file, so the next try downloads again.
 */
abstract class CacheFileTarget extends SimpleTarget<Bitmap> {

    final PhotoBaseActivity activity;
    final File file;

    CacheFileTarget(PhotoBaseActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    /**
     * Called once the bitmap is in the cache file.
     */
    abstract void onCached(Bitmap resource);

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            file.delete();
            return;
        }
        onCached(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        file.delete();
    }
}
