/*
 * Click handler that asks the held activity, which must be a PhotoBaseActivity for the cast to
 * succeed, to show its picker fragment.
 */
package panel;

import android.app.Activity;
import android.view.View;

import com.bramerel.frame.PhotoBaseActivity;

class PickerClickListener implements View.OnClickListener {

    final Activity activity;

    PickerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((PhotoBaseActivity) activity).showPickerFragment();
    }
}
