/*
 * One suspend-block class that holds twelve unrelated coroutine bodies for playback, consent, ads,
 * in-app review and storage, and the byte kind picks which one runs. A caller runs a body through
 * invoke. invoke uses create to clone this instance with the new completion, then runs
 * invokeSuspend with the unit value. Most bodies update static state in JobFactory, CompareUtils
 * or RewardAds. The ad dismissal bodies start preloading the next ad before they run the caller's
 * callback. Kinds 0 and 1 return a boxed result and all others return unit.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdsCoroutine extends SuspendBlock implements Operation {
    /**
     * Selects the body; any value above 10 falls through to the default AdPresenter case.
     */
    public final byte kind;
    public final Object argA;
    public final Object argB;
    /**
     * Not final because create fills it with the incoming value for kinds 0, 1 and 7.
     */
    public Object receiver;

    public AdsCoroutine(Object receiver, Object argA, Object argB, Resumable completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.argA = argA;
        this.argB = argB;
        this.receiver = receiver;
    }

    /**
     * Leaves receiver null; create assigns it afterwards for the kinds that use this constructor.
     */
    public AdsCoroutine(Object a, Serializable b, Resumable completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.argA = a;
        this.argB = b;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        // Each case rebuilds an instance of the same kind with the same arguments; kinds 0, 1 and
        // 7 take receiver from obj, the rest copy this.receiver.
        switch (this.kind) {
            case 0:
                AdsCoroutine songCall = new AdsCoroutine((MainActivity) this.argA, (SongItem) this.argB, completion, (byte) 0);
                songCall.receiver = obj;
                return songCall;
            case 1:
                AdsCoroutine loopCall = new AdsCoroutine((MainActivity) this.argA, (LoopItem) this.argB, completion, (byte) 1);
                loopCall.receiver = obj;
                return loopCall;
            case 2:
                return new AdsCoroutine((Activity) this.receiver, (ConsentDeferred) this.argA, (ConsentInformation) this.argB, completion, (byte) 2);
            case 3:
                return new AdsCoroutine((dramerex.bf) this.receiver, (Activity) this.argA, (ZeroArgFunction) this.argB, completion, (byte) 3);
            case 4:
                return new AdsCoroutine((String) this.receiver, (Context) this.argA, (dramerex.bf) this.argB, completion, (byte) 4);
            case 5:
                return new AdsCoroutine((ReviewLauncher) this.receiver, (MainActivity) this.argA, (ReviewToken) this.argB, completion, (byte) 5);
            case 6:
                return new AdsCoroutine((dramerex.ua1) this.receiver, (Activity) this.argA, (ZeroArgFunction) this.argB, completion, (byte) 6);
            case 7:
                AdsCoroutine storeCall = new AdsCoroutine((StoreKey) this.argA, (Long) this.argB, completion, (byte) 7);
                storeCall.receiver = obj;
                return storeCall;
            case 8:
                return new AdsCoroutine((String) this.receiver, (Context) this.argA, (dramerex.sk2) this.argB, completion, (byte) 8);
            case 9:
                return new AdsCoroutine((AtomicBoolean) this.receiver, (Activity) this.argA, (ZeroArgFunction) this.argB, completion, (byte) 9);
            case 10:
                return new AdsCoroutine((String) this.receiver, (String) this.argA, (Activity) this.argB, completion, (byte) 10);
            default:
                return new AdsCoroutine((AdPresenter) this.receiver, (Activity) this.argA, (Rankable) this.argB, completion, (byte) 11);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 return whatever invokeSuspend yields; every other kind discards it and
        // returns unit. Kind 7 expects a StoreResult as obj, all others an ErrorReporter.
        byte b = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (b) {
            case 0:
                return ((AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2)).invokeSuspend(unit);
            case 1:
                return ((AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2)).invokeSuspend(unit);
            case 2:
                AdsCoroutine adsCoroutine = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine.invokeSuspend(unit);
                return unit;
            case 3:
                AdsCoroutine adsCoroutine2 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine2.invokeSuspend(unit);
                return unit;
            case 4:
                AdsCoroutine adsCoroutine3 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine3.invokeSuspend(unit);
                return unit;
            case 5:
                AdsCoroutine adsCoroutine4 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine4.invokeSuspend(unit);
                return unit;
            case 6:
                AdsCoroutine adsCoroutine5 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine5.invokeSuspend(unit);
                return unit;
            case 7:
                AdsCoroutine adsCoroutine6 = (AdsCoroutine) create((StoreResult) obj, (Resumable) obj2);
                adsCoroutine6.invokeSuspend(unit);
                return unit;
            case 8:
                AdsCoroutine adsCoroutine7 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine7.invokeSuspend(unit);
                return unit;
            case 9:
                AdsCoroutine adsCoroutine8 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine8.invokeSuspend(unit);
                return unit;
            case 10:
                AdsCoroutine adsCoroutine9 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine9.invokeSuspend(unit);
                return unit;
            default:
                AdsCoroutine adsCoroutine10 = (AdsCoroutine) create((ErrorReporter) obj, (Resumable) obj2);
                adsCoroutine10.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            case 0:
                PickKt.checkResult(obj);
                MainActivity context = (MainActivity) this.argA;
                SongItem songItem = (SongItem) this.argB;
                Object songResult;
                // Any Throwable from playback is caught and turned into a ResultFailure, so the
                // ResultBox holds either unit or the captured failure and nothing propagates.
                try {
                    // The activity is passed both as the context and as the second argument.
                    MusicPlayer.getInstance().play(context, context, PlayCallback.create(), songItem);
                    songResult = unit;
                } catch (Throwable th) {
                    songResult = new ResultFailure(th);
                }
                return new ResultBox(songResult);
            case 1:
                PickKt.checkResult(obj);
                MainActivity context2 = (MainActivity) this.argA;
                LoopItem loopItem = (LoopItem) this.argB;
                Object loopResult;
                try {
                    AnalyticsLogger.logEvent(context2, "play_loop");
                    // The count name is AnalyticsLogger.prefix followed by _loops_played.
                    AnalyticsLogger.logCount(context2, "play_loop", AnalyticsLogger.prefix.concat("_loops_played"));
                    // The widget is refreshed only when addUniqueId returns true; with false the
                    // loop is still added to the recent list.
                    if (UsageTracker.addUniqueId(context2, "unique_loop_ids_played", loopItem.id, true)) {
                        WidgetUpdater.update(context2);
                    }
                    RecentLoops.add(loopItem);
                    loopResult = unit;
                } catch (Throwable th2) {
                    loopResult = new ResultFailure(th2);
                }
                return new ResultBox(loopResult);
            case 2:
                ConsentInformation gatheringConsentInformation = (ConsentInformation) this.argB;
                // argA is the deferred to complete and argB supplies canRequestAds for the
                // fallback paths.
                ConsentDeferred consentDeferred = (ConsentDeferred) this.argA;
                PickKt.checkResult(obj);
                AppYandexConfig appYandexConfig = AppYandexConfig.INSTANCE;
                // Prefers the current activity and falls back to the receiver only if it passes
                // isUsable.
                Activity target = AppYandexConfig.currentActivity();
                if (target == null && AppYandexConfig.isUsable((Activity) this.receiver)) {
                    target = (Activity) this.receiver;
                }
                // With no activity the deferred completes at once with canRequestAds, so callers
                // waiting on it are not left pending.
                if (target == null) {
                    consentDeferred.complete(gatheringConsentInformation.canRequestAds());
                } else {
                    try {
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(target, new ConsentFormListener(consentDeferred, gatheringConsentInformation));
                    } catch (Exception e) {
                        // A launch failure is logged and also completes the deferred with
                        // canRequestAds.
                        Log.e("Ads", "Consent form launch failed", e);
                        consentDeferred.complete(gatheringConsentInformation.canRequestAds());
                    }
                }
                return unit;
            case 3:
                PickKt.checkResult(obj);
                // Clears the stored app-open object only if it is still the one that was
                // dismissed, so a newer one loaded meanwhile is kept.
                if (JobFactory.appOpenAd == ((dramerex.bf) this.receiver)) {
                    JobFactory.appOpenAd = null;
                }
                JobFactory.showing = false;
                // Audio level goes back to 1.0 before the close notice, the preload and the
                // callback.
                AudioLevel.set(1.0f);
                AppYandexConfig appYandexConfig2 = AppYandexConfig.INSTANCE;
                AppYandexConfig.onAdClosed();
                Log.i("Ads.AppOpen", "dismissed");
                Context applicationContext = ((Activity) this.argA).getApplicationContext();
                // getClass only null-checks the application context before preloading.
                applicationContext.getClass();
                JobFactory.preload(applicationContext);
                JobFactory.runCallback((ZeroArgFunction) this.argB);
                return unit;
            case 4:
                PickKt.checkResult(obj);
                JobFactory.loading = false;
                // If the ad unit id changed while this load ran, the loaded object is dropped and
                // a fresh preload starts; otherwise it is stored along with a load time in epoch
                // milliseconds.
                if (!JobFactory.adUnitId.equals(this.receiver)) {
                    JobFactory.preload((Context) this.argA);
                } else {
                    JobFactory.appOpenAd = (dramerex.bf) this.argB;
                    JobFactory.loadedAt = System.currentTimeMillis();
                    Log.i("Ads.AppOpen", "loaded: ".concat((String) this.receiver));
                }
                return unit;
            case 5:
                PickKt.checkResult(obj);
                ReviewLauncher launcher = (ReviewLauncher) this.receiver;
                MainActivity activity = (MainActivity) this.argA;
                ReviewToken previewResult = (ReviewToken) this.argB;
                // A no-op token ends the body without launching anything.
                if (((ReviewTokenData) previewResult).noOp) {
                    Tasks.forResult(null);
                } else {
                    // Launches the review dialog activity with the token's pending intent, the
                    // current system UI visibility and a result receiver bound to the launcher's
                    // handler and a TaskCompletionSource; the body returns unit without waiting on
                    // that task.
                    Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", ((ReviewTokenData) previewResult).pendingIntent);
                    intent.putExtra("window_flags", activity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                    intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) launcher.handler, taskCompletionSource));
                    activity.startActivity(intent);
                    taskCompletionSource.getTask();
                }
                return unit;
            case 6:
                PickKt.checkResult(obj);
                // Same dismissal sequence as kind 3 but for the interstitial slot in CompareUtils,
                // without touching the audio level; showing is cleared before the identity check.
                CompareUtils.showing = false;
                if (CompareUtils.interstitialAd == ((dramerex.ua1) this.receiver)) {
                    CompareUtils.interstitialAd = null;
                }
                Log.i("Ads.Interstitial", "dismissed");
                AppYandexConfig appYandexConfig3 = AppYandexConfig.INSTANCE;
                AppYandexConfig.onAdClosed();
                Context applicationContext2 = ((Activity) this.argA).getApplicationContext();
                applicationContext2.getClass();
                CompareUtils.preload(applicationContext2);
                CompareUtils.runCallback((ZeroArgFunction) this.argB);
                return unit;
            case 7:
                PickKt.checkResult(obj);
                StoreResult storeResult = (StoreResult) this.receiver;
                StoreKey storeKey = (StoreKey) this.argA;
                Long l = (Long) this.argB;
                // Null-checks the StoreResult before storing the Long under the key.
                storeResult.getClass();
                storeResult.put(storeKey, l);
                return unit;
            case 8:
                PickKt.checkResult(obj);
                // Mirrors kind 4 for the rewarded slot: a result for an outdated ad unit id is
                // dropped and reloaded, and no load time is recorded.
                RewardAds.rewardLoading = false;
                if (!RewardAds.rewardAdUnitId.equals(this.receiver)) {
                    RewardAds.preloadRewardAds((Context) this.argA);
                } else {
                    RewardAds.rewardedAd = (dramerex.sk2) this.argB;
                    Log.i("Ads.Reward", "reward loaded: ".concat((String) this.receiver));
                }
                return unit;
            case 9:
                PickKt.checkResult(obj);
                RewardAds.rewardShowing = false;
                Log.i("Ads.Reward", "reward dismissed; earned=" + ((AtomicBoolean) this.receiver).get());
                AppYandexConfig appYandexConfig4 = AppYandexConfig.INSTANCE;
                AppYandexConfig.onAdClosed();
                Context applicationContext3 = ((Activity) this.argA).getApplicationContext();
                applicationContext3.getClass();
                RewardAds.preloadRewardAds(applicationContext3);
                // The callback runs only when the earned flag is true, after the next rewarded ad
                // has started preloading; its exceptions are logged, not rethrown.
                if (((AtomicBoolean) this.receiver).get()) {
                    ZeroArgFunction callback = (ZeroArgFunction) this.argB;
                    try {
                        callback.invoke();
                    } catch (Exception e) {
                        Log.e("Ads.Reward", "callback failed", e);
                    }
                }
                return unit;
            case 10:
                PickKt.checkResult(obj);
                // The ids are set before preloading, so the equality check in kind 8 compares
                // later load results against these new ids.
                RewardAds.rewardAdUnitId = (String) this.receiver;
                RewardAds.backfillAdUnitId = (String) this.argA;
                Context applicationContext4 = ((Activity) this.argB).getApplicationContext();
                applicationContext4.getClass();
                RewardAds.preloadRewardAds(applicationContext4);
                return unit;
            // Delegates entirely to the AdPresenter with the activity and the Rankable.
            default:
                PickKt.checkResult(obj);
                ((AdPresenter) this.receiver).show((Activity) this.argA, (Rankable) this.argB);
                return unit;
        }
    }
}
