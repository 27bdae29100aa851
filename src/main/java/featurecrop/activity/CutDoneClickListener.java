package featurecrop.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import eraser.BitmapHolder;

class CutDoneClickListener implements View.OnClickListener {

    final FeatureCutActivity activity;

    CutDoneClickListener(FeatureCutActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the cut-out through BitmapHolder; does nothing while no path lies over the picture.
     */
    @Override
    public void onClick(View v) {
        Bitmap cut = activity.cutView.getCutBitmap();
        if (cut != null && BitmapHolder.getInstance().setBitmap(cut)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
