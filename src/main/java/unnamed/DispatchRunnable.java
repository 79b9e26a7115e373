/*
 * Packs one of many deferred jobs into an opcode byte plus three untyped argument slots, so a
 * single Runnable class can be posted for unrelated work. run() switches on the opcode, casts the
 * slots to the types that case expects, and performs one action. The actions include finishing an
 * activity with a result, persisting billing checkouts, cancelling work by name, delivering HTTP
 * callbacks, loading emoji fonts, querying purchases through reflective proxies and updating a
 * playback queue. The general constructor relies on the caller pairing the opcode with matching
 * argument types; a mismatch surfaces as a ClassCastException inside run().
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.work.impl.WorkDatabase;

import br.com.dalvelio.realguitar.MainActivity;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.AppLovinError;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.google.ads.mediation.mintegral.MintegralMediationAdapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.ralvaria.kolb_general.kit.AbstractKitsManager;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.mbridge.msdk.config.component.info.InfoCpt;
import com.vungle.ads.internal.AnalyticsClient;
import com.vungle.ads.internal.protos.Sdk;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import ralvaria.com.kolbaudiolib.recorder.core.OboeRecorder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DispatchRunnable implements Runnable {
   /**
    * Chooses the branch of run(): values 0 to 28 have their own case, and every other value runs
    * the default branch.
    */
   public final byte opcode;
   /**
    * The three slots carry case-specific arguments whose meaning and type depend entirely on the
    * opcode.
    */
   public final Object firstArg;
   public final Object secondArg;
   public final Object thirdArg;

   /**
    * The task source goes into the second slot and the intent into the third, which is the order
    * case 13 reads them back in.
    */
   public DispatchRunnable(FirebaseMessagingService service, Intent intent, TaskCompletionSource taskSource) {
      this.opcode = 13;
      this.firstArg = service;
      this.thirdArg = intent;
      this.secondArg = taskSource;
   }

   public DispatchRunnable(Object first, Object second, Object third, byte opcode) {
      this.opcode = opcode;
      this.firstArg = first;
      this.secondArg = second;
      this.thirdArg = third;
   }

   /**
    * The adapter parameter is not stored; case 26 needs only the configuration, context and
    * callback.
    */
   public DispatchRunnable(MintegralMediationAdapter adapter, Map configuration, Context context, InitializationCompleteCallback callback) {
      this.opcode = 26;
      this.firstArg = configuration;
      this.secondArg = context;
      this.thirdArg = callback;
   }

   @Override
   public final void run() {
      // The opcode selects which deferred callback runs with the three captured arguments.
      switch (this.opcode) {
         case 0: {
            Activity activity = (Activity)this.firstArg;
            AbstractKitsManager kitsManager = (AbstractKitsManager)this.secondArg;
            Intent data = (Intent)this.thirdArg;
            // setResult has to come before finish so that the calling activity receives the result
            // code and intent.
            activity.setResult(kitsManager.resultCode, data);
            activity.finish();
            return;
         }
         case 1:
            AnalyticsClient.b((Sdk.SDKError.Reason)this.firstArg, (String)this.secondArg, (com.vungle.ads.internal.util.u)this.thirdArg);
            return;
         case 2:
            // The ad from the third slot is passed before the listener from the second slot,
            // matching the parameter order of this helper.
            AppLovinAdServiceImpl.i((AppLovinAdServiceImpl)this.firstArg, (AppLovinAd)this.thirdArg, (AppLovinAdLoadListener)this.secondArg);
            return;
         case 3:
            AppLovinAdServiceImpl.e((AppLovinAdServiceImpl)this.firstArg, (AppLovinError)this.secondArg, (AppLovinAdLoadListener)this.thirdArg);
            return;
         case 4: {
            BillingAnalytics analytics = (BillingAnalytics)this.firstArg;
            Context context = (Context)this.secondArg;
            AnalyticsListener listener = (AnalyticsListener)this.thirdArg;
            Object result;
            try {
               // Mode 0 is MODE_PRIVATE, and the preferences file is named after the package.
               SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
               AnalyticsRecorder recorder = new AnalyticsRecorder(analytics, context);
               // The value is null on first use; parseCheckouts receives it as is.
               String stored = preferences.getString(".billing_funnel.checkouts_v1", null);
               List checkouts = BillingAnalytics.parseCheckouts(stored);
               BillingContext billingContext = new BillingContext(context, (byte)0);
               CheckoutTracker tracker = new CheckoutTracker(checkouts, billingContext, recorder);
               tracker.activeCheckouts(System.currentTimeMillis());
               // The listener records its events through the tracker and recorder before the state
               // is serialized below.
               listener.invoke(tracker, recorder);
               JSONArray array = new JSONArray();
               // Each active checkout is written as its toMap fields plus four tracking fields, so
               // the stored JSON array mirrors the tracker's current state.
               for (Checkout checkout : (List<Checkout>)tracker.activeCheckouts(System.currentTimeMillis())) {
                  Map map = checkout.toMap();
                  JSONObject object = new JSONObject(map);
                  Object purchaseKey = checkout.purchaseKey;
                  if (purchaseKey == null) {
                     // JSONObject.put with a null value removes the key, so JSONObject.NULL keeps
                     // "purchase_key" present as an explicit null.
                     purchaseKey = JSONObject.NULL;
                  }
                  object.put("purchase_key", purchaseKey);
                  object.put("pending", checkout.pending);
                  object.put("completed", checkout.completed);
                  object.put("feedback_shown", checkout.feedbackShown);
                  array.put(object);
               }
               String serialized = array.toString();
               // The write happens only when the text changed; commit is synchronous and returns
               // false when the write fails.
               if (!serialized.equals(stored)
                  && !preferences.edit().putString(".billing_funnel.checkouts_v1", serialized).commit()) {
                  Log.w("BillingAnalytics", "Could not persist billing analytics");
               }
               result = UnitValue.INSTANCE;
            } catch (Throwable e) {
               // Any throwable becomes a Failure result instead of propagating, so this case never
               // throws out of run().
               result = new Failure(e);
            }
            if (Results.exceptionOrNull(result) != null) {
               Log.w("BillingAnalytics", "Could not record billing analytics");
            }
            return;
         }
         case 5: {
            WorkDatabase database = (WorkDatabase)this.firstArg;
            String name = (String)this.secondArg;
            WorkManagerHandle workManager = (WorkManagerHandle)this.thirdArg;
            WorkSpecQueries queries = database.w();
            // The query returns the ids of work matched by the name, and each id is cancelled
            // separately; an empty result cancels nothing.
            for (String id : (List<String>)DatabaseQueries.query(queries.database, true, false, new QueryFunction(name, (byte)12))) {
               WorkCanceler.cancel(workManager, id);
            }
            return;
         }
         case 6: {
            CrashReporter reporter = (CrashReporter)this.firstArg;
            String key = (String)this.secondArg;
            String value = (String)this.thirdArg;
            CrashController controller = reporter.controller;
            try {
               ((KeyValueStore)controller.metadata.customKeys).put(key, value);
            } catch (IllegalArgumentException e) {
               Context context = controller.context;
               if (context != null) {
                  String tag = DebugUtils.TAG;
                  // Flag 2 is ApplicationInfo.FLAG_DEBUGGABLE: debug builds rethrow.
                  if ((context.getApplicationInfo().flags & 2) != 0) {
                     throw e;
                  }
               }
               // Reached when the context is null or the app is not debuggable; the attribute is
               // then dropped.
               Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
            }
            return;
         }
         case 7: {
            CallHolder holder = (CallHolder)this.firstArg;
            CallbackWrapper callback = (CallbackWrapper)this.secondArg;
            HttpResponse response = (HttpResponse)this.thirdArg;
            Call call = (Call)holder.call;
            // Cancellation is checked at delivery time, so a call cancelled after its response
            // arrived reports an IOException "Canceled" instead of the response.
            if (call.rawCall.isCanceled()) {
               callback.onFailure(call, new IOException("Canceled"));
            } else {
               callback.onResponse(call, response);
            }
            return;
         }
         case 8: {
            CallHolder holder = (CallHolder)this.firstArg;
            CallbackWrapper callback = (CallbackWrapper)this.secondArg;
            Throwable error = (Throwable)this.thirdArg;
            // Failures are delivered without the cancellation check used in case 7.
            callback.onFailure((Call)holder.call, error);
            return;
         }
         case 9: {
            ViewGroup container = (ViewGroup)this.firstArg;
            View view = (View)this.secondArg;
            androidx.fragment.app.c animationInfo = (androidx.fragment.app.c)this.thirdArg;
            // endViewTransition must run first so the container stops holding the outgoing view;
            // the animation info is passed on afterwards.
            container.endViewTransition(view);
            animationInfo.c.a.c(animationInfo);
            return;
         }
         case 10: {
            androidx.fragment.app.a0 first = (androidx.fragment.app.a0)this.firstArg;
            androidx.fragment.app.a0 second = (androidx.fragment.app.a0)this.secondArg;
            androidx.fragment.app.g operation = (androidx.fragment.app.g)this.thirdArg;
            Fragment firstFragment = first.c;
            Fragment secondFragment = second.c;
            boolean reversed = operation.o;
            TransitionImpl transitionImpl = TransitionSupport.IMPL;
            if (reversed) {
               secondFragment.getEnterTransitionCallback();
            } else {
               firstFragment.getEnterTransitionCallback();
            }
            return;
         }
         case 11: {
            KitLoadCallback callback = (KitLoadCallback)this.firstArg;
            KitDownload download = (KitDownload)this.secondArg;
            String name = (String)this.thirdArg;
            File dataDirectory = new StorageFiles((Activity)callback.activity).getDataDirectory();
            String separator = File.separator;
            // Builds the path by plain string concatenation, for example "<data
            // dir>/download_temp_path".
            String path = dataDirectory + separator + "download_temp_path";
            File tempDirectory = new File(path);
            // mkdir returns false when the directory already exists; that result is ignored, so an
            // existing directory is reused.
            tempDirectory.mkdir();
            DispatcherRef dispatcher = DispatcherHolder.DEFAULT;
            CoroutineScopeHandle scope = ScopeFactory.create(SchedulerPool.IO);
            // The scope is stored on the callback before launch, so the callback holds the scope
            // its download runs in.
            callback.scope = scope;
            Builders.launch(scope, null, null, new KitDownloadTask(download, tempDirectory, name, callback, null, (byte)0), 3);
            return;
         }
         case 12: {
            EmojiInit init = (EmojiInit)this.firstArg;
            EmojiInitCallback callback = (EmojiInitCallback)this.secondArg;
            ThreadPoolExecutor executor = (ThreadPoolExecutor)this.thirdArg;
            try {
               FontRequestConfig config = EmojiConfigFactory.create(init.context);
               if (config == null) {
                  // Thrown inside the try so that it follows the same failure path as any other
                  // error.
                  throw new RuntimeException("EmojiCompat font provider not available on this device.");
               }
               FontMetadataLoader loader = (FontMetadataLoader)config.loader;
               synchronized (loader.lock) {
                  // The executor is set under the loader's lock so that a load running on another
                  // thread sees a consistent value.
                  loader.executor = executor;
               }
               config.loader.load(new LoadCallback(callback, executor));
            } catch (Throwable e) {
               callback.onFailed(e);
               // After a failure no load will use the executor, so it is shut down here.
               executor.shutdown();
            }
            return;
         }
         case 13: {
            FirebaseMessagingService service = (FirebaseMessagingService)this.firstArg;
            Intent intent = (Intent)this.thirdArg;
            TaskCompletionSource taskSource = (TaskCompletionSource)this.secondArg;
            try {
               service.b(intent);
            } finally {
               // The finally block completes the task even when handling the intent throws, so
               // waiters are released while the exception still propagates.
               taskSource.setResult(null);
            }
            return;
         }
         case 14:
            ImageViewUtils.g((com.applovin.impl.sdk.l)this.firstArg, (Bitmap)this.secondArg, (ImageView)this.thirdArg);
            return;
         case 15: {
            PurchaseCache cache = (PurchaseCache)this.firstArg;
            ProductType productType = (ProductType)this.secondArg;
            Runnable callback = (Runnable)this.thirdArg;
            // Once CrashGuard has recorded a failure for this class, the query is skipped on every
            // later run.
            if (!CrashGuard.failedClasses.contains(PurchaseCache.class)) {
               try {
                  Object[] args = new Object[2];
                  Class[] interfaces = new Class[1];
                  interfaces[0] = cache.historyListenerClass;
                  // A dynamic proxy implements the billing history listener interface at runtime,
                  // with PurchaseHistoryHandler receiving every call made on it.
                  Object listener = Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces,
                     new PurchaseHistoryHandler(cache, productType, callback));
                  Class clientClass = cache.billingClientClass;
                  Method method = cache.queryHistoryMethod;
                  Object client = cache.getClientInstance();
                  args[0] = productType.type;
                  args[1] = listener;
                  // The history query is invoked reflectively with the product type string and the
                  // proxy listener as its two arguments.
                  ReflectionUtils.invoke(clientClass, client, method, args);
               } catch (Throwable e) {
                  // Any throwable, including reflection errors, is handed to CrashGuard rather
                  // than propagated.
                  CrashGuard.handle(PurchaseCache.class, e);
               }
            }
            return;
         }
         case 16: {
            PurchaseQueryCache cache = (PurchaseQueryCache)this.firstArg;
            ProductType productType = (ProductType)this.secondArg;
            QueryCallback callback = (QueryCallback)this.thirdArg;
            if (!CrashGuard.failedClasses.contains(PurchaseQueryCache.class)) {
               try {
                  Class listenerClass = cache.purchasesListenerClass;
                  Object params = cache.buildQueryParams(productType);
                  if (params == null) {
                     Log.w("k12", "Failed to build GPBL 8 query purchases parameters");
                     EmptyResults empty = EmptyResults.INSTANCE;
                     // When the parameters cannot be built, the callback still gets an immediate
                     // result: a false flag and two empty collections.
                     callback.onResult(new QueryResult(productType, false, empty, empty));
                  } else {
                     Object[] args = new Object[2];
                     args[0] = params;
                     ClassLoader classLoader = listenerClass.getClassLoader();
                     Class[] interfaces = {listenerClass};
                     Object[] handlerArgs = {productType, callback};
                     // The handler gets the product type and callback so it can build the result
                     // when the proxied listener is invoked.
                     args[1] = Proxy.newProxyInstance(classLoader, interfaces, new ProxyInvocationHandler(cache, handlerArgs, (byte)3));
                     Class clientClass = cache.billingClientClass;
                     Method method = cache.queryPurchasesMethod;
                     ReflectionUtils.invoke(clientClass, cache.getBillingClient(), method, args);
                  }
               } catch (Throwable e) {
                  CrashGuard.handle(PurchaseQueryCache.class, e);
               }
            }
            return;
         }
         case 17:
            InfoCpt.u((InfoCpt)this.firstArg, (AtomicBoolean)this.secondArg, (com.mbridge.msdk.config.component.base.b)this.thirdArg);
            return;
         case 18: {
            AtomicBoolean cancelled = (AtomicBoolean)this.firstArg;
            CompletionCallback callback = (CompletionCallback)this.secondArg;
            ThrowingAction action = (ThrowingAction)this.thirdArg;
            // If the flag is already set, neither callback runs.
            if (!cancelled.get()) {
               try {
                  action.invoke();
                  // onSuccess sits inside the try, so an exception it throws also reaches onError.
                  callback.onSuccess(null);
               } catch (Throwable e) {
                  callback.onError(e);
               }
            }
            return;
         }
         case 19:
            MaxAdViewImpl.n((MaxAdViewImpl)this.firstArg, (com.applovin.impl.mediation.ads.a.a_2)this.secondArg,
               (com.applovin.impl.i)this.thirdArg);
            return;
         case 20:
            MaxFullscreenAdImpl.b.c((MaxFullscreenAdImpl.b)this.firstArg, (com.applovin.impl.h3)this.secondArg, (MaxAd)this.thirdArg);
            return;
         case 21:
            MaxFullscreenAdImpl.b.b((MaxFullscreenAdImpl.b)this.firstArg, (String)this.secondArg, (MaxError)this.thirdArg);
            return;
         case 22: {
            PlaybackHolder holder = (PlaybackHolder)this.firstArg;
            QueueSource source = (QueueSource)this.secondArg;
            Sample readingPeriod = (Sample)this.thirdArg;
            SampleLoader loader = holder.loader;
            SampleList queue = source.getQueue();
            PeriodQueueTracker tracker = loader.queueTracker;
            PlayerState player = loader.player;
            // The queue is copied into an immutable list, so later changes to the source do not
            // affect the tracker.
            tracker.queue = ImmutableSampleList.copyOf(queue);
            // The playing and reading periods change only for a non-empty queue; an empty queue
            // leaves them as they were.
            if (!queue.isEmpty()) {
               tracker.playingPeriod = (Sample)queue.get(0);
               tracker.readingPeriod = readingPeriod;
            }
            // The current period is computed only when none is set yet, using the newly copied
            // queue and playing period.
            if ((Sample)tracker.currentPeriod == null) {
               tracker.currentPeriod = PeriodQueueTracker.findCurrentPeriod(player, (ImmutableSampleList)tracker.queue,
                  (Sample)tracker.playingPeriod, (PeriodInfo)tracker.period);
            }
            // Timelines are refreshed last, after every queue field above has been updated.
            tracker.updateTimelines(player.getTimeline());
            return;
         }
         case 23: {
            SampleEvent event = (SampleEvent)this.firstArg;
            SampleEventListener listener = (SampleEventListener)this.secondArg;
            DownloadInfo info = (DownloadInfo)this.thirdArg;
            listener.onSampleEvent(event.index, event.sample, info);
            return;
         }
         case 24: {
            PairHandler handler = (PairHandler)this.firstArg;
            Pair pair = (Pair)this.secondArg;
            DownloadInfo info = (DownloadInfo)this.thirdArg;
            ((SampleLoader)((DownloadSession)handler.target).listener).onSampleEvent((Integer)pair.first, (Sample)pair.second, info);
            return;
         }
         case 25: {
            MenuActivity activity = (MenuActivity)this.firstArg;
            String tag = (String)this.secondArg;
            MenuAction action = (MenuAction)this.thirdArg;
            int requestCode = MenuActivity.requestCode;
            // The action applies only while the activity is active and still shows the screen with
            // the captured tag, so actions posted for another screen are dropped.
            if (activity.isActive() && ActivityUtils.getCurrentTag(activity).equals(tag)) {
               activity.applyAction(action);
            }
            return;
         }
         case 26: {
            Map configuration = (Map)this.firstArg;
            Context context = (Context)this.secondArg;
            InitializationCompleteCallback callback = (InitializationCompleteCallback)this.thirdArg;
            // The context and callback are wrapped together into one PairHandler that is given to
            // the init call.
            MintegralMediationAdapter.d.init(configuration, context, new PairHandler(context, callback, (byte)6));
            return;
         }
         case 27: {
            RecorderSession session = (RecorderSession)this.firstArg;
            String first = (String)this.secondArg;
            String second = (String)this.thirdArg;
            // The value returned by startRecording is kept on the session.
            session.recording = ((OboeRecorder)session.recorder).startRecording((MainActivity)session.activity, first, second);
            return;
         }
         case 28: {
            SoundEffectStore store = (SoundEffectStore)this.firstArg;
            SoundEffectHandle handle = (SoundEffectHandle)this.secondArg;
            ObjectFunction function = (ObjectFunction)this.thirdArg;
            // This is a reference comparison: listeners are notified only if the captured handle
            // is still the active one, each in list order.
            if ((SoundEffectHandle)store.activeHandle == handle) {
               for (Object listener : (ArrayList)store.listeners) {
                  function.invoke(listener);
               }
            }
            return;
         }
         default: {
            Activity activity = (Activity)this.firstArg;
            AnalyticsListener listener = (AnalyticsListener)this.secondArg;
            Pair2 pair = (Pair2)this.thirdArg;
            Scheduler scheduler = AchievementSync.SCHEDULER;
            List listeners;
            // A null listener becomes an empty list, so the callback and task below always receive
            // a list.
            if (listener != null) {
               listeners = SetUtil.listOf(listener);
            } else {
               listeners = EmptyList.INSTANCE;
            }
            Object lock = ActivityUtils.LOCK;
            ActivityUtils.request(activity, AchievementSync.REQUEST, new ActivityCallback(activity, listeners, pair, (byte)2),
               new ActivityTask(activity, listeners, (byte)3));
            return;
         }
      }
   }
}
