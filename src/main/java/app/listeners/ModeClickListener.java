package app.listeners;

import android.view.View;

import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

/**
 * Click handlers chosen by kind. Kind 1: the mode screen's solo button (mode 2).
 */
public final class ModeClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ModeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1:
                ((ModeActivity) target).selectMode(2);
                break;
        }
    }
}
