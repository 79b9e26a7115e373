/*
 * Lets the user pick a guitar chord from the database and show it as a six-string, five-fret
 * diagram. The key and mod pickers choose a list of chord variants, and the prev/next buttons move
 * a 1-based index through that list. Each change reloads the list if needed, then redraws through
 * updateChordUI. Touching the preview plays the chord on a background thread through the static
 * Sounds. Done or back hands the shown chord to the static ChordsMainActivity; callers set the
 * three static fields through their setters before opening the screen, because done and playChord
 * use them directly.
 */
package br.com.dalvelio.realguitar;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class ChordsSelectActivity extends AppCompatActivity {

	NumberPicker pickerMod;
	NumberPicker pickerKey;
	/**
	 * Shared helper from DataBaseHelper.getInstance; supplies key names, mod names and the chord
	 * variants for a key/mod pair.
	 */
	DataBaseHelper dataBase;
	/**
	 * Variants for the current picker pair, replaced whenever either picker changes; the diagram,
	 * playback and done all index it.
	 */
	private List<Chord> currentChordList;
	/**
	 * 1-based position in currentChordList, so each read subtracts 1; it stays within 1..size
	 * through the wrap-around in the prev/next handlers.
	 */
	private int currentChordType = 1;

    private static Sounds sounds;
	private static ChordsMainActivity chordsMainActivity;
	/**
	 * When non-null, done calls editChord instead of addChord, and onCreate starts the pickers and
	 * index at this chord. It keeps its value until setChordToEdit is called again.
	 */
	private static Chord chordToEdit;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.chords_select);

		// lock the screen to landscape unless device rotation is allowed
		if (!Preferences.isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

		((LinearLayout) findViewById(R.id.layoutCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((LinearLayout)findViewById(R.id.layoutDone)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
				finish();
			}
		});

		Button buttonPrev = (Button)findViewById(R.id.buttonPrevChord);
		Button buttonNext = (Button)findViewById(R.id.buttonNextChord);

		// Steps back with wrap-around: with 3 variants, index 1 goes to 3, and 3 goes to 2.
		buttonPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentChordType == 1) {
					currentChordType = currentChordList.size();
				} else {
					currentChordType--;
				}
				updateChordUI();
			}
		});
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps forward with wrap-around: with 3 variants, index 3 goes back to 1.
				if (currentChordType == currentChordList.size()) {
					currentChordType = 1;
				} else {
					currentChordType++;
				}
				updateChordUI();
			}
		});

		dataBase = DataBaseHelper.getInstance(this);

		List<String> keys = dataBase.getKeys();
		List<String> mods = dataBase.getMods();

		// Shared by both pickers, so a new key or mod always restarts at the first variant. The
		// list is reloaded before the redraw because updateChordUI indexes the new list.
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				currentChordType = 1;
				loadCurrentChordList();
				updateChordUI();
			}
		};

		final LinearLayout layoutPreviewChord = (LinearLayout) findViewById(R.id.layoutPreviewChord);
		layoutPreviewChord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener, so
				// the matching UP or CANCEL can undo the 0.5 alpha dimming.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Chord chord = currentChordList.get(currentChordType - 1);
                    playChord(chord);
					layoutPreviewChord.setAlpha(0.5f);
					return true;
				} else {
					if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						layoutPreviewChord.setAlpha(1f);
						return true;
					}
				}
				// Other actions, such as moves, are left unconsumed.
				return false;
			}
		});

		pickerKey = (NumberPicker) findViewById(R.id.pickerNota);
		// Picker values run from 1 to the list size, so a value is the 1-based position of the
		// displayed name, and that position is what getChordsList receives.
		pickerKey.setMinValue(1);
		pickerKey.setMaxValue(keys.size());
		pickerKey.setDisplayedValues(keys.toArray(new String[0]));
		pickerKey.setOnValueChangedListener(listener);
		// Keeps the picker's inner text field from taking focus, so values change only by
		// scrolling the wheel.
		pickerKey.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		pickerKey.setWrapSelectorWheel(false);

		pickerMod = (NumberPicker) findViewById(R.id.pickerMod);
		pickerMod.setMinValue(1);
		pickerMod.setMaxValue(mods.size());
		pickerMod.setDisplayedValues(mods.toArray(new String[0]));
		pickerMod.setOnValueChangedListener(listener);
		pickerMod.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		pickerMod.setWrapSelectorWheel(false);

		// setValue does not fire the change listener, so the edited chord's type set here survives
		// until the list is loaded below.
		if (chordToEdit != null) {
			pickerKey.setValue(chordToEdit.getKey());
			pickerMod.setValue(chordToEdit.getMod());
			currentChordType = chordToEdit.getType();
		} else {
			pickerKey.setValue(1);
			pickerMod.setValue(1);
			currentChordType = 1;
		}

		// Loading must come before the first draw, since updateChordUI reads currentChordList at
		// currentChordType.
		loadCurrentChordList();
		updateChordUI();
	}

	private void loadCurrentChordList() {
		currentChordList = dataBase.getChordsList(pickerKey.getValue(), pickerMod.getValue());
	}

	/**
	 * Redraws the diagram for the chord at currentChordType. It marks each string as muted or
	 * played, finds the lowest fretted and highest fret across the played strings, and picks the
	 * first fret shown. It then places one dot per string in rows 1..5 below that fret.
	 */
	private void updateChordUI() {

		// Hides every dot first; otherwise dots from the previously shown chord would stay on the
		// diagram.
		clearDots();

		Chord chord = currentChordList.get(currentChordType - 1);

		setStringPlay(R.id.string_6_play, chord.getStringEBig());
		setStringPlay(R.id.string_5_play, chord.getStringA());
		setStringPlay(R.id.string_4_play, chord.getStringD());
		setStringPlay(R.id.string_3_play, chord.getStringG());
		setStringPlay(R.id.string_2_play, chord.getStringB());
		setStringPlay(R.id.string_1_play, chord.getStringESmall());

		// "*" marks a muted string. Other values are fret numbers, where 0 counts toward maxFret
		// but not minFret, so open strings never set the start fret.
		int maxFret = 0;
		int minFret = 24;

		if (!chord.getStringEBig().equals("*")) {
			int frete = Integer.parseInt(chord.getStringEBig());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}
		if (!chord.getStringA().equals("*")) {
			int frete = Integer.parseInt(chord.getStringA());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}
		if (!chord.getStringD().equals("*")) {
			int frete = Integer.parseInt(chord.getStringD());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}
		if (!chord.getStringG().equals("*")) {
			int frete = Integer.parseInt(chord.getStringG());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}
		if (!chord.getStringB().equals("*")) {
			int frete = Integer.parseInt(chord.getStringB());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}
		if (!chord.getStringESmall().equals("*")) {
			int frete = Integer.parseInt(chord.getStringESmall());
			if (frete != 0 && frete < minFret) {
				minFret = frete;
			}
			if (frete > maxFret) {
				maxFret = frete;
			}
		}

		// chords within the first five frets are drawn from the nut
		if (maxFret <= 5) {
			minFret = 1;
		}

		((TextView)findViewById(R.id.min_fret)).setText("" + (minFret));

		// The row is fret - minFret + 1. Open strings give a row of 0 or less and match no case,
		// so they get no dot. The same holds for rows above 5.
		if (!chord.getStringEBig().equals("*")) {
			switch (Integer.parseInt(chord.getStringEBig()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_6), 6, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_6), 6, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_6), 6, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_6), 6, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_6), 6, chord.getBass());
					break;
			}
		}
		if (!chord.getStringA().equals("*")) {
			switch (Integer.parseInt(chord.getStringA()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_5), 5, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_5), 5, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_5), 5, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_5), 5, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_5), 5, chord.getBass());
					break;
			}
		}
		if (!chord.getStringD().equals("*")) {
			switch (Integer.parseInt(chord.getStringD()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_4), 4, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_4), 4, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_4), 4, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_4), 4, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_4), 4, chord.getBass());
					break;
			}
		}
		if (!chord.getStringG().equals("*")) {
			switch (Integer.parseInt(chord.getStringG()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_3), 3, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_3), 3, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_3), 3, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_3), 3, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_3), 3, chord.getBass());
					break;
			}
		}
		if (!chord.getStringB().equals("*")) {
			switch (Integer.parseInt(chord.getStringB()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_2), 2, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_2), 2, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_2), 2, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_2), 2, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_2), 2, chord.getBass());
					break;
			}
		}
		if (!chord.getStringESmall().equals("*")) {
			switch (Integer.parseInt(chord.getStringESmall()) - minFret + 1) {
				case 1:
					setDotVisible((ImageView) findViewById(R.id.dot_1_1), 1, chord.getBass());
					break;
				case 2:
					setDotVisible((ImageView) findViewById(R.id.dot_2_1), 1, chord.getBass());
					break;
				case 3:
					setDotVisible((ImageView) findViewById(R.id.dot_3_1), 1, chord.getBass());
					break;
				case 4:
					setDotVisible((ImageView) findViewById(R.id.dot_4_1), 1, chord.getBass());
					break;
				case 5:
					setDotVisible((ImageView) findViewById(R.id.dot_5_1), 1, chord.getBass());
					break;
			}
		}


	}

	/**
	 * Covers all 30 dot views, 5 rows by 6 strings, named dot_<row>_<string>.
	 */
	private void clearDots() {
		findViewById(R.id.dot_1_6).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_1_5).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_1_4).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_1_3).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_1_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_1_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_6).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_5).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_4).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_3).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_2_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_6).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_5).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_4).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_3).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_3_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_6).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_5).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_4).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_3).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_4_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_6).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_5).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_4).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_3).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_2).setVisibility(View.INVISIBLE);
		findViewById(R.id.dot_5_1).setVisibility(View.INVISIBLE);
	}

	/**
	 * Muted strings ("*") get the X image. Any fret value, open or fretted, gets the O image.
	 */
	private void setStringPlay(int string, String play) {
		if (play.equals("*")) {
			((ImageView) findViewById(string)).setImageResource(R.drawable.diagrama_x);
		} else {
			((ImageView) findViewById(string)).setImageResource(R.drawable.diagrama_o);
		}
	}
	/**
	 * Strings are numbered 6 (low E) down to 1 (high E). The full dot is used when bass is below
	 * the string number, so with bass 5 the dots on strings 4..1 are full and those on 6 and 5 are
	 * hollow.
	 */
	private void setDotVisible(ImageView dot, int string, int bass) {
		if (bass < string) {
			dot.setImageResource(R.drawable.diagrama_dot_full);
		} else {
			dot.setImageResource(R.drawable.diagrama_dot);
		}
		dot.setVisibility(View.VISIBLE);
	}

    public static void setChordToEdit(Chord chord) {
        chordToEdit = chord;
    }

    public static void setChordsMainActivity(ChordsMainActivity chordsMainActivity) {
        ChordsSelectActivity.chordsMainActivity = chordsMainActivity;
    }

	public static void setSounds(Sounds sounds) {
		ChordsSelectActivity.sounds = sounds;
	}

	/**
	 * Back also submits the shown chord, like Done. Only the cancel area closes without calling
	 * done.
	 */
	@Override
	public void onBackPressed() {
		done();
        super.onBackPressed();
    }

	/**
	 * Sends the currently shown variant, not the original chordToEdit, so an edit can replace the
	 * chord with a different key, mod or type.
	 */
	private void done() {
		Chord chord = currentChordList.get(currentChordType - 1);
		if (chordToEdit != null) {
			chordsMainActivity.editChord(chord);
		} else {
			chordsMainActivity.addChord(chord);
		}
	}

	/**
	 * Runs on a new thread so the sleeps don't block the UI. Each touch starts its own thread, so
	 * quick repeated touches can overlap.
	 */
	private void playChord(final Chord chord) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// First pass plays each unmuted string from 6 down to 1 with 200 ms between
					// notes. With all six strings played, that takes 1200 ms before the extra
					// pause below.
					if (!chord.getStringEBig().equals("*")) {
						sounds.play(6, Integer.parseInt(chord.getStringEBig()), true);
						Thread.sleep(200);
					}
					if (!chord.getStringA().equals("*")) {
						sounds.play(5, Integer.parseInt(chord.getStringA()), true);
						Thread.sleep(200);
					}
					if (!chord.getStringD().equals("*")) {
						sounds.play(4, Integer.parseInt(chord.getStringD()), true);
						Thread.sleep(200);
					}
					if (!chord.getStringG().equals("*")) {
						sounds.play(3, Integer.parseInt(chord.getStringG()), true);
						Thread.sleep(200);
					}
					if (!chord.getStringB().equals("*")) {
						sounds.play(2, Integer.parseInt(chord.getStringB()), true);
						Thread.sleep(200);
					}
					if (!chord.getStringESmall().equals("*")) {
						sounds.play(1, Integer.parseInt(chord.getStringESmall()), true);
						Thread.sleep(200);
					}
					// After a further 200 ms pause, the second pass replays the same strings 20 ms
					// apart, about 120 ms for six strings, so they sound close together.
					Thread.sleep(200);
					if (!chord.getStringEBig().equals("*")) {
						sounds.play(6, Integer.parseInt(chord.getStringEBig()), true);
						Thread.sleep(20);
					}
					if (!chord.getStringA().equals("*")) {
						sounds.play(5, Integer.parseInt(chord.getStringA()), true);
						Thread.sleep(20);
					}
					if (!chord.getStringD().equals("*")) {
						sounds.play(4, Integer.parseInt(chord.getStringD()), true);
						Thread.sleep(20);
					}
					if (!chord.getStringG().equals("*")) {
						sounds.play(3, Integer.parseInt(chord.getStringG()), true);
						Thread.sleep(20);
					}
					if (!chord.getStringB().equals("*")) {
						sounds.play(2, Integer.parseInt(chord.getStringB()), true);
						Thread.sleep(20);
					}
					if (!chord.getStringESmall().equals("*")) {
						sounds.play(1, Integer.parseInt(chord.getStringESmall()), true);
						Thread.sleep(20);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
