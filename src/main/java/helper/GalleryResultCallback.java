package helper;

import android.net.Uri;

/**
 * Receives the URI of an image picked through requestGallery(true, ...).
 */
public interface GalleryResultCallback {
    void onImagePicked(Uri uri);
}
