/*
 * Tests the chord grid editor, the preset screen and tap tempo on the autoplay screen. Before and
 * after each test, forgetSingletons clears the settings, AppPrefs and DatabaseHelper singletons by
 * reflection and empties SoundManager's sound maps, so no state carries over between Robolectric
 * applications. Helpers find a cell in a RecyclerView by its text, read the chord names held by
 * the grid's adapter, fill in and confirm the newest AlertDialog, and search a view tree for the
 * first view of a class. The first test goes from the main screen through the chord picker and
 * back, checking the stored chord ids and the AndEngine Text entities. The second saves, renames,
 * deletes and loads presets; the third taps at timed gaps.
 */
package br.com.dalvelio.realguitar.menu.chords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import analytics.AppPrefs;
import app.chord.SettingsStore;
import app.sound.SoundManager;
import br.com.dalvelio.realguitar.GameTestSupport;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

@RunWith(RobolectricTestRunner.class)
public class ChordsEditorTest {

    /** The settings and database singletons outlive a test's application: start each test afresh. */
    @Before
    @After
    public void forgetSingletons() throws Exception {
        SettingsStore.Companion.setInstance(null);
        // setAccessible lets reflection write the field whatever its declared access.
        Field prefs = AppPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field db = DatabaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        // The database is closed before its field is cleared, so its connection does not stay open
        // into the next test.
        if (db.get(null) != null) ((DatabaseHelper) db.get(null)).close();
        db.set(null, null);
        // Without this, sounds loaded in one test would count as already loaded or playing in the
        // next.
        SoundManager.INSTANCE.getLoadedSounds().clear();
        SoundManager.INSTANCE.getPlayingSounds().clear();
    }

    private static List<String> texts(Entity e, List<String> out) {
        // Depth-first walk: an entity's own text comes before its children's, in child-list order.
        if (e instanceof Text) out.add(((Text) e).getText());
        for (Entity c : e.children) texts(c, out);
        return out;
    }

