/*
 * Background tab: one button, labelled with the bg string, whose click asks the hosting activity
 * to show the background picker.
 */
package panel;

import android.app.Activity;
import android.widget.Button;

import com.womensaree.photosuit.R;

/**
 * Background tab: its button opens the background picker.
 */
public class BgPanel extends BottomPanel {

    public BgPanel(Activity activity) {
        super(activity);
        Button button = new Button(activity);
        button.setText(R.string.bg);
        button.setOnClickListener(new PickerClickListener(activity));
        addView(button);
    }
}
