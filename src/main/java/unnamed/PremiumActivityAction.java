/*
 * Runs one of two actions on a PremiumVersionActivity, chosen by the byte mode, and returns the
 * unit value. Mode 0 finishes the activity. Any other mode calls scheduleDelayed with 4000 and the
 * activity's pendingAction.
 */
package unnamed;

import com.ralvaria.kolb_general.premiumversion.PremiumVersionActivity;

public final class PremiumActivityAction implements NoArgFunction {

    public final byte mode;
    public final PremiumVersionActivity premiumVersionActivity;

    public PremiumActivityAction(PremiumVersionActivity premiumVersionActivity, byte mode) {
        this.mode = mode;
        this.premiumVersionActivity = premiumVersionActivity;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        UnitValue unit = UnitValue.INSTANCE;

        switch (mode) {
            case 0:
                String tag = PremiumVersionActivity.TAG;
                this.premiumVersionActivity.finish();
                return unit;
            default:
                // pendingAction is read when invoke runs, not when this action is constructed.
                this.premiumVersionActivity.scheduleDelayed(
                        4000,
                        this.premiumVersionActivity.pendingAction);
                return unit;
        }
    }
}
