package com.bramerel.frame;

/**
 * A photo taken with the camera (code 112) becomes a sticker.
 */
class CameraBitmapTarget extends StickerBitmapTarget {

    CameraBitmapTarget(PhotoBaseActivity activity) {
        super(activity);
    }
}
