package br.com.dalvelio.realguitar;

import android.app.Application;

import java.lang.reflect.Field;

/**
 * A plain Application: tests and the start tool begin behind the app's security check. Each test
 * gets a new Application, so the app's singletons, which keep the previous one's context and
 * settings, start again here.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        reset("app.chord.SettingsStore", "instance");
        reset("analytics.AppPrefs", "instance");
        reset("br.com.dalvelio.realguitar.menu.chords.DatabaseHelper", "instance");
        reset("app.chord.AudioActivity", "audioCore");
        reset("com.google.ads.consent.ConsentInformation", "instance");
        reset("unnamed.ActivityRegistry", "mainActivity");
        reset("unnamed.SoundEffectStore", "instance");
        reset("com.ralvaria.kolb_general.records.RecordRepository", "instance");
        reset("unnamed.KitsHolder", "kitsDTO");
        reset("unnamed.LessonsManager", "instance");
        reset("unnamed.LoopsManager", "instance");
        app.sound.SoundManager.INSTANCE.getLoadedSounds().clear();
        app.sound.SoundManager.INSTANCE.getPlayingSounds().clear();
        app.sound.SoundManager.INSTANCE.setPlayer(null);
        app.music.AdController.getInstance().oboePlayer = null;
        Tipos.setTipoEscolhido(-1);
    }

    private static void reset(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
