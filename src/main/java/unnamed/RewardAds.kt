/*
 * Keeps one reward ad and one backfill ad in volatile slot fields. preloadRewardAds starts a load
 * for each slot that is empty and has no load pending. showRewardAd takes whichever slot is
 * filled, clears it, sets rewardShowing and shows the ad, and starts another preload when nothing
 * is ready. The kit customizer helpers read and write static views and the slot list on
 * KitCustomizerActivity: setCurrentIndex clears every slot through clearAdSlot, redraws the
 * selected one, then turns the loading overlay on through setLoadingState. The remaining functions
 * are independent helpers for files, readers, credentials, reflection, thread pools, flows and
 * coroutine yielding.
 */
package unnamed

import dramerex.cn0
import dramerex.hm
import dramerex.sk2
import dramerex.ua1
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.internal.FrameworkClassParsingException
import br.com.dalvelio.realguitar.MainActivity
import br.com.dalvelio.realguitar.R
import com.ralvaria.kolb_general.custom.KitCustomizerActivity
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.Reader
import java.io.StringWriter
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.CancellationException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.SerializationException
import org.json.JSONObject

/**
 * Loading and showing of the reward / backfill ads, the kit customizer slot
 * helpers, and a set of small static utilities.
 */
object RewardAds {

    // ---- static fields --------------------------------------------------

    @JvmField
    var executor: ThreadPoolExecutor? = null

    /**
     * Tri-state hasMultitouch cache. `null` = not yet probed, non-null = the
     * cached probe result for the lifetime of the process.
     */
    @JvmField
    var hasMultitouch: Boolean? = null

    /** The loaded reward ad, null when empty. */
    @JvmField
    @Volatile
    var rewardedAd: sk2? = null

    /** The loaded backfill ad, null when empty. */
    @JvmField
    @Volatile
    var backfillAd: ua1? = null

    /** The reward ad-unit id. */
    @JvmField
    @Volatile
    var rewardAdUnitId: String = ""

    /** The backfill ad-unit id. */
    @JvmField
    @Volatile
    var backfillAdUnitId: String = ""

    /** `true` once an ad has been handed to show. */
    @JvmField
    @Volatile
    var rewardShowing: Boolean = false

    /** `true` while a backfill load is in flight. */
    @JvmField
    @Volatile
    var backfillLoading: Boolean = false

    /** `true` while a reward load is in flight. */
    @JvmField
    @Volatile
    var rewardLoading: Boolean = false

    /** Shared empty-array sentinel. */
    @JvmField
    val EMPTY_ARRAY: Array<IndexedSource> = emptyArray()

    @JvmField
    val LOCK: TypeTag = TypeTag(4.toByte())

    // ---- public API -----------------------------------------------------

    /**
     * Load the reward and backfill ads. A slot is skipped if already loading or filled.
     */
    @JvmStatic
    fun preloadRewardAds(context: Context) {
        // Three gates are checked in order, and any one of them stops both loads: the feature
        // switch, the ad-free preference for this context, and a blank reward unit id. A blank
        // reward id therefore also prevents the backfill load.
        if (!RewardConfig.isEnabled()) return
        if (PrefsStore.shared.forContext(context).isAdFree()) return
        if (CharSequenceUtilsKt.isBlank(rewardAdUnitId)) return

        // A load starts only when the slot is empty and no load is pending, so repeated calls
        // while a load is in flight do nothing.
        if (rewardedAd == null && !rewardLoading) {
            val unitId = rewardAdUnitId
            // The flag is raised before the load call so that a re-entrant call sees it. This
            // method lowers it only when the call throws, which lets a later preload retry.
            rewardLoading = true
            try {
                ChordTable.loadRewarded(
                    RewardConfig.buildRequest(unitId),
                    RewardLoadCallback(unitId, context, 16.toByte()),
                )
            } catch (e: Exception) {
                rewardLoading = false
                Log.e("Ads.Reward", "reward load threw for $unitId", e)
            }
        }

        // The backfill unit id is checked separately, so a blank backfill id skips only this slot.
        if (!CharSequenceUtilsKt.isBlank(backfillAdUnitId) && backfillAd == null && !backfillLoading) {
            val unitId = backfillAdUnitId
            // The same rule as the reward flag applies: raised first, and cleared here only when
            // the call throws.
            backfillLoading = true
            try {
                RewardedLoader.load(
                    RewardConfig.buildRequest(unitId),
                    BackfillLoadCallback(
                        2.toByte(),
                        context,
                        unitId
                    )
                )
            } catch (e: Exception) {
                backfillLoading = false
                Log.e("Ads.Reward", "backfill load threw for $unitId", e)
            }
        }
    }

