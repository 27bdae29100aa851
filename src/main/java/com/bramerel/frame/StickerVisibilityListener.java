/*
 * Shows the sticker view's border and icons when a sticker is tapped or double-tapped and hides
 * both when the selection is cleared; the other sticker events do nothing here.
 */
package com.bramerel.frame;

import appView.CustomStickerView;

import sticker.BitmapSticker;
import sticker.Sticker;

class StickerVisibilityListener implements CustomStickerView.StickerListener {

    final PhotoBaseActivity activity;

    StickerVisibilityListener(PhotoBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoStickerSelected() {
        // Only this handler checks the view for null; the tap handlers rely on bindStickerView
        // having stored it.
        if (activity.stickerView != null) {
            activity.stickerView.setShowIcons(false);
            activity.stickerView.setShowBorder(false);
        }
    }

    @Override
    public void onStickerAdded(Sticker sticker) {

    }

    @Override
    public void onStickerTapped(Sticker sticker) {
        activity.stickerView.setShowBorder(true);
        activity.stickerView.setShowIcons(true);
    }

    @Override
    public void onStickerRemoved(Sticker sticker) {
        if (sticker instanceof BitmapSticker) {

        }
    }

    @Override
    public void onStickerDragEnded(Sticker sticker) {

    }

    @Override
    public void onStickerTouched(Sticker sticker) {

    }

    @Override
    public void onStickerZoomEnded(Sticker sticker) {

    }

    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        activity.stickerView.setShowBorder(true);
        activity.stickerView.setShowIcons(true);
    }
}
