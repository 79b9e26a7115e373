/*
 * Checks the settings screen against the game screen and its side screens: the reversed-strings
 * box, the MIDI channel screen, the scale-length slider and the ads-consent row. Rows are taken by
 * position from the screen's ListView and built through its adapter, so each test depends on the
 * row order. The game screen's layout is read from a text dump of its scene. SettingsStore is a
 * process-wide singleton, so it is cleared before and after every test, and the next getInstance
 * reads that test's preferences.
 */
package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import app.chord.SettingsStore;

import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.DebugGeography;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PendingChannel;
import unnamed.InstrumentChannelMap;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /** Each test has fresh preferences: the settings store must not keep those of another test. */
    @Before
    @After
    public void forgetTheStoreOfOtherTests() {
        SettingsStore.Companion.setInstance(null);
    }

    /** Scene y of the first sprite drawn with that image. */
    private static float y(MainActivity a, String image) {
        // The y is the text between a line's first comma and the next space. A matching line
        // reading "10,120.5 …" gives 120.5.
        for (String line : Screens.dumpScene(a).split("\n")) {
            if (line.endsWith(image)) return Float.parseFloat(line.substring(line.indexOf(',') + 1, line.indexOf(' ', line.indexOf(','))));
        }
        // Fails the test when no sprite uses the image, rather than returning a default.
        throw new AssertionError("no " + image);
    }

    private static ListView rows(ActivityController<PreferencesActivity> c) {
        return c.get().findViewById(R.id.listView1);
    }

    @Test
    public void reverseStringsSetInSettingsFlipsTheStringsOnTheGameScreen() {
        // Mode 2 is saved before start so the game opens with it. A smaller scene y is higher up,
        // so the steel string starts above the bronze one.
        GameTestSupport.save(".mode", 2);
        ActivityController<MainActivity> main = GameTestSupport.start();
        MainActivity a = main.get();
        assertTrue(y(a, "string_steel.png") < y(a, "string_bronze.png"));

        GameTestSupport.tap(a, a.gameScene.mainMenu.item1, 0); // the menu bar's SETTINGS
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), intent.getComponent().getClassName());
        // The game is paused and stopped before settings opens, then restarted after settings is
        // destroyed, like leaving for another screen and coming back. The flip only shows after
        // that return.
        main.pause().stop();
        ActivityController<PreferencesActivity> settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup();
        ListView list = rows(settings);
        // Row 3 holds the reverse-strings box. getView builds a fresh row, and clicking its box
        // saves the choice.
        CheckBox reverse = list.getAdapter().getView(3, null, list).findViewById(R.id.checkBox1);
        reverse.performClick();
        settings.pause().stop().destroy();
        main.restart().resume();
        // Lets the resumed game redraw before positions are read again.
        GameTestSupport.idle(0);

        assertTrue(y(a, "string_steel.png") > y(a, "string_bronze.png"));
    }

    @Test
    public void theMidiItemOpensTheMidiScreenWhereANotesChannelGoesToTheNextChannelChoice() {
        GameTestSupport.start(); // the game screen holds the session's MIDI devices
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        shadowOf(settings).clickMenuItem(R.id.action_midi);
        GuitarMidiActivity midi = Robolectric.buildActivity(GuitarMidiActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The MIDI screen registers itself with the game's static device manager, so it is created
        // after the game screen.
        assertTrue(MainActivity.midiDeviceManager.getListeners().contains(midi));
        midi.getCheckBoxAllChannels().performClick(); // off: a received note's channel applies once

        // A note arriving on channel 10 becomes the pending channel.
        midi.onMidiEvent(60, 0.0, new PendingChannel(10));
        GameTestSupport.idle(0);
        RecyclerView list = midi.findViewById(R.id.instrumentList);
        SeekBar bar = list.getChildAt(2).findViewById(R.id.channel_bar);
        // The first change on row 2's bar assigns the pending channel 10 instead of the bar value.
        // The second change, with nothing pending, maps progress 3 to channel 4.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        assertEquals(Integer.valueOf(10), InstrumentChannelMap.INSTANCE.getInstrumentMap().get(2));
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 3, true);
        assertEquals(Integer.valueOf(4), InstrumentChannelMap.INSTANCE.getInstrumentMap().get(2));
    }

    @Test
    public void scaleLengthSliderSavesEveryChangeWhereTheGameReadsIt() {
        ListView list = rows(Robolectric.buildActivity(PreferencesActivity.class).setup());
        // Row 6 holds the scale-length bar. Each setProgress is saved at once and read back
        // through the store, including 0.
        SeekBar scale = list.getAdapter().getView(6, null, list).findViewById(R.id.seekBar1);
        scale.setProgress(3);
        assertEquals(3, SettingsStore.getInstance(RuntimeEnvironment.getApplication()).getScaleLength());
        scale.setProgress(0);
        assertEquals(0, SettingsStore.getInstance(RuntimeEnvironment.getApplication()).getScaleLength());
    }

    @Test
    public void adsConsentRowOnlyWhenConsentIsRequiredAndItOpensTheForm() {
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        // Outside the EEA the list has 12 rows. The EEA debug geography adds a 13th row at index
        // 12.
        assertEquals(12, rows(Robolectric.buildActivity(PreferencesActivity.class).setup()).getCount());
        consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        try {
            ListView list = rows(Robolectric.buildActivity(PreferencesActivity.class).setup());
            assertEquals(13, list.getCount());
            CheckBox box = list.getAdapter().getView(12, null, list).findViewById(R.id.checkBox1);
            // Clicking the consent box opens the form dialog. Its negative button leaves the box
            // unchecked.
            box.performClick();
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(form.isShowing());
            form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            GameTestSupport.idle(0);
            assertEquals(false, box.isChecked());
        } finally {
            // Reset in finally so that a failed assertion does not leave the EEA geography on the
            // shared consent instance.
            consent.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_DISABLED);
        }
    }
}
