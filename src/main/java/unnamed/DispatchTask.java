/*
 * A Runnable that packs a target, an argument and a kind byte, so one class can carry many
 * different deferred calls to an executor or handler. run() casts both stored objects to the types
 * its branch expects and forwards them, mostly to static methods of other classes. A kind paired
 * with objects of the wrong types surfaces as a ClassCastException only when run executes, not at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAudio;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class DispatchTask implements Runnable {

    public final byte kind;
    public final Object target;
    public final Object argument;

    /**
     * The first parameter becomes the target and the second the argument; callers must pass
     * objects matching the casts in the branch for the chosen kind.
     */
    public DispatchTask(Object value, Object key, byte kind) {
        this.kind = kind;
        this.target = value;
        this.argument = key;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;

        switch (kind) {
            case 0:
                com.applovin.impl.l4.I((com.applovin.impl.l4) target, (String) argument);
                break;
            case 1:
                com.applovin.impl.l4.F((com.applovin.impl.l4) target, (WebView) argument);
                break;
            case 2:
                com.inmobi.media.l6.a((com.inmobi.media.l6) target, (InMobiAudio) argument);
                break;
            case 3:
                com.inmobi.media.lt.a((com.inmobi.media.b8) target, (com.inmobi.media.lt) argument);
                break;
            case 4:
                com.applovin.impl.sdk.m.g0((com.applovin.impl.sdk.m) target, (AppLovinBidTokenCollectionListener) argument);
                break;
            case 5: {
                // Kind 5 does no work itself: it hands a new ScheduledDispatchTask for the same
                // owner and request, built with arguments 1, 0L and kind 1, to the execute method
                // of owner.c.
                dramerex.m11 owner = (dramerex.m11) target;
                PendingRequest request = (PendingRequest) argument;
                owner.c.execute(new ScheduledDispatchTask(owner, request, 1, 0L, (byte) 1));
            }
            break;
            case 6: {
                // Kind 6 reads target as an Android thread priority and argument as the work,
                // setting the current thread's priority through android.os.Process before running
                // the task on this same thread.
                Integer priority = (Integer) target;
                Runnable task = (Runnable) argument;
                ExecutorHolder holder = dramerex.j21.a;
                android.os.Process.setThreadPriority(priority.intValue());
                task.run();
            }
            break;
            case 7:
                com.applovin.impl.n6.s((com.applovin.impl.n6) target, (MaxErrorImpl) argument);
                break;
            case 8:
                com.applovin.impl.sdk.o.g((com.applovin.impl.sdk.o) target, (Long) argument);
                break;
            case 9:
                com.applovin.impl.o6.s((com.applovin.impl.o6) target, (MaxErrorImpl) argument);
                break;
            case 10: {
                dramerex.on3 loader = (dramerex.on3) target;
                dramerex.ez2 config = (dramerex.ez2) argument;
                dramerex.t84 client = loader.a;
                client.getClass();
                dramerex.la metrics = client.c;
                // The start time is taken before the try, so the success path and both failure
                // paths measure elapsed milliseconds from the same point.
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    client.a(client.a(config));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    // On success the elapsed time is reported with code 3000; for example, a start
                    // at 1000 ms and a finish at 1250 ms reports 250.
                    metrics.a.a(3000, elapsed, null, null);
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
                    taskCompletionSource.setResult(Boolean.TRUE);

                    taskCompletionSource.getTask();
                } catch (dramerex.r84 failure) {
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    // For this failure type, failure.a is passed to metrics together with the
                    // elapsed time and the failure itself, and then a qn3 built with 2 is thrown.
                    metrics.a(failure.a, elapsed, failure);
                    throw new dramerex.qn3(2);
                } catch (Exception e) {
                    // Any other exception is reported under the fixed code 4010 and ends the same
                    // way with qn3(2), so callers see one exception type for either failure.
                    metrics.a(4010, System.currentTimeMillis() - currentTimeMillis, e);
                    throw new dramerex.qn3(2);
                }

                // Reached only when neither catch fired, so loader.h is set to a string made of a
                // fixed prefix and config.a.y() only after a successful run.
                loader.h.set("2.1009080615." + config.a.y());
            }
            break;
            case 11:
                com.applovin.impl.p8.d((com.applovin.impl.p8) target, (WeakReference) argument);
                break;
            case 12:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (String) argument);
                break;
            case 13:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (InMobiAdRequestStatus) argument);
                break;
            case 14:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (com.inmobi.media.k6) argument);
                break;
            case 15:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (com.inmobi.media.se0) argument);
                break;
            case 16:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (AdMetaInfo) argument);
                break;
            case 17:
                com.inmobi.media.pf0.a((com.inmobi.media.pf0) target, (HashMap) argument);
                break;
            case 18:
                com.applovin.impl.r3.h((com.applovin.impl.r3) target, (Context) argument);
                break;
            case 19:
                com.inmobi.media.r3.a((com.inmobi.media.r3) target, (com.inmobi.media.d70) argument);
                break;
            case 20:
                com.inmobi.media.r3.a((com.inmobi.media.r3) target, (com.inmobi.media.se0) argument);
                break;
            case 21:
                com.applovin.impl.s2.o((com.applovin.impl.s2) target, (com.applovin.impl.sdk.ad.b) argument);
                break;
            case 22:
                com.applovin.impl.s2.l((com.applovin.impl.s2) target, (AppLovinAd) argument);
                break;
            case 23:
                com.applovin.impl.s2.j((com.applovin.impl.s2) target, (Context) argument);
                break;
            case 24:
                com.applovin.impl.s5.s((com.applovin.impl.s5) target, (com.applovin.impl.p3) argument);
                break;
            case 25:
                ((dramerex.sn3) target).b((MotionEvent) argument);
                break;
            case 26:
                // Kinds 26 and 28 place the Context differently: kind 26 takes it as the target,
                // while kind 28 takes it as the argument with an Intent as the target.
                com.inmobi.media.t5.a((Context) target, (com.inmobi.media.t5) argument);
                break;
            case 27:
                com.applovin.impl.t5.s((com.applovin.impl.t5) target, (AppLovinAdLoadListener) argument);
                break;
            case 28:
                com.inmobi.media.td0.a((Intent) target, (Context) argument);
                break;
            default:
                // Every kind not matched above, including negative values and anything above 28,
                // ends here and casts the argument to String.
                com.applovin.impl.u8.g((com.applovin.impl.u8) target, (String) argument);
                break;
        }

    }
}
