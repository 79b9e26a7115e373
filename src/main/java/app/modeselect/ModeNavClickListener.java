/*
 * Routes a click on the mode screen by the kind fixed at construction: one kind selects a mode on
 * the activity, and the other builds a dialog from string resources and shows it.
 */
package app.modeselect;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

import com.ralvaria.kolb_general.DialogHelper;

/**
 * The mode screen's clicks. Kind 0: the normal-chords button (mode 0). Kind 1: the help button
 * shows what each mode plays.
 */
public final class ModeNavClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ModeNavClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The cast happens before the switch, so the target must be a ModeActivity for every kind,
        // including kinds that have no case.
        ModeActivity activity = (ModeActivity) target;
        switch (kind) {
            case 0:
                activity.selectMode(0);
                break;
            case 1:
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.mode_help_title)
                        .setMessage(R.string.mode_help_message)
                        .setPositiveButton(R.string.mode_help_ok, null)
                        .create();
                // The dialog is shown through DialogHelper, which gets both the dialog and the
                // activity, rather than through dialog.show().
                DialogHelper.showDialogImmersive(dialog, activity);
                break;
        }
    }
}
