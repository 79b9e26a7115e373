/*
 * Shows lesson records as list rows, where each record is a ";"-separated string: field 0 is the
 * lesson name, field 1 a star level and field 2 a drawable name for the thumbnail. Records come
 * from RecordRepository and are sorted by name or by field 1, depending on a stored preference.
 * They then feed XLessonsAdapter, which adds the saved score and stars from DatabaseHelper and a
 * button whose icon reflects lock state. A tap on a row or on its button goes through playLesson,
 * which either offers the YouTube unlock or finishes the host activity and restarts MainActivity
 * with the chosen record.
 */
package br.com.dalvelio.realguitar.records;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import analytics.AppPrefs;

import app.chord.AudioActivity;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper;

import com.ralvaria.kolb_general.DialogHelper;
import com.ralvaria.kolb_general.lessonscore.LessonScore;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.ralvaria.kolb_general.records.RecordRepository;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class TabLessons extends Fragment {
	private ListView listLessons;
	/**
	 * Starts empty so sorting and the adapter still work when loading in onCreateView fails.
	 */
	private String[] lessons = new String[0];
	/**
	 * Labels for the sort dialog; the index picked there decides the column, with 0 meaning
	 * difficulty and any other index meaning name.
	 */
	private String[] sortLessons = new String[0];
	private DatabaseHelper database; 
	/**
	 * Name of the one lesson gated behind the YouTube reward, matched with contains against record
	 * names.
	 */
	private final String LESSON_UNLOCKED_YOUTUBE = "Dance of the Sugar Plum Fairy";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.records_tab_lessons, container, false);
		listLessons = v.findViewById(R.id.listLessons);
		// Failures here are swallowed, leaving the empty arrays and a null database; rows then
		// show no score because the adapter's database call throws inside its own catch.
		try {
			lessons = RecordRepository.getInstance().getLessonsList(getContext());
			sortLessons = getResources().getStringArray(R.array.sortLessons);
			database = DatabaseHelper.getInstance(getContext());
		} catch (Exception e) {}
		try {
			if (getContext() != null) {
				setHasOptionsMenu(true);
				// Sorting comes before the adapter is built, so a position means the same record
				// to the adapter and to the click handler.
				sortLessons();
				listLessons.setAdapter(new XLessonsAdapter(getContext(), R.layout.lesson_row, lessons));

				// A row tap and the row's own button (see getCustomView) both end in playLesson
				// with the record at the same position.
				listLessons.setOnItemClickListener((parent, view, position, id) -> {
					//Salva proxima musica
					setNextLesson(lessons);
					//Chamar player
					playLesson(lessons[position]);
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * Passes the whole sorted list, plus the YouTube lesson name, to MainActivity so it can pick
	 * the lesson after the current one.
	 */
	private void setNextLesson(String[] lessonsList){
		MainActivity.getInstance().setNextLesson(lessonsList, LESSON_UNLOCKED_YOUTUBE);
	}

	/**
	 * Takes a full record, not just a name: only the name is used for the unlock checks, while the
	 * full record travels in the intent.
	 */
	private void playLesson(String nextLesson) {
		try {
			// Resets the shared error count so the new lesson starts from zero.
			LessonScore.errorCounter = 0;
			// Only the YouTube lesson is gated here: the dialog appears when its name is not in
			// the unlocked set and the user is not premium, and any other record goes straight to
			// the player.
			if (!AppPrefs.getInstance(getContext()).getLessonsUnlocked().contains(capturaNome(nextLesson)) && !AppPrefs.getInstance(getContext()).isPremium() && capturaNome(nextLesson).contains(LESSON_UNLOCKED_YOUTUBE)) {
				showRewardYoutubeMessage(capturaNome(nextLesson));
			} else {
				// Closes this screen; the game screen plays the lesson (in solo mode).
				getActivity().finish();
				Log.d("lessonbug", "playLesson: "+nextLesson);
				// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, drops
				// activities above it and hands it this intent instead of creating a new instance.
				startActivity(new Intent(getContext(), MainActivity.class)
						.putExtra(AudioActivity.EXTRA_LESSON, nextLesson)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns field 0 of the record; a string with no ";" is returned whole.
	 */
	private String capturaNome(String item){
		return item.split(";")[0];
	}

	/**
	 * The positive button records the unlock, opens YouTube, then rebuilds the adapter so the
	 * row's icon switches to the unlocked one; the negative button only closes the dialog.
	 */
	private void showRewardYoutubeMessage(String nextLesson) {
		try {
			if (getContext() != null) {
			AlertDialog alert;
			alert = new AlertDialog.Builder(getContext(), R.style.CustomDialog).create();
			alert.setTitle(R.string.app_name);
			alert.setMessage(getContext().getString(R.string.unlock_youtube));
			alert.setIcon(R.drawable.reward_youtube);
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.dialog_yes), (dialog, which) -> {
                //Salva musica desbloqueada
                try {
					// Stores a record in the same name;stars;thumbnail layout the lesson list
					// uses.
					AppPrefs.getInstance(getContext()).addLessonUnlocked(nextLesson + ";1;lesson_tchaikovskyt");
                } catch (Exception e) {
					e.printStackTrace();
                }
                MenuActivity.openYouTube(getContext());
                alert.dismiss();
                listLessons.setAdapter(new XLessonsAdapter(getActivity(), R.layout.lesson_row, lessons)); // refresh list
            });
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.dialog_cancel), (dialog, which) -> dialog.dismiss());
			alert.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sorts lessons in place and reads the preference inside the comparator, on every comparison;
	 * if that read fails, the name column is used. Columns compare as strings, so by difficulty
	 * "10" sorts before "2".
	 */
	private void sortLessons() {
		Arrays.sort(lessons, (lhs, rhs) -> {
            String[] dataA = lhs.split(";");
			String[] dataB = rhs.split(";");
            int coluna = 0;
            try {
                if (AppPrefs.getInstance(getContext()).isLessonsSortedByDifficulty()) {
                    coluna = 1;
                }
            } catch (Exception e) {
				e.printStackTrace();
            }

            return dataA[coluna].compareTo(dataB[coluna]);
        });
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_records_tab, menu);
		super.onCreateOptionsMenu(menu, inflater);
		
		MenuItem item = menu.findItem(R.id.menuitem);
		item.setTitle(R.string.record_sort);
		item.setIcon(R.drawable.ic_sort);
	}
	
	/**
	 * Every menu item opens the sort dialog, and the method always returns true. Choice 0 stores
	 * sort by difficulty and any other choice sort by name; the list is then re-sorted and gets a
	 * new adapter so rows redraw in the new order.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (getContext() != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);
			builder.setTitle(R.string.record_sort_by);

			builder.setItems(sortLessons, (dialog, which) -> {
                dialog.dismiss();

                try {
                    if (which == 0) {
                        AppPrefs.getInstance(getContext()).setLessonsSortedByDifficulty(true);
                    } else {
                        AppPrefs.getInstance(getContext()).setLessonsSortedByDifficulty(false);
                    }
                } catch (Exception e) {
					e.printStackTrace();
                }
                sortLessons();
                listLessons.setAdapter(new XLessonsAdapter(getActivity(), R.layout.lesson_row, lessons));
            });
			AlertDialog alert = builder.create();
			
			DialogHelper.showDialogImmersive(alert, getActivity());
		}} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Row adapter over the lessons array; getView and getDropDownView both inflate a fresh
	 * lesson_row on every call, ignoring convertView.
	 */
	public class XLessonsAdapter extends ArrayAdapter<String> {
		public XLessonsAdapter(Context context, int resource, String[] objects) {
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

		public View getCustomView(final int position, ViewGroup parent) {

			View layout = getLayoutInflater().inflate(R.layout.lesson_row, parent, false);

			// Score
			try {
				// infos[0] is the saved score and infos[1] the star rating; a failure anywhere in
				// this block is logged, and the row then lacks whatever had not been added yet.
				Float[] infos = database.getStarAndScoreByLessonName(capturaNome(lessons[position]));
				int[] drawables = { R.drawable.star_score_1_tab, R.drawable.star_score_2_tab, R.drawable.star_score_3_tab, R.drawable.star_score_4_tab, R.drawable.star_score_5_tab };
				LinearLayout layout_name_dificult = layout.findViewById(R.id.layout_name_dificult);
				if (infos[1] != null && infos[1] > 0) {
					LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// setMargins takes pixels, so these margins do not scale with screen density.
					paramsText.setMargins(20, 3, 0, 0);
					ImageView imageView = new ImageView(getContext());
					// The rating is rounded to pick a drawable: 3.6 rounds to 4, index 3,
					// star_score_4_tab. A rating that rounds to 6 or more indexes past the array,
					// so control jumps to the catch and the score text is skipped too.
					imageView.setImageResource(drawables[Math.round(infos[1]) - 1]);
					layout_name_dificult.addView(imageView);
					imageView.setLayoutParams(paramsText);
					imageView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.imageview_score_height);
					imageView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.imageview_score_width);
				}
				if (infos[0] != null) {
					LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					paramsText.setMargins(10, 6, 0, 0);
					TextView textView = new TextView(getContext());
					// The score always shows exactly two decimals in the device locale: 87.5
					// becomes "87.50" in English and "87,50" in Portuguese.
					NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
					formatter.setMaximumFractionDigits(2);
					formatter.setMinimumFractionDigits(2);
					textView.setText(formatter.format(infos[0]));

					textView.setTypeface(null, Typeface.BOLD);
					textView.setLayoutParams(paramsText);
					textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text));
					layout_name_dificult.addView(textView);
				}
			} catch (Exception e) {
				Log.e("xxx", "getCustomView: ", e);

			}

			ImageView imageThumb = layout.findViewById(R.id.imageThumbnail);
			
			TextView textName = layout.findViewById(R.id.textName);
				
			LinearLayout layoutStars = layout.findViewById(R.id.layoutStars);
			
			imageThumb.setImageResource(capturaThumb(lessons[position]));
			
			textName.setText(capturaNome(lessons[position]));
			
			layoutStars.setBackgroundResource(capturaEstrela(lessons[position]));
			
			
			LinearLayout layoutButtonLesson = layout.findViewById(R.id.layoutButtonLesson);
			LinearLayout imageButtonLesson = layout.findViewById(R.id.imageButtonLesson);
			try {
				// A row is locked when its name is absent from the unlocked set and the user is
				// not premium. Locked rows show the YouTube icon for the YouTube lesson and the
				// generic reward icon for others; unlocked rows show the lesson cell.
				if (!(AppPrefs.getInstance(getContext()).getLessonsUnlocked().contains(capturaNome(lessons[position])) || AppPrefs.getInstance(getContext()).isPremium())) {
					if (capturaNome(lessons[position]).contains(LESSON_UNLOCKED_YOUTUBE)) {
						imageButtonLesson.setBackgroundResource(R.drawable.reward_youtube);
					} else {
						imageButtonLesson.setBackgroundResource(R.drawable.bt_reward);
					}
				} else {
					imageButtonLesson.setBackgroundResource(R.drawable.lesson_cell);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			layoutButtonLesson.setOnClickListener(v -> playLesson(lessons[position]));
			
			return layout;
		}
		
		private String capturaNome(String item){
			return item.split(";")[0];
		}
		
		/**
		 * Maps field 1 to star drawables 1 through 5, and any other number returns 0, which
		 * removes the row's star background. A non-numeric field throws NumberFormatException,
		 * which this method does not catch.
		 */
		private int capturaEstrela(String item){
			int estrela = Integer.parseInt(item.split(";")[1]);
			switch (estrela) {
			case 1:
				return R.drawable.star1;
			case 2:
				return R.drawable.star2;
			case 3:
				return R.drawable.star3;
			case 4:
				return R.drawable.star4;
			case 5:
				return R.drawable.star5;
			}
			return 0;
		}
		
		/**
		 * Looks up field 2 as a drawable name in the app package. It returns 0 when no drawable
		 * matches, when there is no context, or when the record has fewer than three fields,
		 * because the index exception is caught.
		 */
		private int capturaThumb(String item){
			String[] itens = item.split(";");
			int identifier = 0;
			try {
				if (getContext() != null) {
					identifier = getResources().getIdentifier(itens[2], "drawable", getContext().getPackageName());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return identifier;
		}
	}
}
