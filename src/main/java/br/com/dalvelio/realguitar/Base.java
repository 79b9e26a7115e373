/*
 * Declares the operations a playing screen offers to the app's helpers. BillingHelper keeps one
 * implementation in a static field and calls only montaTela on it. It makes that call each time
 * the stored ad-free flag changes, after a purchase check or a completed purchase. Every other
 * method's meaning rests on its implementation, which this interface does not constrain.
 */
package br.com.dalvelio.realguitar;

import android.content.Intent;

import br.com.dalvelio.realguitar.menu.chords.Chord;

import java.io.File;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.TiledSprite;

public interface Base {
    public void setDoesntReleaseSound(boolean doesntReleaseSound);

    public void setup();

    /**
     * BillingHelper calls this inside try blocks that swallow any exception, so a failure here is
     * silent: the ad-free flag and the ad's visibility are already updated when it throws.
     */
    public void montaTela();

    public void changeSustain();

    public void share(File f);

    public void refreshCabButtons();

    public void refreshTela();

    public void doBuyPremiumVersion();

    public void loadLoop(String name);

    public void stopAutoplay();

    public void launchActivity(Intent intent);

    public void animateEntityFade(Entity entity, boolean fadeIn);

    public RecordManager getRecordManager();
    public boolean isRecording();

    public void config();

    public void chords();

    public void playFret(int corda, int casa, float velocity);

    public void stop(boolean autoplay);

    public void stopAll();

    public void buyPremiumVersion();

    public void setFromYoutubeActivity(boolean b);

    public void play();

    public void rec();

    public void plus();

    public void startMetronome();

    public void maybeShowInterstitial();

    public void startAutoplay(int volume);

    void playNota(final int corda, final int casa);

    void gravarNota(final int corda, final int casa);

    void playString(final int corda, final int acorde, float velocity);

    void strumChord(final int acorde);

    public void addLoopUnlocked();

    void playLoopRewarded();

    void playLoop(int i);

    void animateChordButton(TiledSprite padChordButton);

    void resetPadLesson(LessonNota ln);

    void mp3PlayNota(int corda, int casa, boolean tocar);

    void playLesson(String nomeDaLicao);

    void setPadLesson(LessonNota lessonNota, String[] licao, int totalDeNotas, long primeiroDelay);

    boolean mp3Start(String path);

    void mp3Cancel();

    void resetAllPadLessonNextNote();

    void setStringAlphaChordsNormal(Chord chord);

    void setNextLesson(String[] nota, String nomeDaLicao);

    void skipLesson();

    void stopLoop();

    void mp3Finish();

    void autoplay(int i);

    void refreshChords();

    boolean requestRecordPermission(int requestPermissionRecord);
}
