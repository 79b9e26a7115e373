package app.chord;

import android.app.Activity;
import android.view.View;

import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

/**
 * Click handlers chosen by kind. Kind 0: the settings screen's toolbar navigation button closes
 * the screen. Kind 1: the mode screen's easy-chords button (mode 1).
 */
public final class ClickRouter implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ClickRouter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                ((Activity) target).finish();
                break;
            case 1:
                ((ModeActivity) target).selectMode(1);
                break;
        }
    }
}
