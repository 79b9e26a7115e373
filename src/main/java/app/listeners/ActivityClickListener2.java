package app.listeners;

import android.app.Activity;
import android.view.View;

import unnamed.ActivityRegistry;

/**
 * Click handlers chosen by kind. Kinds 2 and 6: the back buttons of the mode screen and of the
 * premium offer close the screen. Kind 5: the about menu's premium row opens the paywall.
 */
public final class ActivityClickListener2 implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ActivityClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
            case 6:
                ((Activity) target).finish();
                break;
            case 5:
                ActivityRegistry.openPaywall((Activity) target, 1);
                break;
        }
    }
}
