package com.bramerel.frame;

class LayoutRunnable implements Runnable {

    final FeatureEraserActivity activity;

    LayoutRunnable(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts loading the input; the intent's URI, if any, is kept as imageUri.
     */
    @Override
    public void run() {
        activity.loadImage(activity.getIntent().getData());
    }
}
