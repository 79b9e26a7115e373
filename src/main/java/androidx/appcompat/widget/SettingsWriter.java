package androidx.appcompat.widget;

import android.content.SharedPreferences;

import app.chord.SettingsStore;

/**
 * App helper that the shrinker moved into this package: writes an int setting of the settings
 * screen under the key SettingsStore reads first ("<package>" + key).
 */
public final class SettingsWriter {
    private SettingsWriter() {
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(SettingsStore.Companion.getInstance().resolveKey(key), value).apply();
    }
}
