/*
 * Lists the saved chord presets from the SQLite database behind PresetDbHelper, showing each one's
 * name and a description built from its chord names. loadPresets runs one query, turns each row
 * into a PresetRow, stores the list in presets and hands it to a new PresetAdapter. onCreate calls
 * it last, after dbHelper and presetList are set, because it uses both. Each row view wires its
 * touch area and its delete area to listeners that get the adapter and the row position.
 * Fullscreen, orientation and focus-based edge-to-edge handling match ChordsAutoplayActivity.
 */
package br.com.dalvelio.realguitar.menu.menuChords;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import analytics.AppPrefs;

import app.layout.ParamChecks;
import app.listeners.MenuClickListener;
import app.listeners.PresetDbHelper;
import app.listeners.PresetDeleteConfirmListener;
import app.listeners.PresetItemClickListener;
import app.listeners.PresetRow;
import app.listeners.PresetRowClickListener;

import br.com.dalvelio.realguitar.R;

import button4.Api26WindowInsets;
import button4.Api30WindowInsets;
import button4.InsetsControllerBase;
import button4.WindowCompat;

import fretGap.BaseScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChordsPresetActivity extends BaseScreen {

    public ListView presetList;
    /**
     * A raw list of PresetRow, replaced on each loadPresets call. The adapter's row views read
     * their text from this field by position.
     */
    public ArrayList presets;
    /**
     * Set in onCreate before loadPresets runs, since loadPresets queries dbHelper.database.
     */
    public PresetDbHelper dbHelper;

    /**
     * A single-method callback. refreshListener is static, so one instance is shared by every
     * ChordsPresetActivity.
     */
    public interface Refreshable {
        void refresh();
    }
    public static Refreshable refreshListener;

    /**
     * Rebuilds the list from scratch on each call: it runs a new query, makes a new list and sets
     * a new adapter, so nothing from an earlier call is kept.
     */
    public final void loadPresets() {

        ArrayList list = new ArrayList<>();
        // Builds the description in SQL by looking up each chord id in chords.full_name and
        // joining the names with ' / '. In SQLite, concatenating with NULL gives NULL, so COALESCE
        // turns an unmatched chord into an empty string and drops its separator. For example,
        // chords C, G, no match and Am give "C / G / Am". Columns 0 to 10 match the getters below,
        // and rows are sorted by name.
        Cursor cursor = dbHelper.database.rawQuery("SELECT id, name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8, COALESCE((SELECT full_name FROM chords WHERE id = presets.chord1) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord2) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord3) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord4) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord5) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord6) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord7) , '') || COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord8) , '') AS desc FROM presets ORDER BY name ",
                null);
        // moveToFirst returns false on an empty result, which leaves the list empty.
        if (cursor.moveToFirst()) {
            do {
                PresetRow row = new PresetRow();
                row.id = cursor.getInt(0);
                row.name = cursor.getString(1);
                row.chord1 = cursor.getInt(2);
                row.chord2 = cursor.getInt(3);
                row.chord3 = cursor.getInt(4);
                row.chord4 = cursor.getInt(5);
                row.chord5 = cursor.getInt(6);
                row.chord6 = cursor.getInt(7);
                row.chord7 = cursor.getInt(8);
                row.chord8 = cursor.getInt(9);
                row.description = cursor.getString(10);
                list.add(row);
            } while (cursor.moveToNext());
        }
        // The cursor is closed once it has been read. The PresetRow objects hold their own ints
        // and strings, not the cursor.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        presets = list;

        // With no presets, the list view gets an empty adapter and no item listener is set.
        if (presets.size() > 0) {
            // Atualiza a lista de versões no ListView
            presetList.setAdapter(new PresetAdapter(this, presets));

            // Click para carregar preset
            presetList.setOnItemClickListener(new PresetItemClickListener(this));
        } else {
            presetList.setAdapter(new PresetAdapter(this, presets));
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } catch (Exception ignored) {
            }
        }
        onWindowFocusChanged(true);

        setContentView(R.layout.activity_chords_preset);
        if (!AppPrefs.getInstance(this).isDeviceRotate()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().refresh();

        toolbar.setNavigationOnClickListener(new MenuClickListener(this, 2));

        // Fetched through getInstance here, then used by loadPresets at the end of onCreate.
        dbHelper = PresetDbHelper.getInstance(this);

        presetList = findViewById(R.id.presetList);

        // When the safe margin is positive, both the toolbar and the list get it as left and right
        // padding.
        int margem = AppPrefs.getInstance(this).getSafeMargin();
        if (margem > 0) { // valor inicial de extremidade útil
            try {
                toolbar.setPadding(margem, 0, margem, 0);
                presetList.setPadding(margem, 0, margem, 0);
            } catch (Exception ignored) { }
        }

        // Carrega as versões
        this.loadPresets();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public final synchronized void onWindowFocusChanged (final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Enable edge to edge
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            Window window = getWindow();
            View decorView = getWindow().getDecorView();
            final ParamChecks controller;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                controller = new Api30WindowInsets(window);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                controller = new Api26WindowInsets(window, decorView);
            } else {
                controller = new InsetsControllerBase(window, decorView);
            }
            controller.unsupported();
            controller.stub();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    /**
     * Inflates item_presets for each row and takes the text from the activity's presets field at
     * the given position.
     */
    public final class PresetAdapter extends ArrayAdapter<PresetRow> {

        public PresetAdapter(final Context context, final List PresetRow) {
            super(context, R.layout.item_modes, PresetRow);
        }

        /**
         * Inflates a new view on every call and ignores convertView, so each row's listeners are
         * bound to the position it was built for.
         */
        public final View getItemView(final int position, final ViewGroup parent) {
            final View view = getLayoutInflater().inflate(R.layout.item_presets, parent, false);
            TextView presetName = view.findViewById(R.id.presetName);
            TextView presetDescription = view.findViewById(R.id.presetDescription);

            // Preenche os textos
            try {
                presetName.setText(((PresetRow)presets.get(position)).name);
                presetDescription.setText(((PresetRow)presets.get(position)).description);
            } catch (Exception ignored) {
            }

            LinearLayout touch = view.findViewById(R.id.presetTouch);
            LinearLayout delete = view.findViewById(R.id.presetDelete);

            // The touch listener gets this adapter, the row position and 0; the delete listener
            // gets the adapter and the position.
            touch.setOnClickListener(new PresetRowClickListener(this, position, 0));

            // Apaga versão
            delete.setOnClickListener(new PresetDeleteConfirmListener(this, position));

            return view;
        }

        @Override
        public final View getView(final int position, final View convertView, final ViewGroup parent) {
            // List rows and drop-down rows are built the same way.
            return getItemView(position, parent);
        }

        @Override
        public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
            return getItemView(position, parent);
        }
    }
}
