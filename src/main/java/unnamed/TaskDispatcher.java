/*
 * A single Runnable type that carries a byte kind, a target and a payload. It replaces many small
 * callback classes. run switches on kind, casts target and payload to the types that branch
 * expects, and forwards them to an activity, view, ad, listener or playback method. All three
 * fields are final and set once by a constructor. A caller must pair each kind with matching
 * object types, or the casts throw ClassCastException when the task runs.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.com.dalvelio.realguitar.MainActivity;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.mediation.MaxAd;
import com.google.android.material.button.MaterialButton;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Pm;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.out.strategy.component.NativeComponentStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 28 have explicit cases, and every other byte value,
     * negatives included, falls to the default branch.
     */
    public final byte kind;

    public final Object target;

    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity self = (MainActivity) this.target;
                ActivityResultEvent event = (ActivityResultEvent) this.payload;
                int i = MainActivity.staticState;
                int code = event.resultCode;
                // Result code 1000 only triggers a refresh. Code 1002 with non-null data stores
                // the "kit_id" extra (0 if absent), records that a kit was downloaded and raises
                // GuitarKitsManager.flag. Any other code does nothing.
                if (code == 1000) {
                    self.refreshAfterResult();
                } else if (code == 1002 && event.data != null) {
                    int guitarId = event.data.getIntExtra("kit_id", 0);
                    GuitarSettings.keyMask.getInstance(self).setMilaNia(guitarId);
                    GuitarSettings.keyMask.getInstance(self).putValue(".kitalreadydownloaded", true);
                    GuitarKitsManager.flag = true;
                }
                return;
            }
            case 1: {
                MainLoadTask task = (MainLoadTask) this.payload;
                MainActivity self2 = (MainActivity) this.target;
                MainActivity mainActivity = task.activity;
                // The dialog is created with self2 as its context but stored on the task's
                // activity. It is made non-cancelable before show, so the user cannot dismiss it
                // while loading runs.
                mainActivity.progressDialog = new ProgressDialogHelper(self2);
                String string = self2.getString(2131951899);
                mainActivity.progressDialog.setMessage(string);
                mainActivity.progressDialog.disableCancelable();
                mainActivity.progressDialog.show();
                return;
            }
            case 2: {
                Runnable runnable = (Runnable) this.payload;
                MaterialButton self3 = (MaterialButton) this.target;
                int[] stateSet = MaterialButton.O;
                // The payload runs first. Only then, if D is non-null, is it applied as layout
                // params and cleared, so it is applied once per stored value; requestLayout
                // follows either way.
                runnable.run();
                LinearLayout.LayoutParams layoutParams = self3.D;
                if (layoutParams != null) {
                    self3.setLayoutParams(layoutParams);
                    self3.D = null;
                    self3.A = Integer.MIN_VALUE;
                }
                self3.requestLayout();
                return;
            }
            case 3: {
                MaxFullscreenAdImpl.p((MaxFullscreenAdImpl) this.target, (Long) this.payload);
                return;
            }
            case 4: {
                MaxFullscreenAdImpl.b.d((MaxFullscreenAdImpl.b) this.target, (MaxAd) this.payload);
                return;
            }
            case 5: {
                MaxFullscreenAdImpl.b.e((MaxFullscreenAdImpl.b) this.target, (com.applovin.impl.g3) this.payload);
                return;
            }
            case 6: {
                MediationServiceImpl.b.a((MediationServiceImpl.b) this.target, (MaxAd) this.payload);
                return;
            }
            case 7: {
                MenuActivity menuActivity = (MenuActivity) this.target;
                ActionEvent actionEvent = (ActionEvent) this.payload;
                int state = MenuActivity.staticState;
                menuActivity.handleEvent(actionEvent);
                return;
            }
            case 8: {
                View view = (View) this.target;
                ViewBinder viewBinder = (ViewBinder) this.payload;
                // Once ErrorReporter has recorded a failure for ViewBinder, this branch skips
                // binding. Binding only happens for EditText views, and any Throwable from bind is
                // reported rather than rethrown.
                boolean contains = ErrorReporter.reported.contains(ViewBinder.class);
                if (!contains) {
                    try {
                        if (view instanceof EditText) {
                            viewBinder.bind(view);
                        }
                    } catch (Throwable th) {
                        ErrorReporter.report(ViewBinder.class, th);
                    }
                }
                return;
            }
            case 9: {
                NativeComponentStrategy.b((NativeComponentStrategy) this.target, (Exception) this.payload);
                return;
            }
            // Reads the wrapper's result and hands it straight to the callback on this same run.
            case 10: {
                ((ResultCallback) this.payload).onResult(((ResultWrapper) this.target).getResult());
                return;
            }
            case 11: {
                ((RequestHandler) this.target).handle((Request) this.payload, NoValue.INSTANCE);
                return;
            }
            case 12: {
                // Each consumer runs inside its own try, so a RuntimeException from one is dropped
                // and the remaining consumers are still invoked.
                Iterator it = ((List) this.target).iterator();
                ActionEvent actionEvent2 = (ActionEvent) this.payload;
                while (it.hasNext()) {
                    try {
                        ((LineConsumer) it.next()).invoke(actionEvent2);
                    } catch (RuntimeException ignored) {
                    }
                }
                return;
            }
            case 13: {
                Activity activity = (Activity) this.target;
                LineConsumer lineConsumer = (LineConsumer) this.payload;
                JsonHelper jsonHelper = SnapshotCodec.jsonHelper;
                // A null consumer becomes an empty list, otherwise a one-element list. Both
                // ListAction instances share that list and differ only by their kind bytes 3 and
                // 4.
                List listOfNotNull = lineConsumer != null ? ListFactory.of(lineConsumer) : EmptyItems.INSTANCE;
                Object builder = KeyBuilder.INSTANCE;
                KeyBuilder.show(activity, SnapshotCodec.KEY, new ListAction(activity, listOfNotNull, (byte) 3), new ListAction(activity, listOfNotNull, (byte) 4));
                return;
            }
            case 14: {
                Iterator it2 = ((List) this.target).iterator();
                ProgressStats progressStats = (ProgressStats) this.payload;
                // Unlike kind 12, there is no catch here, so an exception from one consumer stops
                // the later ones and escapes run.
                while (it2.hasNext()) {
                    ((LineConsumer) it2.next()).invoke(progressStats);
                }
                return;
            }
            case 15: {
                Pm.a((Pm) this.target, (AdMetaInfo) this.payload);
                return;
            }
            case 16: {
                Pm.a((Pm) this.target, (String) this.payload);
                return;
            }
            case 17: {
                Pm.a((Pm) this.target, (HashMap) this.payload);
                return;
            }
            case 18: {
                Pm.a((Pm) this.target, (InMobiAdRequestStatus) this.payload);
                return;
            }
            case 19: {
                Pm.a((Pm) this.target, (com.inmobi.media.sm) this.payload);
                return;
            }
            case 20: {
                Pm.a((Pm) this.target, (com.inmobi.media.o2) this.payload);
                return;
            }
            case 21: {
                ListenerHolder listenerHolder = (ListenerHolder) this.target;
                ChangeEvent changeEvent = (ChangeEvent) this.payload;
                // Iterating under the holder's lock keeps the listener list from being changed
                // mid-loop. The size is read once, so every listener present at entry is notified
                // with false.
                synchronized (listenerHolder.lock) {
                    ArrayList listeners = listenerHolder.listeners;
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((Listener) listener).notifyChanged(changeEvent, false);
                    }
                }
                return;
            }
            case 22: {
                PlaybackHolder streamHolder = (PlaybackHolder) this.target;
                MediaSourceInfo timeline = (MediaSourceInfo) this.payload;
                // resolved takes the incoming timeline only when no source is set, otherwise a
                // PlaceholderSource built with the same sentinel constant.
                streamHolder.resolved = streamHolder.source == null ? timeline : new PlaceholderSource(-9223372036854775807L);
                streamHolder.durationUs = timeline.getDurationUs();
                // The stream counts as live only when not yet prepared and the duration equals the
                // sentinel -9223372036854775807. It then gets state 7, otherwise state 1.
                boolean z = !streamHolder.prepared && timeline.getDurationUs() == -9223372036854775807L;
                streamHolder.isLive = z;
                streamHolder.state = z ? 7 : 1;
                // With playWhenReady set, the listener gets the duration, seekability and live
                // flag directly. Otherwise updateState is called instead.
                if (streamHolder.playWhenReady) {
                    streamHolder.listener.notifyTimeline(streamHolder.durationUs, timeline.isSeekable(), streamHolder.isLive);
                } else {
                    streamHolder.updateState();
                }
                return;
            }
            case 23: {
                PlayCallback callback = (PlayCallback) this.payload;
                MainActivity activity2 = (MainActivity) this.target;
                // applyState(false) runs only when the callback is enabled. A disabled callback
                // leaves the activity untouched.
                if (callback.enabled) {
                    activity2.applyState(false);
                    return;
                }
                return;
            }
            case 24: {
                CountDownLatch latch = (CountDownLatch) this.payload;
                // Any Exception from building or enqueuing the highest-priority envelope is
                // swallowed, so countDown below always runs and a thread waiting on the latch is
                // released either way.
                try {
                    Session session = ((Rundeck) this.target).session;
                    Envelope envelope = ((Envelope) session.transport).withPriority(Priority.HIGHEST);
                    UploadRuntime.getInstance().scheduler.enqueue(envelope, 1);
                } catch (Exception ignored) {
                }
                latch.countDown();
                return;
            }
            case 25: {
                ((FontTarget) this.target).applyTypeface(((Typeface) this.payload));
                return;
            }
            case 26: {
                View contentRoot = (View) this.target;
                SequencerActivity activity2 = (SequencerActivity) this.payload;
                int state = SequencerActivity.staticState;
                int containerWidth = contentRoot.getWidth();
                // A zero width means the view has not been laid out yet, so nothing is requested.
                if (containerWidth > 0) {
                    float density = activity2.getResources().getDisplayMetrics().density;
                    int screenW = ConfigReader.getSafeWidth(activity2);
                    if (screenW > 0) {
                        int removeSidePaddingDiff = (int) (containerWidth / density);
                        int dpInt = (int) (screenW / density);
                        int[] otherDpCandidates = {dpInt, activity2.getResources().getConfiguration().screenWidthDp, activity2.getApplication().getResources().getConfiguration().screenWidthDp};
                        // The ad width is the smallest of the container, safe-width, activity and
                        // application widths in dp. For example, a 1080px container at density
                        // 2.75 gives 392dp; if the others are also 392, the request is 384dp.
                        int adWidthDp = removeSidePaddingDiff;
                        for (int v : otherDpCandidates) {
                            adWidthDp = Math.min(adWidthDp, v);
                        }
                        // Leave an 8dp margin, but never request less than 1dp
                        int requestedDp = Math.max(1, adWidthDp - 8);
                        BannerSize defaultSize = BannerSize.DEFAULT;
                        // AdFactory.create receives the clamped dp width and the constant 2. The
                        // resulting size is kept on the activity for the logging and loading that
                        // follow.
                        activity2.adSize = AdFactory.create(activity2, requestedDp, 2);
                        Log.e("xxx", "BANNER: container=" + containerWidth + "px/" + removeSidePaddingDiff + "dp | safe=" + screenW + "px/" + dpInt + "dp | activity=" + activity2.getResources().getConfiguration().screenWidthDp + "dp | application=" + activity2.getApplication().getResources().getConfiguration().screenWidthDp + "dp | requested=" + requestedDp + "dp | ad=" + activity2.adSize.widthDp + "x" + activity2.adSize.heightDp + "dp | adPx=" + activity2.adSize.heightPx(activity2) + "x" + activity2.adSize.widthPx(activity2));
                        ((LinearLayout) activity2.findViewById(R.id.ad_container)).setVisibility(4);
                        LinkedHashMap cache = AdCache.cache;
                        // The container has just been made invisible (visibility 4). load receives
                        // it together with the size chosen above, an ad unit string resource, two
                        // callbacks and the placement tag "sequencer_bottom".
                        AdCache.load(activity2, (LinearLayout) activity2.findViewById(R.id.ad_container), activity2.getString(2131951717), activity2.adSize, new EmptyCallback((byte) 0), new ItemsProvider(activity2, (byte) 5), "sequencer_bottom");
                        return;
                    }
                    return;
                }
                return;
            }
            case 27: {
                androidx.fragment.app.u fragmentLifecycleCallback = (androidx.fragment.app.u) this.payload;
                androidx.fragment.app.f controller = (androidx.fragment.app.f) this.target;
                // The callback is removed from both collections b and c, so it stays in neither of
                // them.
                controller.b.remove(fragmentLifecycleCallback);
                controller.c.remove(fragmentLifecycleCallback);
                return;
            }
            case 28: {
                StyleCpt.i((StyleCpt) this.target, (com.mbridge.msdk.config.component.style.model.b) this.payload);
                return;
            }
            // Reached for every kind not matched above, so a wrong kind byte lands here and fails
            // on the StyleCpt cast.
            default: {
                StyleCpt.h((StyleCpt) this.target, (View) this.payload);
            }
        }
    }

    /**
     * Argument order differs from the other constructor: the payload comes first and the
     * MainActivity target second.
     */
    public TaskDispatcher(Object obj, MainActivity mainActivity, byte b) {
        this.kind = b;
        this.payload = obj;
        this.target = mainActivity;
    }

    /**
     * The target comes first and the payload second. The kind byte must match the branch in run
     * that expects these types.
     */
    public TaskDispatcher(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.target = obj;
        this.payload = obj2;
    }
}
