package com.bramerel.frame;

/**
 * An image fetched through AppUtils.loadRemoteImage (an "http" sticker path) becomes a sticker.
 */
class RemoteStickerCallback extends StickerBitmapTarget {

    RemoteStickerCallback(PhotoBaseActivity activity) {
        super(activity);
    }
}
