/*
 * Crop tab: a row with two buttons, square crop and freehand cut, each built by addToolButton with
 * the activity class to launch. A click goes through ToolClickListener, which asks the host
 * activity to start that tool.
 */
package panel;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bramerel.frame.SquareCropActivity;
import com.womensaree.photosuit.R;

import featurecrop.activity.FeatureCutActivity;

/**
 * Crop tab: Square opens the square crop, Cut the freehand cut-out, each on the current picture.
 */
public class CropPanel extends BottomPanel {

    public CropPanel(Activity activity) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        addToolButton(row, activity, R.string.square, SquareCropActivity.class);
        addToolButton(row, activity, R.string.cut, FeatureCutActivity.class);
        addView(row);
    }

    /**
     * Call order sets button order in the row: square first, then cut.
     */
    private static void addToolButton(LinearLayout row, Activity activity, int textId, Class<?> toolClass) {
        Button button = new Button(activity);
        button.setText(textId);
        button.setOnClickListener(new ToolClickListener(activity, toolClass));
        row.addView(button);
    }
}
