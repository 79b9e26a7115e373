/*
 * Declares a backing-loop manager that exposes loop names and tempos, keeps the last loaded loop
 * by name and id, and receives a Context and Base through initLoops. It loads a loop by index,
 * then plays, pauses or stops it.
 */
package br.com.dalvelio.realguitar.audio;

import android.content.Context;

import br.com.dalvelio.realguitar.Base;

import kotlin.NotImplementedError;

import org.anddev.andengine.audio.sound.SoundManager;

public interface ILoopManager {

    int[] getBpmList();

    boolean isPlaying();

    String getLastLoop();

    String[] getLoopsList();

    int getlastLoopId();

    void initLoops(Context context, Base base);

    void loadLoop(int loopId);

    void playLoop();

    void setSoundManager(SoundManager soundManager);

    void stop(boolean pause);

    static ILoopManager getInstance() {
        throw new NotImplementedError();
    }
}
