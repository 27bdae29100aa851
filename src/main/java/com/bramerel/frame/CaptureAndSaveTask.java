package com.bramerel.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;

import helper.ImageSaver;

/**
 * Draws editorLayout into outputBitmap off the main thread and saves it. It then opens
 * FinalActivity with the saved path and finishes this activity.
 */
class CaptureAndSaveTask extends AsyncTask<Void, Void, String> {

    final SuitEditorAdjActivity activity;

    CaptureAndSaveTask(SuitEditorAdjActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.editorLayout.invalidate();
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        String imagePath = null;
        try {
            activity.outputBitmap = Bitmap.createBitmap(activity.editorLayout.getWidth(), activity.editorLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(activity.outputBitmap);
            activity.editorLayout.draw(c);
            // Any Exception or Error, such as running out of memory on a large layout, leaves
            // imagePath null.
            imagePath = ImageSaver.saveBitmap(activity.outputBitmap, activity, null);
        } catch (Exception ignored) {

        } catch (Error ignored) {

        }
        return imagePath;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        activity.progressDialog.dismiss();
        Intent intent = new Intent(activity, FinalActivity.class);
        // The concatenation turns a null result into the text "null", so the extra itself is never
        // null.
        intent.putExtra("imageextrapath", "" + result);
        activity.startActivity(intent);
        activity.finish();
    }
}
