/*
 * Loads the presets from DatabaseHelper into a ListView through PresetsAdapter, and showPresets
 * reloads and rebinds the list after every rename or delete. When a row is chosen, the chord ids
 * kept in the preset's eight slots are saved through SettingsStore, and the screen finishes before
 * it calls the static delegate's updatePreset. The rename and delete actions in each row change
 * the database first and then call showPresets, so the list shown always matches the stored data.
 * The window runs full screen with hidden system bars, draws into display cutouts on API 28 and
 * later, and pads its sides by a static margin that is set before launch.
 */
package br.com.dalvelio.realguitar.menu.chords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import analytics.AppPrefs;
import app.chord.SettingsStore;
import br.com.dalvelio.realguitar.R;

import com.ralvaria.kolb_general.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the presets stored in the database. Tapping a row stores its chords in the settings and
 * closes the screen. Each row can also be renamed or deleted in place.
 */
public class ChordsPresetActivity extends AppCompatActivity {

	private ListView listPresets;
	private boolean isEditing = false;
	/**
	 * Static, set through the setter; when set, it is called right after finish().
	 */
	private static ChordsPresetActivityDelegate chordsPresetActivityDelegate;
	private DatabaseHelper dataBase;
	private List<Preset> presets;
    /**
     * Static so that it can be set through setSafeMargin before the activity exists; onCreate
     * applies it as left and right padding.
     */
    private static int safeMargin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before setContentView, while the window is still being set
		// up.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Short-edges mode lets content extend into a display cutout; any exception here
                // is ignored and the default mode stays.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception e) {
            }
        }


        // Called directly so the bars are hidden from creation on, without waiting for the first
        // real focus event.
        onWindowFocusChanged(true);


		setContentView(R.layout.chords_presets);

		// Locks landscape unless the rotation preference is on.
		if (!AppPrefs.getInstance(this).isDeviceRotate()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Going back from the toolbar does not call the delegate, so nothing is saved and
				// updatePreset is not called.
				finish();				
			}
		});

        dataBase = DatabaseHelper.getInstance(this);

        listPresets = (ListView) findViewById(R.id.listViewPresets);

        //ajustando as margens em caso de cutout
        if (safeMargin > 0) {
            try {
                toolbar.setPadding(safeMargin, 0, safeMargin, 0);
                listPresets.setPadding(safeMargin, 0, safeMargin, 0);
            }catch (Exception ex) {

            }
        }

        showPresets();
	}

    /**
     * Carrega os presets para a tela
     */
    private void showPresets() {
    	loadPresets();
    	if (presets != null && presets.size() > 0) {

			PresetsAdapter adapter = new PresetsAdapter(this, R.layout.preset_row_old, presets);
			listPresets.setAdapter(adapter);
			// Each call replaces the click listener with a new one that reads the presets field,
			// which loadPresets has just refreshed, so positions match the adapter's list.
			listPresets.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
										long id) {

					try {
						Preset preset = presets.get(position);

						ArrayList<Integer> chords = new ArrayList<>();

						// -1 marks an empty slot. Filled slots are kept in order and the gaps are
						// dropped, so slots 5, -1, 7 and the rest -1 give [5, 7].
						if (preset.getChord1() > -1) {
							chords.add(preset.getChord1());
						}
						if (preset.getChord2() > -1) {
							chords.add(preset.getChord2());
						}
						if (preset.getChord3() > -1) {
							chords.add(preset.getChord3());
						}
						if (preset.getChord4() > -1) {
							chords.add(preset.getChord4());
						}
						if (preset.getChord5() > -1) {
							chords.add(preset.getChord5());
						}
						if (preset.getChord6() > -1) {
							chords.add(preset.getChord6());
						}
						if (preset.getChord7() > -1) {
							chords.add(preset.getChord7());
						}
						if (preset.getChord8() > -1) {
							chords.add(preset.getChord8());
						}

						SettingsStore.getInstance(ChordsPresetActivity.this).saveChordIds(chords);

					} catch (Exception e) {
					}

					// finish and the delegate run even when reading or saving the preset failed
					// and the catch absorbed it.
					finish();
					if (chordsPresetActivityDelegate != null) {
						chordsPresetActivityDelegate.updatePreset();
					}
				}
			});
    	}
    	else {
    		// nenhum preset restante: limpa a lista
    		listPresets.setAdapter(null);
    	}
    }
    
    
    /**
     * Carrega a lista de presets do banco de dados
     */
    private void loadPresets() {
		presets = dataBase.getPresetsList();
    }
	
    
    public static void setChordsPresetActivityDelegate(ChordsPresetActivityDelegate _chordsPresetActivityDelegate) {
    	chordsPresetActivityDelegate = _chordsPresetActivityDelegate;
    }
    public interface ChordsPresetActivityDelegate {
    	public void updatePreset();
    }

    @Override
	public synchronized void onWindowFocusChanged(boolean hasFocus) {
		   super.onWindowFocusChanged(hasFocus);
		   if (hasFocus) {

			   	WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
				WindowInsetsControllerCompat windowInsetsController =
						new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
				windowInsetsController.hide(WindowInsetsCompat.Type.statusBars() |
						WindowInsetsCompat.Type.navigationBars());
				windowInsetsController.setSystemBarsBehavior(
						WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                }

		   }
		}

	MenuItem menuItem;

    public static void setSafeMargin(int _safeMargin) {
        safeMargin = _safeMargin;
    }
    
    /**
	 * Adaptador dos presets
	 *
	 */
	public class PresetsAdapter extends ArrayAdapter<Preset> {

		public PresetsAdapter(Context context, int textViewResourceId,
									   List<Preset> objects) {

			super(context, textViewResourceId, objects);

		}

		/**
		 * getView and getDropDownView both build rows through getCustomView, which always inflates
		 * preset_row, not the resource passed to the constructor, and never reuses convertView.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, parent);
		}
		
		public View getCustomView(final int position, ViewGroup parent) {
			
			// Estilizando com XML
			LayoutInflater layoutInflater = getLayoutInflater();
			View row = layoutInflater.inflate(R.layout.preset_row, parent, false);

			TextView nome = (TextView) row.findViewById(R.id.textName);
			TextView desc = (TextView) row.findViewById(R.id.textSummary);

			// A failure while filling the texts is ignored, and the row is still returned with its
			// buttons.
			try {
				nome.setText(presets.get(position).getName());
				desc.setText(presets.get(position).getDesc());
			} catch (Exception e) { }
			
			LinearLayout layRename = (LinearLayout) row.findViewById(R.id.layoutButtonRename);
    		layRename.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
		    			if (getContext() != null) {
			    			AlertDialog.Builder alert = new AlertDialog.Builder(getContext(), R.style.CustomDialog);

			    			alert.setTitle(R.string.record_new_name);

			    			final EditText input = new EditText(getContext());
			    			input.setText(presets.get(position).getName());
			    			input.setInputType(InputType.TYPE_CLASS_TEXT);

			    			FrameLayout container = new FrameLayout(getContext());
			    			FrameLayout.LayoutParams params = new  FrameLayout.LayoutParams(
			    					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			    			// These margins are in pixels, not density-independent units.
			    			params.setMargins(32, 0, 32, 0);

			    			container.addView(input, params);

			    			alert.setView(container);

			    			alert.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int whichButton) {

			    					// The name is trimmed; an empty result does nothing, and the
			    					// dialog closes.
			    					String value = input.getText().toString().trim();

			    					if (!value.equals("")) {

                                        // A name equal to the current one, ignoring case, is not
                                        // saved, so "Rock" to "ROCK" changes nothing. Otherwise
                                        // getPresetByName checks whether another preset already
                                        // uses the name.
                                        if (value.compareToIgnoreCase(presets.get(position).getName()) != 0) {
											Preset preset = dataBase.getPresetByName(value);
			    							
			    							if (preset != null) {
				    							Toast toast = Toast.makeText(ChordsPresetActivity.this, R.string.record_name_alredy_in_use, Toast.LENGTH_LONG);
				    							toast.show();
				    						}
			    							else {

												// The preset object in the list is changed and
												// written with updatePreset, then showPresets
												// reloads the list from the database.
												Preset pre = ChordsPresetActivity.this.presets.get(position);

                                                pre.setName(value);
			    								dataBase.updatePreset(pre);

			    								showPresets();
				    						}
			    						}
				    				}

			    				}
			    			});

			    			alert.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			    				public void onClick(DialogInterface dialog, int whichButton) { dialog.cancel(); }
			    			});

		    				AlertDialog dialog = alert.create();
		    	        	DialogHelper.showDialogImmersive(dialog, ChordsPresetActivity.this);
		    			}
		    		} catch (Exception e) { }
				}
			});
    		
    		LinearLayout layDelete = (LinearLayout) row.findViewById(R.id.layoutButtonDelete);
    		layDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					try {

		    			if (getContext() != null) {

							String msg = getContext().getResources().getString(R.string.record_recording_delete_message);
			    			String y = getContext().getResources().getString(R.string.dialog_yes);
			    			String n = getContext().getResources().getString(R.string.dialog_no);

			    			// Keeps the row's position for use by the confirm button's listener.
			    			final int positionToRemove = position;
			    			AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomDialog);

			    			final AlertDialog alertDialog = builder.create();
			    			alertDialog.setTitle(R.string.app_name);
			    			alertDialog.setMessage(msg);
			    			alertDialog.setIcon(R.mipmap.ic_launcher);
			    			// setButton and setButton2 set the yes and no buttons: yes deletes the
			    			// preset and reloads the list, and no only closes the dialog.
			    			alertDialog.setButton(y, new DialogInterface.OnClickListener() {

			    				@Override
			    				public void onClick(DialogInterface arg0, int arg1) {

			    					Preset preset = ChordsPresetActivity.this.presets.get(positionToRemove);
			    					dataBase.deletePreset(preset);

			    					alertDialog.dismiss();

			    					// If the deleted preset was the last one, showPresets leaves
			    					// the list with no adapter.
			    					showPresets();
			    				}
			    			});

			    			alertDialog.setButton2(n, new DialogInterface.OnClickListener() {

			    				@Override
			    				public void onClick(DialogInterface arg0, int arg1) {
			    					alertDialog.dismiss();
			    				}
			    			});

				        	DialogHelper.showDialogImmersive(alertDialog, ChordsPresetActivity.this);
				        }
		    					
					} catch (Exception e) { }
					
				}
			});
			
			return row;
	
		}

	}
}
