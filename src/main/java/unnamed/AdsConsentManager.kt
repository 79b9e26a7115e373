/*
 * Coordinates ad startup: activities register with a callback, and initializeAds asks the User
 * Messaging Platform for consent through the newest started registered activity, then starts
 * FirebaseHelper and the Mobile Ads SDK. Each failure path, and the first success, ends in
 * releaseActivities, which detaches the lifecycle observers and runs each waiting callback.
 * adsState stays NOT_STARTED until a full initialization succeeds, and isAdsReady reports only
 * STARTED. The object also keeps throttling counters in prefs, which must be assigned before the
 * interstitial and premium checks do anything; reads and writes of those counters share one lock.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import br.com.dalvelio.realguitar.MainActivity
import com.google.android.libraries.ads.mobile.sdk.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object AdsConsentManager {

    private const val TAG = "Ads"
    private const val LAST_INTERSTITIAL_SHOWED = "LAST_INTERSTITIAL_SHOWED"
    private const val ADS_PREMIUM_MESSAGE_PERIOD = "ADS_PREMIUM_MESSAGE_PERIOD"
    /**
     * Subtracted from the first-ever timestamp, so the first interstitial becomes due AD_INTERVAL
     * minus this value after the first check, 59 seconds.
     */
    private const val AD_FIRST_TIME_INTERVAL = 1000L
    private const val AD_INTERVAL = 60000L

    /**
     * Values of adsState; isAdsReady compares only against STARTED.
     */
    private const val NOT_STARTED = 1
    private const val STARTED = 3
    private const val FAILED = 4

    /**
     * Serializes each read-modify-write of the counters in prefs, so two callers of
     * shouldShowPremiumMessage cannot both read the same count.
     */
    private val lock = Any()

    @Volatile private var adsState: Int = NOT_STARTED

    /**
     * Null until assigned from outside; while null, both show checks answer false and
     * recordInterstitialShown does nothing.
     */
    @Volatile var prefs: SharedPreferences? = null
    @Volatile
    private var consentInformation: ConsentInformation? = null

    /**
     * Activities waiting for initialization, in registration order; findStartedActivity searches
     * it newest first, and releaseActivities empties it.
     */
    val registeredActivities = ArrayList<ActivityEntry>()

    /**
     * The observer is kept on the entry so releaseActivities can remove it again; the callback
     * runs only when a later releaseActivities reaches this entry.
     */
    fun registerActivity(activity: MainActivity, callback: InitCallback) {
        val entry = ActivityEntry(activity, callback)
        val lifecycleObserver = EntryLifecycleObserver(entry)

        entry.observer = lifecycleObserver
        activity.lifecycle.addObserver(lifecycleObserver)
        registeredActivities += entry
    }

    /**
     * Fills in only the ad unit id, with empty sets and maps, a fresh Bundle and two nulls.
     */
    fun buildAdRequest(adUnitId: String): i8 = i8(
        adUnitId,
        LinkedHashSet(),
        null,
        LinkedHashMap(),
        Bundle(),
        HashSet(),
        HashSet(),
        LinkedHashMap(),
        null,
    )

    /**
     * A null error is ignored, so callers can pass the UMP callback argument straight through.
     */
    fun logConsentError(error: FormError?) {
        if (error == null) return
        Log.w(TAG, "Consent form error (code=${error.errorCode}): ${error.message}")
    }

    /**
     * shouldShowInterstitial measures AD_INTERVAL from the wall-clock stamp written here.
     */
    fun recordInterstitialShown() {
        val sharedPrefs = prefs ?: return
        synchronized(lock) {
            sharedPrefs.edit().putLong(LAST_INTERSTITIAL_SHOWED, System.currentTimeMillis()).apply()
        }
    }

    /**
     * True once more than AD_INTERVAL has passed since the stored stamp. With no stamp yet (stored
     * 0) it stores now and treats the last showing as now minus AD_FIRST_TIME_INTERVAL: at now =
     * 100000 the test is 99000 + 60000 < 100000, false, so the first interstitial waits about 59
     * seconds.
     */
    fun shouldShowInterstitial(): Boolean {
        val sharedPrefs = prefs ?: return false
        val lastShowed =
            synchronized(lock) {
                val stored = sharedPrefs.getLong(LAST_INTERSTITIAL_SHOWED, 0L)
                if (stored != 0L) {
                    stored
                } else {
                    System.currentTimeMillis().also {
                        sharedPrefs.edit().putLong(LAST_INTERSTITIAL_SHOWED, it).apply()
                    } - AD_FIRST_TIME_INTERVAL
                }
            }
        return lastShowed + AD_INTERVAL < System.currentTimeMillis()
    }

    /**
     * Counts calls in prefs and returns true on every period-th call, storing zero then. With
     * period 3 the stored count goes 1, 2, then the third call reads 2, makes 3, returns true and
     * stores 0. A period of zero or less answers false and leaves the count untouched.
     */
    fun shouldShowPremiumMessage(): Boolean {
        val period = FirebaseHelper.premiumMessagePeriod
        if (period > 0L) {
            val sharedPrefs = prefs ?: return false
            synchronized(lock) {
                val currentCount = sharedPrefs.getLong(ADS_PREMIUM_MESSAGE_PERIOD, 0L) + 1L
                val shouldShow = currentCount >= period || currentCount == 0L
                val storedCount = if (shouldShow) 0L else currentCount
                sharedPrefs.edit().putLong(ADS_PREMIUM_MESSAGE_PERIOD, storedCount).apply()
                return shouldShow
            }
        }
        return false
    }

    fun isAdsReady(): Boolean = adsState == STARTED

    /**
     * Must run after registerActivity, because consent needs a started registered activity.
     */
    suspend fun initializeAds(
        context: Context,
        key: String,
    ) {
        try {
            val startedActivity = findStartedActivity()
            if (startedActivity == null) {
                Log.w(TAG, "No started Activity is available for UMP")
                adsState = NOT_STARTED
                releaseActivities()
                return
            }

            val consentInfo = UserMessagingPlatform.getConsentInformation(context)
            consentInformation = consentInfo
            val allowed = requestConsent(startedActivity, consentInfo)

            if (!allowed) {
                Log.w(TAG, "UMP does not currently allow ad requests")
                adsState = NOT_STARTED
                releaseActivities()
                return
            }

            // Looked up again because the consent form can outlast the first activity's started
            // state, and SDK startup needs one still in front.
            val consentReadyActivity = findStartedActivity()
            if (consentReadyActivity == null) {
                Log.w(TAG, "Activity left the foreground before SDK initialization")
                adsState = NOT_STARTED
                releaseActivities()
                return
            }

            // A failure here is logged only, so the Mobile Ads SDK still starts.
            try {
                FirebaseHelper.initialize(consentReadyActivity, key)
            } catch (e: Exception) {
                Log.e(TAG, "FirebaseHelper initialization failed", e)
            }
            val initResult = initMobileAds(consentReadyActivity)
            logAdapterStatus(initResult)

            // Only the move into STARTED releases the waiting activities and runs their callbacks.
            if (adsState != STARTED) {
                adsState = STARTED
                releaseActivities()
                return
            }
        } catch (e: Exception) {
            Log.e(TAG, "Ads initialization failed", e)
            adsState = FAILED
            releaseActivities()
        }
    }

    /**
     * Suspends until UMP has updated consent info and, when required, shown the form, then answers
     * canRequestAds. Both the success and failure callbacks resume with canRequestAds, so an
     * update error still allows ads when earlier stored consent does; an exception thrown by the
     * call itself resumes with that exception.
     */
    private suspend fun requestConsent(activity: Activity, information: ConsentInformation): Boolean =
        suspendCoroutine { continuation ->
            // Guards against resuming the continuation more than once.
            val guard = ResumeGuard(continuation)
            val parameters = ConsentRequestParameters.Builder().build()
            try {
                information.requestConsentInfoUpdate(
                    activity,
                    parameters,
                    {
                        // Runs only after a successful info update.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                            logConsentError(formError)
                            if (guard.resumed.compareAndSet(false, true)) {
                                guard.continuation.resume(information.canRequestAds())
                            }
                        }
                    },
                    { formError ->
                        logConsentError(formError)
                        if (guard.resumed.compareAndSet(false, true)) {
                            guard.continuation.resume(information.canRequestAds())
                        }
                    },
                )
            } catch (e: Exception) {
                if (guard.resumed.compareAndSet(false, true)) {
                    guard.continuation.resumeWith(Result.failure(e))
                }
            }
        }

    /**
     * Builds the SDK configuration from a string resource and a request configuration with an
     * unspecified content rating, then suspends on the IO dispatcher until the SDK's completion
     * callback hands back its status.
     */
    private suspend fun initMobileAds(activity: Activity): dramerex.kf {
        val appId = activity.getString(2131951712)
        val extras = Bundle()
        val testDeviceIds = arrayListOf("YOUR_TEST_DEVICE_ID")
        val requestConfiguration =
            ps3(ls3.MAX_AD_CONTENT_RATING_UNSPECIFIED, testDeviceIds, ms3.DEFAULT)
        val config = cd1(appId, requestConfiguration, extras, 8.toByte())
        return withContext(Dispatchers.IO) {
            suspendCoroutine { continuation ->
                MobileAds.initialize(activity, config) { status ->
                    continuation.resume(status as dramerex.kf)
                }
            }
        }
    }

    /**
     * Skips activities that are finishing or destroyed, and logs a throwing callback so the
     * remaining entries in releaseActivities still get theirs.
     */
    private fun runInitCallback(activity: MainActivity, callback: InitCallback) {
        if (activity.isFinishing || activity.isDestroyed) return

        try {
            callback.invoke()
        } catch (e: Exception) {
            Log.e(TAG, "Ads initialization callback failed", e)
        }
    }

    /**
     * Logs one line per adapter reported in the initialization result.
     */
    private fun logAdapterStatus(initResult: dramerex.kf) {
        Log.i(TAG, "GMA Next-Gen and mediation adapter initialization completed")
        initResult.b.forEach { (adapterName, adapterStatus) ->
            val status = adapterStatus as dramerex.ff
            Log.i(
                TAG,
                "Adapter=$adapterName, description=${status.b}, latency=${status.c}ms",
            )
        }
    }

    /**
     * Copies and clears the list before running callbacks, so a callback that calls
     * registerActivity adds to the cleared list rather than the copy being iterated, and that new
     * entry waits for a later release.
     */
    private fun releaseActivities() {
        val activities = registeredActivities.toList()
        registeredActivities.clear()
        activities.forEach { entry ->
            entry.observer?.let { observer ->
                entry.activity.lifecycle?.removeObserver(observer)
                entry.observer = null
            }
            runInitCallback(entry.activity, entry.callback)
        }
    }

    /**
     * An activity that is not a LifecycleOwner counts as foreground unless finishing or destroyed;
     * otherwise its lifecycle must be at least STARTED, which includes RESUMED.
     */
    private fun isActiveForeground(activity: Activity): Boolean {
        if (activity.isFinishing || activity.isDestroyed) return false
        val lifecycleOwner = activity as? LifecycleOwner ?: return true
        return lifecycleOwner.lifecycle.currentState
            .isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * asReversed walks from the end, so the newest started registration wins; null when none is
     * started.
     */
    private fun findStartedActivity(): Activity? =
        registeredActivities.asReversed().firstOrNull { isActiveForeground(it.activity) }?.activity
}
