/*
 * Keeps a fixed catalogue of 29 backing loops as four parallel static arrays indexed by loop id,
 * and hands the audio work to the ISoundManager taken from the MainActivity given to initLoops.
 * initLoops has to run first, because loadLoop, playLoop and stop use the context, base and sound
 * manager it stores. loadLoop records the chosen id and name, writes the loop's tempo to the
 * metronome preference and has the sound manager load the matching file. playLoop then starts that
 * file and refreshes base's buttons.
 */
package br.com.dalvelio.realguitar.audio;

import android.content.Context;

import br.com.dalvelio.realguitar.Base;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.Preferences;
import br.com.dalvelio.realguitar.R;

import org.anddev.andengine.audio.sound.SoundManager;

public class KolbAudioLoops implements ILoopManager {

    /**
     * Loop names double as keys into the name-to-file map in Sounds; if a name is missing there,
     * Sounds.loadLoop returns without loading anything.
     */
    private static String[] loopsList = {"80's 01", "80's 02", "Bossa 01", "Country 01", "Congas 01", "Congas 02", "Funk 01", "Funk 02",
            "Hip Hop 01", "Hip Hop 02", "Jazz 01", "Metal 01", "Percussion 01", "Percussion 02", "Pop 01", "Pop 02", "R&B 01",
            "Reggae 01", "Rock 01", "Rock 02", "Rock 03", "Rock 04", "Rock 05", "Rock 06", "Shuffle 01", "Shuffle 02", "Shuffle 03",
            "Soul 01", "Trap 01"};
    private static int[] durationList = {4615, 5000, 4800, 2306, 5333, 4363, 5333, 4800,
            7164, 5161, 3479, 10381, 4800, 4000, 1669, 5582, 4798,
            3479, 2400, 8000, 3429, 4364, 4363, 3670, 8727, 7385,
            6963, 2501, 3433};
    private static int[] thumbsList = {R.drawable.loop_80s, R.drawable.loop_80s,
            R.drawable.loop_bossa,
            R.drawable.loop_country, R.drawable.loop_congas,
            R.drawable.loop_congas, R.drawable.loop_funk,
            R.drawable.loop_funk, R.drawable.loop_hiphop,
            R.drawable.loop_hiphop, R.drawable.loop_jazz,
            R.drawable.loop_metal, R.drawable.loop_percussion,
            R.drawable.loop_percussion, R.drawable.loop_pop,
            R.drawable.loop_pop, R.drawable.loop_reb, R.drawable.loop_reggae,
            R.drawable.loop_rock, R.drawable.loop_rock,
            R.drawable.loop_rock, R.drawable.loop_rock,
            R.drawable.loop_rock, R.drawable.loop_rock,
            R.drawable.loop_shuffle, R.drawable.loop_shuffle,
            R.drawable.loop_shuffle, R.drawable.loop_soul,
            R.drawable.loop_trap};
    /**
     * Tempo per loop id; loadLoop stores it as the metronome BPM, so id 2, "Bossa 01", sets 100.
     */
    private static int[] bpmList = {104, 96, 100, 104, 90, 110, 90, 100,67,93,138,135,100,120,144,86,100,138,100,120,140,110,110,131,110,130,138,96,140};

    private boolean playing;
    private String lastLoop = "";
    private int lastLoopId = 0;
    Context context;
    private ISoundManager soundManager;
    private Base base;

    public static int[] getThumbsList() {
        return thumbsList;
    }

    /**
     * Starts the loaded loop, then logs it on base through gravarNota with the LOOP sound id and
     * note 0.
     */
    private void play(int duration) {
            soundManager.playLoop();
            base.gravarNota(SoundId.LOOP.toInt(),0);
    }

    @Override
    public int[] getBpmList() {
        return bpmList;
    }

    @Override
    public String getLastLoop() {
        return lastLoop;
    }

    @Override
    public String[] getLoopsList() {
        return loopsList;
    }

    @Override
    public int getlastLoopId() {
        return lastLoopId;
    }

    @Override
    public void initLoops(Context context, Base base) {
        // The cast means context must be a MainActivity; any other Context type throws
        // ClassCastException.
        this.soundManager = ((MainActivity)context).sounds;
        this.base = base;
        this.context = context;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void loadLoop(int loopId) {
        // Valid ids are 0 to 28, one per entry in each of the four arrays; any other id throws
        // ArrayIndexOutOfBoundsException.
        playing = true;
        lastLoop = loopsList[loopId];
        lastLoopId = loopId;
        Preferences.getInstance(context).setMetronomeBpm(bpmList[loopId]);
        soundManager.loadLoop(lastLoop);
    }

    @Override
    public void playLoop() {
        // lastLoopId starts at 0, so without loadLoop this uses the first entry; Sounds.playLoop
        // does nothing while no loop file is loaded.
        play(durationList[lastLoopId]);
        base.refreshCabButtons();
    }

    @Override
    public void setSoundManager(SoundManager soundManager) {
    }

    @Override
    public void stop(boolean pause) {
        // Before initLoops the manager is null and nothing happens; a pause stops the audio but
        // leaves playing true and skips the button refresh.
        if(soundManager != null){
            soundManager.stopLoop();
            if (!pause) {
                playing = false;
                base.refreshCabButtons();
            }
        }else{
            return;
        }
    }

}
