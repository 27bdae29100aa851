/*
 * A runnable carrying one UI update for the eraser screen: the number to show, a visibility for an
 * image view and the new value of the activity's busy flag, all fixed when it is built. It touches
 * views, so it must run on the UI thread.
 */
package com.bramerel.frame;

import android.widget.ImageView;
import android.widget.TextView;

class PreviewRunnable implements Runnable {

    final FeatureEraserActivity activity;
    final ImageView imageView;
    /**
     * One of View.VISIBLE, INVISIBLE or GONE, applied unchanged.
     */
    final int imageViewVisibility;
    final boolean execution;
    final TextView textView;
    final int value;

    PreviewRunnable(FeatureEraserActivity activity, ImageView imageView, int imageViewVisibility, boolean execution,
                    TextView textView, int value) {
        this.activity = activity;
        this.imageView = imageView;
        this.imageViewVisibility = imageViewVisibility;
        this.execution = execution;
        this.textView = textView;
        this.value = value;
    }

    /**
     * Shows value in textView, sets imageView's visibility and the activity's busy flag.
     */
    @Override
    public void run() {
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        textView.setText(String.valueOf(value));
        imageView.setVisibility(imageViewVisibility);
        activity.busy = execution;
    }
}
