/*
 * A seek bar from 0 to 100 that hands every progress change, whether it comes from the user or
 * from code, straight to SuitView.setSuitHeight. The touch-tracking start and stop callbacks do
 * nothing.
 */
package appView;

import android.content.Context;
import android.widget.SeekBar;

import panel.BottomPanel;

/**
 * Adjust tab of the editor: the seek bar sets the suit's top margin in dp (SuitView.setSuitHeight).
 */
class AdjustPanel extends BottomPanel implements SeekBar.OnSeekBarChangeListener {

    final SuitView suitView;

    AdjustPanel(Context context, SuitView suitView) {
        super(context);
        this.suitView = suitView;
        SeekBar seekBar = new SeekBar(context);
        // Progress reaches setSuitHeight unscaled, so the value passed always lies between 0 and
        // 100 inclusive.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        suitView.setSuitHeight(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
