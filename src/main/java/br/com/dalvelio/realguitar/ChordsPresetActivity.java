/*
 * Lists saved chord presets from the database, lets the user pick one to load, and toggles into an
 * edit mode for renaming or deleting them. onCreate builds the list through showPresets, and the
 * toolbar menu item flips isEditing to swap between PresetsAdapter and PresetsEditAdapter,
 * reloading presets from DataBaseHelper each time. Picking a preset writes its chord slots above
 * zero to Preferences, closes the screen and calls updatePreset on the static ChordsMainActivity
 * reference. setChordsMainActivity must therefore run before a preset is picked. Both adapters
 * read row text from the shared presets field, which each reload replaces.
 */
package br.com.dalvelio.realguitar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ChordsPresetActivity extends AppCompatActivity {

	/**
	 * Static so the main screen can register itself before this activity starts; it is read only
	 * when a preset is picked.
	 */
	private static ChordsMainActivity chordsMainActivity;
	private List<Preset> presets;
	private DataBaseHelper dataBase;
	private ListView listPresets;
	/**
	 * True while the edit adapter is shown; every options item selection flips it.
	 */
	private boolean isEditing = false;
	/**
	 * Held so showPresetsEdit can change its title and icon; it is set only after
	 * onCreateOptionsMenu has run.
	 */
	MenuItem menuItem;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.chords_presets);

		// Unless Preferences allows rotation, the screen is locked to landscape.
		if(!Preferences.isDeviceRotate()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow only closes this activity and leaves the stored chords unchanged.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

		dataBase = DataBaseHelper.getInstance(this);
		listPresets = findViewById(R.id.listViewPresets);

		showPresets();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
        super.onCreateOptionsMenu(menu);

        // The single menu item starts with the edit title and icon; onOptionsItemSelected and
        // showPresetsEdit switch it between edit and done.
        menuItem = menu.findItem(R.id.menuitem);
        menuItem.setTitle(R.string.dialog_edit);
        menuItem.setIcon(R.drawable.ic_edit);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Any item selection toggles the mode. Entering edit mode lets showPresetsEdit set the
        // done title, and leaving it restores the edit title here.
        isEditing = !isEditing;
		if(isEditing) {
            showPresetsEdit();
        } else {
            item.setTitle(R.string.dialog_edit);
            item.setIcon(R.drawable.ic_edit);
            showPresets();
        }
		return true;
	}

	private void showPresets() {
		loadPresets();

		// With a null or empty list, no adapter or click listener is set here.
		if(presets != null && presets.size() > 0) {
			listPresets.setAdapter(new PresetsAdapter(this, R.layout.preset_row, presets));

			listPresets.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> listPresets, View view, int position, long id) {

					try {
						Preset preset = presets.get(position);

						// Only slots above zero are kept, in slot order. Chords 3, 0, 5, 0, 0, 0,
						// 0 give the list [3, 5].
						List<Integer> presetComb = new ArrayList<>();
						if(preset.getChord1() > 0) { presetComb.add(preset.getChord1()); }
						if(preset.getChord2() > 0) { presetComb.add(preset.getChord2()); }
						if(preset.getChord3() > 0) { presetComb.add(preset.getChord3()); }
						if(preset.getChord4() > 0) { presetComb.add(preset.getChord4()); }
						if(preset.getChord5() > 0) { presetComb.add(preset.getChord5()); }
						if(preset.getChord6() > 0) { presetComb.add(preset.getChord6()); }
						if(preset.getChord7() > 0) { presetComb.add(preset.getChord7()); }

						Preferences.setChords(presetComb);
					}
					catch(Exception e) { }

                    // The activity is finished first, then the main screen is told to reload the
                    // chords just saved to Preferences.
                    finish();
					chordsMainActivity.updatePreset();
				}
			});
		}
	}

	private void showPresetsEdit() {
		loadPresets();

        menuItem.setTitle(R.string.dialog_done);
        menuItem.setIcon(R.drawable.ic_done);

		if(presets != null) {
			listPresets.setAdapter(new PresetsEditAdapter(this, R.layout.preset_edit_row, presets));
		}
	}

	/**
	 * Replaces the field with a fresh list from the database, so adapters built earlier keep the
	 * old list object.
	 */
	private void loadPresets() {
		presets = dataBase.getPresetsList();
	}

	public class PresetsAdapter extends ArrayAdapter<Preset> {

		public PresetsAdapter(Context context, int resource, List<Preset> objects) {
			super(context, resource, objects);
		}


		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, prnt);
		}

		/**
		 * A new row is inflated on every call because the convert view is ignored. Name and
		 * description come from the activity's presets list at this position.
		 */
		public View getCustomView(final int position, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View mySpinner = inflater.inflate(R.layout.preset_row, parent, false);

			final TextView textView = mySpinner.findViewById(R.id.textView);
			final TextView summaryView = mySpinner.findViewById(R.id.summaryView);

			try {
				textView.setText(presets.get(position).getName());
				summaryView.setText(presets.get(position).getDesc());
			} catch (Exception e) { }

			return mySpinner;
		}
	}


	/**
	 * Shows the same text as PresetsAdapter plus rename and delete buttons, each bound to the
	 * row's position when the row was built.
	 */
	public class PresetsEditAdapter extends ArrayAdapter<Preset> {

		public PresetsEditAdapter(Context context, int resource, List<Preset> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, prnt);
		}

		public View getCustomView(final int position, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();

			View prstEditView = inflater.inflate(R.layout.preset_edit_row, parent, false);

			final TextView textView = prstEditView.findViewById(R.id.textView);
			final TextView summaryView = prstEditView.findViewById(R.id.summaryView);
			final Button buttonRename = prstEditView.findViewById(R.id.buttonRename);
			final Button buttonDelete = prstEditView.findViewById(R.id.buttonDelete);

			try {
				textView.setText(presets.get(position).getName());
				summaryView.setText(presets.get(position).getDesc());
			} catch (Exception e) { }

			buttonRename.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(ChordsPresetActivity.this);
					alert.setTitle(R.string.record_new_name);

                    final EditText input = new EditText(ChordsPresetActivity.this);

                    input.setText(presets.get(position).getName());
                    input.setInputType(InputType.TYPE_CLASS_TEXT);

					alert.setView(input);

					alert.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Input is trimmed. An empty name, or one equal to the current name
							// ignoring case, closes the dialog with no change.
							String newName = input.getText().toString().trim();
							if(newName.equals("")) { return; }
							if(newName.compareToIgnoreCase(presets.get(position).getName()) == 0) { return; }

							// Refuses, with a toast, any name for which the database already
							// returns a preset.
							if(dataBase.getPresetByName(newName) != null) {
								Toast.makeText(ChordsPresetActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG).show();
								return;
							}

                            Preset preset = presets.get(position);
                            preset.setName(newName);

							// After saving, the list is reloaded and the edit adapter rebuilt so
							// the new name appears.
							dataBase.updatePreset(preset);
							showPresetsEdit();
						}
					});

					alert.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					});

					alert.show();

				}
			});

			buttonDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					String message = getResources().getString(R.string.record_record_delete_message);
					String yes = getResources().getString(R.string.dialog_yes);
					String no = getResources().getString(R.string.dialog_no);

					AlertDialog alert = new AlertDialog.Builder(ChordsPresetActivity.this).create();
					alert.setTitle(R.string.app_name);
					alert.setMessage(message);
					alert.setIcon(R.drawable.ic_launcher);

					// Yes deletes the preset at this row's position and rebuilds the edit list
					// from the database; No only closes the dialog.
					alert.setButton(yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dataBase.deletePreset(presets.get(position));
							dialog.dismiss();
							showPresetsEdit();
						}
					});

					alert.setButton2(no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					alert.show();
				}
			});

			return prstEditView;
		}
	}

    /**
     * Must be called with the main screen before a preset is picked, since the item click calls
     * updatePreset on it.
     */
    public static void setChordsMainActivity(ChordsMainActivity chordsMainActivity) {
        ChordsPresetActivity.chordsMainActivity = chordsMainActivity;
    }

}
