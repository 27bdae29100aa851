package com.bramerel.frame;

import android.graphics.Bitmap;

class BitmapLoadTarget extends b.b.a.g.a.f_2<Bitmap> {

    final SuitEditorAdjActivity activity;

    BitmapLoadTarget(SuitEditorAdjActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the loaded bitmap to the activity and ignores the transition argument.
     */
    @Override
    public void a(Bitmap resource, b.b.a.g.b.b_2<? super Bitmap> transition) {
        activity.onBitmapLoaded(resource);
    }
}
