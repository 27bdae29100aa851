/*
 * A Glide target that passes the loaded bitmap, as Glide delivers it and without a copy, to
 * SuitView.setSrcBitmap on the view it was built with.
 */
package appView;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class AssetLoadListener extends SimpleTarget<Bitmap> {

    final SuitView suitView;

    AssetLoadListener(SuitView suitView) {
        this.suitView = suitView;
    }

    /**
     * Draws the suit loaded from the assets over the photo.
     */
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        suitView.setSrcBitmap(resource);
    }
}
