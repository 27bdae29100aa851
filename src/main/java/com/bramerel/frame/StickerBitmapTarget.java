/*
 * A Glide target that turns each loaded bitmap into a sticker. The BitmapDrawable is built with
 * the activity's resources so it takes the screen density. The activity is held from construction,
 * so the target must not outlive it.
 */
package com.bramerel.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import sticker.BitmapSticker;

/**
 * Adds the loaded bitmap to the activity's sticker view as a BitmapSticker.
 */
class StickerBitmapTarget extends SimpleTarget<Bitmap> {

    final PhotoBaseActivity activity;

    StickerBitmapTarget(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.stickerView.addSticker(new BitmapSticker(new BitmapDrawable(activity.getResources(), resource)));
    }
}
