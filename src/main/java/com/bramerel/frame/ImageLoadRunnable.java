package com.bramerel.frame;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import eraser.BitmapUtils;

class ImageLoadRunnable implements Runnable {

    final FeatureEraserActivity activity;
    final ProgressDialog progressDialog;

    ImageLoadRunnable(FeatureEraserActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    /**
     * Off the UI thread: takes the crop size from suitBitmap, pads it with the activity's padding
     * on every side and scales it to fit the drawing area as sourceBitmap; then dismisses the
     * dialog on the UI thread.
     */
    @Override
    public void run() {
        FeatureEraserActivity.cropWidth = activity.suitBitmap.getWidth();
        FeatureEraserActivity.cropHeight = activity.suitBitmap.getHeight();
        int pad = BitmapUtils.dpToPx(activity, activity.padding);
        Bitmap padded = Bitmap.createBitmap(FeatureEraserActivity.cropWidth + pad + pad,
                FeatureEraserActivity.cropHeight + pad + pad, Bitmap.Config.ARGB_8888);
        new Canvas(padded).drawBitmap(activity.suitBitmap, pad, pad, null);
        activity.sourceBitmap = BitmapUtils.scaleBitmap(padded, activity.screenWidth, activity.viewHeight);
        activity.runOnUiThread(progressDialog::dismiss);
    }
}