    /**
     * Show whichever ad is currently loaded — reward first, backfill second.
     * If both slots are empty, toast, log REWARD_NO_FILL, and call preloadRewardAds.
     */
    @JvmStatic
    fun showRewardAd(activity: Activity, inventoryKey: String, telemetry: ResultProducer) {
        // Both slots are read once into locals, so the checks below use one snapshot even if
        // another thread replaces the fields.
        val rewarded = rewardedAd
        val backfill = backfillAd

        // When nothing is loaded, the user sees a toast, the miss is logged, and a preload starts
        // so that a later call may find an ad.
        if (rewarded == null && backfill == null) {
            Toast.makeText(activity, R.string.no_ads_preloaded, Toast.LENGTH_SHORT).show()
            val analyticsCtx: Context = activity.applicationContext
            AnalyticsLogger.logEvent(
                analyticsCtx,
                "REWARD_NO_FILL"
            )
            val preloadCtx: Context = activity.applicationContext
            preloadRewardAds(preloadCtx)
            return
        }

        // The reward slot wins. When it is filled, the backfill ad stays in its field for a later
        // call.
        if (rewarded != null) {
            // This flag is shared by the event callback and the dismiss callback, so both see the
            // same impression state.
            val impressionFired = AtomicBoolean(false)
            rewarded.setAdEventCallback(
                RewardShowCallback(
                    activity,
                    impressionFired,
                    telemetry,
                    inventoryKey
                )
            )
            // The slot is emptied before show so a second call cannot show the same ad again, and
            // a later preload is free to refill it.
            rewardedAd = null
            rewardShowing = true
            try {
                rewarded.setImmersiveMode(true)
                rewarded.show(activity, RewardDismissCallback(impressionFired, 18.toByte()))
            } catch (e: Exception) {
                // If show fails, the showing flag is lowered and a new load is requested, because
                // the consumed ad was already removed from its slot.
                rewardShowing = false
                Log.e("Ads.Reward", "reward show threw", e)
                val analyticsCtx: Context = activity.applicationContext
                preloadRewardAds(analyticsCtx)
            }
            return
        }

        // The backfill path mirrors the reward path but has no impression flag and no dismiss
        // callback.
        if (backfill != null) {
            backfill.setAdEventCallback(BackfillShowCallback(activity, telemetry))
            backfillAd = null
            rewardShowing = true
            try {
                backfill.setImmersiveMode(true)
                backfill.show(activity)
            } catch (e: Exception) {
                rewardShowing = false
                Log.e(
                    "Ads.Reward",
                    "backfill show threw",
                    e
                )
                val analyticsCtx: Context = activity.applicationContext
                preloadRewardAds(analyticsCtx)
            }
        }
    }

    // ---- kit customizer slot helpers ------------------------------------

    @JvmStatic
    fun throwSerializerNotFound(klass: ReflectedClass): Nothing {
        // Assumes the class reference is a ClassReferenceImpl; any other implementation fails the
        // cast with ClassCastException instead of reaching the SerializationException. A null
        // simple name, as for local classes, is replaced by the placeholder text.
        val name = (klass as ClassReferenceImpl).simpleName()
        throw SerializationException(
            "Serializer for class '${name ?: "<local class name not available>"}' is not found.\n" +
                "Please ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
        )
    }

