/*
 * A Glide target that wraps the loaded bitmap in a BitmapDrawable built with the activity's
 * resources and hands it to setSuitBackground.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class FileBitmapListener extends SimpleTarget<Bitmap> {

    final EditorActivity activity;

    FileBitmapListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Puts the downloaded background behind the photo.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Passing the resources sets the drawable's density from the display, so its intrinsic
        // size matches the screen.
        activity.setSuitBackground(new BitmapDrawable(activity.getResources(), resource));
    }
}
