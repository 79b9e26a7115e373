/*
 * Sets up a metronome with a BPM picker bounded to 40–400, a tap area that sets BPM from the gap
 * between taps, four beat-count buttons and a start button. Every change is saved to AppPrefs at
 * once. The start button finishes the host activity and then either opens the paywall or asks
 * MainActivity to start the metronome.
 */
package br.com.dalvelio.realguitar.records;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import analytics.AppPrefs;

import app.sound.SoundManager;

import br.com.dalvelio.realguitar.BuildConfig;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;

import unnamed.ActivityRegistry;

import java.util.Calendar;

public class TabMetronome extends Fragment {
	NumberPicker pickerBpm; 
	LinearLayout layoutBeat1, layoutBeat2, layoutBeat3, layoutBeat4;
	/**
	 * Stays zero until the first tap, so that tap gives a tempo near 0, falls under MIN and
	 * changes nothing.
	 */
	private long lastTap = 0;
	private static int MIN = 40;
	private static int MAX = 400;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.records_tab_metronome, container, false);
		
		try {
			if (getContext() != null) {
			pickerBpm = v.findViewById(R.id.pickerBpm);
			pickerBpm.setMinValue(MIN);
			pickerBpm.setMaxValue(MAX);
			// Blocking descendant focus keeps the picker's text field from taking focus, so the
			// value changes only by scrolling.
			pickerBpm.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// With wrapping off, scrolling stops at 40 and 400, and the setValue below clamps a
			// stored BPM outside that range instead of wrapping it.
			pickerBpm.setWrapSelectorWheel(false);
			try {
				pickerBpm.setValue(AppPrefs.getInstance(getContext()).getMetronomeBpm());
			} catch (Exception e) {}
			
			LinearLayout layout = v.findViewById(R.id.layoutTap);
			layout.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        SoundManager.INSTANCE.playMetronome(false);
                    } catch (Exception ignored) {}

                    layout.setBackgroundResource(R.drawable.fundo_hover_canto_redondo);
                    layout.requestLayout();
                    long currentTime = currentMillis();
                    // Long division truncates: taps 700 ms apart give 60000/700 = 85, and taps 500
                    // ms apart give 120.
                    float tempo =  60000L / (currentTime - lastTap);
                    try {
                        // Below 40 BPM (gaps over 1500 ms) the tap only restarts the timing; above
                        // 400 (gaps under 150 ms) the value is clamped to 400.
                        if (tempo < MIN){
						} else if (tempo > MAX) {
							pickerBpm.setValue(MAX);
							// setValue does not fire the value-changed listener, so each branch
							// saves the BPM itself.
							AppPrefs.getInstance(getContext()).setMetronomeBpm(pickerBpm.getValue());
						} else {
							pickerBpm.setValue(Math.round(tempo));
							AppPrefs.getInstance(getContext()).setMetronomeBpm(pickerBpm.getValue());
						}
					} catch (Exception ignored) {}
					// This tap becomes the start of the next interval.
					lastTap = currentTime;
					// The Handler runs on the main thread and puts back the selected background
					// after 100 ms, so the tap area flashes.
					new Handler().postDelayed(() -> layout.setBackgroundResource(R.drawable.fundo_selected_canto_redondo), 100);
				}
				// Returns true for every event so this view keeps receiving the rest of the
				// gesture.
				return true;
			});
			
			// Fires only on user scrolling, because setValue calls do not reach this listener.
			pickerBpm.setOnValueChangedListener((picker, oldVal, newVal) -> AppPrefs.getInstance(getContext()).setMetronomeBpm(pickerBpm.getValue()));
			
			layoutBeat1 = v.findViewById(R.id.layoutBeat1);
			layoutBeat1.setOnClickListener(view -> {
                try {
                    AppPrefs.getInstance(getContext()).setMetronomeBeats(1);
                } catch (Exception ignored) {}
                refreshBeats();
            });
			
			layoutBeat2 = v.findViewById(R.id.layoutBeat2);
			layoutBeat2.setOnClickListener(view -> {
                try {
                    AppPrefs.getInstance(getContext()).setMetronomeBeats(2);
                } catch (Exception ignored) {}
                refreshBeats();
            });
			
			layoutBeat3 = v.findViewById(R.id.layoutBeat3);
			layoutBeat3.setOnClickListener(view -> {
                try {
                    AppPrefs.getInstance(getContext()).setMetronomeBeats(3);
                } catch (Exception ignored) {}
                refreshBeats();
            });
			
			layoutBeat4 = v.findViewById(R.id.layoutBeat4);
			layoutBeat4.setOnClickListener(view -> {
                try {
                    AppPrefs.getInstance(getContext()).setMetronomeBeats(4);
                } catch (Exception ignored) {}
                refreshBeats();
            });
			
			refreshBeats();
			
			LinearLayout layoutStart = v.findViewById(R.id.layoutStart);
			layoutStart.setOnClickListener(v16 -> {
                getActivity().finish();
                try {
                    // Without premium (and not the free build), this opens the paywall instead of
                    // the metronome, which ticks on the game screen.
                    if (!AppPrefs.getInstance(getContext()).isPremium() && ! BuildConfig.IS_FREE) {
						ActivityRegistry.openPaywall(getActivity(), 6);
					} else {
						MainActivity.getInstance().startMetronome();
					}
				} catch (Exception ignored) {}
            });
			}
		} catch (Exception ignored) {}
		return v;
	}
	
	private long currentMillis(){
		// Uses wall-clock time, so a clock change between two taps changes the measured gap.
		Calendar c = Calendar.getInstance();
		
		return c.getTimeInMillis();
	}
	
	/**
	 * Clears all four buttons, then selects the stored count; a stored value outside 1 to 4 leaves
	 * none selected.
	 */
	private void refreshBeats(){
		layoutBeat1.setSelected(false);
		layoutBeat2.setSelected(false);
		layoutBeat3.setSelected(false);
		layoutBeat4.setSelected(false);
		try {
			switch (AppPrefs.getInstance(getContext()).getMetronomeBeats()) {
			case 1:
				layoutBeat1.setSelected(true);

				break;
			case 2:
				layoutBeat2.setSelected(true);

				break;
			case 3:
				layoutBeat3.setSelected(true);

				break;
			case 4:
				layoutBeat4.setSelected(true);
			}
		} catch (Exception ignored) {}
		
	}
}
