package com.bramerel.frame;

import android.view.MotionEvent;

import eraser.EraseView;
import eraser.MultiTouchListener;

class ZoomTouchListener implements EraseView.ZoomListener {

    final FeatureEraserActivity activity;
    final MultiTouchListener multiTouch = new MultiTouchListener();

    ZoomTouchListener(FeatureEraserActivity activity) {
        this.activity = activity;
    }

    /**
     * A two-finger gesture in a drawing mode pans and zooms mainLayout; the brush follows the new
     * scale.
     */
    @Override
    public void onZoomTouch(MotionEvent event) {
        multiTouch.onTouch(activity.mainLayout, event);
        activity.eraseView.setScale(activity.mainLayout.getScaleX());
    }
}