    /** The grid cell (or list row) of rv whose text view id shows text; "" finds the ADD cell. */
    private static View cell(RecyclerView rv, int textId, String text) {
        // Only the children currently laid out are searched, so a cell scrolled off screen is not
        // found and the method throws.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            // add is true only for a cell with a background image that holds a drawable; ""
            // matches just such a cell, while a non-empty text matches any cell showing it.
            boolean add = c.findViewById(R.id.img_background) != null
                    && ((android.widget.ImageView) c.findViewById(R.id.img_background)).getDrawable() != null;
            if (text.contentEquals(((TextView) c.findViewById(textId)).getText()) && (add || !text.isEmpty())) return c;
        }
        throw new AssertionError("no cell " + text);
    }

    private static List<String> grid(ChordsActivity a) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items rather than the views, so cells off screen are included.
        for (Chord c : ((br.com.dalvelio.realguitar.menu.chords.dragndrop.DragAndDropGridFragment)
                a.getSupportFragmentManager().findFragmentById(R.id.fg_chords_drag)).getAdapter().getItems()) {
            names.add(c.getName());
        }
        return names;
    }

    private static void answer(String text, int button) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // null skips typing, for confirmation dialogs without a text field.
        if (text != null) find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(button).performClick();
        GameTestSupport.idle(0);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, returning the first match in child order, or null when there is none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void gridEditsAreSavedAndTheMainScreenShowsThem() {
        GameTestSupport.save(".mode", 0);
        ActivityController<MainActivity> main = GameTestSupport.start();
        GameTestSupport.tap(main.get(), main.get().gameScene.mainMenu.item3, 0); // the menu bar's CHORDS item
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ChordsActivity.class.getName(), open.getComponent().getClassName());
        // Pausing and stopping the main screen mirrors another activity covering it.
        main.pause().stop();
        ActivityController<ChordsActivity> chords = Robolectric.buildActivity(ChordsActivity.class, open).setup();
        GameTestSupport.idle(0);
        assertEquals(List.of("C", "G", "Am", "F"), grid(chords.get()));

        RecyclerView rv = chords.get().findViewById(R.id.fg_chords_drag);
        // Deleting G leaves C, Am and F.
        cell(rv, R.id.txt_drag, "G").findViewById(R.id.bt_delete).performClick();
        GameTestSupport.idle(0);
        cell(rv, R.id.txt_drag, "").performClick(); // ADD: the chord picker, key D, chord D7
        ShadowActivity.IntentForResult pick = shadowOf(chords.get()).getNextStartedActivityForResult();
        // The picker is built from the intent the grid started for a result.
        ChordActivity picker = Robolectric.buildActivity(ChordActivity.class, pick.intent).setup().get();
        GameTestSupport.idle(0);
        cell(picker.findViewById(R.id.rv_anchor_chords), R.id.txt_chord, "D").performClick();
        GameTestSupport.idle(0);
        cell(picker.findViewById(R.id.rv_chords), R.id.txt_chord, "D7").performClick();
        assertEquals("D7", ((TextView) picker.findViewById(R.id.text_chord)).getText().toString());
        picker.findViewById(R.id.bt_save).performClick();
        // The picker's own result code is handed back to the grid, with no data.
        shadowOf(chords.get()).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        GameTestSupport.idle(0);
        // The new chord is appended at the end of the grid.
        assertEquals(List.of("C", "Am", "F", "D7"), grid(chords.get()));

        // The log size is taken before the click, so only this click's notes are counted.
        int before = ShadowOboePlayer.LOG.size();
        chords.get().findViewById(R.id.bt_play).performClick(); // D7 = xx0212: four strings sound
        assertEquals(4, GameTestSupport.playsFrom(before).size());

        chords.get().finish(); // back to the main screen, in Android's order
        chords.pause();
        // The main screen is resumed after the chords screen pauses, so it reloads the stored
        // chords while the editor is still being torn down.
        main.restart().resume();
        chords.stop().destroy();
        GameTestSupport.idle(0);
        // The stored ids follow the grid's order.
        assertEquals(List.of(1540, 2006, 0, 303), SettingsStore.getInstance(main.get()).getChordIds());
        // The main screen's Text entities, in tree order, show the edited chords.
        assertEquals(List.of("C", "Am", "F", "D7"), texts(main.get().root, new ArrayList<>()));
    }

    @Test
    public void presetsAreSavedRenamedLoadedAndDeleted() {
        ChordsActivity chords = Robolectric.buildActivity(ChordsActivity.class).setup().get();
        GameTestSupport.idle(0);
        chords.findViewById(R.id.bt_save).performClick();
        // "Rock" is saved with all four chords; after C is deleted, "Blues" is saved with G, Am
        // and F.
        answer("Rock", DialogInterface.BUTTON_POSITIVE);
        RecyclerView rv = chords.findViewById(R.id.fg_chords_drag);
        cell(rv, R.id.txt_drag, "C").findViewById(R.id.bt_delete).performClick();
        GameTestSupport.idle(0);
        chords.findViewById(R.id.bt_save).performClick();
        answer("Blues", DialogInterface.BUTTON_POSITIVE);

        chords.findViewById(R.id.bt_load).performClick();
        ChordsPresetActivity presets = Robolectric.buildActivity(ChordsPresetActivity.class,
                shadowOf(chords).getNextStartedActivity()).setup().get();
        GameTestSupport.idle(0);
        ListView list = presets.findViewById(R.id.listViewPresets);
        // Row 0 is Blues, whose summary joins its chords with " / ".
        assertEquals("G / Am / F", ((TextView) list.getChildAt(0).findViewById(R.id.textSummary)).getText().toString());

        list.getChildAt(0).findViewById(R.id.layoutButtonRename).performClick(); // Blues -> ROCK: taken
        // That rename is refused, so the preset keeps the name Blues and the next rename still
        // targets row 0.
        answer("ROCK", DialogInterface.BUTTON_POSITIVE);
        list.getChildAt(0).findViewById(R.id.layoutButtonRename).performClick(); // Blues -> Jazz
        answer("Jazz", DialogInterface.BUTTON_POSITIVE);
        List<String> names = new ArrayList<>();
        for (Preset p : DatabaseHelper.getInstance(chords).getPresetsList()) names.add(p.getName() + ": " + p.getDesc());
        // The presets are listed with Jazz before Rock.
        assertEquals(List.of("Jazz: G / Am / F", "Rock: C / G / Am / F"), names);

        list.getChildAt(0).findViewById(R.id.layoutButtonDelete).performClick(); // Jazz, confirmed
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getChildCount());
        list.performItemClick(list.getChildAt(0), 0, 0); // load Rock
        assertTrue(presets.isFinishing());
        // Loading Rock stores its four ids again and the grid is rebuilt as C, G, Am, F.
        assertEquals(List.of(1540, 462, 2006, 0), SettingsStore.getInstance(chords).getChordIds());
        assertEquals(List.of("C", "G", "Am", "F"), grid(chords));
    }

    private static void tapTempo(View area) {
        // Both times come from the uptime clock; the gaps between taps come from the sleeps in the
        // test.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        area.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void tapTempoIgnoresSlowTapsAndClampsFastOnes() throws Exception {
        // Starting at 200 makes the ignored tap visible: the value stays 200.
        AppPrefs.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setMetronomeBpm(200);
        ActivityController<ChordsAutoplayActivity> c = Robolectric.buildActivity(ChordsAutoplayActivity.class).setup();
        NumberPicker picker = c.get().findViewById(R.id.pickerBpm);
        View area = c.get().findViewById(R.id.layoutTap);
        assertEquals(200, picker.getValue());

        tapTempo(area); // first tap: no interval yet
        // 60000 / 1600 ms is 37.5.
        Thread.sleep(1600); // 37 bpm: below 40, ignored
        tapTempo(area);
        assertEquals(200, picker.getValue());
        Thread.sleep(500); // 60000 / ms between the taps: at most 120
        tapTempo(area);
        // A range is checked because the sleep can overrun, which lowers the result.
        assertTrue(picker.getValue() <= 120 && picker.getValue() >= 40);
        // 60000 / 10 ms is 6000, far above the limit.
        Thread.sleep(10); // above 400: clamped
        tapTempo(area);
        assertEquals(400, picker.getValue());

        // Pausing the screen is what saves the bpm.
        c.pause();
        assertEquals(400, AppPrefs.getInstance(c.get()).getMetronomeBpm());
    }
}
