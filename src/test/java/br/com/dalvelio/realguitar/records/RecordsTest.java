/*
 * Robolectric tests of the records screen and the screens it leads to: recordings, loops, lessons,
 * the lesson score and progress screens, and the metronome tab. Several tests first start the game
 * screen through GameTestSupport, because loops, lessons and the metronome play through its audio
 * core. They read effects back from state shared across screens: AppPrefs (tempo, beats, premium),
 * DatabaseHelper (best score and stars), ShadowOboePlayer.LOG (loads, plays, releases) and the
 * latest dialog or started intent.
 */
package br.com.dalvelio.realguitar.records;

import static br.com.dalvelio.realguitar.GameTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import analytics.AppPrefs;

import app.chord.AudioActivity;
import app.chord.PlaybackTask;

import br.com.dalvelio.realguitar.DirectorySD;
import br.com.dalvelio.realguitar.GameTestSupport;
import br.com.dalvelio.realguitar.LessonScoreActivity;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper;

import com.ralvaria.kolb_general.lessonscore.LessonProgressActivity;
import com.ralvaria.kolb_general.premiumversion.PaywallActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import player.RecordPlayer;
import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;

/** The records screen's tabs, a recording's file, a loop's tempo, the lesson result and progress and the metronome. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void mediaInfo() {
        // Gives every MediaPlayer data source the same media info, a 1000 ms duration with no
        // preparation delay, so playing a recording has known media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The records screen as a screen opens it, on the tab at that position. */
    private static RecordActivity hub(int tab) {
        // The hub is told which tabs to show. The tab argument is a pager position, not a value
        // from this array: hub(4) opens the fifth page.
        Intent intent = new Intent().putExtra("PARAM_TABS", new int[]{0, 1, 2, 3, 5});
        RecordActivity hub = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(tab);
        // Lets pending main-thread work run so the selected tab's list is built before it is
        // returned.
        idle(0);
        return hub;
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view for the position and clicks it with the position also used as
        // the id, so the row need not be scrolled into view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(0);
    }

    private static AlertDialog dialog() {
        // The most recent dialog shown anywhere in the test, so each call after a click returns
        // the dialog that click opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void recordingIsListedPlayedRenamedAndDeleted() throws Exception {
        RecordActivity hub = hub(0);
        File dir = new DirectorySD(hub).getDirectoryRecords();
        // The name is only a file on disk. Any name ending in .wav would be listed the same way.
        String name = "Recording 2026-01-02 10-20-30.wav"; // a take the recorder wrote
        dir.mkdirs();
        // An empty file is enough for the list, which is built from the directory's file names.
        assertTrue(new File(dir, name).createNewFile());

        // A new hub, because the one above built its list before the file existed.
        hub = hub(0);
        ListView list = hub.findViewById(R.id.listRecords);
        assertEquals(name, list.getAdapter().getItem(0));

        // The menu item switches the rows between play buttons and rename/delete buttons. The same
        // click further down switches them back.
        shadowOf(hub).clickMenuItem(R.id.menuitem); // edit mode: rename and delete
        list.getAdapter().getView(0, null, list).findViewById(R.id.layoutButtonRename).performClick();
        // The rename dialog's view has the text field as its first child.
        EditText input = (EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0);
        input.setText("First take.wav");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // The renamed file is now the directory's only entry, so the rename changed the file on
        // disk and not just the list.
        assertEquals(Arrays.asList("First take.wav"), Arrays.asList(dir.list()));

        shadowOf(hub).clickMenuItem(R.id.menuitem); // back to playing
        list.getAdapter().getView(0, null, list).findViewById(R.id.layoutButtonPlay).performClick();
        // RecordPlayer.playing is a static flag, so the player is stopped at once to keep it from
        // leaking into later tests.
        assertTrue(RecordPlayer.playing);
        RecordPlayer.stop();

        // Rebuilt so the list re-reads the directory and shows the renamed file at row 0.
        hub = hub(0);
        list = hub.findViewById(R.id.listRecords);
        shadowOf(hub).clickMenuItem(R.id.menuitem);
        list.getAdapter().getView(0, null, list).findViewById(R.id.layoutButtonDelete).performClick();
        // Deleting needs the confirmation dialog's positive button. Only after it does the
        // directory become empty.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, dir.list().length);
    }

    @Test
    public void aLoopSetsItsTempoAndPlaysAndTheInstagramOneStaysGated() {
        GameTestSupport.start(); // the game screen, whose audio core plays the loop
        ListView loops = hub(2).findViewById(R.id.listLoops);
        clickRow(loops, 20); // Rock 03, 140 bpm
        // Choosing a loop writes the loop's tempo into the metronome setting.
        assertEquals(140, AppPrefs.getInstance(loops.getContext()).getMetronomeBpm());
        assertTrue(ShadowOboePlayer.LOG.contains("load sfx/rock_03.mp3"));
        // The failure message lists every play recorded, to show what was played instead.
        assertTrue(ShadowOboePlayer.plays().toString(), ShadowOboePlayer.plays().stream().anyMatch(p -> p.startsWith("play sfx/rock_03.mp3")));

        loops = hub(2).findViewById(R.id.listLoops);
        clickRow(loops, 1); // 80's 02: only after the Instagram follow
        // A gated loop opens a dialog instead of playing: the tempo stays at the previous loop's
        // 140 and its file is never loaded.
        assertTrue(dialog().isShowing());
        assertEquals(140, AppPrefs.getInstance(loops.getContext()).getMetronomeBpm());
        assertFalse(ShadowOboePlayer.LOG.contains("load sfx/80's_02.mp3"));

        clickRow(hub(2).findViewById(R.id.listLoops), 21); // Rock 04 takes Rock 03's place
        // Only one loop is held at a time, so choosing another releases the one loaded before.
        assertTrue(ShadowOboePlayer.LOG.contains("release sfx/rock_03.mp3"));
    }

    private static LessonScoreActivity result(float score, int stars) {
        // The score extra is a three-item list: score, stars and the lesson's id string. The
        // lessons extra lists the lessons that Next can go to.
        ArrayList<String> values = new ArrayList<>(Arrays.asList(String.valueOf(score), String.valueOf(stars), "Crazy Train;1;lesson_crazytrain"));
        Intent intent = new Intent().putExtra("score", values).putExtra("lessons", new String[]{"Crazy Train;1;lesson_crazytrain"});
        LessonScoreActivity a = Robolectric.buildActivity(LessonScoreActivity.class, intent).setup().get();
        // Runs main-thread work due in the next 3000 ms, so delayed steps of the score screen
        // complete before it is read.
        idle(3000);
        return a;
    }

    @Test
    public void theBestScoreAndStarsOnlyRiseAndTheProgressCountsThem() throws Exception {
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).unlockLesson("Crazy Train"); // as on the first run
        result(80f, 4);
        LessonScoreActivity a = result(60f, 2);
        // After 80 then 60, the screen shows the kept best, 80 formatted as "80.00" (String.format
        // with the default locale), not the latest score.
        assertEquals(String.format("%.2f", 80f), ((TextView) a.findViewById(R.id.best_score)).getText().toString());
        Float[] best = DatabaseHelper.getInstance(a).getStarAndScoreByLessonName("Crazy Train");
        assertEquals(80f, best[0], 0f);
        // Score and stars are kept together: 60 with 2 stars replaces neither the 80 nor the 4.
        assertEquals(4f, best[1], 0f);
        result(90f, 5);
        best = DatabaseHelper.getInstance(a).getStarAndScoreByLessonName("Crazy Train");
        // A higher result replaces both values: 90 with 5 stars.
        assertEquals(90f, best[0], 0f);
        assertEquals(5f, best[1], 0f);

        LessonProgressActivity progress = Robolectric.buildActivity(LessonProgressActivity.class).setup().get();
        TextView xp = progress.findViewById(R.id.text_score);
        // Polls for at most 200 rounds of 10 ms, about 2 s, while the total still shows its
        // initial "0".
        for (int i = 0; i < 200 && xp.getText().toString().equals("0"); i++) {
            Thread.sleep(10); // read on a background thread
            idle(0);
        }
        assertEquals("90", xp.getText().toString());
        assertTrue(progress.findViewById(R.id.star5).isSelected()); // the 5 stars shown
        assertEquals("50% completo", ((TextView) progress.findViewById(R.id.text_percent)).getText().toString()); // 1 of 2 lessons
    }

    @Test
    public void aLessonFromTheRecordsOpensOnTheGameScreenAndEndsInItsResult() throws Exception {
        GameTestSupport.start(); // first run: Crazy Train unlocked
        RecordActivity hub = hub(1);
        // Row 0 is the first-run unlocked lesson. Clicking it only records a started intent, which
        // the test then opens itself.
        clickRow(hub.findViewById(R.id.listLessons), 0);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals("Crazy Train;1;lesson_crazytrain", open.getStringExtra(AudioActivity.EXTRA_LESSON));

        MainActivity game = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle(0);
        ((PlaybackTask) game.lesson).skipDemo();
        idle(0);
        String text = new String(game.getAssets().open("examples/Crazy Train;1;lesson_crazytrain").readAllBytes());
        for (String line : text.split("\n")) {
            String[] f = line.split(";");
            // Skips lines whose first field is "K" or whose second field is "0". Each other line's
            // second and third fields are passed to checkNoteInput as integers, in file order.
            if (f[0].equals("K") || f[1].equals("0")) continue;
            game.checkNoteInput(Integer.parseInt(f[1]), Integer.parseInt(f[2]), 0f);
            idle(0);
        }
        assertTrue(game.lesson.finished);
        // Finishing the last note starts the score screen. Its score list carries the lesson id at
        // index 2, as result() builds it above.
        Intent shown = shadowOf(game).getNextStartedActivity();
        assertEquals(LessonScoreActivity.class.getName(), shown.getComponent().getClassName());
        ArrayList<String> values = shown.getStringArrayListExtra("score");
        assertEquals("Crazy Train;1;lesson_crazytrain", values.get(2));

        LessonScoreActivity score = Robolectric.buildActivity(LessonScoreActivity.class, shown).setup().get();
        assertEquals("Crazy Train", ((TextView) score.findViewById(R.id.music_name)).getText().toString());
        // Opening the score screen stores a best score for the lesson.
        assertNotNull(DatabaseHelper.getInstance(score).getStarAndScoreByLessonName("Crazy Train")[0]);
    }

    @Test
    public void theYoutubeLessonOpensAfterItsRewardAndTheLastLessonsNextWrapsToTheFirstUnlocked() {
        MainActivity game = GameTestSupport.start().get(); // first run: Crazy Train unlocked
        RecordActivity hub = hub(1);
        ListView list = hub.findViewById(R.id.listLessons);
        clickRow(list, 1); // Dance of the Sugar Plum Fairy: only after the YouTube reward
        // The gated lesson's dialog leads to the YouTube channel. Only after that does a second
        // click on the same row open the lesson.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("youtube://channel/UCexamplechannel", shadowOf(hub).getNextStartedActivity().getData().toString());
        clickRow(list, 1);
        String dance = shadowOf(hub).getNextStartedActivity().getStringExtra(AudioActivity.EXTRA_LESSON);
        assertEquals("Dance of the Sugar Plum Fairy;2;lesson_tchaikovskyt", dance);
        assertEquals("Dance of the Sugar Plum Fairy", game.lesson.unlockedYoutube); // the result's Next follows the list

        // The game's nextLessons list becomes the score screen's lessons, so Next is chosen from
        // the same order as the records list.
        Intent intent = new Intent().putExtra("score", new ArrayList<>(Arrays.asList("90", "4", dance))).putExtra("lessons", game.lesson.nextLessons);
        LessonScoreActivity last = Robolectric.buildActivity(LessonScoreActivity.class, intent).setup().get();
        last.findViewById(R.id.btn_score_nextlesson).performClick();
        // This lesson is last in the list, so Next wraps back to the first unlocked lesson, Crazy
        // Train.
        assertEquals("Crazy Train;1;lesson_crazytrain", shadowOf(last).getNextStartedActivity().getStringExtra(AudioActivity.EXTRA_LESSON));
    }

    @Test
    public void theMetronomeTicksOnTheGameScreenForPremiumOnly() throws Exception {
        MainActivity game = GameTestSupport.start().get();
        RecordActivity hub = hub(4);
        hub.findViewById(R.id.layoutStart).performClick();
        // Without premium, starting the metronome opens the paywall instead.
        assertEquals(PaywallActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        AppPrefs.getInstance(game).setPremium(true); // a test alone may set it paid
        // 400 bpm gives 60000 / 400 = 150 ms a beat, short enough to hear two beats within the
        // wait below.
        AppPrefs.getInstance(game).setMetronomeBpm(400);
        hub = hub(4);
        hub.findViewById(R.id.layoutBeat2).performClick();
        // Tapping the second beat button sets two beats to a bar.
        assertEquals(2, AppPrefs.getInstance(game).getMetronomeBeats());
        // Marks the log's current length so only plays after this start are counted.
        int from = ShadowOboePlayer.LOG.size();
        hub.findViewById(R.id.layoutStart).performClick();
        Thread.sleep(400); // 150 ms a beat
        game.startMetronome(); // the second start stops it
        ArrayList<String> beats = new ArrayList<>(GameTestSupport.playsFrom(from));
        // Keeps each play entry's text before its first space, the sound file's path.
        beats.replaceAll(p -> p.substring(0, p.indexOf(' ')));
        // A bar starts on the head sound and the next beat uses the normal sound.
        assertEquals(Arrays.asList("sfx/metro_head.mp3", "sfx/metro_normal.mp3"), beats.subList(0, 2));
    }
}
