package com.bramerel.frame;

/**
 * Runs on the thread loadImageFromUri starts: puts the progress dialog up on the UI thread while
 * the photo is still loading. The activity counts as loading from the moment this runnable is
 * made, so a photo that arrives first (BitmapLoadListener) keeps the dialog from showing.
 */
class LoadRunnable implements Runnable {

    final EditorActivity activity;

    LoadRunnable(EditorActivity activity) {
        this.activity = activity;
        activity.loading = true;
    }

    @Override
    public void run() {
        activity.runOnUiThread(this::showProgress);
    }

    private void showProgress() {
        if (activity.loading && !activity.isFinishing()) {
            activity.progressDialog.show();
        }
    }
}
