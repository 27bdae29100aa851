/*
 * Glide target that hands each fully loaded bitmap straight to the activity's onBitmapLoaded; the
 * activity is fixed at construction and the transition is ignored.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapLoadTarget extends SimpleTarget<Bitmap> {

    final SuitEditorAdjActivity activity;

    BitmapLoadTarget(SuitEditorAdjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.onBitmapLoaded(resource);
    }
}