    /**
     * Turns the customizer's loading overlay on or off. Nothing changes when the overlay view is
     * null, and the progress bar and sync button are each skipped when null.
     */
    @JvmStatic
    fun setLoadingState(on: Boolean) {
        // Turning on makes the overlay opaque, shows the progress bar and hides the sync button.
        if (on) {
            val overlay = KitCustomizerActivity.loadingOverlay
            if (overlay != null) {
                overlay.alpha = 1f
                val progressBar = KitCustomizerActivity.progressBar
                if (progressBar != null) progressBar.visibility = View.VISIBLE
                val syncBtn = KitCustomizerActivity.syncButton
                if (syncBtn != null) syncBtn.visibility = View.GONE
            }
        } else {
            // Turning off makes the overlay transparent, hides the progress bar and makes it
            // non-clickable, and shows the sync button again.
            val overlay = KitCustomizerActivity.loadingOverlay
            if (overlay != null) {
                overlay.alpha = 0f
                val progressBar = KitCustomizerActivity.progressBar
                if (progressBar != null) progressBar.visibility = View.GONE
                val syncBtn = KitCustomizerActivity.syncButton
                if (syncBtn != null) syncBtn.visibility = View.VISIBLE
                val progressBar2 = KitCustomizerActivity.progressBar
                if (progressBar2 != null) progressBar2.isClickable = false
            }
        }
    }

    /**
     * Selects the slot with the given index, resets every slot, and marks the
     * selected one with a dashed frame and corner icons.
     */
    @JvmStatic
    fun setCurrentIndex(value: Int, context: Context) {
        // The index is stored first because findCurrentSlot matches against it. If no slot carries
        // this index, nothing else changes and the overlay stays as it was.
        KitCustomizerActivity.currentIndex = value

        val target = findCurrentSlot()
        if (target != null) {
            // Slot progress is a fraction scaled to a truncated percent, so 0.456 becomes 45.
            KitCustomizerActivity.topProgressPercent = (target.progress * 100f).toInt()
            // Reset to 0 before the redraw, then set to the selected slot's index below.
            KitSlotState.selectedSlotIndex = 0
            val slots = KitCustomizerActivity.slots
            val count = slots.size
            // Every slot is restored to its plain drawable. Each clearAdSlot call also turns the
            // overlay off; it is turned back on after the redraw.
            for (i in 0 until count) {
                clearAdSlot(slots[i])
            }

            // The slot is looked up again after the clearing. clearAdSlot does not touch
            // currentIndex, so this finds the same slot.
            val selected = findCurrentSlot()
            if (selected != null) {
                // The non-null assertion holds because findCurrentSlot only returns slots whose
                // index is non-null.
                KitSlotState.selectedSlotIndex = selected.index!!
                val view = selected.view
                // The view must already be laid out, because Bitmap.createBitmap rejects a zero
                // width or height. The current drawable is painted into an off-screen bitmap of
                // the view's size so the frame and icons can be drawn over it.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val drawable: Drawable = view.drawable
                drawable.setBounds(0, 0, view.width, view.height)
                drawable.draw(canvas)

                val paint = Paint()
                paint.color = Color.BLACK
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = 5.0f
                // Dashes are 10 px drawn and 10 px skipped. The 5 px stroke is centred on the
                // bitmap edge, so only its inner half is visible.
                paint.pathEffect = DashPathEffect(floatArrayOf(10.0f, 10.0f), 0.0f)
                canvas.drawRect(0.0f, 0.0f, view.width.toFloat(), view.height.toFloat(), paint)

                // The icon is 30 px wide and drawn at iconRight - 10, which leaves a 10 px margin
                // on the right. For a 200 px wide view it covers x 160 to 190 and y 10 to 40.
                val iconRight = view.width - 30.0f
                val resources = view.context.resources
                val cornerIcon = Bitmap.createScaledBitmap(
                    tintWhite(BitmapFactory.decodeResource(resources, 2131231950)),
                    30,
                    30,
                    false,
                )
                canvas.drawBitmap(cornerIcon, iconRight - 10.0f, 10.0f, null)
                // A second icon goes in the top-left corner at (10, 10), but only when the
                // preference allows it.
                if (SlotIconPrefs.showSecondIcon(context)) {
                    val secondIcon = Bitmap.createScaledBitmap(
                        tintWhite(BitmapFactory.decodeResource(resources, 2131231410)),
                        30,
                        30,
                        false,
                    )
                    canvas.drawBitmap(secondIcon, 10.0f, 10.0f, null)
                }
                // The composed bitmap replaces the view's drawable; clearAdSlot later restores
                // slot.drawable.
                view.setImageDrawable(BitmapDrawable(view.context.resources, bitmap))
            }

            // Shows the overlay again after the clearing loop turned it off.
            setLoadingState(true)
            // The percent is an Int, so the check against 0.1 clamps any zero or negative value to
            // 0; for example, -3 becomes 0.
            if (KitCustomizerActivity.topProgressPercent <= 0.1f) {
                KitCustomizerActivity.topProgressPercent = 0
            }
            // progressBar must be non-null here, otherwise the assertion throws
            // NullPointerException.
            KitCustomizerActivity.progressBar!!.progress = KitCustomizerActivity.topProgressPercent
        }
    }

