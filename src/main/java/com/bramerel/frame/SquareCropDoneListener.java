/*
 * Done handler for the square crop screen: it copies the crop view's cropped image into
 * BitmapHolder, and only when that copy succeeds does it set RESULT_OK and close the activity.
 */
package com.bramerel.frame;

import android.app.Activity;
import android.view.View;

import eraser.BitmapHolder;

class SquareCropDoneListener implements View.OnClickListener {

    final SquareCropActivity activity;

    SquareCropDoneListener(SquareCropActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the part under the square through BitmapHolder.
     */
    @Override
    public void onClick(View v) {
        // setBitmap returns false for a null or recycled bitmap, and then the screen stays open
        // with no result set.
        if (BitmapHolder.getInstance().setBitmap(activity.cropImageView.getCroppedImage())) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
