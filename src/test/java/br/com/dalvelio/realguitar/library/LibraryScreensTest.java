/*
 * Starts library activities directly from intents and checks them through their views, Robolectric
 * shadows, AppPrefs and files on disk. start points the given intent at the screen class, runs a
 * full setup, then idles. The tests cover the about menu, the play menu's tabs and metronome
 * result, metronome tap tempo, sequencer patterns that savePattern writes as JSON and pattern
 * reads back, the kit customizer's output files, the keyboard help image, velocity settings driven
 * by a fake accelerometer, and the rating dialog on the third launch. Preferences persist across
 * screens within a test, which several checks rely on.
 */
package br.com.dalvelio.realguitar.library;

import static br.com.dalvelio.realguitar.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import analytics.AppPrefs;

import br.com.dalvelio.realguitar.RealGuitarActivity;

import com.ralvaria.kolb_general.R;
import com.ralvaria.kolb_general.custom.KitCustomizerActivity;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.ralvaria.kolb_general.playGamesPc.KeyboardScreenActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.records.MetronomeActivity;
import com.ralvaria.kolb_general.records.RecordRepository;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;
import com.ralvaria.kolb_general.sequencer.SequencerGridView;
import com.ralvaria.kolb_general.premiumversion.PaywallActivity;
import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;

