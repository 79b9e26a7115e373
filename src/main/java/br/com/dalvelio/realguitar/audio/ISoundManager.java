/*
 * Declares playback for guitar notes, metronome, stick, noise and intro effects, and one backing
 * loop loaded by name, plus muting and releasing the loaded sounds.
 */
package br.com.dalvelio.realguitar.audio;

public interface ISoundManager {

    void releaseSounds();

    void load();

    void muteAll();

    void play(int note, int string, boolean realGuitar);

    void playMetro(boolean pair);

    void playStick();

    void playNoise();

    void playIntro();

    void playLoop();

    void stopLoop();

    void loadLoop(String name);

}
