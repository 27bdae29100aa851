package com.bramerel.frame;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapLoadListener extends SimpleTarget<Bitmap> {

    final EditorActivity activity;

    BitmapLoadListener(EditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps a copy of the loaded photo in original (onDestroy recycles it; Glide's own bitmap
     * stays Glide's), shows the photo under the suit and ends the loading LoadRunnable started.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        activity.original = resource.copy(Bitmap.Config.ARGB_8888, false);
        activity.suitView.setSuitInputBitmap(resource);
        activity.loading = false;
        activity.progressDialog.dismiss();
    }
}
