/*
 * Plays a chord while its view is held. On touch-down it saves the activity's autoplay state,
 * shows a toast, starts the chord and dims the view; on release or cancel it stops the chord,
 * restores full opacity and reports a click.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import br.com.dalvelio.realguitar.menu.menuChords.ChordsAutoplayActivity;

public final class ChordTouchListener implements View.OnTouchListener {
    public final ChordsAutoplayActivity activity;
    public final byte chordIndex;

    public ChordTouchListener(ChordsAutoplayActivity activity, int chordIndex) {
        this.activity = activity;
        // Narrowed to a byte, so an index of 128 would be stored as -128.
        this.chordIndex = (byte) chordIndex;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        ChordsAutoplayActivity chordsAutoplayActivity = this.activity;
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; any other action, such as a
        // move, returns false and leaves the event unconsumed.
        if (action != 0) {
            if (action == 1 || action == 3) {
                chordsAutoplayActivity.chordPlayer.stopChord();
                view.setAlpha(1.0f);
                // The touch is consumed here, so performClick is called to keep click handling and
                // accessibility working.
                view.performClick();
                return true;
            }
            return false;
        }
        Context applicationContext = chordsAutoplayActivity.getApplicationContext();
        SettingsHolder.instance.get(applicationContext).saveAutoplayState(chordsAutoplayActivity.autoplayState.getValue());
        ToastHelper toastHelper = ToastHelper.instance;
        toastHelper.getClass();
        toastHelper.show(chordsAutoplayActivity, 2131951650);
        chordsAutoplayActivity.chordPlayer.playChord(this.chordIndex);
        view.setAlpha(0.3f);
        return true;
    }
}
