package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

/**
 * What the settings screen's checkbox listeners share: the list adapter (its context is the
 * screen), the row's checkbox and the kind that tells the rows of one listener class apart.
 */
abstract class SettingsRowListener implements View.OnClickListener {
    final ArrayAdapter<?> adapter;
    final CheckBox checkBox;
    final int kind;

    SettingsRowListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.kind = kind;
    }
}
