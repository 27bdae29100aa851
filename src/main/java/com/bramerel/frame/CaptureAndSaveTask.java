package com.bramerel.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.Toast;

import helper.ImageSaver;

/**
 * Draws editorLayout into outputBitmap on the main thread and saves it off it. It then opens
 * FinalActivity with the saved path and finishes this activity; a failed save keeps this screen.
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
        // Drawn here, on the thread that draws the views. Any Exception or Error, such as running
        // out of memory on a large layout, leaves outputBitmap null.
        try {
            activity.outputBitmap = Bitmap.createBitmap(activity.editorLayout.getWidth(), activity.editorLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(activity.outputBitmap);
            activity.editorLayout.draw(c);
        } catch (Exception | Error e) {
            activity.outputBitmap = null;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        String imagePath = null;
        try {
            // A picture that could not be drawn, or a write error, leaves imagePath null.
            if (activity.outputBitmap != null) {
                imagePath = ImageSaver.saveBitmap(activity.outputBitmap, activity, null);
            }
        } catch (Exception ignored) {

        } catch (Error ignored) {

        }
        return imagePath;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        activity.progressDialog.dismiss();
        if (result == null) {
            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, FinalActivity.class);
        intent.putExtra("imageextrapath", result);
        activity.startActivity(intent);
        activity.finish();
    }
}
