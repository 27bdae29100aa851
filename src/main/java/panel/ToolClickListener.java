/*
 * Click handler that asks the held activity, which must be a SuitEditorAdjActivity for the cast to
 * succeed, to start the tool activity class given at construction.
 */
package panel;

import android.app.Activity;
import android.view.View;

import com.bramerel.frame.SuitEditorAdjActivity;

class ToolClickListener implements View.OnClickListener {

    final Activity activity;
    final Class<?> toolClass;

    ToolClickListener(Activity activity, Class<?> toolClass) {
        this.activity = activity;
        this.toolClass = toolClass;
    }

    @Override
    public void onClick(View v) {
        ((SuitEditorAdjActivity) activity).startToolActivity(toolClass);
    }
}
