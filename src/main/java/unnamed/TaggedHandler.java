/*
 * Each handler holds a kind byte and two payload references, and each callback method casts those
 * payloads to the types its branch needs and runs that branch's logic. The branches cover several
 * jobs: loading stored events with their metadata, deleting events or recording dropped-event
 * counts, handling store purchase and acknowledgement results, and building video and text track
 * selection lists. Other branches create components and version entries, forward playback,
 * transfer, network and credential callbacks, and schedule cancellable work. Methods that switch
 * on kind pick their branch from that byte, while the others ignore it and expect the payloads to
 * already match their types.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Trace;
import android.util.Log;
import android.view.MotionEvent;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import br.com.dalvelio.realguitar.MainActivity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared callback implementation; {@link #kind} selects which behaviour a callback method runs.
 */
public final class TaggedHandler implements FileCallback, DatabaseFunction, PurchasesResponseListener, OnFailureListener,
        EventDispatch, CancelListener, CompleterResolver, CheckedCallable, OnCompleteListener, CheckedRunnable,
        AcknowledgeListener, ComponentFactory, TransferObserver, Continuation, StoreOperation, TrackInfoFactory,
        ListenerInvocation {
    /**
     * Picks the branch in methods that switch on it; methods without a switch ignore it, so the
     * payload types must suit whichever interface method the caller invokes.
     */
    public final byte kind;
    /**
     * Payload whose runtime type depends on the branch; every method casts it without checking, so
     * a mismatched handler fails with ClassCastException.
     */
    public final Object first;
    /**
     * Second payload, cast per branch in the same unchecked way as first.
     */
    public final Object second;
    /**
     * Set only by the three-argument constructor and read only by the default branch of onFailure;
     * handlers built with the general constructor leave it null.
     */
    private CredentialCallback callback;

    /**
     * Builds the kind-8 handler holding a cancellation signal and an executor; onFailure's default
     * branch passes these together with the callback to the provider's failure routine.
     */
    public TaggedHandler(CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        this.kind = 8;
        this.first = cancellationSignal;
        this.second = executor;
        this.callback = callback;
    }

    /**
     * Stores the loader and the file on the pending load before running onLoaded, so the callback
     * sees both fields filled; with no onLoaded set, the result is only stored.
     */
    @Override
    public void accept(File file) {
        ((PendingFileLoad) this.first).loader = (FileLoader) this.second;
        ((PendingFileLoad) this.first).file = file;
        Runnable runnable = ((PendingFileLoad) this.first).onLoaded;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public Object apply(Object obj) {
        // Kind 24 loads a batch of events for a transport context and attaches their metadata; any
        // other kind hands first, second and the argument to a static helper.
        switch (this.kind) {
            case 24: {
                final EventStore eventStore = (EventStore) this.first;
                TransportContext transportContext = (TransportContext) this.second;
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
                EventStoreConfig config = eventStore.config;
                // Events at the context's own priority are loaded first, up to the batch size, and
                // the other priorities only fill what is left.
                ArrayList events = eventStore.loadEvents(sQLiteDatabase, transportContext, config.loadBatchSize);
                for (Priority priority : Priority.values()) {
                    if (priority != transportContext.priority) {
                        // Example: a batch size of 200 with 150 events already loaded leaves 50,
                        // so the next priority loads at most 50; once the total reaches 200 the
                        // loop stops before querying further priorities.
                        int size = config.loadBatchSize - events.size();
                        if (size <= 0) {
                            break;
                        }
                        events.addAll(eventStore.loadEvents(sQLiteDatabase, transportContext.withPriority(priority), size));
                    }
                }
                final HashMap hashMap = new HashMap();
                // Builds the selection from the loaded ids in load order; ids 4, 7 and 9 give
                // "event_id IN (4,7,9)", with commas only between entries.
                StringBuilder sb = new StringBuilder("event_id IN (");
                for (int i = 0; i < events.size(); i++) {
                    sb.append(((PersistedEvent) events.get(i)).id);
                    if (i < events.size() - 1) {
                        sb.append(',');
                    }
                }
                sb.append(')');
                // Each metadata row carries an event id, key and value; rows are grouped into one
                // set per event id so several entries can attach to the same event.
                Cursor query = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
                try {
                    while (query.moveToNext()) {
                        long eventId = query.getLong(0);
                        Set set = (Set) hashMap.get(Long.valueOf(eventId));
                        if (set == null) {
                            set = new HashSet();
                            hashMap.put(Long.valueOf(eventId), set);
                        }
                        set.add(new EventMetadata(query.getString(1), query.getString(2)));
                    }
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    query.close();
                }
                // Events with no metadata rows stay as loaded; events with rows are replaced in
                // place through the iterator by a rebuilt copy with the same id and context, so
                // list order is unchanged.
                ListIterator listIterator = events.listIterator();
                while (listIterator.hasNext()) {
                    PersistedEvent persistedEvent = (PersistedEvent) listIterator.next();
                    long id = persistedEvent.id;
                    if (hashMap.containsKey(Long.valueOf(id))) {
                        LoggedEventBuilder builder = persistedEvent.event.toBuilder();
                        for (EventMetadata metadata : (Set<EventMetadata>) hashMap.get(Long.valueOf(id))) {
                            builder.addMetadata(metadata.key, metadata.value);
                        }
                        listIterator.set(new PersistedEvent(id, persistedEvent.context, builder.build()));
                    }
                }
                return events;
            }
            default:
                return com.applovin.impl.sdk.ad.b.z((com.applovin.impl.sdk.ad.b) this.first, (MotionEvent) this.second,
                        (com.applovin.impl.m5) obj);
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResponse billingResponse, List list) {
        BillingManager billingManager = (BillingManager) this.first;
        List subscriptions = (List) this.second;
        // Settings are looked up for the billing manager's context and later receive the suspended
        // flag.
        SettingsCache settingsCache = SettingsHolder.cache;
        SettingsHolder settings = settingsCache.getInstance(billingManager.context);
        // Any purchase whose products include "remove_ads" in purchase state 1 sets this; an
        // exception while scanning keeps whatever was found before it.
        int removeAds = 0;
        try {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                StorePurchase purchase = (StorePurchase) it.next();
                if (purchase.getProducts().contains("remove_ads") && purchase.getPurchaseState() == 1) {
                    removeAds = 1;
                    Log.e("xxx", "comprado REMOVE_ADS_ID");
                    Log.e("xxx query", String.valueOf(purchase.getProducts()));
                }
            }
        } catch (Exception unused) {
        }
        // Premium and suspended come only from the subscription list in second; a null list leaves
        // both false, and false is then stored for suspended.
        int premium = 0;
        boolean suspended = false;
        // The suspended flag is only stored once the whole subscription list has been read.
        try {
            if (subscriptions != null) {
                for (Object item : subscriptions) {
                    StorePurchase purchase = (StorePurchase) item;
                    if (purchase.getProducts().contains("premium") && purchase.getPurchaseState() == 1) {
                        premium = 1;
                        Log.e("xxx", "comprado PREMIUM_SKU");
                        Log.e("xxx query", String.valueOf(purchase.getProducts()));
                    }
                    // Suspension is checked before auto-renewal, and a single suspended
                    // subscription sets the flag for the whole list; the other two outcomes only
                    // log.
                    boolean optBoolean = purchase.parsedJson.optBoolean("autoRenewing");
                    if (purchase.parsedJson.optBoolean("suspended")) {
                        Log.e("xxx", "Assinatura suspensa");
                        suspended = true;
                    } else if (!optBoolean) {
                        Log.e("xxx", "Assinatura cancelada, mas ainda v\u00e1lida at\u00e9 vencer");
                    } else {
                        Log.e("xxx", "Assinatura ativa e renovando");
                    }
                }
            }
            settings.putBoolean(".premiumsubscriptionsuspended", suspended);
        } catch (Exception unused2) {
        }
        try {
            ActivityHolder host = billingManager.host;
            // Example: premium owned but suspended with no remove_ads gives false, while
            // remove_ads alone gives true whatever the subscription state.
            boolean purchased = removeAds != 0 || (premium != 0 && !suspended);
            MainActivity activity = host.activity;
            ActivityScope scope = ScopeUtil.lifecycleScope(activity);
            WorkDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
            // The update is launched in the scope obtained for the activity on the immediate main
            // dispatcher; any exception while launching is dropped.
            CoroutineLauncher.launch(scope, MainDispatcherSource.dispatcher.immediate, null,
                    new PremiumStateUpdate(activity, purchased, null), 2);
        } catch (Exception unused3) {
        }
    }

    @Override
    public void bindTo(Object obj, EventFlags eventFlags) {
        // The callback must be a PlaybackMetricsListener; it receives the player and the flags
        // wrapped together with the dispatcher's event times.
        AnalyticsDispatcher dispatcher = (AnalyticsDispatcher) this.first;
        PlayerController player = (PlayerController) this.second;
        AnalyticsCallback callback = (AnalyticsCallback) obj;
        ((PlaybackMetricsListener) callback).onEvents(player, new CallbackWrapper(eventFlags, dispatcher.eventTimes));
    }

    @Override
    public void onTransferEvent(TransferEvent event) {
        TransferObserver firstObserver = (TransferObserver) this.first;
        TransferObserver secondObserver = (TransferObserver) this.second;
        // Observers are called in order, so if the first throws, the second never sees the event.
        firstObserver.onTransferEvent(event);
        secondObserver.onTransferEvent(event);
    }

    @Override
    public Object attachCompleter(Completer completer) {
        // Both branches create a cancelled flag, register a setter on the completer's future that
        // runs inline on the thread completing it, then give the flag and the work to the
        // executor.
        InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
        Executor executor = (Executor) this.first;
        switch (this.kind) {
            case 19: {
                ForegroundRequest request = (ForegroundRequest) this.second;
                AtomicBoolean cancelled = new AtomicBoolean(false);
                CancelFlagSetter flagSetter = new CancelFlagSetter(cancelled, (byte) 0);
                CompletionFuture future = completer.future;
                // With no future, no setter is registered and the flag stays false as far as this
                // method is concerned.
                if (future != null) {
                    future.addListener(flagSetter, inlineExecutor);
                }
                executor.execute(new TaggedRunnable(cancelled, completer, request, (byte) 19));
                // Kind 19 returns this tag string while every other kind returns the unit value.
                return "setForegroundAsync";
            }
            default: {
                PendingWork work = (PendingWork) this.second;
                AtomicBoolean cancelled = new AtomicBoolean(false);
                CancelFlagSetter flagSetter = new CancelFlagSetter(cancelled, (byte) 1);
                CompletionFuture future = completer.future;
                if (future != null) {
                    future.addListener(flagSetter, inlineExecutor);
                }
                executor.execute(new TaggedTask(cancelled, completer, work, (byte) 7));
                return UnitValue.INSTANCE;
            }
        }
    }

    @Override
    public Object execute() {
        UploadCoordinator coordinator = (UploadCoordinator) this.first;
        // Kind 25 deletes events by id; any other kind records dropped-event counts from a map.
        switch (this.kind) {
            case 25: {
                Iterable iterable = (Iterable) this.second;
                EventStore eventStore = (EventStore) coordinator.eventStore;
                // An empty id collection issues no statement at all, so no DELETE with an empty id
                // list is compiled.
                if (iterable.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in ".concat(EventStore.toIdList(iterable));
                    eventStore.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default:
                // Each entry pairs a key with an Integer count widened to long; a map of {"a": 3}
                // records three drops for "a" with the INVALID_PAYLOD reason.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.second).entrySet()) {
                    EventStore healthStore = (EventStore) coordinator.healthStore;
                    long count = ((Integer) entry.getValue()).intValue();
                    String key = (String) entry.getKey();
                    healthStore.recordDroppedEvent(count, DropReason.INVALID_PAYLOD, key);
                }
                return null;
        }
    }

    /**
     * Maps spec.type to the primitive class requested from the registry: 0 gives AEAD, 1
     * deterministic AEAD, 2 MAC, 3 sign, and any other value keeps VerifyPrimitive. The key comes
     * from the handle, and a GeneralSecurityException from the registry propagates.
     */
    public Object createPrimitive(KeyHandle keyHandle) throws GeneralSecurityException {
        PrimitiveRegistry registry = (PrimitiveRegistry) this.first;
        PrimitiveSpec spec = (PrimitiveSpec) this.second;
        CoroutineScopeFactory key = keyHandle.getKey();
        int type = spec.type;
        Class cls = VerifyPrimitive.class;
        switch (type) {
            case 0:
                cls = AeadPrimitive.class;
                break;
            case 1:
                cls = DeterministicAeadPrimitive.class;
                break;
            case 2:
                cls = MacPrimitive.class;
                break;
            case 3:
                cls = SignPrimitive.class;
                break;
        }
        return registry.getPrimitive(key, cls);
    }

    @Override
    public SelectionList createSelections(int rendererIndex, TrackGroupInfo trackGroup, int[] formatSupport) {
        SelectorParameters parameters = (SelectorParameters) this.first;
        // Kind 12 builds video entries and marks which ones fit the viewport; any other kind
        // builds text entries using the language string in second.
        switch (this.kind) {
            case 12: {
                // Renderer support is read from the int array by renderer index, so the array must
                // cover that index.
                int rendererSupport = ((int[]) this.second)[rendererIndex];
                int viewportWidth = parameters.viewportWidth;
                int viewportHeight = parameters.viewportHeight;
                boolean orientationMayChange = parameters.viewportOrientationMayChange;
                // Stays Integer.MAX_VALUE when either viewport side is unbounded or no track
                // qualifies, and then every track is marked as within bounds below.
                int maxPixels = Integer.MAX_VALUE;
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                        TrackFormat format = trackGroup.formats[trackIndex];
                        int width = format.width;
                        int height = format.height;
                        if (width > 0 && height > 0) {
                            int targetWidth;
                            int targetHeight;
                            // Swap the viewport when the video and viewport orientations differ and rotation is allowed.
                            if (orientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                                targetWidth = viewportHeight;
                                targetHeight = viewportWidth;
                            } else {
                                targetWidth = viewportWidth;
                                targetHeight = viewportHeight;
                            }
                            // Fits the video into the target box keeping its aspect ratio,
                            // rounding the derived side up. For a 1280x720 viewport, a 1920x1080
                            // track gives 1382400 on both sides, so the point is (1280,
                            // ceil(1382400/1920)) = (1280, 720).
                            int scaledByHeight = width * targetHeight;
                            int scaledByWidth = height * targetWidth;
                            Point point = scaledByHeight >= scaledByWidth
                                    ? new Point(targetWidth, NumberUtil.ceilDivide(scaledByWidth, width))
                                    : new Point(NumberUtil.ceilDivide(scaledByHeight, height), targetHeight);
                            int pixels = format.width * height;
                            // A track qualifies when both its sides reach 98% of the fitted size,
                            // truncated. With (1280, 720) the bounds are 1254 and 705, so
                            // 1920x1080 and 1280x720 qualify, 854x480 does not, and maxPixels ends
                            // at 921600.
                            if (format.width >= ((int) (point.x * 0.98f)) && height >= ((int) (point.y * 0.98f)) && pixels < maxPixels) {
                                maxPixels = pixels;
                            }
                        }
                    }
                }
                SelectionListBuilder builder = ImmutableSelectionList.builder();
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    TrackFormat format = trackGroup.formats[trackIndex];
                    int width = format.width;
                    int height = format.height;
                    // Unknown sides (-1) give -1 pixels, which is never within bounds unless
                    // maxPixels stayed unbounded. Continuing the example, 1920x1080 at 2073600
                    // pixels is marked false, while 1280x720 and 854x480 are marked true.
                    int pixels = (width == -1 || height == -1) ? -1 : width * height;
                    builder.add(new VideoTrackInfo(rendererIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex],
                            rendererSupport, maxPixels == Integer.MAX_VALUE || (pixels != -1 && pixels <= maxPixels)));
                }
                return builder.build();
            }
            default: {
                String language = (String) this.second;
                SelectionListBuilder builder = ImmutableSelectionList.builder();
                // Text entries get one item per track, each with its own format support and the
                // same language.
                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    builder.add(new TextTrackInfo(rendererIndex, trackGroup, trackIndex, parameters, formatSupport[trackIndex], language));
                }
                return builder.build();
            }
        }
    }

    public void onAcknowledgeResponse(BillingResponse billingResponse) {
        BillingManager billingManager = (BillingManager) this.first;
        StorePurchase purchase = (StorePurchase) this.second;
        // Only response code 0 passes the purchase on; any other code drops it without further
        // action.
        if (billingResponse.responseCode == 0) {
            billingManager.handlePurchase(purchase);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        String name = (String) this.first;
        // Kind 5 runs the component factory inside a trace section named by first; any other kind
        // returns a LibraryVersion named by first.
        switch (this.kind) {
            case 5: {
                ComponentRuntime runtime = (ComponentRuntime) this.second;
                try {
                    // beginSection is inside the try and endSection is in finally, so the section
                    // is closed even when the factory throws.
                    Trace.beginSection(name);
                    return runtime.factory.create(container);
                } finally {
                    Trace.endSection();
                }
            }
            default: {
                VersionExtractor extractor = (VersionExtractor) this.second;
                Context context = (Context) container.get(Context.class);
                // Stays empty when no branch finds a value, so the entry is still returned with an
                // empty string.
                String version = "";
                // Extractor kind 14 reads the target SDK, 15 the minimum SDK, 16 the device type,
                // and any other kind reads the installer package.
                switch (extractor.kind) {
                    case 14: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 15: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            version = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    case 16:
                        // Features are checked in order and the first match wins; a device
                        // reporting both television and watch gets "tv". The embedded feature is
                        // only checked from API 26.
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            version = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            version = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            version = "auto";
                        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            version = "embedded";
                        }
                        break;
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        // Without an installer name the value stays empty; otherwise the name goes
                        // through a registrar helper before use.
                        if (installerPackageName != null) {
                            version = FirebaseCommonRegistrar.a(installerPackageName);
                        }
                        break;
                    }
                }
                return new LibraryVersion(name, version);
            }
        }
    }

    @Override
    public void invoke(Object obj) {
        EventTime eventTime = (EventTime) this.first;
        MediaLoadData loadData = (MediaLoadData) this.second;
        PlaybackMetricsListener listener = (PlaybackMetricsListener) (AnalyticsCallback) obj;
        // Events without a media period id are ignored. Otherwise the session id is resolved for
        // the timeline and period, and the format is stored in the slot for its track type.
        MediaPeriodId mediaPeriodId = eventTime.mediaPeriodId;
        if (mediaPeriodId != null) {
            TrackFormat format = loadData.trackFormat;
            SessionManager sessionManager = listener.sessionManager;
            MediaTimeline timeline = eventTime.timeline;
            String sessionId = sessionManager.getSessionForMediaPeriodId(timeline, mediaPeriodId);
            TaggedHolder update = new TaggedHolder(format, sessionId, (byte) 1);
            // Types 0 and 2 share the video slot, 1 goes to audio and 3 to text, while other types
            // are dropped; each new event overwrites the pending value in its slot.
            switch (loadData.trackType) {
                case 0:
                case 2:
                    listener.pendingVideoFormat = update;
                    return;
                case 1:
                    listener.pendingAudioFormat = update;
                    return;
                case 3:
                    listener.pendingTextFormat = update;
                    return;
                default:
                    return;
            }
        }
    }

    public void enableIfAllowed() {
        com.facebook.internal.v appSettings = (com.facebook.internal.v) this.first;
        String appId = (String) this.second;
        Set crashingObjects = CrashGuard.crashingObjects;
        // Returns at once when SessionTracker is flagged in CrashGuard's crashingObjects set;
        // otherwise any throwable below is reported to CrashGuard under that class instead of
        // propagating.
        if (crashingObjects.contains(SessionTracker.class)) {
            return;
        }
        try {
            // Null settings always count as disabled.
            boolean enabled = appSettings != null && appSettings.i;
            com.facebook.w sdk = com.facebook.w.a;
            com.facebook.m0 userSettings = com.facebook.m0.a;
            boolean allowed;
            // An already flagged class counts as not allowed without being called, and a throwable
            // during the check is reported and also counts as not allowed.
            if (!crashingObjects.contains(com.facebook.m0.class)) {
                try {
                    com.facebook.m0.a.e();
                    allowed = com.facebook.m0.g.a();
                } catch (Throwable th) {
                    CrashGuard.handleThrowable(com.facebook.m0.class, th);
                    allowed = false;
                }
            } else {
                allowed = false;
            }
            if (enabled && allowed) {
                SessionTracker tracker = SessionTracker.INSTANCE;
                if (!CrashGuard.crashingObjects.contains(tracker)) {
                    try {
                        // The static flag is set before the task is submitted, so the task is
                        // submitted at most once while the flag stays true, even if submission
                        // throws.
                        if (!SessionTracker.started) {
                            SessionTracker.started = true;
                            com.facebook.w.c().execute(new TaggedAppTask(appId, (byte) 0));
                        }
                    } catch (Throwable th2) {
                        CrashGuard.handleThrowable(tracker, th2);
                    }
                }
            }
        } catch (Throwable th3) {
            CrashGuard.handleThrowable(SessionTracker.class, th3);
        }
    }

    @Override
    public void onCancel() {
        // Kind 11 ends the animator, which moves it to its end state, and logs only when the level
        // check passes; any other kind cancels the gate visitor before running the callback.
        switch (this.kind) {
            case 11: {
                Animator animator = (Animator) this.first;
                androidx.fragment.app.u operation = (androidx.fragment.app.u) this.second;
                animator.end();
                if (androidx.fragment.app.p.G(2)) {
                    Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
                }
                return;
            }
            default: {
                GateVisitor gateVisitor = (GateVisitor) this.first;
                CancelCallback callback = (CancelCallback) this.second;
                gateVisitor.cancel();
                callback.run();
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Kind 14 passes the intent in second to the service in first; kind 15 reacts to a review
        // task; any other kind forwards the completion source and task.
        switch (this.kind) {
            case 14:
                ((FirebaseMessagingService) this.first).a((Intent) this.second);
                return;
            case 15: {
                TaggedHolder holder = (TaggedHolder) this.first;
                MainActivity activity = (MainActivity) this.second;
                try {
                    // An unsuccessful task does nothing; an exception from getResult or the launch
                    // is logged, using a fixed text when it has no message.
                    if (task.isSuccessful()) {
                        ReviewDetails result = (ReviewDetails) task.getResult();
                        WorkDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
                        CoroutineLauncher.launch(CoroutineScopeFactory.create(MainDispatcherSource.dispatcher), null, null,
                                new LaunchedBlock(holder, activity, result, null, (byte) 5), 3);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (message == null) {
                        message = "FlowReview error";
                    }
                    Log.e("xxx", message);
                }
                return;
            }
            default:
                ((dramerex.aq2) this.first).a((TaskCompletionSource) this.second, task);
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Kinds 6 and 7 turn a one-tap failure into a credential exception and report it through
        // the controller's executor; any other kind delegates with the stored callback.
        switch (this.kind) {
            case 6: {
                BeginSignInController controller = (BeginSignInController) this.first;
                CancellationSignal cancellationSignal = (CancellationSignal) this.second;
                String type;
                // An ApiException whose status code is in the interrupted set maps to
                // GET_INTERRUPTED, and every other failure maps to GET_NO_CREDENTIALS.
                if (e instanceof ApiException && CredentialControllerSupport.interruptedStatusCodes.contains(((ApiException) e).a.f)) {
                    type = "GET_INTERRUPTED";
                } else {
                    type = "GET_NO_CREDENTIALS";
                }
                String message = StringUtil.appendMessage(e, new StringBuilder("During begin sign in, failure response from one tap: "));
                GetCredentialException exception;
                switch (type) {
                    case "GET_CANCELED_TAG":
                        exception = new GetCredentialCancellationException(message);
                        break;
                    case "GET_INTERRUPTED":
                        exception = new GetCredentialInterruptedException(message);
                        break;
                    case "GET_NO_CREDENTIALS":
                        exception = new NoCredentialException(message);
                        break;
                    default:
                        exception = new GetCredentialUnknownException(message);
                        break;
                }
                // A cancelled signal suppresses delivery, so a cancelled request gets no error
                // callback from here.
                if (!CancellationChecks.isCancelled(cancellationSignal)) {
                    controller.getExecutor().execute(new BeginSignInErrorTask(controller, exception, (byte) 0));
                }
                return;
            }
            case 7: {
                SignInIntentController controller = (SignInIntentController) this.first;
                CancellationSignal cancellationSignal = (CancellationSignal) this.second;
                String type;
                if (e instanceof ApiException && CredentialControllerSupport.interruptedStatusCodes.contains(((ApiException) e).a.f)) {
                    type = "GET_INTERRUPTED";
                } else {
                    type = "GET_NO_CREDENTIALS";
                }
                String message = StringUtil.appendMessage(e, new StringBuilder("During get sign-in intent, failure response from one tap: "));
                GetCredentialException exception;
                switch (type) {
                    case "GET_CANCELED_TAG":
                        exception = new GetCredentialCancellationException(message);
                        break;
                    case "GET_INTERRUPTED":
                        exception = new GetCredentialInterruptedException(message);
                        break;
                    case "GET_NO_CREDENTIALS":
                        exception = new NoCredentialException(message);
                        break;
                    default:
                        exception = new GetCredentialUnknownException(message);
                        break;
                }
                // Same cancellation rule as kind 6: the error is delivered only when the signal is
                // not cancelled.
                if (!CancellationChecks.isCancelled(cancellationSignal)) {
                    controller.getExecutor().execute(new SignInIntentErrorTask(controller, exception, (byte) 0));
                }
                return;
            }
            default:
                CredentialProviderPlayServicesImpl.$r8$lambda$Z8tlc7Lp2cNhbHTy0dCxp0FF7rQ((CancellationSignal) this.first,
                        (Executor) this.second, this.callback, e);
                return;
        }
    }

    @Override
    public void runChecked() throws IOException {
        StreamingUrlRequest request = (StreamingUrlRequest) this.first;
        ByteBuffer byteBuffer = (ByteBuffer) this.second;
        // Reads one chunk into the buffer; a missing channel is handled as end of stream.
        ReadableByteChannel channel = request.responseChannel;
        int read;
        if (channel != null) {
            // Counts only real read calls, not end of stream caused by a missing channel.
            request.readCount++;
            read = channel.read(byteBuffer);
        } else {
            read = -1;
        }
        CallbackDispatcher dispatcher = request.callbackDispatcher;
        // Any read that is not end of stream, including zero bytes, reports onReadCompleted with
        // the same buffer; end of stream closes the channel.
        if (read != -1) {
            ResponseInfo responseInfo = request.responseInfo;
            dispatcher.dispatch(new TaggedCallbackTask(dispatcher, responseInfo, byteBuffer, (byte) 5), "onReadCompleted");
            return;
        }
        Channel currentChannel = request.responseChannel;
        if (currentChannel != null) {
            currentChannel.close();
        }
        // Only the transition from reading (5) to succeeded (7) reports completion.
        if (request.state.compareAndSet(5, 7)) {
            request.runStep("fireDisconnect", new RequestTask(request, (byte) 2));
            ResponseInfo responseInfo = request.responseInfo;
            dispatcher.dispatchNamed("onSucceeded", new CallbackTask(dispatcher, responseInfo, (byte) 1));
        }
    }

    @Override
    public Object then(Task task) {
        TaggedHolder holder = (TaggedHolder) this.first;
        String key = (String) this.second;
        // The entry for the key is removed while holding the holder's monitor, and the task itself
        // is returned, so the continuation passes the original task on.
        synchronized (holder) {
            ((KeyedMap) holder.requests).remove(key);
            return task;
        }
    }

    /**
     * General constructor used by every kind except 8; callback stays null.
     */
    public TaggedHandler(Object first, Object second, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object run() throws IOException {
        try {
            // Kind 0 opens a connection for the URL; any other kind wraps the response info and
            // reports the response start to the forwarder's callback with its request, returning
            // null.
            switch (this.kind) {
                case 0:
                    return ((UrlConnectionOpener) this.first).open((URL) this.second);
                default: {
                    CallbackForwarder forwarder = (CallbackForwarder) this.first;
                    ResponseInfoWrapper info = ResponseInfoWrapper.wrap((UrlResponseInfo) this.second);
                    forwarder.callback.onResponseStarted(forwarder.request, info);
                    return null;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and
            // checked exceptions other than IOException leave without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and the original throwable is thrown
        // unchanged whatever its type.
        throw (T) thrown;
    }
}
