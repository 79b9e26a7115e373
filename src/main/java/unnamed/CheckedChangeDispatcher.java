/*
 * One checked-change listener shared by several switches: kind picks the behavior and the type the
 * target is cast to. Kinds 0 to 2 drive a velocity settings screen, where they save the enable
 * switch or choose between two modes. Any other kind forwards the event to a Chip's own listener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final byte kind;
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher (KeyEvent.Callback target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        byte b = this.kind;
        KeyEvent.Callback callback2 = this.target;
        switch (b) {
            case 0:
                VelocitySettingsActivity velocitySettingsActivity = (VelocitySettingsActivity) callback2;
                int i = VelocitySettingsActivity.instanceCount;
                compoundButton.getClass();
                // While this flag is set, the change is ignored: nothing is stored and the views
                // are not refreshed.
                if (velocitySettingsActivity.suppressEnableToggle) {
                }
                else {
                    velocitySettingsActivity.getSettingsStore().putBoolean(".VELOCITY_ENABLE", z);
                    // The event is logged at most once per screen instance, and only when logging
                    // is on. If logging is off, velocityEventLogged stays false, so a later
                    // switch-on with logging enabled still logs.
                    if (z && !velocitySettingsActivity.velocityEventLogged) {
                        if (AnalyticsLogger.enabled) {
                            velocitySettingsActivity.velocityEventLogged = true;
                            AnalyticsLogger.logEvent(velocitySettingsActivity, "play_velocity");
                        }
                    }
                    // Sound settings are reloaded and the views redrawn only after the new value
                    // has been stored.
                    SoundSettings.reload();
                    velocitySettingsActivity.refreshViews();
                }
                break;
            case 1:
                VelocitySettingsActivity velocitySettingsActivity2 = (VelocitySettingsActivity) callback2;
                int i2 = VelocitySettingsActivity.instanceCount;
                compoundButton.getClass();
                if (velocitySettingsActivity2.suppressModeToggle) {

                }
                else {
                    // Checking selects mode 1, while unchecking falls back to previousMode rather
                    // than to a fixed mode.
                    if (z) {
                        velocitySettingsActivity2.selectMode(1);
                    }
                    else {
                        velocitySettingsActivity2.applyMode(velocitySettingsActivity2.previousMode);
                    }
                }
                break;
            case 2:
                VelocitySettingsActivity velocitySettingsActivity3 = (VelocitySettingsActivity) callback2;
                int i3 = VelocitySettingsActivity.instanceCount;
                compoundButton.getClass();
                if (velocitySettingsActivity3.suppressModeToggle) {

                }
                else {
                    // Same as kind 1 but for mode 2, and it shares the suppressModeToggle flag
                    // with it.
                    if (z) {
                        velocitySettingsActivity3.selectMode(2);
                    }
                    else {
                        velocitySettingsActivity3.applyMode(velocitySettingsActivity3.previousMode);
                    }
                }
                break;
            default:
                // Any kind other than 0 to 2 treats the target as a Chip and passes the event on
                // to the listener stored in the chip, doing nothing when none is set.
                Chip chip = (Chip) callback2;
                Rect rect = Chip.w;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, z);
                    break;
                }
                break;
        }
    }
}
