/*
 * Plays a backing loop chosen by index and repeats it on a timer until stopped. All state is
 * static and shared: initLoops and setSoundManager must run before loadLoop, which loads the asset
 * for one index and sets the metronome tempo. playLoop then starts the stream and a one-shot Timer
 * whose task replays and reschedules itself every loop duration. stop cancels that timer and frees
 * the sound. The name, duration and bpm arrays are parallel and indexed by the same loop id.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.audio.sound.SoundManager;

public class Loops {

    private static Base base;
    private static Context context;
    private static SoundPool soundPool;
    private static boolean playing;
    private static SoundManager soundManager;
    private static Sound loop;
    private static String lastLoop = "";
    private static Timer timer;
    /**
     * lastSoundId is the stream id from the latest play, stopped before the next pass and again in
     * stop; lastLoopId picks the duration that playLoop uses.
     */
    private static int lastLoopId, lastSoundId;




    //Nomes dos loops, igual no arquivo
    private static String loopsList[] = {"80's 01","80's 02","Bossa 01","Country 01","Congas 01","Congas 02","Funk 01","Funk 02","Hip Hop 01",
            "Hip Hop 02","Jazz 01","Metal 01","Percussion 01","Percussion 02","Pop 01","Pop 02","R&B 01","Reggae 01","Rock 01","Rock 02","Rock 03",
            "Rock 04","Rock 05","Rock 06","Shuffle 01","Shuffle 02","Shuffle 03","Soul 01","Trap 01"
    };

    //duração de cada loop
    private static int durationList[] = {4615,5000,4800,2306,5333,4363,5333,4800,7164,5161,3479,10381,4800,4000,1669,5582,4798,3479,2400,8000,3429,4364,4363,3670,8727,7385,6963,2501,3433};

    //velocidade de cada loop
    private static int bpmList[] = {104,96,100,104,90,110,90,100,67,93,138,135,100,120,144,86,100,138,100,120,140,110,110,131,110,130,138,96,140};

    public static void initLoops(Context con, Base bas) {
        context = con;
        base = bas;
    }

    public static void setSoundManager(SoundManager soun) {
        soundManager = soun;
        soundPool = soundManager.getSoundPool();
    }

    public static String[] getLoopsList() {
        return loopsList;
    }

    public static int[] getBpmList() {
        return bpmList;
    }

    public static void loadLoop(int id) {

        // playing is set before loading starts and is cleared only by stop with isClick false.
        playing = true;

        // Each name maps to an asset file, so the name plus .ogg is loaded; an out-of-range id
        // throws here, after playing is set but before lastLoop and lastLoopId change.
        String loopName = loopsList[id]+".ogg";
        lastLoop = loopsList[id];
        lastLoopId = id;

        // The metronome follows the loop's tempo; for example, index 0 sets 104 bpm.
        Preferences.setMetronomeBpm(bpmList[id]);

        // Created with zero permits, so the wait below blocks until the load-complete callback
        // releases one.
        final Semaphore mutex = new Semaphore(0);

        final OnLoadCompleteListener listener;
        listener = new OnLoadCompleteListener(soundManager.getSoundPool()) {

            @Override
            public void onLoadComplete(final SoundPool pSoundPool, final int pSoundID, final int pStatus) {

                mutex.release();
            }
        };

        try {
            loop = SoundFactory.createSoundFromAsset(soundManager, context, loopName);
        } catch (final IOException e) {
            Log.e("xxx", "error");
        }

        listener.addSound(loop.getSoundId());

        // wait up to 10 seconds for the loop to finish loading
        try {
            // The boolean result is ignored, so the method returns either when the load completes
            // or when the timeout runs out, and the caller cannot tell which.
            mutex.tryAcquire(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static void playLoop() {

        // The replay interval is the duration of the last loaded id; for index 0 that is 4615 ms.
        play(durationList[lastLoopId]);
        base.refreshCabButtons();
    }

    /**
     * Synchronized with stop, so a timer-driven replay and a stop cannot interleave. When loop is
     * null, because nothing was loaded or stop has run, nothing plays and no next pass is
     * scheduled, and that ends the repetition.
     */
    private static synchronized void play(final int duration) {

        if(loop!=null) {

            base.gravarNota(99,0);

            // Maps the volume preference linearly from 0.1 upward: 0 gives 0.1, 45 gives 0.55 and
            // 90 gives 1.0, and any larger setting is clamped to 1.
            float v = (Preferences.getLoopsVolume() * 0.9f) / 90 + 0.1f;
            if (v>1) v = 1;

            // Stopping the previous stream first keeps two passes from overlapping when a replay
            // starts.
            soundManager.getSoundPool().stop(lastSoundId);

            lastSoundId = loop.playComplete(v, v, 1);

            // Each pass schedules the next one, so the loop repeats every duration ms until the
            // timer is cancelled.
            scheduleLoop(duration);
        }
    }

    /**
     * Creates a new one-shot Timer for each pass, after cancelling the previous one; the field
     * holds the pending task.
     */
    private static void scheduleLoop(final int duration) {
        resetTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; play then cancels this timer and creates a fresh
                // one.
                play(duration);
            }

        }, duration);
    }

    /**
     * Stops and releases the loaded loop. With isClick true, playing stays set and the buttons are
     * not refreshed; with false, playback is marked off and base refreshes its buttons. Any
     * exception is swallowed.
     */
    public static synchronized void stop(boolean isClick) {
        try {
            if (loop!=null) {
                resetTimer();
                soundPool.stop(lastSoundId);
                soundPool.unload(loop.getSoundId());
                loop.release();
                loop = null;
            }
            if (!isClick) {
                playing = false;
                base.refreshCabButtons();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Cancels and drops the pending replay; when no timer exists it does nothing.
     */
    private static void resetTimer() {
        try {
            if (timer!=null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        } catch (Exception e) {

        }
    }

    public static boolean isPlaying() {
        return playing;
    }


    public static String getLastLoop() {
        return lastLoop;
    }

    public static int getlastLoopId() {
        return lastLoopId;
    }
}
