package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

/**
 * Settings checkbox. Kind 0: let ring (solo notes keep sounding after release).
 */
public final class ActionClickListener extends SettingsRowListener {
    public ActionClickListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        super(adapter, checkBox, kind);
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            SettingsStore.getInstance(adapter.getContext()).putValue(".letring", checkBox.isChecked());
        }
    }
}
