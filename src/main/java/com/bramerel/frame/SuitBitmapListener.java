/*
 * A Glide target for the editor screen: each bitmap Glide delivers replaces the source bitmap of
 * the activity's suitView.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class SuitBitmapListener extends SimpleTarget<Bitmap> {

    final EditorActivity activity;

    SuitBitmapListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Draws the downloaded suit over the photo.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.suitView.setSrcBitmap(resource);
    }
}
