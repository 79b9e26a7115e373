package unnamed;

import android.app.Activity;

/**
 * Work posted for a screen, told apart by kind. Kind 7 offers the paywall of the given type
 * (PaywallActivity.TYPE_*).
 */
public final class ActivityRunnable implements Runnable {
    private final Activity activity;
    private final int type;
    private final byte kind;

    public ActivityRunnable(Activity activity, int type, Object extra, byte kind) {
        this.activity = activity;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ActivityRegistry.openPaywall(activity, type);
        }
    }
}