    /** Deletes every file below [target]; directories themselves are kept. */
    @JvmStatic
    fun deleteRecursive(target: File): Boolean {
        // Recurses into every child and keeps going after a failure, so as many files as possible
        // are removed. The result is false if any child failed.
        if (target.isDirectory) {
            var allOk = true
            // listFiles returns null on an I/O error, which counts as failure. An empty directory
            // yields true.
            val children = target.listFiles() ?: return false
            for (child in children) {
                if (!deleteRecursive(child)) {
                    allOk = false
                }
            }
            return allOk
        }
        // A file that is already gone counts as deleted, so a concurrent removal does not make the
        // result false.
        return target.delete() || !target.exists()
    }

    @JvmStatic
    fun findCurrentSlot(): AdSlot? {
        // Returns the first slot whose index equals currentIndex. Slots with a null index are
        // skipped, and an empty list or no match gives null.
        if (!KitCustomizerActivity.slots.isEmpty()) {
            val matched = ArrayList<AdSlot>()
            for (slot in KitCustomizerActivity.slots) {
                val idx = slot.index
                if (idx != null && idx == KitCustomizerActivity.currentIndex) {
                    matched.add(slot)
                }
            }
            if (!matched.isEmpty()) {
                return matched[0]
            }
        }
        return null
    }

    @JvmStatic
    fun tintWhite(source: Bitmap): Bitmap {
        // Draws the source through a SRC_IN white filter onto a new bitmap of the same size, so
        // every pixel keeps its alpha but becomes white. The source bitmap is left unchanged.
        val w = source.width
        val h = source.height
        // A bitmap with no reported config falls back to ARGB_8888.
        val cfg = source.config ?: Bitmap.Config.ARGB_8888
        val dest = Bitmap.createBitmap(w, h, cfg)
        val canvas = Canvas(dest)
        val paint = Paint()
        paint.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return dest
    }

