/*
 * Builds the erase tab: a translucent white column with a brush size SeekBar (0 to 150) and a
 * brush offset SeekBar (0 to 100), each started at the callback's value, and forwards every change
 * back to the callback. Its static addSeekBar helper also builds AutoPanel's bars.
 */
package panel;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.womensaree.photosuit.R;

import util.EraseCallback;

/**
 * Erase tab: brush size and brush offset, each on a SeekBar.
 */
public class ErasePanel extends BottomPanel implements SeekBar.OnSeekBarChangeListener {

    private final EraseCallback callback;
    private final SeekBar sizeBar;

    public ErasePanel(Activity activity, EraseCallback callback) {
        super(activity);
        this.callback = callback;
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xCCFFFFFF);
        this.sizeBar = addSeekBar(column, R.string.brush_size, 150, callback.getBrushSize(), this);
        addSeekBar(column, R.string.offset, 100, callback.getBrushOffset(), this);
        addView(column);
    }

    /**
     * Adds a label and a SeekBar showing progress; the listener is set after the progress.
     */
    static SeekBar addSeekBar(LinearLayout column, int textId, int max, int progress, SeekBar.OnSeekBarChangeListener listener) {
        TextView label = new TextView(column.getContext());
        label.setText(textId);
        column.addView(label);
        SeekBar seekBar = new SeekBar(column.getContext());
        // Max is set before progress because progress is clamped to max; a size of 120 under the
        // default max of 100 would show as 100.
        seekBar.setMax(max);
        // Progress is set before the listener is attached, so the starting value is not echoed
        // back into the callback as a change.
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(listener);
        column.addView(seekBar);
        return seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Bars are told apart by identity; anything other than sizeBar is the offset bar.
        if (seekBar == sizeBar) {
            callback.setBrushSize(progress);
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
