/*
 * Builds the auto-erase tab: a translucent white column with two SeekBars, threshold and brush
 * offset, each from 0 to 100 and started at the callback's current value. The panel listens to
 * both bars and writes each change straight back to the callback.
 */
package panel;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.womensaree.photosuit.R;

import util.EraseCallback;

/**
 * Auto tab: colour threshold and brush offset, each on a SeekBar.
 */
public class AutoPanel extends BottomPanel implements SeekBar.OnSeekBarChangeListener {

    private final EraseCallback callback;
    private final SeekBar thresholdBar;

    public AutoPanel(Activity activity, EraseCallback callback) {
        super(activity);
        this.callback = callback;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xCCFFFFFF);
        this.thresholdBar = ErasePanel.addSeekBar(column, R.string.threshold, 100, callback.getThreshold(), this);
        ErasePanel.addSeekBar(column, R.string.offset, 100, callback.getBrushOffset(), this);
        addView(column);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the threshold bar is kept in a field, so any other bar reaching this listener is
        // taken as the offset bar.
        if (seekBar == thresholdBar) {
            callback.setThreshold(progress);
        } else {
            callback.setBrushOffset(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
