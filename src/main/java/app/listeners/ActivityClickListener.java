package app.listeners;

import android.app.Activity;
import android.view.View;

import app.chord.AudioActivity;

import unnamed.ActivityRegistry;

/**
 * Click handlers chosen by kind. Kind 2: the premium offer's buy button asks the main screen's
 * billing client for the "premium" product and closes the offer.
 */
public final class ActivityClickListener implements View.OnClickListener {
    private final Object target;
    private final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                AudioActivity main = ActivityRegistry.mainActivity;
                if (main != null && main.purchaseInfo != null) {
                    main.purchaseInfo.queryProductDetails("premium");
                }
                ((Activity) target).finish();
                break;
        }
    }
}
