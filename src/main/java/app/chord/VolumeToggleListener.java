package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import analytics.AppPrefs;

/**
 * Settings checkboxes. Kind 0: reverse strings (guitar setting). Kind 1: decrease the volume of
 * other apps (app setting).
 */
public final class VolumeToggleListener extends SettingsRowListener {
    public VolumeToggleListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        super(adapter, checkBox, kind);
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            SettingsStore.getInstance(adapter.getContext()).putValue(".reversestrings", checkBox.isChecked());
        } else {
            AppPrefs.getInstance(adapter.getContext()).putValue(".decreasevolumeotherapps", checkBox.isChecked());
        }
    }
}
