package com.bramerel.frame;

import android.content.Intent;
import android.net.Uri;

import helper.CameraResultCallback;
import helper.GalleryResultCallback;

/**
 * Opens the editor with the picked or captured image as the intent data.
 */
class EditorStartCallback implements GalleryResultCallback, CameraResultCallback {

    final MainActivity activity;

    EditorStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImagePicked(Uri uri) {
        onImageCaptured(uri);
    }

    @Override
    public void onImageCaptured(Uri uri) {
        activity.startActivity(new Intent(activity, EditorActivity.class).setData(uri));
    }
}