    @JvmStatic
    fun clearAdSlot(slot: AdSlot) {
        // Also turns the overlay off, so calling this for each slot leaves the overlay off.
        setLoadingState(false)
        val view = slot.view
        view.setImageDrawable(slot.drawable)

        // The view's parent must be a ConstraintLayout, otherwise the cast throws
        // ClassCastException.
        val parent = view.parent as ConstraintLayout
        val childCount = parent.childCount
        // Only the first FrameLayout child is removed. Breaking out also avoids using indices that
        // shifted after the removal.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (child is FrameLayout) {
                parent.removeView(child)
                break
            }
        }
    }

    // ---- small static utilities ----------------------------------------

    @JvmStatic
    @Throws(IOException::class)
    fun forEachLine(reader: BufferedReader, action: (String) -> Unit) {
        // use closes the reader when the loop ends or when action throws, and any IOException
        // passes on to the caller.
        reader.use {
            for (line in OnceSequence(LineReader(it, 1.toByte()))) {
                action(line)
            }
        }
    }

    @JvmStatic
    fun readAll(reader: Reader): String {
        // Copies in 8192-char chunks until read returns -1. For example, 20000 chars take reads of
        // 8192, 8192 and 3616 before the end. The reader is left open.
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var read = reader.read(buffer)
        while (read >= 0) {
            writer.write(buffer, 0, read)
            read = reader.read(buffer)
        }
        return writer.toString()
    }

    @JvmStatic
    fun listToArray(list: List<IndexedSource>?): Array<IndexedSource> {
        // Null and empty lists both return the shared EMPTY_ARRAY instead of allocating a new
        // empty array.
        val taken = list?.takeIf { it.isNotEmpty() }
        return taken?.toTypedArray() ?: EMPTY_ARRAY
    }

    /**
     * Builds a credential from framework data; any parsing failure falls back
     * to a generic credential of the given type.
     */
    @JvmStatic
    @Throws(NoCredentialException::class)
    fun fromCredentialData(data: Bundle, type: String): UsageTracker {
        // The outer handler catches only FrameworkClassParsingException, which turns parse
        // failures and unknown types into a generic credential built from the type string and the
        // original bundle. NoCredentialException and IllegalArgumentException from the restore
        // branch reach the caller.
        try {
            when (type) {
                "androidx.credentials.TYPE_DIGITAL_CREDENTIAL" -> {
                    try {
                        // A missing value fails the assertion. Bytes are decoded with Kotlin's
                        // UTF-8 String constructor, and any other non-String type fails the cast;
                        // both failures end in the generic fallback.
                        val json = data.get("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")!!
                        if (json is ByteArray) {
                            return UsageTracker(String(json), data, 1.toByte())
                        }
                        return UsageTracker(json as String, data, 1.toByte())
                    } catch (e: Exception) {
                        throw FrameworkClassParsingException()
                    }
                }
                "androidx.credentials.TYPE_RESTORE_CREDENTIAL" -> {
                    // A missing restore response is reported as NoCredentialException rather than
                    // taking the fallback.
                    val json = data.getString("androidx.credentials.BUNDLE_KEY_GET_RESTORE_CREDENTIAL_RESPONSE")
                        ?: throw NoCredentialException("The device does not contain a restore credential.")
                    val credential = UsageTracker("androidx.credentials.TYPE_RESTORE_CREDENTIAL", data, 0.toShort())
                    // JSONObject is built only to check the text. An empty or unparsable string
                    // skips the return and ends in IllegalArgumentException.
                    if (json.isNotEmpty()) {
                        try {
                            JSONObject(json)
                            return credential
                        } catch (e: Exception) {
                            // invalid JSON is reported below
                        }
                    }
                    throw IllegalArgumentException("authenticationResponseJson must not be empty, and must be a valid JSON")
                }
                "android.credentials.TYPE_PASSWORD_CREDENTIAL" -> {
                    try {
                        val id = data.getString("androidx.credentials.BUNDLE_KEY_ID")
                        val password = data.getString("androidx.credentials.BUNDLE_KEY_PASSWORD")
                        // Both the id and the password must be present; a missing one fails the
                        // assertion and leads to the generic fallback.
                        id!!
                        password!!
                        return UsageTracker(password, data, 2.toByte())
                    } catch (e: Exception) {
                        throw FrameworkClassParsingException()
                    }
                }
                "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL" -> {
                    try {
                        // The response JSON must be present; a missing key leads to the generic
                        // fallback.
                        val json = data.getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON")!!
                        return UsageTracker(json, data, 3.toByte())
                    } catch (e: Exception) {
                        throw FrameworkClassParsingException()
                    }
                }
                else -> throw FrameworkClassParsingException()
            }
        } catch (e: FrameworkClassParsingException) {
            return UsageTracker(type, data, 0.toByte())
        }
    }

    @JvmStatic
    fun toKClass(type: ReflectedType): ReflectedClass? {
        // Only a classifier that is a ReflectedClass is returned. Anything else goes to
        // ErrorReporter.illegalArgument, and if that call returns, the result is null.
        val classifier = type.classifier()
        if (classifier is ReflectedClass) {
            return classifier
        }
        ErrorReporter.illegalArgument(
            classifier,
            "Only KClass supported as classifier, got "
        )
        return null
    }

    @JvmStatic
    fun hasMultitouchFeature(activity: MainActivity): Boolean {
        // The probe runs once per process, and later calls return the cached value, including a
        // cached false.
        val cached = hasMultitouch
        if (cached != null) return cached

        var has = false
        // PackageManager.hasSystemFeature is looked up reflectively.
        if (Build.VERSION.SDK.toInt() >= 5) {
            // Any failure in the reflective call, or a result that is not a Boolean, counts as no
            // multitouch.
            var result = false
            try {
                val mth = PackageManager::class.java.getMethod(
                    "hasSystemFeature",
                    String::class.java,
                )
                if (mth != null) {
                    val o = mth.invoke(
                        activity.packageManager,
                        PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH,
                    )
                    if (o is Boolean) {
                        result = o
                    }
                }
            } catch (e: Throwable) {
                result = false
            }
            has = result
        }
        // Stored even when false, so a failed probe is not retried.
        hasMultitouch = has
        return has
    }

    /**
     * Collects [source] into [sink]. Returns an exception thrown upstream,
     * or null when collection completed normally; exceptions from the sink
     * or from cancellation are rethrown.
     */
    @JvmStatic
    suspend fun collectFlow(source: FlowSource, sink: FlowSink): Throwable? {
        // Records an exception thrown by the sink so it can be told apart from one the source
        // raised on its own.
        var fromDownstream: Throwable? = null
        try {
            source.collect { value ->
                try {
                    sink.emit(value)
                } catch (e: Throwable) {
                    fromDownstream = e
                    // Rethrown so the source stops collecting; the outer handler then sees it
                    // again.
                    throw e
                }
            }
        } catch (e: Throwable) {
            // The checks run in this order. The sink's own exception is rethrown unchanged. Next,
            // an exception equal to the cancellation cause of a cancelled job is rethrown.
            // Finally, an upstream failure with no sink error is returned instead of thrown.
            val downstream = fromDownstream
            if (downstream != e) {
                val job = coroutineContext[JobKeyHolder.KEY] as CancellableJob?
                if (job == null || !job.isCancelled || job.cancellationException() != e) {
                    if (downstream == null) {
                        return e
                    }
                    // If the source turned a sink error into a cancellation, the sink error wins
                    // and carries the cancellation as suppressed.
                    if (e is CancellationException) {
                        downstream.addSuppressed(e)
                        throw downstream
                    }
                    // Otherwise the source's exception wins and carries the sink's exception as
                    // suppressed. For example, a sink IOException wrapped by the source in an
                    // IllegalStateException throws that IllegalStateException with the IOException
                    // suppressed.
                    e.addSuppressed(downstream)
                    throw e
                }
            }
            throw e
        }
        return null
    }

    @JvmStatic
    fun configurePool(pool: ThreadPoolExecutor, size: Int, cn: cn0) {
        // The keep-alive setting arrives as a Duration and is applied in whole milliseconds, so 10
        // seconds becomes 10000 ms. Any other type fails the cast with ClassCastException.
        val keepAlive =
            cn.a("gad:thread_keep_alive_time", 10.seconds, hm.j) as Duration
        pool.setKeepAliveTime(keepAlive.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        // The order of the two setters matters because ThreadPoolExecutor rejects a core size
        // above the maximum. When growing, say from 4 to 8, the maximum is raised first; when
        // shrinking, say to 2, the core size is lowered first.
        if (size > pool.maximumPoolSize) {
            pool.maximumPoolSize = size
            pool.corePoolSize = size
        } else {
            pool.corePoolSize = size
            pool.maximumPoolSize = size
        }
    }

    @JvmStatic
    fun toSet(source: IndexedSource): Set<String> {
        // A SetBackedSource hands back its own cached names without copying. Any other source is
        // copied name by name into a HashSet sized to its element count, and duplicate names
        // collapse into one entry.
        if (source is SetBackedSource) {
            return source.cachedNames()
        }
        val set = HashSet<String>(source.elementCount())
        val count = source.elementCount()
        for (i in 0 until count) {
            set.add(source.elementName(i))
        }
        return set
    }

    /**
     * Suspends to let other tasks on the same dispatcher run. When the
     * dispatcher is unconfined, queued unconfined tasks run on this thread.
     */
    @JvmStatic
    suspend fun yieldNow(): Unit = suspendCoroutineUninterceptedOrReturn sc@{ continuation ->
        val context = continuation.context
        // A cancelled coroutine fails here before any yielding happens.
        RuntimeChecks.ensureActive(context)
        // Without an InterceptedTask there is nothing to dispatch, so the call returns at once
        // without suspending.
        val task = continuation.intercepted() as? InterceptedTask ?: return@sc Unit
        val dispatcher = task.dispatcher
        // When the dispatcher needs dispatching, the task is queued as a yield and the coroutine
        // suspends until it runs again.
        if (DispatchChecks.isDispatchNeeded(dispatcher, context)) {
            task.state = Unit
            // 1 = cancellable resume mode
            task.resumeMode = 1
            dispatcher.dispatchYield(context, task)
            return@sc COROUTINE_SUSPENDED
        }
        // When the dispatcher does not need dispatching, a marker in the context lets
        // dispatchYield report whether the dispatcher is unconfined. If the flag was not set, the
        // task was queued and the coroutine suspends.
        val marker = YieldMarker(YieldMarker.KEY)
        task.state = Unit
        task.resumeMode = 1
        dispatcher.dispatchYield(context + marker, task)
        if (!marker.dispatcherWasUnconfined) {
            return@sc COROUTINE_SUSPENDED
        }
        // With an unconfined dispatcher, an empty or absent unconfined queue on this thread means
        // nothing else is waiting, so the call continues without suspending.
        val eventLoop = EventLoops.current()
        val queue = eventLoop.unconfinedQueue
        if (queue == null || queue.isEmpty()) {
            return@sc Unit
        }
        // An unconfined loop is active once its use count reaches 1 shl 32.
        if (eventLoop.useCount < 4294967296L) {
            // No unconfined loop is active yet, so this call becomes one. It raises the use count,
            // runs the task and drains the queue on this thread, then lowers the count in finally
            // even when a task throws.
            eventLoop.incrementUseCount(true)
            try {
                task.run()
                while (eventLoop.processNextUnconfined()) {
                }
            } catch (e: Throwable) {
                // A throwable from the task or the queue goes to the task's fatal-exception
                // handler rather than escaping.
                task.handleFatalException(e)
            } finally {
                eventLoop.decrementUseCount(true)
            }
            return@sc Unit
        }
        // A loop is already running further up the stack, so the task is added to its queue and
        // the coroutine suspends.
        task.state = Unit
        task.resumeMode = 1
        eventLoop.dispatchUnconfined(task)
        COROUTINE_SUSPENDED
    }

    /** True for any byte that is not a UTF-8 continuation byte (0x80..0xBF). */
    @JvmStatic
    fun isNotContinuationByte(value: Byte): Boolean {
        // Bytes are signed, so 0x80..0xBF map to -128..-65. For example, 0xC3 (-61) gives true and
        // 0xA9 (-87) gives false.
        return value > -65
    }
}
