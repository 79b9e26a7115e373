/*
 * Packs many small suspend bodies into one callable object. The kind byte picks a branch in
 * invoke, input and payload carry that branch's operands, and receiver is the argument the caller
 * passes, such as a producer scope, a flow collector or a parsed settings object. Several branches
 * move blocking work onto Dispatchers.IO by passing another task object to withContext. They then
 * check that the Activity is still alive before touching views or queuing follow-up actions.
 * Branch 9 builds and runs a second instance of this class with kind 8.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import br.com.dalvelio.realguitar.MainActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.ralvaria.kolb_general.lessonscore.LessonProgressActivity
import com.ralvaria.kolb_general.menu.MenuActivity
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements suspend (Any?) -> Any?, so an instance can be handed straight to withContext or
 * launch as a block. Many branches return Unit, while kinds 5, 8, 9, 10, 13, 15, 17 and 24 return
 * the value they compute or receive. payload is a var, so it can be replaced after construction.
 */
class `SuspendTask`(
    val `kind`: Byte,
    val `input`: Any? = null,
    var `payload`: Any? = null,
) : suspend (Any?) -> Any? {
    /**
     * A kind with no branch of its own, meaning anything outside 0..25, falls to else, which emits
     * receiver into the FlowCollector held in input.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind.toInt()) {
        0 -> {
            val self = input as MainActivity
            // With no floating view present, the branch returns Unit at once and nothing is hidden
            // or shown.
            val view = FloatingViewProvider.current() ?: return Unit
            // The view is hidden for 800 ms. A session that is active and running then restores it
            // at once along with the play button. Otherwise it is shown again only for a
            // non-premium user while the activity is alive and the overlay flag is off.
            view.alpha = 0f
            delay(800.milliseconds)
            val session = self.practiceSession
            if (session != null && session.isActive && session.isRunning) {
                view.alpha = 1f
                self.setPlayButtonVisible(true)
            } else if (!self.isFinishing && !self.isDestroyed &&
                !UserPreferences.getInstance(self).isPremium() && !AppFlags.hideOverlay
            ) {
                val current = FloatingViewProvider.current()
                // Only show the view if it has not been replaced during the delay
                if (current === view) {
                    current.visibility = View.VISIBLE
                    current.alpha = 1f
                    // Re-layout and redraw so that the new visibility and alpha reach the screen.
                    current.requestLayout()
                    current.invalidate()
                }
            }
            Unit
        }
        1 -> {
            val self = input as MainActivity
            // ActivityIoTask in mode 0 runs on the IO dispatcher, and the cast requires a Result
            // back. On failure, playback is disabled and ActivityAction 3 is queued on the
            // activity.
            val result = withContext(Dispatchers.IO, ActivityIoTask(self, payload, 0))
                as Result<*>
            if (result.isFailure) {
                PlaybackState.getInstance().enabled = false
                self.actionQueue().actions.add(ActivityAction(self, 3))
            }
            Unit
        }
        2 -> {
            val loop = payload
            val self = input as MainActivity
            val result = withContext(Dispatchers.IO, ActivityIoTask(self, loop, 1))
                as Result<*>
            // The loop action is queued only on success while the activity is alive. A success on
            // a finishing activity also lands in else, but exceptionOrNull is then null, so
            // nothing is logged.
            if (result.isSuccess && !self.isFinishing && !self.isDestroyed) {
                self.actionQueue().actions.add(LoopAction(self, loop, 0))
            } else {
                val exception = result.exceptionOrNull()
                if (exception != null) {
                    Log.e("AbstractMainActivity", "Could not load loop", exception)
                }
            }
            Unit
        }
        3 -> {
            val self = input as MainActivity
            val result = withContext(Dispatchers.IO, ActivityIoTask(self, payload, 2))
                as Result<*>
            if (result.isSuccess) {
                val helper = result.getOrNull() as BillingHelper
                self.billingHelper = helper
                helper.listener = ActivityListener(self, 1)
                // The helper and its listener are stored in every success case, but the helper
                // only acts once the lifecycle is at RESUMED or later. It then either verifies the
                // purchase in progress or launches BillingTask 1 on the helper's own scope.
                if (self.lifecycle.currentState >= Lifecycle.State.RESUMED) {
                    if (self.verifyingPurchase != null) {
                        self.verifyPendingPurchase()
                    } else {
                        helper.scope.launch(block = BillingTask(helper, 1))
                    }
                }
            }
            // Logging is kept separate from the success check, so a failure only logs and leaves
            // billingHelper unchanged.
            result.exceptionOrNull()?.let {
                Log.e("AbstractMainActivity", "Could not start billing", it)
            }
            Unit
        }
        4 -> {
            val timeoutItem = payload as PurchaseStatus
            val self = input as MainActivity
            // After 15000 ms the job drops its own reference from the activity before checking the
            // status.
            delay(15000L)
            self.purchaseTimeoutJob = null
            // The status is replaced only while this same item is still being verified and the
            // shown status for its id is still VERIFYING. For example, an item whose state is
            // PENDING is shown as PENDING again, and an item in any other state is shown as ERROR.
            if (self.verifyingPurchase == timeoutItem &&
                self.purchaseStatus?.id == timeoutItem.id &&
                self.purchaseStatus?.state == PurchaseState.VERIFYING
            ) {
                val newState = if (timeoutItem.state != PurchaseState.PENDING) PurchaseState.ERROR else PurchaseState.PENDING
                self.showPurchaseStatus(PurchaseStatus(timeoutItem.id, newState), true)
            }
            Unit
        }
        // Turns a callback API into a suspension. ResumeOnce pairs the continuation with an
        // AtomicBoolean so that the continuation is resumed at most once.
        5 -> suspendCoroutine<Any?> { cont ->
            val request = input as FlowRequest
            val activity = payload as Activity
            val resumer = ResumeOnce(cont)
            try {
                FlowLauncher.start(activity, request, ResumeCallback(resumer))
            } catch (error: Exception) {
                // compareAndSet(false, true) succeeds only for the first caller. An exception
                // arriving after the callback already resumed is therefore dropped, avoiding a
                // second resume, which would throw IllegalStateException.
                if ((resumer.resumed as AtomicBoolean).compareAndSet(false, true)) {
                    (resumer.continuation as Continuation<Any?>).resumeWith(Result.failure(error))
                }
            }
        }
        6 -> {
            val self = input as AnalyticsDispatcher
            // Each event's params become a Bundle and null values are skipped. Strings go through
            // TextLimits.truncate with 100, while Int, Long and Double keep their type. Float is
            // widened to Double, Boolean is stored as a string, and any other value is stringified
            // and truncated with 180.
            for (item in self.events) {
                val event = item as AnalyticsEvent
                val values = event.params()
                val bundle = Bundle()
                for ((key, value) in values) {
                    if (value != null) {
                        when (value) {
                            is String -> bundle.putString(key as String, TextLimits.truncate(100, value))
                            is Int -> bundle.putInt(key as String, value)
                            is Long -> bundle.putLong(key as String, value)
                            is Double -> bundle.putDouble(key as String, value)
                            is Float -> bundle.putDouble(key as String, value.toDouble())
                            is Boolean -> bundle.putString(key as String, value.toString())
                            else -> bundle.putString(key as String, TextLimits.truncate(180, value.toString()))
                        }
                    }
                }
                // The same Bundle is passed to every logger together with the event name.
                for (logger in self.loggers) {
                    (logger as AnalyticsLogger).log(bundle, event.name())
                }
            }
            Unit
        }
        7 -> {
            val negotiationContext = receiver as ProducerScope<Any?>
            val self = input as ut
            val bridge = tt(self, negotiationContext)
            val tracker = self.a
            // Under the lock, when add returns true and d now holds one element, e is set from
            // tracker.a(), logged, and tracker.c() is called. The new bridge then receives e
            // through its a. When add returns false, none of this runs.
            synchronized(tracker.c) {
                if (tracker.d.add(bridge)) {
                    if (tracker.d.size == 1) {
                        tracker.e = tracker.a()
                        kc1.e().a(ig0.a, tracker.javaClass.simpleName + ": initial state = " + tracker.e)
                        tracker.c()
                    }
                    bridge.a(tracker.e)
                }
            }
            // awaitClose suspends until the channel is closed or cancelled, then runs y2 with this
            // bridge.
            negotiationContext.awaitClose(y2(self, bridge, 1))
            Unit
        }
        8 -> {
            val self = payload as BillingHelper
            // Returns the BillingResult of the billing library's suspend acknowledgePurchase,
            // using the helper's client. Kind 9 runs this branch on IO.
            self.billingClient.acknowledgePurchase(input as AcknowledgePurchaseParams)
        }
        9 -> {
            val self = input as BillingHelper
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(payload as String)
                .build()
            val result = withContext(Dispatchers.IO, SuspendTask(8, params, self))
                as BillingResult
            // Response code 0 is the billing library's OK. Any other code is logged, passed to
            // onBillingError and turned into false.
            if (result.responseCode != 0) {
                Log.w("BillingHelper", "Purchase acknowledgement failed: ${result.responseCode}")
                self.onBillingError(result)
                false
            } else {
                true
            }
        }
        10 -> {
            val self = payload as BillingHelper
            // Returns the result of the billing library's suspend queryProductDetails, made
            // through the helper's client.
            self.billingClient.queryProductDetails(input as QueryProductDetailsParams)
        }
        11 -> {
            val value = receiver as ProducerScope<Any?>
            val self = input as g50
            self.c(value)
            Unit
        }
        12 -> {
            val value = receiver as FlowCollector<Any?>
            val self = input as j50
            self.f(value)
            Unit
        }
        13 -> {
            val self = input as b24
            // runCatching turns any exception from send into a failure. A failure passes its
            // exception through q50 and then s50, and success passes Unit to s50, so a value comes
            // back either way.
            val result = runCatching { self.send(Unit) }
            if (result.isFailure) s50(q50(result.exceptionOrNull())) else s50(Unit)
        }
        14 -> {
            val self = input as List<*>
            mp0.a.w(self, receiver as zp0)
            Unit
        }
        15 -> {
            val block = payload as suspend (Any?) -> Any?
            val self = input as wo0
            // Calls the suspend block taken from payload with self.b and returns the block's
            // result.
            block(self.b)
        }
        16 -> {
            val self = input as tq0
            self.d(receiver as xv2)
            Unit
        }
        17 -> {
            val self = payload as o72
            val editing = self.b
            // The flag in self.b guards against re-entry. A nested call while it is true throws
            // IllegalStateException through error(), and finally clears the flag even if the edit
            // throws.
            if (editing.get() == true) {
                error("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
            }
            editing.set(true)
            try {
                self.c.a(mg3(go0(input as ln1), 1)) as g13
            } finally {
                editing.set(false)
            }
        }
        18 -> {
            val params = input as SavedItem
            val self = payload as FileExporter
            val ctx = self.activity
            // ExportTask 1 produces the file on IO. A null result shows a long toast, and any file
            // is shared under the item's name.
            val result = withContext(Dispatchers.IO, ExportTask(self, params, 1)) as File?
            when {
                result == null -> Toast.makeText(ctx, 2131952481, Toast.LENGTH_LONG).show()
                else -> FileSharing.share(ctx, result, params.name)
            }
            Unit
        }
        19 -> {
            val lessonsState = input as Set<String>
            val self = payload as LessonProgressActivity
            val loaded = withContext(Dispatchers.IO, UiTask(self, lessonsState, 15))
                as Pair<*, *>
            val storedStars = loaded.first as Map<String, Int>
            val completed = loaded.second as Set<String>
            when {
                // Leaves the views untouched if the activity closed while loading ran on IO.
                self.isFinishing || self.isDestroyed -> Unit
                else -> {
                    // Stored stars are clamped to 0..5, and lessons with no stored value count as
                    // 0. For example, stored {a:7, b:2} over lessons {a, b, c} gives a=5, b=2,
                    // c=0, so the counts for 2 and 5 are 1 each and the total is 7.
                    val lessonStars = lessonsState.associateWith { key -> storedStars[key]?.coerceIn(0, 5) ?: 0 }
                    val starCounts = (1..5).associateWith { stars -> lessonStars.values.count { it == stars } }
                    val totalStars = lessonStars.values.sum()
                    val levelInfo = LevelCalculator.calculate(totalStars, lessonsState.size)
                    val maxStars = levelInfo.maxStars
                    val earnedStars = levelInfo.earnedStars
                    // Completed names that are not in the current lesson set are ignored.
                    val completedLessons = completed.count { it in lessonsState }
                    val lessonCount = lessonsState.size
                    // coerceAtLeast(0) keeps the available count at zero or above when earned
                    // stars exceed the maximum.
                    val availableStars = (maxStars - earnedStars).coerceAtLeast(0)
                    for ((stars, view) in self.starCountTexts) {
                        view.text = (starCounts[stars] ?: 0).toString()
                    }
                    // An empty lesson set would make 0f/0 give NaN, so it maps to 0f instead.
                    val lessonsProgress = if (lessonCount == 0) 0f else completedLessons.toFloat() / lessonCount
                    self.totalLessonsProgressBar.setProgress(lessonsProgress)
                    self.totalLessonsText.text = self.getString(2131952036, completedLessons, lessonCount)
                    self.availableStarsText.text = self.resources.getQuantityString(2131820544, availableStars, availableStars)
                    self.totalStarsNumberText.text = earnedStars.toString()
                    val starsProgress = if (maxStars != 0) earnedStars.toFloat() / maxStars else 0f
                    self.totalStarsRing.setProgress(starsProgress)
                    self.levelNumberText.text = self.getString(2131952045, levelInfo.level)
                    self.levelProgressText.text = self.getString(2131952046, levelInfo.levelStars, levelInfo.levelStarsTotal)
                    self.levelProgressBar.setProgress(levelInfo.levelProgress)
                    // At the top level a fixed string is shown. Otherwise the plural form is
                    // chosen by starsToNextLevel, and the next level is given as level + 1.
                    self.levelRemainingText.text = when {
                        levelInfo.isMaxLevel -> self.getString(2131952040)
                        else -> self.resources.getQuantityString(
                            2131820545,
                            levelInfo.starsToNextLevel,
                            levelInfo.starsToNextLevel,
                            levelInfo.level + 1,
                        )
                    }
                }
            }
            Unit
        }
        20 -> {
            val slug = input as String
            val self = payload as MenuActivity
            // A null answer from ContentGate.check counts as false. Only true switches to Main to
            // run UiTask 17 with the slug.
            val enabled = ContentGate.check(self, slug, MenuCallback(self, 2)) as Boolean?
            if (enabled ?: false) withContext(Dispatchers.Main, UiTask(self, slug, 17))
            Unit
        }
        21 -> {
            // If still running after 1000 ms, the branch logs and pushes xg0(7) through trySend.
            // trySend never suspends and returns a failed result if the channel is closed.
            delay(1000L)
            kc1.e().a(t65.a, "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms")
            val producerScope = input as ProducerScope<Any?>
            producerScope.trySend(xg0(7))
            Unit
        }
        22 -> {
            val subscribers = input as or3
            val settings = receiver as JSONObject
            Log.d("FirebaseSessions", "Fetched settings: $settings")
            var sessionsEnabled: Boolean? = null
            var samplingRate: Double? = null
            var timeoutSeconds: Int? = null
            var cacheDuration: Int? = null
            // Each key is read only when present, so missing keys stay null. A JSONException keeps
            // whatever was read before it, and a missing cache_duration falls back to or3.g.
            if (settings.has("app_quality")) {
                val appQuality = settings.get("app_quality") as JSONObject
                try {
                    sessionsEnabled = if (appQuality.has("sessions_enabled")) appQuality.get("sessions_enabled") as Boolean? else null
                    samplingRate = if (appQuality.has("sampling_rate")) appQuality.get("sampling_rate") as Double? else null
                    timeoutSeconds = if (appQuality.has("session_timeout_seconds")) appQuality.get("session_timeout_seconds") as Int? else null
                    if (appQuality.has("cache_duration")) {
                        cacheDuration = appQuality.get("cache_duration") as Int?
                    }
                } catch (e: JSONException) {
                    Log.e("FirebaseSessions", "Error parsing the configs remotely fetched: ", e)
                }
            }
            subscribers.e.c(p44(sessionsEnabled, samplingRate, timeoutSeconds, cacheDuration ?: or3.g, ql4.a().c))
            Unit
        }
        23 -> {
            val transport = payload as ItemExporter
            val progress = input as SavedItem
            val cheatData = progress.toJson()
            // Nothing happens when toJson returns null. currentId is set before the post and the
            // export, and the ItemRunnable is only queued on the main looper, not run, before
            // export is called.
            if (cheatData != null) {
                transport.currentId = progress.id
                Handler(Looper.getMainLooper()).post(ItemRunnable(transport, progress, 8))
                transport.export(transport.currentId.toString(), "json", cheatData, ExportCallback(transport, progress))
            }
            Unit
        }
        24 -> {
            val self = input as EntryStore
            // Returns whatever process yields for the StoreEntry passed as receiver.
            self.process(receiver as StoreEntry)
        }
        25 -> {
            val self = payload as EntryStore
            // loadAll runs on whichever dispatcher invoked this task.
            self.loadAll()
            Unit
        }
        else -> {
            val self = input as FlowCollector<Any?>
            self.emit(receiver)
            Unit
        }
    }
}
