package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import analytics.AppPrefs;

/**
 * Settings checkboxes for app settings. Kind 0: device rotation. Kind 1: record with the
 * background music.
 */
public final class RotateToggleListener extends SettingsRowListener {
    public RotateToggleListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        super(adapter, checkBox, kind);
    }

    @Override
    public void onClick(View view) {
        AppPrefs.getInstance(adapter.getContext()).putValue(kind == 0 ? ".devicerotate" : ".recordingbackgroundmusic", checkBox.isChecked());
    }
}
