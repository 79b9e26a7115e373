/*
 * Builds the settings screen as a list whose rows each show one stored preference. onCreate sets
 * up full-screen immersive mode, orientation, the toolbar and safe-margin padding, then fills
 * preferenceLabels in a fixed order. PreferenceAdapter turns each label position into a row by
 * picking one control (checkbox, seek bar or spinner) for that position. Each control reads its
 * value from SettingsStore, AppPrefs or ConsentInformation and writes changes back through a
 * listener. The label order in onCreate and the case numbers in createRowView must stay in step.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SettingsWriter;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.chord.ActionClickListener;
import app.chord.ChordConsentListener;
import app.chord.ClickRouter;
import app.chord.OptionClickListener;
import app.chord.RotateToggleListener;
import app.chord.SettingsStore;
import app.chord.VolumeToggleListener;

import analytics.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends AppCompatActivity {

    /**
     * Used as the top and bottom padding when the safe margin is applied, so only left and right
     * change.
     */
    public static final int UNSET = 0;
    /**
     * Row labels by list position; the position doubles as the case number that chooses the row's
     * control, so entries can't be reordered alone.
     */
    public ArrayList preferenceLabels = new ArrayList();

    /**
     * Builds every row from scratch: both getView and getDropDownView ignore convertView, so
     * nothing is recycled and each shown row re-reads its stored value.
     */
    public final class PreferenceAdapter extends ArrayAdapter<String> {
        public PreferenceAdapter(Context context, List<String> list) {
            super(context, R.layout.preferences_item, list);
        }

        /**
         * The inflated layout holds a checkbox, a seek bar and a spinner; each case removes the
         * two it doesn't use, sets the remaining one from storage and attaches a listener that
         * saves changes.
         */
        public final View createRowView(int position, ViewGroup parent) {
            View rowView = getLayoutInflater().inflate(R.layout.preferences_item, parent, false);
            ImageView imageView = rowView.findViewById(R.id.imageView);
            TextView textView = rowView.findViewById(R.id.textView1);
            textView.setText((CharSequence) PreferencesActivity.this.preferenceLabels.get(position));
            CheckBox checkBox = rowView.findViewById(R.id.checkBox1);
            SeekBar seekBar = rowView.findViewById(R.id.seekBar1);
            Spinner spinner = rowView.findViewById(R.id.spinner1);
            // Positions 0 to 12 match the order of labels added in onCreate; position 12 exists
            // only when the consent label was added.
            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.ic_pref_mute_strings);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // Called before the static SettingsStore.preferences field is read, the same
                    // pattern the listeners below follow.
                    SettingsStore.getInstance(PreferencesActivity.this);
                    // Unchecked when no value is stored under this key.
                    checkBox.setChecked(SettingsStore.preferences.getBoolean(".mutestringschangechords", false));
                    // The trailing number picks which setting the listener handles; row 5 uses the
                    // same class with 1.
                    checkBox.setOnClickListener(new app.chord.OptionClickListener(this, checkBox, 0));
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.ic_pref_full_chord);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(SettingsStore.getInstance(PreferencesActivity.this).isPlayFullChord());
                    // Row 12 reuses this listener class with 1 for the ads consent checkbox.
                    checkBox.setOnClickListener(new ChordConsentListener(this, checkBox, 0));
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_pref_solo_tuning);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) checkBox.getParent()).removeView(checkBox);
                    String[] tunningArray = PreferencesActivity.this.getResources().getStringArray(R.array.tunings);
                    spinner.setAdapter(new ArrayAdapter(PreferencesActivity.this, 17367048, tunningArray));
                    // getContext here is the adapter's context, the activity given to the
                    // constructor; the stored value is an index into the tunings array.
                    spinner.setSelection(SettingsStore.getInstance(getContext()).getSoloTuning());
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            SettingsStore.getInstance(getContext());
                            SharedPreferences prefs = SettingsStore.preferences;
                            // Saves the chosen index under ".solotuning", the key getSoloTuning
                            // reads for the selection above.
                            SettingsWriter.putInt(prefs, ".solotuning", position);
                        }

                        @Override
                        public final void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.ic_pref_reverse_strings);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(SettingsStore.getInstance(getContext()).isReverseStrings());
                    checkBox.setOnClickListener(new app.chord.VolumeToggleListener(this, checkBox, 0));
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.ic_pref_let_ring);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(SettingsStore.getInstance(getContext()).isLetRing());
                    checkBox.setOnClickListener(new app.chord.ActionClickListener(this, checkBox, 0));
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.ic_pref_solo_zero_fret);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // Defaults to checked when nothing is stored, unlike row 0. Read as the solo
                    // scene reads it, under the key the listener writes.
                    checkBox.setChecked(SettingsStore.getInstance(getContext()).isSoloLockZeroFret());
                    checkBox.setOnClickListener(new app.chord.OptionClickListener(this, checkBox, 1));
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.ic_pref_scale_length);
                    ((LinearLayout) checkBox.getParent()).removeView(checkBox);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // The progress is set while the default maximum is still in force, and
                    // setMax(3) then limits the bar to 0 to 3. For example, a stored 2 stays 2; a
                    // stored 5 is cut to 3.
                    seekBar.setProgress(SettingsStore.getInstance(getContext()).getScaleLength());
                    seekBar.setMax(3);
                    // Attached after setProgress, so setting the initial value does not trigger a
                    // write back to storage.
                    seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public final void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            SettingsStore.getInstance(getContext());
                            SharedPreferences prefs = SettingsStore.preferences;
                            // Stores positions 0 to 3 as the bar reports them, whether the change
                            // came from the user or not.
                            SettingsWriter.putInt(prefs, ".scalelength", progress);
                        }
                    });
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.ic_pref_volume);
                    ((LinearLayout) checkBox.getParent()).removeView(checkBox);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // No setMax call, so this bar keeps the default range and the stored volume is
                    // read and written in that range.
                    seekBar.setProgress(AppPrefs.getInstance(PreferencesActivity.this.getApplicationContext()).getInstrumentVolume());
                    seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public final void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            AppPrefs instance = AppPrefs.getInstance(PreferencesActivity.this.getApplicationContext());
                            SharedPreferences prefs = instance.preferences;
                            // The key is the AppPrefs package name plus ".instrumentvolume"; apply
                            // saves without blocking the UI thread.
                            prefs.edit().putInt(instance.packageName + ".instrumentvolume", progress).apply();
                        }
                    });
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.ic_pref_volume);
                    ((LinearLayout) checkBox.getParent()).removeView(checkBox);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // Same scheme as row 7, but for the songs volume under the ".songsvolume" key;
                    // the label for this row is the loop volume string.
                    seekBar.setProgress(AppPrefs.getInstance(getContext()).getSongsVolume());
                    seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public final void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            AppPrefs instance = AppPrefs.getInstance(getContext());
                            SharedPreferences prefs = instance.preferences;
                            prefs.edit().putInt(instance.packageName + ".songsvolume", progress).apply();
                        }
                    });
                    break;
                case 9:
                    imageView.setImageResource(R.drawable.ic_pref_rotate);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(AppPrefs.getInstance(getContext()).isDeviceRotate());
                    // Row 11 reuses this listener class with 1 for the background-music recording
                    // option.
                    checkBox.setOnClickListener(new app.chord.RotateToggleListener(this, checkBox, 0));
                    break;
                case 10:
                    imageView.setImageResource(R.drawable.ic_pref_decrease_volume);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(AppPrefs.getInstance(getContext()).isDecreaseVolume());
                    // Row 3 uses this listener class with 0 for reverse strings; here 1 selects
                    // the decrease-volume setting.
                    checkBox.setOnClickListener(new app.chord.VolumeToggleListener(this, checkBox, 1));
                    break;
                case 11:
                    imageView.setImageResource(R.drawable.ic_pref_record);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    checkBox.setChecked(AppPrefs.getInstance(getContext()).isRecordingBackgroundMusic());
                    checkBox.setOnClickListener(new app.chord.RotateToggleListener(this, checkBox, 1));
                    break;
                case 12:
                    imageView.setImageResource(R.drawable.ic_pref_consent);
                    ((LinearLayout) seekBar.getParent()).removeView(seekBar);
                    ((LinearLayout) spinner.getParent()).removeView(spinner);
                    // Checked only for a PERSONALIZED consent status; any other status shows the
                    // box unchecked.
                    checkBox.setChecked(ConsentInformation.getInstance(PreferencesActivity.this).getConsentStatus() == ConsentStatus.PERSONALIZED);
                    checkBox.setOnClickListener(new ChordConsentListener(this, checkBox, 1));
                    break;
            }
            return rowView;
        }

        @Override
        public final View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows are built the same way as list rows.
            return createRowView(position, parent);
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, parent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag set before content, so the layout is created without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // Lets content draw into the display cutout area on the short edges on API 28 and
                // up; any exception from setting it is ignored and the default mode stays.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception e) {
            }
        }
        // Called directly so immersive mode is applied at creation, before the window has actually
        // gained focus.
        onWindowFocusChanged(true);
        setContentView(R.layout.preferences);
        // Locks the screen to landscape unless the user has allowed rotation in the row 9 setting.
        if (!AppPrefs.getInstance(this).isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Routes the toolbar's up arrow through ClickRouter with 0.
        toolbar.setNavigationOnClickListener(new app.chord.ClickRouter(this, 0));
        ListView listView = findViewById(R.id.listView1);
        // A margin of zero or less leaves padding unchanged; a positive margin becomes the left
        // and right padding of both the toolbar and the list.
        int w = AppPrefs.getInstance(this).getSafeMargin();
        if (w > 0) {
            try {
                toolbar.setPadding(w, UNSET, w, UNSET);
                listView.setPadding(w, UNSET, w, UNSET);
            } catch (Exception e) {
            }
        }
        // Added in row order: index 0 here is case 0 in createRowView, and so on through index 11.
        this.preferenceLabels.add(getResources().getText(R.string.pref_mute_strings).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_play_full_chord).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_solo_tuning).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_reverse_strings).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_let_ring).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_lock_zero_fret).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_scale_length).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_instrument_volume).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_loop_volume).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_allow_rotate).toString());
        this.preferenceLabels.add(getResources().getText(R.string.pref_decrease_volume).toString());
        this.preferenceLabels.add(getResources().getText(R.string.record_background_music).toString());
        // The consent row is shown only when the consent library reports the user as in the EEA or
        // of unknown location; otherwise the list has 12 rows and case 12 is never reached.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
            this.preferenceLabels.add(getResources().getText(R.string.pref_show_ads_consent).toString());
        }
        // The adapter shares the same label list, so its size sets how many rows exist.
        listView.setAdapter(new PreferenceAdapter(this, this.preferenceLabels));
    }

    /**
     * The toolbar's one item opens the MIDI settings screen.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // The title text is fixed in code rather than taken from resources.
        menu.add(Menu.NONE, R.id.action_midi, Menu.NONE, "MIDI").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as one handled by the superclass, goes to the default handling.
        if (item.getItemId() != R.id.action_midi) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, GuitarMidiActivity.class));
        return true;
    }

    /**
     * Reapplies immersive mode each time focus returns; on focus loss it only calls the
     * superclass.
     */
    @Override
    public final synchronized void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Lets the window draw behind the system bars so the hidden bars leave no reserved
            // space.
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            // The controller picks its implementation by API level: 30 and up, 26 to 29, then older.
            WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            windowInsetsController.hide(WindowInsetsCompat.Type.systemBars());
            // Hidden bars reappear briefly on a swipe and then hide again.
            windowInsetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                // Lets the window extend past the screen's normal limits, together with the cutout
                // mode above.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }
}
