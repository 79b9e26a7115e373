package com.ralvaria.kolb_general;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows dialogs over the full-screen (immersive) screens without bringing the system bars back.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * The dialog's window is shown unfocusable, takes the activity's system-bar flags, and is then
     * made focusable again. Returns false when the window could not be shown (the activity's window
     * is gone).
     */
    public static boolean showDialogImmersive(Dialog dialog, Activity activity) {
        Window window = dialog.getWindow();
        try {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            return false;
        }
        window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return true;
    }
}
