/*
 * Declares what a game screen answers to: sounding notes and chords, checking played notes, lesson
 * note events, scene and button refreshes, audio and player resets, and set-up steps for buttons,
 * timers, screens, ads, billing and panels.
 */
package guitar;

import br.com.dalvelio.realguitar.LessonNota;
import br.com.dalvelio.realguitar.menu.chords.Chord;

import org.anddev.andengine.entity.sprite.Sprite;

import rhythm.Rhythm;

/**
 * What the game screen offers to its base, its scene's touch areas, chord slots and lessons.
 */
public interface IActivityBridge {
    /**
     * ChordActionTask calls this with stringNo 1 and touchX -1.0f when a task, not a touch, sounds
     * the note.
     */
    void playNote(int stringNo, int chordIndex, float touchX);

    void playChordPreview(int chordIndex);

    void checkNoteInput(int stringNo, int fretNo, float touchX);

    void animatePulse(Sprite sprite);

    void resetStringPositions(Chord chord);

    void refreshScene();

    void refreshCabButtons();

    void onLessonNotePlayed(LessonNota note);

    void onLessonNoteShown(LessonNota note);

    void onSceneNote(LessonNota note);

    void onSettingsChanged();

    void resetSliders();

    void onTap();

    void onIdle();

    void restoreVolume();

    void resetPlayers();

    void playOpeningSound();

    void createLessonPlayer();

    Rhythm[] getRhythms();

    void onMetronomeChanged(boolean isHead);

    void onAudioRelease();

    void postRefresh();

    void initButtons();

    void initTimers();

    void initScreens();

    void onReset2();

    void onPause2();

    void initAds();

    void initBilling();

    void refreshAds();

    void initPanels();
}
