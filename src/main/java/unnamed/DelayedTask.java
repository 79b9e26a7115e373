/*
 * A Runnable whose behaviour is chosen by the kind byte that each constructor sets. Kind 0 drives
 * a step sequencer: it derives the current step from elapsed play time, notifies the activity on
 * the UI thread when the step changes, and reposts itself on the activity's handler so it wakes at
 * the next step boundary. Kind 1 hands the stored zzlu and delay to a zzmb and then queues
 * follow-up work on a zznl. Kind 2 runs an s51 and reschedules this same task through gw2's
 * scheduler.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzqi;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlu;
import com.google.android.gms.measurement.internal.zzmb;
import com.google.android.gms.measurement.internal.zznl;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class DelayedTask implements Runnable
{
    public final byte kind;

    public final Object target;

    public final Object owner;

    public final long delayMillis;

    // для активности секвенсера и колбэка
    public DelayedTask(SequencerActivity activity, long delay, PlayCallback callback)
    {
        this.kind = 0;
        this.target = activity;
        this.delayMillis = delay;
        this.owner = callback;
    }

    // для zzmb и zzlu
    public DelayedTask(zzmb owner, zzlu target, long delay)
    {
        this.kind = 1;
        this.target = target;
        this.delayMillis = delay;
        // Only this constructor null-checks its owner, so a null zzmb fails here rather than later
        // in run.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    // zzqi, s51 и gw2
    public DelayedTask(zzqi zzqi, s51 target, gw2 owner, long delay)
    {
        this.kind = 2;
        this.target = target;
        this.owner = owner;
        this.delayMillis = delay;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
            {
                SequencerActivity localSequencerActivity = (SequencerActivity) this.target;
                // Only playState 2 keeps the loop going; any other state returns without
                // reposting, which ends the ticking.
                if (localSequencerActivity.playState != 2)
                {
                    return;
                }
                // Play position is elapsedOffset plus the uptime since startTime, so both must be
                // measured on the uptimeMillis clock.
                long localElapsedTime = SystemClock.uptimeMillis() - localSequencerActivity.startTime;
                long localTotal = localSequencerActivity.elapsedOffset + localElapsedTime;
                // The step count is columnCount minus 2, e.g. 18 columns give 16 steps; with zero
                // or fewer steps the task only reposts itself after delayMillis.
                int localStepCount = localSequencerActivity.columnCount - 2;
                if (localStepCount <= 0)
                {
                    Handler localHandler1 = localSequencerActivity.handler;
                    if (localHandler1 != null)
                    {
                        localHandler1.postDelayed(this, this.delayMillis);
                    }
                    return;
                }
                long localDelay = this.delayMillis;
                // Here delayMillis is the length of one step and must be positive for the
                // division. Example: a total of 1750 ms with a 250 ms delay gives step 7, and with
                // 4 steps the current step is 7 % 4 = 3.
                int localStep = (int) (localTotal / localDelay);
                int localCurrentStep = localStep % localStepCount;
                // With stopAtEnd set, reaching any step at or past the step count (7 >= 4 above)
                // posts SequencerRunnable type 1 to the UI thread and returns without reposting.
                if (((PlayCallback) this.owner).stopAtEnd && (localStep >= localStepCount))
                {
                    localSequencerActivity.runOnUiThread(new SequencerRunnable(localSequencerActivity, (byte) 1));
                    return;
                }
                // UI work happens only when the step changes, so extra wakeups inside one step do
                // nothing visible.
                if (localCurrentStep != localSequencerActivity.currentStep)
                {
                    if (localCurrentStep < localStepCount)
                    {
                        ArrayList localTracks = localSequencerActivity.tracks;
                        int localSize = localTracks.size();
                        int localIndex = 0;
                        while (localIndex < localSize)
                        {
                            Object localItem = localTracks.get(localIndex);
                            localIndex++;
                            SequencerTrack localTrack = (SequencerTrack) localItem;
                            boolean localEnabled = localTrack.enabled;
                            List localSteps = localTrack.steps;
                            // Any enabled track whose current step is on clears muted on the
                            // shared PlayCallback; an index beyond a track's own step list counts
                            // as off.
                            if (localEnabled && localCurrentStep < localSteps.size() && (Boolean) localSteps.get(localCurrentStep))
                            {
                                PlayCallback.getInstance().muted = false;
                            }
                        }
                    }
                    // The UI runnable is posted first, then currentStep is stored so the next
                    // wakeup treats this step as already handled.
                    localSequencerActivity.runOnUiThread(new StepChangeRunnable(localSequencerActivity, localCurrentStep, localDelay));
                    localSequencerActivity.currentStep = localCurrentStep;
                }
                // Waits only until the next step boundary, which keeps timing from drifting: a
                // total of 1750 with a delay of 250 waits 250 - 0 = 250, and a total of 1810 waits
                // 250 - 60 = 190.
                long localNextDelay = localDelay - localTotal % localDelay;
                Handler localHandler2 = localSequencerActivity.handler;
                if (localHandler2 != null)
                {
                    localHandler2.postDelayed(this, localNextDelay);
                }
                break;
            }

            case 1:
                // The zznl is taken from zzmb.a only after C has run and e has been cleared; then
                // t and u are called on it before a new ro1 is passed to H.
                zzmb zzmb = (zzmb) this.owner;
                zzmb.C((zzlu) this.target, false, this.delayMillis);
                zzmb.e = null;
                zznl zznl = ((zzic) zzmb.a).o();
                zznl.t();
                zznl.u();
                zznl.H(new ro1(zznl, null));
                break;

            case 2:
                ((s51) this.target).run();
                gw2 gw2 = (gw2) this.owner;
                gw2.getClass();
                // The task wraps itself as a Callable so gw2.c runs this same instance again;
                // unlike kind 0, delayMillis is read as minutes here.
                pl4 pl4 = new pl4(Executors.callable(this, null));
                ew2 ew2 = new ew2(pl4, gw2.c.schedule(pl4, this.delayMillis, TimeUnit.MINUTES));
                ew2.a(new fo6(ew2, (byte) 0), ex0.INSTANCE);
                break;

        }
    }
}
