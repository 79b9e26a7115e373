/*
 * Lists loops from LoopManager with a thumbnail, name and BPM, read from three arrays indexed by
 * the same position. A row tap or the row's play button calls playLoop, which either offers the
 * Instagram reward for the gated loop or finishes the host activity and asks MainActivity to play
 * that index. Unlocks are saved in AppPrefs, and the adapter is then rebuilt so the icons update.
 */
package br.com.dalvelio.realguitar.records;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.audio.LoopManager;

import com.ralvaria.kolb_general.menu.MenuActivity;

public class TabLoops extends Fragment {
	private ListView listLoops;
	/**
	 * Parallel arrays: loops[i], loopsBpm[i] and loopsThumbs[i] describe the same loop, and i is
	 * also the index MainActivity.playLoop receives.
	 */
	private String[] loops = new String[0];
	private int[] loopsBpm = new int[0];
	private int[] loopsThumbs = new int[0];
	/**
	 * The gate test is LOOP_UNLOCKED_INSTAGRAM.contains(name), so any loop name that is a
	 * substring of this value is gated too.
	 */
	private final String LOOP_UNLOCKED_INSTAGRAM = "80's 02";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.records_tab_loops, container, false);
		
		try {
			// Errors are swallowed here, so a failure leaves the list empty or with no adapter.
			loops = LoopManager.INSTANCE.getLoopsList();
			loopsBpm = LoopManager.INSTANCE.getBpmList();
			loopsThumbs = LoopManager.INSTANCE.getThumbsList();
			if (getContext() != null) {
			listLoops = v.findViewById(R.id.listLoops);
			listLoops.setAdapter(new XLoopsAdapter(getActivity(), R.layout.loops_row, loops));
		
			listLoops.setOnItemClickListener((parent, view, position, id) ->
                    //Chamar player
                    playLoop(position));
			}
		} catch (Exception e) {}
		
		return v;
	}

	private void playLoop(int position) {
		try{
			// The dialog appears only when the loop is not unlocked, the user is not premium and
			// the loop's name is contained in LOOP_UNLOCKED_INSTAGRAM; every other case plays the
			// loop.
			if (!(AppPrefs.getInstance(getContext()).getLoopsUnlocked().contains(loops[position]) || AppPrefs.getInstance(getContext()).isPremium() || !(LOOP_UNLOCKED_INSTAGRAM.contains(loops[position])))) {
				showRewardInstagramMessage(loops[position]);
			} else {
				// The host activity closes first, and playback runs on MainActivity through its
				// shared instance.
				getActivity().finish();
				MainActivity.getInstance().playLoop(position);
			}
	    } catch (Exception e) {}
	}
	
	private void showRewardInstagramMessage(String nextLoop) {
		try {
			if (getContext() != null){
			AlertDialog alert;
			alert = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
			alert.setTitle(R.string.app_name);
			alert.setMessage(getContext().getString(R.string.unlock_instagram));
			alert.setIcon(R.drawable.reward_instagram);
			// Saves the unlock before opening Instagram, then rebuilds the adapter. The layout id
			// passed there does not change the rows, since getCustomView always inflates
			// loops_row.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.dialog_yes), (dialog, which) -> {
				//Salva loop desbloqueado
				try {
					AppPrefs.getInstance(getContext()).unlockLoop(nextLoop);
				} catch (Exception ignored) {}
				MenuActivity.openInstagram(getContext());
				alert.dismiss();
				listLoops.setAdapter(new XLoopsAdapter(getActivity(), R.layout.song_row, loops)); // refresh list
			});
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss());
			alert.show();
			}} catch (Exception ignored) {}
	}

	class XLoopsAdapter extends ArrayAdapter<String> {
		public XLoopsAdapter(Context context, int resource, String[] objects) {
			super(context, resource, objects);
		}

		@Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, parent);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        return getCustomView(position, parent);
	    }

		/**
		 * Builds a fresh row each call. Locked rows show the Instagram icon for the gated loop and
		 * the reward icon for the others, while unlocked or premium rows show play. An exception
		 * partway leaves the row partly filled.
		 */
		public View getCustomView(final int position, ViewGroup parent) {

			View layout = getLayoutInflater().inflate(R.layout.loops_row, parent, false);
			try {
				TextView textName = layout.findViewById(R.id.textName);
				TextView textSummary = layout.findViewById(R.id.textSummary);
				LinearLayout imageButtonPlay = layout.findViewById(R.id.imageButtonPlay);
				LinearLayout layoutButtonPlay = layout.findViewById(R.id.layoutButtonPlay);
				ImageView imageThumbnail = layout.findViewById(R.id.imageThumbnail);

				layoutButtonPlay.setOnClickListener(v -> playLoop(position));

				imageThumbnail.setImageResource(loopsThumbs[position]);
				textName.setText(loops[position]);
				// A BPM of 120 shows as "120 BPM".
				textSummary.setText(loopsBpm[position] + " BPM");

				if (!(AppPrefs.getInstance(getContext()).getLoopsUnlocked().contains(loops[position]) || AppPrefs.getInstance(getContext()).isPremium())) {
					if (LOOP_UNLOCKED_INSTAGRAM.contains(loops[position])) {
						imageButtonPlay.setBackgroundResource(R.drawable.reward_instagram);
					} else {
						imageButtonPlay.setBackgroundResource(R.drawable.bt_reward);
					}
				} else {
					imageButtonPlay.setBackgroundResource(R.drawable.ic_play);
				}
			} catch (Exception ignored) {}
			return layout;
		}
	}
}