import com.google.android.material.tabs.TabLayout;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import unnamed.SequencerRow;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The library screens no current code opens, each started by an intent as Android would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass changes the caller's intent and returns it, so extras already put on it reach
        // the screen.
        T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        idle(0);
        return a;
    }

    @Test
    public void theAboutMenuShowsTheVersionAndOpensItsLinksAndThePaywall() {
        MenuActivity menu = start(MenuActivity.class, new Intent());
        String info = ((TextView) menu.findViewById(R.id.textVersion)).getText().toString();
        // The version text is also the assert message, so a failure shows the actual string.
        assertTrue(info, info.contains(" - Version: 1.0 ") && info.endsWith(" Example Studio"));

        menu.findViewById(R.id.btnInstagram).performClick();
        assertEquals("instagram://user?username=examplestudio",
                shadowOf(menu).getNextStartedActivity().getData().toString());
        menu.findViewById(R.id.btnYoutube).performClick();
        assertEquals("youtube://channel/UCexamplechannel", shadowOf(menu).getNextStartedActivity().getData().toString());
        menu.findViewById(R.id.layoutPremium).performClick();
        assertEquals(PaywallActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // premium users see neither the premium row nor the other apps
        AppPrefs.getInstance(menu).setPremium(true);
        // A new instance is started because the menu reads premium state only when it is built.
        MenuActivity premium = start(MenuActivity.class, new Intent());
        assertEquals(View.GONE, premium.findViewById(R.id.layoutPremium).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.layoutFreeApps).getVisibility());
    }

    @Test
    public void thePlayMenuShowsItsPagesAndItsMetronomeStartGoesBackToItsCaller() {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setLastRecordTab(1);
        PlayMenuActivity play = start(PlayMenuActivity.class,
                new Intent().putIntegerArrayListExtra("PARAM_TABS", new ArrayList<>(Arrays.asList(4, 0, 1, 2, 3))));
        TabLayout tabs = play.findViewById(R.id.play_tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Lessons", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals(1, ((ViewPager2) play.findViewById(R.id.play_pager)).getCurrentItem());

        ((Toolbar) play.findViewById(R.id.play_toolbar)).getMenu().performIdentifierAction(R.id.play_menu_metronome, 0);
        Intent metronome = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(MetronomeActivity.class.getName(), metronome.getComponent().getClassName());
        // Whatever code the metronome returns, 1003 here, the play menu passes it on unchanged as
        // its own result and finishes.
        shadowOf(play).receiveResult(metronome, 1003, null);
        assertEquals(1003, shadowOf(play).getResultCode());
        assertTrue(play.isFinishing());
    }

    @Test
    public void theMetronomesTapTempoIsSaved() throws InterruptedException {
        MetronomeActivity metronome = start(MetronomeActivity.class, new Intent());
        View tap = metronome.findViewById(R.id.layoutTap);
        for (int i = 0; i < 2; i++) { // two taps 600 ms apart (the screen reads the wall clock): 100 bpm
            // Event times are 0 because, per the loop's comment, the screen times taps by the wall
            // clock instead; 60000 / 600 ms gives 100 bpm.
            MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
            tap.dispatchTouchEvent(down);
            down.recycle();
            // Sleeping only after the first tap gives exactly one interval between the two taps.
            if (i == 0) Thread.sleep(600);
        }
        int bpm = AppPrefs.getInstance(metronome).getMetronomeBpm();
        // 100 at most (the default is 120); a busy machine stretches the interval, down to 40
        assertTrue(String.valueOf(bpm), bpm >= 40 && bpm <= 100);
        // The picker shows the same value that was saved.
        assertEquals(bpm, ((android.widget.NumberPicker) metronome.findViewById(R.id.pickerBpm)).getValue());
    }

    /** A tap on the grid at a step of a row. */
    private static void tapStep(SequencerGridView grid, int row, int col) {
        // A cell is 32 dp converted to pixels; the touch lands at the centre, (col + 0.5) × cell,
        // so at density 1 column 2 is hit at x = 80.
        float cell = 32 * grid.getResources().getDisplayMetrics().density;
        // DOWN and then UP at the same point make up one tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, (col + 0.5f) * cell, (row + 0.5f) * cell, 0);
            grid.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** A pattern in the sequencer's folder: the low E's row, 4/4 in 16ths at 100 bpm, with the steps given set. */
    private static void savePattern(String name, int... steps) throws Exception {
        // The sequencer looks up loop_id in this "sequencers" folder under the files directory.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sequencers");
        dir.mkdirs();
        StringBuilder matrix = new StringBuilder();
        // 18 comma-separated booleans, with no comma before the first; steps 0 and 2 give
        // "true,false,true,false,…" with false to the end.
        for (int i = 0; i < 18; i++) {
            final int col = i;
            matrix.append(i == 0 ? "" : ",").append(Arrays.stream(steps).anyMatch(s -> s == col));
        }
        // A single row, note id 40, whose matrix sits inside [[...]]; enabled and visible each
        // hold one entry to match that row.
        java.nio.file.Files.write(new File(dir, name).toPath(), ("{\"name\":\"Riff\",\"createdAt\":1,\"updatedAt\":1,\"bpm\":100,"
                + "\"beats\":4,\"stepsPerBeat\":4,\"beatUnit\":4,\"stepCount\":18,\"swing\":90,\"matrix\":[[" + matrix
                + "]],\"enabled\":[true],\"visible\":[true],\"mixers\":[],\"notes\":[{\"id\":40,\"name\":\"E2\",\"sample\":\"\","
                + "\"midiNote\":40,\"variant\":0}]}").getBytes());
    }

    private static String pattern(SequencerActivity sequencer) {
        StringBuilder set = new StringBuilder();
        // Each selected row becomes its note id, then its steps' list text, then a newline, e.g.
        // "40[true, false, ...]\n".
        for (SequencerRow row : sequencer.selectedRows()) set.append(row.getNote().getId()).append(row.getSteps()).append('\n');
        return set.toString();
    }

    @Test
    public void aSavedPatternOpensByItsLoopIdItsStepsSwitchAndItsGridGrowsToTheFreeLimit() throws Exception {
        savePattern("riff", 0, 2);
        SequencerActivity sequencer = start(SequencerActivity.class, new Intent().putExtra("loop_id", "riff"));
        assertEquals("Riff", ((Toolbar) sequencer.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("100", ((TextView) sequencer.findViewById(R.id.bpmMenuText)).getText().toString());
        assertEquals(18, sequencer.getStepCount()); // one 4/4 measure of 16ths and two marker columns
        SequencerGridView grid = sequencer.findViewById(R.id.sequencerGrid);
        tapStep(grid, 0, 2);
        tapStep(grid, 0, 5);
        tapStep(grid, 0, 17); // a marker column: stays off
        // Taps toggle steps: the saved steps are 0 and 2, tapping 2 clears it, tapping 5 sets it,
        // and the tap on 17 changes nothing, so only 0 and 5 are true.
        assertEquals("40[true, false, false, false, false, true, false, false, false, false, false, false, false, false, "
                + "false, false, false, false]\n", pattern(sequencer));

        // one measure more a click, up to four measures without premium
        View grow = sequencer.findViewById(R.id.subdivisionLeft);
        for (int i = 0; i < 3; i++) grow.performClick();
        // Each click adds one 16-step measure: 18 + 3 × 16 = 66, after which the grow button is
        // disabled.
        assertEquals(66, sequencer.getStepCount());
        assertFalse(grow.isEnabled());
        // This arrow shows once the free limit has been reached.
        assertEquals(View.VISIBLE, sequencer.findViewById(R.id.rightArrowNone).getVisibility());
        assertEquals(66, grid.getCols());
    }

    @Test
    public void aLessonsSavedPatternOpensInPlaceOfTheLesson() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first lesson is unlocked by the name taken from the repository's first entry before
        // the screen opens it in lesson mode.
        AppPrefs.getInstance(app).unlockLesson(RecordRepository.getInstance().getLessonsList(app)[0].split(";")[0]);
        Intent lesson = new Intent().putExtra("lesson_id", 1).putExtra("lesson_mode", true);
        // This first pattern comes from the lesson itself, since no file is saved yet.
        String asLesson = pattern(start(SequencerActivity.class, lesson));
        savePattern("lesson_1", 0, 4);
        // new Intent(lesson) copies the extras, so the second screen opens the same lesson, now
        // with lesson_1 saved.
        String saved = pattern(start(SequencerActivity.class, new Intent(lesson)));
        assertNotEquals(asLesson, saved);
        // The saved row, note 40, comes first with steps 0 and 4; the lesson's next row, 41, is
        // still present but starts off.
        assertTrue(saved, saved.startsWith("40[true, false, false, false, true, false, false, false, false, false, false, "
                + "false, false, false, false, false, false, false]\n41[false"));
        // split with -1 keeps trailing empty parts, so the number of parts minus one counts every
        // "true": exactly the saved row's two steps.
        assertEquals(saved, 2, saved.split("true", -1).length - 1);
    }

    @Test
    public void theKitCustomizerWritesTheColouredPieceAndItsSettingsIntoTheKitsTempFolder() throws Exception {
        File kit = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kit7");
        // The temp folder must exist before the screen starts; mkdirs returns true only if it
        // created it.
        assertTrue(new File(kit, "temp").mkdirs());
        KitCustomizerActivity customizer = start(KitCustomizerActivity.class, new Intent()
                .putExtra("PARAM_PATH_FOLDER", kit.getPath()).putExtra("DRUM_TYPE", "8").putExtra("drum_side", 0));
        customizer.findViewById(R.id.left_panel).performClick(); // the full colour's picker
        ColorPickerView picker = customizer.findViewById(R.id.colorPickerView);
        ((ColorEnvelopeListener) picker.colorListener).onColorSelected(new ColorEnvelope(Color.RED), true); // red picked
        // Going back is what saves the piece and finishes with RESULT_OK.
        customizer.getOnBackPressedDispatcher().onBackPressed();

        assertTrue(customizer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(customizer).getResultCode());
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(new File(kit, "temp/image.png").getPath());
        assertEquals(512, image.getWidth());
        String json = new String(java.nio.file.Files.readAllBytes(new File(kit, "temp/customizer.json").toPath()));
        // The JSON has a space after "full_color": and stores the colour as Color.RED's int value.
        assertTrue(json, json.contains("\"elementType\":\"crash\"") && json.contains("\"image\":\"customizerKit/crash/crash0.png\"")
                && json.contains("\"full_color\": " + Color.RED));
    }

    @Test
    public void theKeyboardHelpShowsItsImageFullScreenAndCloses() {
        KeyboardScreenActivity help = start(KeyboardScreenActivity.class,
                new Intent().putExtra("imageResId", R.drawable.note));
        // The screen's root is a RelativeLayout whose child 0 is the image and child 1 the close
        // control; these lookups go by index, so reordering the children breaks them.
        RelativeLayout root = (RelativeLayout) ((android.view.ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ImageView image = (ImageView) root.getChildAt(0);
        assertEquals(R.drawable.note, shadowOf(image.getDrawable()).getCreatedFromResId());
        root.getChildAt(1).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theVelocityGainIsSavedAndThePadsMetersFollowTheAccelerometer() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow manager before the screen starts, so the
        // screen can find one when it looks for it.
        shadowSensors.addSensor(accelerometer);

        // the meters' animations end at once: Robolectric's frame clock otherwise keeps idling them
        ValueAnimator.setDurationScale(0f);
        VelocitySettingsActivity screen = start(VelocitySettingsActivity.class, new Intent());
        SeekBar gain = screen.findViewById(R.id.gain_seekbar);
        assertEquals(250, gain.getProgress()); // easy mode's 1.375
        gain.setProgress(500);
        // Calling setProgress from code reports fromUser false, so the listener is called again
        // with fromUser true; 500 then shows as "50%".
        shadowOf(gain).getOnSeekBarChangeListener().onProgressChanged(gain, 500, true);
        assertEquals("50%", ((TextView) screen.findViewById(R.id.gain_value)).getText().toString());

        // a tap on the preview pad while the device moves: the sensor meter fills
        screen.findViewById(R.id.enable_switch).performClick();
        View pad = screen.findViewById(R.id.velocity_preview_pad);
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // The touch goes 5 px inside the pad's top-left corner in window coordinates and is
        // dispatched through the activity, so it is routed as a real touch would be.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0);
        screen.dispatchTouchEvent(down);
        for (float x : new float[] {0, 3}) { // still, then a knock of 3 m/s² sideways
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                    new float[] {x, 0, SensorManager.GRAVITY_EARTH}).build());
        }
        // The listener registered with the sensor manager is the TouchVelocityManager singleton.
        assertTrue(shadowSensors.hasListener(unnamed.TouchVelocityManager.INSTANCE));
        // idle(60) lets the meter update before its label is read.
        idle(60);
        String sensor = ((TextView) screen.findViewById(R.id.sensor_info)).getText().toString();
        assertTrue(sensor, sensor.startsWith("Sensor ") && !sensor.equals("Sensor 0%"));
        // The screen is finished so the next start reads only the saved state.
        screen.finish();

        // opened again: the gain chosen is there
        VelocitySettingsActivity again = start(VelocitySettingsActivity.class, new Intent());
        assertEquals(500, ((SeekBar) again.findViewById(R.id.gain_seekbar)).getProgress());
        // The switch turned on earlier is saved as well.
        assertTrue(((android.widget.CompoundButton) again.findViewById(R.id.enable_switch)).isChecked());
        // The duration scale is global, so it is set back here; an earlier failed assert skips
        // this line.
        ValueAnimator.setDurationScale(1f);
    }

    @Test
    public void theOlderMenuAsksForARatingOnItsThirdLaunch() {
        RealGuitarActivity menu = null;
        for (int launch = 1; launch <= 3; launch++) {
            // A new activity each round, so each setup counts as one launch.
            ActivityController<RealGuitarActivity> c = Robolectric.buildActivity(RealGuitarActivity.class).setup();
            idle(100);
            menu = c.get();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // getLatestDialog may be null on the early launches; the dialog must be showing on
            // launch 3 and not before.
            assertEquals("launch " + launch, launch == 3, dialog != null && dialog.isShowing());
            // The first two menus are torn down; the third stays alive to receive the button
            // click.
            if (launch < 3) c.pause().stop().destroy();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Rate", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The positive button opens the store page for the app's own package id.
        assertEquals("market://details?id=br.com.dalvelio.realguitar",
                shadowOf(menu).getNextStartedActivity().getData().toString());
    }
}
