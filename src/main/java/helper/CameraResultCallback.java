package helper;

import android.net.Uri;

/**
 * Receives the file URI of a photo taken through requestCamera(true, ...).
 */
public interface CameraResultCallback {
    void onImageCaptured(Uri uri);
}
