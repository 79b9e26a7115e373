package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

/**
 * Settings checkboxes. Kind 0: mute strings on chord change, under the bare key that the game
 * screen and the settings row read through SettingsStore.preferences. Kind 1: zero-fret lock.
 */
public final class OptionClickListener extends SettingsRowListener {
    public OptionClickListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        super(adapter, checkBox, kind);
    }

    @Override
    public void onClick(View view) {
        SettingsStore settings = SettingsStore.getInstance(adapter.getContext());
        if (kind == 0) {
            SettingsStore.preferences.edit().putBoolean(".mutestringschangechords", checkBox.isChecked()).apply();
        } else {
            settings.putValue(".sololockzerofret", checkBox.isChecked());
        }
    }
}
