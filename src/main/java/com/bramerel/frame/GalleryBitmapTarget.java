package com.bramerel.frame;

/**
 * An image picked from the gallery (code 111) becomes a sticker.
 */
class GalleryBitmapTarget extends StickerBitmapTarget {

    GalleryBitmapTarget(PhotoBaseActivity activity) {
        super(activity);
    }
}
