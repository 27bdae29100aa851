package com.bramerel.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import eraser.BitmapHolder;

/**
 * Draws suitView into a bitmap, stores it in BitmapHolder, then opens SuitEditorAdjActivity.
 */
class EditorCaptureTask extends AsyncTask<Void, Void, String> {

    private Bitmap bitmap;
    final EditorActivity activity;

    EditorCaptureTask(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog.show();
        activity.suitView.getView().invalidate();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            bitmap = Bitmap.createBitmap(activity.suitView.getView().getWidth(), activity.suitView.getView().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            activity.suitView.getView().draw(c);
            // If drawing throws any Exception or Error, the holder is not set here, but
            // SuitEditorAdjActivity still opens.
            BitmapHolder.getInstance().setBitmap(bitmap);
        } catch (Exception ignored) {

        } catch (Error error) {

        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        activity.progressDialog.dismiss();
        Intent intent = new Intent(activity, SuitEditorAdjActivity.class);
        activity.startActivity(intent);
        // Gets the same bitmap that was stored in the holder, or null if creating it failed.
        activity.recycleBitmap2(bitmap);
    }
}
