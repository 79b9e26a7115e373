/*
 * Turns a target time into a velocity level for the settings preview and plays a short press
 * animation on its pad. With motion tracking off or inactive, the level is 1.0. Otherwise the two
 * largest samples timed near the target are read under MotionTracker.lock, averaged and mapped to
 * a level, with a fallback level when no sample matches. The clamped level and the current time
 * are stored on the activity before the pad animates and updatePreview runs.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.ralvaria.kolb_general.velocity.VelocitySettingsActivity;

public final class PreviewAnimator implements Runnable {
    public final double targetValue;
    public final VelocitySettingsActivity activity;

    public PreviewAnimator(double d, VelocitySettingsActivity velocitySettingsActivity) {
        this.targetValue = d;
        this.activity = velocitySettingsActivity;
    }

    @Override
    public final void run() {
        double d = this.targetValue;
        VelocitySettingsActivity activity = this.activity;
        double value;
        if (!MotionTracker.enabled) {
            value = 1.0;
        } else if (!MotionTracker.isActive()) {
            value = 1.0;
        } else {
            // While tracking stays active, the window runs from 0.01 before to 0.055 after the
            // target: a target of 2.0 accepts sample times from 1.99 to 2.055.
            double windowStart = d - 0.01;
            double windowEnd = (MotionTracker.enabled && MotionTracker.isActive() ? 0.02 : 0.0) + d + 0.035;
            Double peak;
            synchronized (MotionTracker.lock) {
                int count = MotionTracker.sampleCount;
                double second = Double.NEGATIVE_INFINITY;
                int matches = 0;
                double first = Double.NEGATIVE_INFINITY;
                // Keeps the two largest samples inside the time window.
                for (int i = 0; i < count; i++) {
                    // Indices wrap around a 96-slot ring that starts at sampleStart.
                    int index = (MotionTracker.sampleStart + i) % 96;
                    double time = MotionTracker.sampleTimes[index];
                    if (!(time < windowStart) && !(time > windowEnd)) {
                        double sample = MotionTracker.sampleValues[index];
                        matches++;
                        // With samples 0.3, 0.7 and 0.5, the pair ends as first 0.7 and second
                        // 0.5. A NaN sample leaves both unchanged but still counts as a match.
                        if (!(sample >= first)) {
                            if (sample > second) {
                                double swap = sample;
                                sample = first;
                                first = swap;
                            } else {
                                sample = first;
                                first = second;
                            }
                        }
                        second = first;
                        first = sample;
                    }
                }
                // Two or more matches average the top two, so 0.7 and 0.5 give 0.6; a single match
                // is used alone.
                if (matches != 0) {
                    if (matches != 1) {
                        peak = (first + second) / 2.0;
                    } else {
                        peak = first;
                    }
                } else {
                    peak = null;
                }
            }
            Double level;
            if (peak != null) {
                level = MotionTracker.mapPeak(peak).level;
            } else {
                level = null;
            }
            value = level != null ? level.doubleValue() : MotionTracker.fallbackLevel();
        }
        double v = Builders.clamp(value, 0.0, 1.0);
        activity.lastMotionTime = SystemClock.elapsedRealtimeNanos() / 1E09;
        activity.velocityLevel = v;
        // Level 0.6 gives scale 0.94, level 1.0 gives 0.9, and level 0 keeps 1.0.
        float scale = Builders.clampFloat(1.0F - (float) Builders.clamp(v, 0.0, 1.0) * 0.1F, 0.9F, 1.0F);
        View pad = activity.previewPad;
        if (pad == null) {
            ObjectUtils.throwUninitialized("previewPad");
            throw null;
        } else {
            // Cancelling the running animation and resetting both scales to 1.0 makes each run
            // animate from full size.
            pad.animate().cancel();
            View pad2 = activity.previewPad;
            if (pad2 == null) {
                ObjectUtils.throwUninitialized("previewPad");
                throw null;
            } else {
                pad2.setScaleX(1.0F);
                View pad3 = activity.previewPad;
                if (pad3 == null) {
                    ObjectUtils.throwUninitialized("previewPad");
                    throw null;
                } else {
                    pad3.setScaleY(1.0F);
                    View pad4 = activity.previewPad;
                    if (pad4 == null) {
                        ObjectUtils.throwUninitialized("previewPad");
                        throw null;
                    } else {
                        // Scales the pad over 50 milliseconds and then runs a SwitchRunnable on
                        // the activity; a null previewPad at any step throws through
                        // throwUninitialized.
                        pad4.animate().scaleX(scale).scaleY(scale).setDuration(50L).withEndAction(new SwitchRunnable(activity, (byte) 6)).start();
                        activity.updatePreview();
                        return;
                    }
                }
            }
        }
    }
}
