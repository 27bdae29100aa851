package com.bramerel.frame;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.Toast;

import eraser.BitmapHolder;

/**
 * Draws suitView into a bitmap on the main thread, stores it in BitmapHolder off it, then opens
 * SuitEditorAdjActivity; a failed capture keeps the editor.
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
        // Drawn here, on the thread that draws the views. Any Exception or Error leaves bitmap null.
        try {
            bitmap = Bitmap.createBitmap(activity.suitView.getView().getWidth(), activity.suitView.getView().getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            activity.suitView.getView().draw(c);
        } catch (Exception | Error e) {
            bitmap = null;
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        // The holder keeps a copy; null tells onPostExecute that nothing was stored.
        return BitmapHolder.getInstance().setBitmap(bitmap) ? "stored" : null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        activity.progressDialog.dismiss();
        if (s != null) {
            Intent intent = new Intent(activity, SuitEditorAdjActivity.class);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "Could not save the picture", Toast.LENGTH_SHORT).show();
        }
        // The holder keeps its own copy, so the drawn bitmap (null if drawing failed) is freed.
        activity.recycleBitmap(bitmap);
    }
}
