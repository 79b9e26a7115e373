/*
 * Applies seek-bar progress as opacity to the currently selected custom slot. onProgressChanged
 * maps progress to a fraction with a floor of 0.2 and stores it on the slot and its view.
 * onStartTrackingTouch moves the bar to the shared KitCustomizerActivity.alphaProgress value.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;

import com.ralvaria.kolb_general.custom.KitCustomizerActivity;

import java.util.ArrayList;

public final class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 10 gives 0.1, raised to 0.2; progress 75 gives 0.75.
        float f = progress / 100.0f;
        if (f <= 0.2f) {
            f = 0.2f;
        }
        ArrayList items = KitCustomizerActivity.items;
        CustomSlot findSlotByTouch = RewardAds.findCurrentSlot();
        // When no slot is selected, the change is ignored.
        if (findSlotByTouch != null) {
            findSlotByTouch.alpha = f;
            View slotView = findSlotByTouch.view;
            slotView.getClass();
            slotView.setAlpha(f);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        ArrayList items = KitCustomizerActivity.items;
        if (KitCustomizerActivity.alphaProgress <= 0.2f) {
            KitCustomizerActivity.alphaProgress = 0;
        }
        seekBar.getClass();
        seekBar.setProgress(KitCustomizerActivity.alphaProgress);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
