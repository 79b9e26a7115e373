/*
 * Handles a dialog click that deletes one saved preset. It takes the preset at the stored position
 * from the activity's list and deletes its row from the presets table by id. It then dismisses the
 * dialog and reloads the list.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import br.com.dalvelio.realguitar.menu.menuChords.ChordsPresetActivity;

public final class DeletePresetListener implements DialogInterface.OnClickListener {


    public final PresetDialog presetDialog;
    public final int position;

    public DeletePresetListener(PresetDialog presetDialog, int position) {
        this.presetDialog = presetDialog;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String[] arrObjArr0 = new String[1];
        int i = this.position;
        ChordsPresetActivity activity = (ChordsPresetActivity) this.presetDialog.activity;
        // Any exception inside this block, such as a position outside the list or a failed delete,
        // skips dismissal and reload, so the dialog stays open.
        try {
            PresetDatabase presetDatabase = activity.presetDatabase;
            Preset preset = (Preset) activity.presets.get(i);

            SQLiteDatabase database = (SQLiteDatabase) presetDatabase.database;
            arrObjArr0[0] = String.valueOf(preset.id);

            database.execSQL("DELETE FROM presets WHERE id = ?", arrObjArr0);



            dialog.dismiss();
            activity.reloadPresets();
        } catch (Exception e) {
        }
    }

}
