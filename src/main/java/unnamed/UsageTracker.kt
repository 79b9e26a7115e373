/*
 * Keeps per-profile practice progress in preference storage: played lesson and loop ids, sequencer
 * and kit ids, active days, daily lesson streaks and assorted counters. Every key goes through
 * KeyBuilder.profileKey, and reads add holder.keyPrefix. Writers hold the shared lock for each
 * read-modify-write, and some then request a sync through SnapshotCodec when called from an
 * Activity. Readers assemble these values into StatsSnapshot and ProgressStats, and lists are
 * stored as ";"-separated strings. The companion also carries separate helpers for flow
 * collection, keystore AES-GCM, TextView metrics and parent activity lookup, while the
 * constructors check credential payloads.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Paint
import android.icu.text.DecimalFormatSymbols
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyGenParameterSpec
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.view.View
import android.widget.TextView
import br.com.dalvelio.realguitar.MainActivity
import com.google.android.gms.internal.consent_sdk.zzpm
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.internal.AbortFlowException
import org.json.JSONObject

/**
 * Holds no instance state; instances only run the credential checks in the constructors, and every
 * stored-progress and utility routine lives in the companion object.
 */
class UsageTracker {

    /**
     * The Byte overload routes to credential validation, where kind picks the credential type and
     * value is the payload or the type itself.
     */
    constructor(value: String, bundle: Bundle, kind: Byte) {
        initCredential(value, bundle, kind)
    }

    /**
     * The Short overload skips validation and passes its arguments straight to initBase.
     */
    constructor(type: String, bundle: Bundle, variant: Short) {
        initBase(type, bundle, variant)
    }

    // Validates the credential payload for the credential type selected by kind.
    private fun initCredential(value: String, bundle: Bundle, kind: Byte) {
        // Kinds 1 and 3 require value to be non-empty JSON object text, and kind 2 requires a
        // non-empty password. Any other kind uses value as the type name, which must be non-empty.
        // initBase always runs before the check, so a rejected payload still throws after it.
        when (kind.toInt()) {
            1 -> {
                initBase("androidx.credentials.TYPE_DIGITAL_CREDENTIAL", bundle, 0)
                // JSONObject(value) is built only to prove the text parses and is then discarded.
                // Any parse exception falls through to the failure path, so "[]" fails because it
                // is an array rather than an object.
                if (value.length != 0) {
                    try {
                        JSONObject(value)
                        return
                    } catch (e: Exception) {
                    }
                }
                // Both empty and unparsable input reach this point, where ly.l is called with the
                // message and a NullPointerException is thrown to the caller.
                ly.l("credentialJson must not be empty, and must be a valid JSON")
                throw NullPointerException()
            }
            2 -> {
                initBase("android.credentials.TYPE_PASSWORD_CREDENTIAL", bundle, 0)
                if (value.length <= 0) {
                    ly.l("password should not be empty")
                    throw NullPointerException()
                }
                return
            }
            3 -> {
                initBase("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", bundle, 0)
                if (value.length != 0) {
                    try {
                        JSONObject(value)
                        return
                    } catch (e: Exception) {
                    }
                }
                ly.l("authenticationResponseJson must not be empty, and must be a valid JSON")
                throw NullPointerException()
            }
            else -> {
                // For an unknown kind the payload string doubles as the credential type.
                initBase(value, bundle, 0)
                if (value.length <= 0) {
                    ly.l("type should not be empty")
                    throw NullPointerException()
                }
                return
            }
        }
    }

    private fun initBase(type: String, bundle: Bundle, variant: Short) {
    }

    companion object {
        // Cached ids of the lessons tagged as beginner lessons.
        @JvmField
        var beginnerSongIds: Set<Int>? = null

        /**
         * Shared monitor for the read-modify-write routines below, so two threads in this process
         * cannot load the same stored list or counter and overwrite each other's addition.
         * getActiveDayCount and buildStatsSnapshot read without it.
         */
        @JvmField
        val lock = Any()

        @JvmField
        val marker = ByteMarker(5)

        /**
         * Adds one to the named per-profile counter and returns the new value. A missing counter
         * reads as 0, so the first call returns 1. The read prepends holder.keyPrefix, while put
         * is given only the profile key.
         */
        @JvmStatic
        fun incrementCounter(activity: MainActivity, key: String): Int {
            synchronized(lock) {
                val holder = SettingsHolder.getInstance(activity)
                val existing = holder.prefs.getInt(
                    holder.keyPrefix + KeyBuilder.profileKey(activity, key),
                    0
                )
                val updated = existing + 1
                holder.put(KeyBuilder.profileKey(activity, key), updated)
                return updated
            }
        }

        /**
         * Records today as an active day for the current profile and returns the active-day count.
         * The count is the larger of the stored counter and the number of distinct stored dates,
         * including the last active day, so a counter that lags the date list is corrected. A sync
         * is requested only when a new day was added, forceSave is true and context is an
         * Activity.
         */
        @JvmStatic
        fun recordActiveDay(context: Context, forceSave: Boolean): Int {
            var shouldForce = forceSave
            var count: Int
            synchronized(lock) {
                val holder = SettingsHolder.getInstance(context)
                val today = TimeProvider.today().toString()
                val lastActive = ScoreMath.normalizeDate(
                    holder.prefs.getString(
                        holder.keyPrefix + KeyBuilder.profileKey(context, "last_active_day"),
                        ""
                    ) ?: ""
                )
                // The last active day is merged in so that a date stored only under that key still
                // counts toward the set.
                val activeDates = getActiveDayDates(context, holder)
                if (!lastActive.isBlank()) {
                    activeDates.add(lastActive)
                }
                val storedCount = holder.prefs.getInt(
                    holder.keyPrefix + KeyBuilder.profileKey(context, "active_days"),
                    0
                )
                val dateSetCount = activeDates.size
                // Example: a stored counter of 3 with five distinct dates gives bestCount 5.
                val bestCount = maxOf(storedCount, dateSetCount)
                // When today is already recorded, nothing is added and no sync is requested. Only
                // a counter or last-active value that differs is rewritten, and the date list is
                // saved in its normalized form.
                if (activeDates.contains(today) || lastActive == today) {
                    // firstNonBlank keeps the last valid date of the pair, so the set's last
                    // element wins over lastActive whenever it is a valid date.
                    val latest = firstNonBlank(lastActive, activeDates.lastOrNull() ?: "")
                    val finalCount = bestCount
                    count = finalCount
                    shouldForce = false
                    if (finalCount != storedCount) {
                        holder.put(
                            KeyBuilder.profileKey(context, "active_days"),
                            finalCount
                        )
                    }
                    if (latest != lastActive) {
                        holder.put(
                            KeyBuilder.profileKey(context, "last_active_day"),
                            latest
                        )
                    }
                    saveActiveDayDates(context, holder, activeDates)
                } else {
                    // Dates compare as strings, so a new day is recorded only when there is no
                    // previous day or today sorts at or after it. Example: with bestCount 5, a new
                    // day stores 6, sets last_active_day to today and saves the enlarged list.
                    if (lastActive.isBlank() || today >= lastActive) {
                        activeDates.add(today)
                        val newCount = bestCount + 1
                        holder.put(
                            KeyBuilder.profileKey(context, "active_days"),
                            newCount
                        )
                        holder.put(KeyBuilder.profileKey(context, "last_active_day"), today)
                        saveActiveDayDates(context, holder, activeDates)
                        count = newCount
                    } else {
                        count = bestCount
                        shouldForce = false
                    }
                }
            }
            if (shouldForce && context is Activity) {
                SnapshotCodec.requestSync(context, null)
            }
            return count
        }

        /**
         * Reads without the lock and returns the larger of the stored counter and the number of
         * stored dates. Unlike recordActiveDay, it does not merge last_active_day into the dates.
         */
        @JvmStatic
        fun getActiveDayCount(context: Context): Int {
            val holder = SettingsHolder.getInstance(context)
            val storedCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "active_days"),
                0
            )
            val unionCount = getActiveDayDates(
                context,
                holder
            ).size
            return maxOf(storedCount, unionCount)
        }

        /**
         * Adds a positive id to the per-profile id list under key and returns true only when the
         * id was new. Ids of 0 or below are rejected before any read. The write happens under
         * lock, and a sync is requested afterwards, outside it, only on a change with forceSave
         * set and an Activity context.
         */
        @JvmStatic
        fun addUniqueId(context: Context, key: String, id: Int, forceSave: Boolean): Boolean {
            if (id <= 0) {
                return false
            }
            var changed = false
            synchronized(lock) {
                val holder = SettingsHolder.getInstance(context)
                val ids = loadIdSet(context, holder, key)
                if (ids.add(id)) {
                    saveIdSet(context, holder, key, ids)
                    ids.size
                    changed = true
                }
            }
            if (changed && forceSave && context is Activity) {
                SnapshotCodec.requestSync(context, null)
            }
            return changed
        }

        /**
         * Trims value and rejects blank text and the string "0", then adds the rest to the
         * per-profile string list. There is no forceSave flag here, so any change made from an
         * Activity requests a sync.
         */
        @JvmStatic
        fun addUniqueString(context: Context, key: String, value: String): Boolean {
            val trimmed = value.trim()
            if (trimmed.isBlank() || trimmed == "0") {
                return false
            }
            var changed = false
            synchronized(lock) {
                val holder = SettingsHolder.getInstance(context)
                val values = loadStringSet(context, holder, key)
                if (values.add(trimmed)) {
                    saveStringSet(context, holder, key, values)
                    values.size
                    changed = true
                }
            }
            if (changed && context is Activity) {
                SnapshotCodec.requestSync(context, null)
            }
            return changed
        }

        /**
         * Gathers the current profile's stored progress into a StatsSnapshot without taking the
         * lock. Id and string lists come back sorted, so the snapshot order does not depend on how
         * the sets were stored. The date list includes last_active_day, while activeDays comes
         * from getActiveDayCount.
         */
        @JvmStatic
        fun buildStatsSnapshot(context: Context): StatsSnapshot {
            val holder = SettingsHolder.getInstance(context)
            val lastActive = ScoreMath.normalizeDate(
                holder.prefs.getString(
                    holder.keyPrefix + KeyBuilder.profileKey(context, "last_active_day"),
                    ""
                ) ?: ""
            )
            val activeDates = getActiveDayDates(context, holder)
            if (!lastActive.isBlank()) {
                activeDates.add(lastActive)
            }
            val profileId = KeyBuilder.currentProfileId(context)
            val playedLessonIds = loadIdSet(context, holder, "unique_lesson_ids_played").sorted()
            val playedLoopIds = loadIdSet(context, holder, "unique_loop_ids_played").sorted()
            val sequencerIds = loadStringSet(context, holder, "unique_sequencer_ids").sorted()
            val kitDownloadIds = loadStringSet(context, holder, "unique_kit_download_ids").sorted()
            val activeDays = getActiveDayCount(context)
            val activeDayDates = activeDates.sorted()
            val dailyLessonCurrentStreak = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_current_streak"),
                0
            )
            val dailyLessonBestStreak = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_best_streak"),
                0
            )
            val dailyLessonLastCompletionDate = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_last_completion_date"),
                ""
            ).orEmpty()
            val dailyLessonStreakStartDate = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_streak_start_date"),
                ""
            ).orEmpty()
            // The daily lesson history comes from SnapshotStore.load rather than from the keys
            // read above.
            val dailyLessonHistory = SnapshotStore.load(context)
            return StatsSnapshot(
                profileId,
                playedLessonIds,
                playedLoopIds,
                sequencerIds,
                kitDownloadIds,
                activeDays,
                lastActive,
                activeDayDates,
                dailyLessonCurrentStreak,
                dailyLessonBestStreak,
                dailyLessonLastCompletionDate,
                dailyLessonStreakStartDate,
                dailyLessonHistory,
                0L,
                16385
            )
        }

        /**
         * Reads the current profile's daily lesson streak values, using 0 or "" when a key is
         * unset. It passes them to GameStreak.update in the order last completion, current, best,
         * start.
         */
        @JvmStatic
        fun pushDailyStreakWidget(context: Context) {
            val holder = SettingsHolder.getInstance(context)
            val current = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_current_streak"),
                0
            )
            val best = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_best_streak"),
                0
            )
            val lastCompletion = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_last_completion_date"),
                ""
            ).orEmpty()
            val streakStart = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_streak_start_date"),
                ""
            ).orEmpty()
            GameStreak.update(
                context,
                lastCompletion,
                current,
                best,
                streakStart
            )
        }

        /**
         * Builds ProgressStats from the sizes of the played and collected lists, the active-day
         * count, the best streak and the stored song, record and kit counters. It also builds a
         * set of achievement ids that starts from the stored unlocked ids and gains ids derived
         * from local state.
         */
        @JvmStatic
        fun collectProgressSnapshot(context: Context): ProgressStats {
            val holder = SettingsHolder.getInstance(context)
            val playedLessons = loadIdSet(
                context,
                SettingsHolder.getInstance(context),
                "unique_lesson_ids_played"
            ).size
            val playedLoops = loadIdSet(
                context,
                SettingsHolder.getInstance(context),
                "unique_loop_ids_played"
            ).size
            val activeDays = getActiveDayCount(context)
            val streakHolder = SettingsHolder.getInstance(context)
            val bestStreak = streakHolder.prefs.getInt(
                streakHolder.keyPrefix + KeyBuilder.profileKey(context, "daily_lesson_best_streak"),
                0
            )
            val songCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "song_count"),
                0
            )
            val recordCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "record_count"),
                0
            )
            val sequencerCount = loadStringSet(
                context,
                SettingsHolder.getInstance(context),
                "unique_sequencer_ids"
            ).size
            val kitDownloadCount = loadStringSet(
                context,
                holder,
                "unique_kit_download_ids"
            ).size
            val kitChangeCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "kit_change_count"),
                0
            )
            val kitImportCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "kit_import_count"),
                0
            )
            val kitSaveCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "kit_save_count"),
                0
            )
            val kitCreateCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "kit_create_count"),
                0
            )
            val kitCreateCustomCount = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, "kit_create_custom_count"),
                0
            )
            // The stored unlocked achievement ids are read under KeyBuilder.lock after
            // ensureLoaded, then trimmed and stripped of blanks.
            KeyBuilder.ensureLoaded(context)
            val unlockedIds: Set<String>
            synchronized(KeyBuilder.lock) {
                val preferences: SharedPreferences = KeyBuilder.preferences(context)
                val storageKey = KeyBuilder.storageKey(KeyBuilder.achievementsKey)
                val stored = preferences.getStringSet(storageKey, emptySet()) ?: emptySet()
                unlockedIds = stored.map { it.trim() }.filter { !it.isBlank() }.toSet()
            }
            val achievementIds = unlockedIds.toMutableSet()
            // Beginner lesson ids are loaded once and cached in beginnerSongIds, keeping only
            // positive ids of lessons tagged as beginner. An empty result is cached too, so later
            // calls do not reload. A load that throws yields an empty set that is not cached, so
            // the next call tries again.
            val beginnerIds = beginnerSongIds ?: try {
                CoroutineRunner.getInstance(context)
                    .loadLessons()
                    .filter { isBeginnerSong(it) }
                    .map { it.id }
                    .filter { it > 0 }
                    .toSet()
                    .also { beginnerSongIds = it }
            } catch (e: Exception) {
                emptySet()
            }
            // With no known beginner lessons the achievement is never granted. Otherwise every
            // beginner id must appear in the played lesson list.
            val hasCompletedAllBeginnerSongs = if (beginnerIds.isEmpty()) {
                false
            } else {
                val lessonIds = loadIdSet(
                    context,
                    holder,
                    "unique_lesson_ids_played"
                )
                val completed = lessonIds.containsAll(beginnerIds)
                val playedBeginnerIds = lessonIds.filterTo(LinkedHashSet()) { it in beginnerIds }
                playedBeginnerIds.size
                beginnerIds.size
                completed
            }
            // Each derived achievement is added only when WidgetUpdater.achievementId returns a
            // non-null id for its name.
            if (hasCompletedAllBeginnerSongs) {
                WidgetUpdater.achievementId("achievement_play_all_beginners")?.let { achievementIds.add(it) }
            }
            if (holder.prefs.getBoolean(
                    holder.keyPrefix + KeyBuilder.profileKey(context, "metronome_used"),
                    false
                )
            ) {
                WidgetUpdater.achievementId("achievement_play_with_metronome")?.let { achievementIds.add(it) }
            }
            if (holder.isPremium()) {
                WidgetUpdater.achievementId("achievement_go_premium")?.let { achievementIds.add(it) }
            }
            return ProgressStats(
                playedLessons,
                playedLoops,
                activeDays,
                bestStreak,
                songCount,
                recordCount,
                sequencerCount,
                kitDownloadCount,
                kitChangeCount,
                kitImportCount,
                kitSaveCount,
                kitCreateCount,
                kitCreateCustomCount,
                achievementIds
            )
        }

        /**
         * Raises a streak pair toward cap and returns the resulting current streak. A cap of 0 or
         * below changes nothing, since negatives are clamped to 0. When current already meets the
         * cap, only best is lifted to the cap if it was lower. Example: current 9, best 6 and cap
         * 7 write best 7 and return 9.
         */
        @JvmStatic
        fun updateStreakWithCap(
            context: Context,
            holder: SettingsHolder,
            currentKey: String,
            bestKey: String,
            cap: Int
        ): Int {
            val current = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, currentKey),
                0
            )
            val best = holder.prefs.getInt(
                holder.keyPrefix + KeyBuilder.profileKey(context, bestKey),
                0
            )
            val safeCap = cap.coerceAtLeast(0)
            if (safeCap <= 0) {
                return current
            }
            if (current >= safeCap) {
                if (safeCap > best) {
                    holder.put(KeyBuilder.profileKey(context, bestKey), safeCap)
                }
                return current
            }
            // When the streak is below the cap, the streak is lifted to at least the cap. For
            // current 2, best 5, cap 7: inferredPrevious is max(2 - 5, 0) = 0 and resolved is
            // max(2, 0 + 7) = 7. Both current and best are then written, with best raised to the cap
            // but never lowered.
            val inferredPrevious = (current - best).coerceAtLeast(0)
            val resolvedCurrent = maxOf(current, inferredPrevious + safeCap)
            holder.put(KeyBuilder.profileKey(context, currentKey), resolvedCurrent)
            holder.put(KeyBuilder.profileKey(context, bestKey), maxOf(best, safeCap))
            return resolvedCurrent
        }

        /**
         * Parses a ";"-separated per-profile list into ids, dropping unparsable and non-positive
         * entries. Example: "3;7;x;-2;" yields {3, 7}, and a missing key yields an empty set.
         */
        @JvmStatic
        fun loadIdSet(context: Context, holder: SettingsHolder, key: String): MutableSet<Int> {
            val raw = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, key),
                ""
            ).orEmpty()
            return raw.split(";").mapNotNull { it.toIntOrNull() }.filter { it > 0 }.toMutableSet()
        }

        /**
         * Parses a ";"-separated per-profile list into trimmed, non-blank strings. Entries that
         * match after trimming collapse into one.
         */
        @JvmStatic
        fun loadStringSet(
            context: Context,
            holder: SettingsHolder,
            key: String
        ): MutableSet<String> {
            val raw = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, key),
                ""
            ).orEmpty()
            return raw.split(";").map { it.trim() }.filter { !it.isBlank() }
                .toMutableSet()
        }

        // Stored lists are ";"-joined with a trailing ";" when not empty.
        @JvmStatic
        fun saveIdSet(context: Context, holder: SettingsHolder, key: String, values: Set<Int>) {
            // Non-positive ids are dropped and the rest sorted, so the same set always encodes the
            // same way. Example: {7, 3, 0} becomes "3;7;", and an empty set becomes "".
            val sorted = values.filter { it > 0 }.sorted()
            val stored = sorted.joinToString(";", postfix = if (sorted.isEmpty()) "" else ";")
            putPrefValue(holder, context, key, stored)
        }

        /**
         * Trims, drops blanks, removes duplicates created by trimming and sorts, then encodes in
         * the same ";"-terminated form as saveIdSet. Example: {" b", "a", "b"} becomes "a;b;".
         */
        @JvmStatic
        fun saveStringSet(
            context: Context,
            holder: SettingsHolder,
            key: String,
            values: Set<String>
        ) {
            val normalized = values
                .map { it.trim() }
                .filter { !it.isBlank() }
                .toMutableSet()
                .sorted()

            val encoded = normalized.joinToString(";", postfix = if (normalized.isEmpty()) "" else ";")
            putPrefValue(holder, context, key, encoded)
        }

        /**
         * Splits the stored active day list on ";" and passes every piece, including the empty one
         * left by the trailing ";", through ScoreMath.normalizeDates.
         */
        @JvmStatic
        fun getActiveDayDates(context: Context, holder: SettingsHolder): MutableSet<String> {
            val raw = holder.prefs.getString(
                holder.keyPrefix + KeyBuilder.profileKey(context, "active_day_dates"),
                ""
            ).orEmpty()
            return ScoreMath.normalizeDates(
                raw.split(";")
            ).toMutableSet()
        }

        /**
         * Normalizes the dates with ScoreMath.normalizeDates before encoding them in the
         * ";"-terminated form that getActiveDayDates reads back.
         */
        @JvmStatic
        fun saveActiveDayDates(
            context: Context,
            holder: SettingsHolder,
            values: Set<String>
        ) {
            val normalized = ScoreMath.normalizeDates(values)
            val encoded = normalized.joinToString(";", postfix = if (normalized.isEmpty()) "" else ";")
            putPrefValue(holder, context, "active_day_dates", encoded)
        }

        /**
         * Shared write path for the list savers: the bare key becomes the current profile's key
         * through KeyBuilder.profileKey before holder.put.
         */
        @JvmStatic
        fun putPrefValue(
            holder: SettingsHolder,
            context: Context,
            key: String,
            value: Any?
        ) {
            holder.put(KeyBuilder.profileKey(context, key), value)
        }

        /**
         * Suspends until flow yields its first value through the zi1 collector, then returns it.
         * result.a starts as the v13.a marker. If it still holds that marker after collection, the
         * flow ended empty and NoSuchElementException is thrown.
         */
        @JvmStatic
        suspend fun firstOrDefaultFlow(flow: di1): Any? {
            val result = hm3()
            result.a = v13.a
            val collector = zi1(result, 0.toByte())
            try {
                flow.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.owner !== collector) {
                    throw e
                }
                g52.q(coroutineContext)
            }
            val value = result.a
            if (value === v13.a) {
                throw NoSuchElementException("Expected at least one element")
            }
            return value
        }

        /**
         * Same pattern as firstOrDefaultFlow, but the wi1 collector is given predicate. The
         * exception message covers a flow that was empty or had no matching value.
         */
        @JvmStatic
        suspend fun firstMatching(flow: di1, predicate: do1): Any? {
            val result = hm3()
            result.a = v13.a
            val collector = wi1(predicate, result, 1.toByte())
            try {
                flow.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.owner !== collector) {
                    throw e
                }
                g52.q(coroutineContext)
            }
            val value = result.a
            if (value === v13.a) {
                throw NoSuchElementException("Expected at least one element matching the predicate")
            }
            return value
        }

        /**
         * Same collection pattern without presetting result.a, so whatever result.a holds after
         * collection is returned without an empty check.
         */
        @JvmStatic
        suspend fun firstOrNullResult(flow: di1): Any? {
            val result = hm3()
            val collector = zi1(result, 1.toByte())
            try {
                flow.collect(collector)
            } catch (e: AbortFlowException) {
                if (e.owner !== collector) {
                    throw e
                }
                g52.q(coroutineContext)
            }
            return result.a
        }

        /**
         * Thread.interrupted() clears the current thread's interrupt flag before block is wrapped
         * in z0 and handed to p86.l with j61.a, whose result is returned.
         */
        @JvmStatic
        fun collectBlocking(block: do1): Any? {
            Thread.interrupted()
            val task = z0(block, null, 13.toByte())
            return p86.l(j61.a, task)
        }

        /**
         * On SDK 26 and 27 only, a non-null callback that is not already an hg4 is wrapped in hg4
         * together with view. Null stays null, and other versions get the callback unchanged. The
         * hg4 check stops repeated calls from wrapping twice.
         */
        @JvmStatic
        fun wrapCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            return if (Build.VERSION.SDK_INT in 26..27 && callback !is hg4) {
                callback?.let {
                    hg4(it, view)
                }
            } else {
                callback
            }
        }

        /**
         * Returns field a of an hg4 callback on SDK 26 and above, and any other callback as is.
         * Because the check covers all later versions, an hg4 met after SDK 27 is still unwrapped.
         */
        @JvmStatic
        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            return if (callback !is hg4 || Build.VERSION.SDK_INT < 26) {
                callback
            } else {
                callback.a
            }
        }

        // Returns the last of the given values that is a valid date, or "".
        @JvmStatic
        fun firstNonBlank(vararg values: String): String {
            return values.filter { ScoreMath.isValidDate(it) }.lastOrNull().orEmpty()
        }

        /**
         * Merges the positive ids into the stored list under lock, writing only when at least one
         * is new, and returns the list size either way. Example: stored "2;5;" with ids [5, 0, 9]
         * saves "2;5;9;" and returns 3.
         */
        @JvmStatic
        fun addPositiveIds(
            context: Context,
            holder: SettingsHolder,
            key: String,
            ids: List<Int>
        ): Int {
            synchronized(lock) {
                val current = loadIdSet(context, holder, key)
                val changed = current.addAll(ids.filter { it > 0 })
                if (changed) {
                    saveIdSet(context, holder, key, current)
                    current.size
                }
                return current.size
            }
        }

        /**
         * Trims the values, skips empty ones and "0", and merges the rest into the stored string
         * list under lock. It writes only when something is new and returns nothing.
         */
        @JvmStatic
        fun addNonBlankStrings(
            context: Context,
            holder: SettingsHolder,
            key: String,
            values: List<String>
        ) {
            synchronized(lock) {
                val current = loadStringSet(context, holder, key)
                val changed = current.addAll(values.map { it.trim() }
                    .filter { it.isNotEmpty() && it != "0" })
                if (changed) {
                    saveStringSet(context, holder, key, current)
                    current.size
                }
                current.size
            }
        }

        /**
         * Splits the tags on "#", trims and lowercases each piece with the root locale, and
         * matches "beginner" or the spelling "begginer". Example: "#Rock# Beginner" matches
         * through its third piece.
         */
        @JvmStatic
        fun isBeginnerSong(rf: Rankable): Boolean {
            return rf.tags().split("#").map { it.trim().lowercase(Locale.ROOT) }
                .any { it == "beginner" || it == "begginer" }
        }

        /**
         * Creates an AES key in the Android keystore under alias for GCM with no padding.
         * Randomized encryption is required, so encryption must let the cipher choose the IV,
         * which encryptAesGcm does.
         */
        @JvmStatic
        @Throws(
            InvalidAlgorithmParameterException::class,
            NoSuchAlgorithmException::class,
            NoSuchProviderException::class
        )
        fun generateAesKey(alias: String) {
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            val spec = KeyGenParameterSpec.Builder(alias, 3).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(true).build()
            keyGenerator.init(spec)
            keyGenerator.generateKey()
        }

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidAlgorithmParameterException::class,
            InvalidKeyException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            UnrecoverableEntryException::class,
            CertificateException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Decrypts data made by encryptAesGcm, reading the IV from key "a" and the ciphertext with
         * its appended tag from "b", with a 128-bit tag. It throws if alias holds no entry or a
         * non-secret entry, and doFinal throws when the tag check fails. The bytes are decoded
         * with g60.a, the same charset encryptAesGcm encodes with.
         */
        fun decryptAesGcm(alias: String, encryptedData: HashMap<String, ByteArray>): String {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val entry = keyStore.getEntry(alias, null)
            val secretKey: SecretKey = (entry as KeyStore.SecretKeyEntry).secretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, encryptedData["a"]))
            val decrypted = cipher.doFinal(encryptedData["b"])
            return String(Objects.requireNonNull(decrypted), g60.a)
        }

        @JvmStatic
        @Throws(
            IOException::class,
            InvalidKeyException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class,
            UnrecoverableEntryException::class,
            CertificateException::class,
            BadPaddingException::class,
            IllegalBlockSizeException::class,
            NoSuchPaddingException::class
        )
        /**
         * Encrypts with the keystore key under alias and lets the cipher generate a fresh IV. It
         * returns the IV under "a" and, under "b", the ciphertext, which in JCA GCM ends with the
         * authentication tag. Both entries must reach decryptAesGcm unchanged.
         */
        fun encryptAesGcm(alias: String, plainText: String): HashMap<String, ByteArray> {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val entry = keyStore.getEntry(alias, null)
            val secretKey: SecretKey = (entry as KeyStore.SecretKeyEntry).secretKey
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val iv = cipher.iv
            val bytes = plainText.toByteArray(g60.a)
            val encrypted = cipher.doFinal(bytes)
            return hashMapOf("a" to iv, "b" to encrypted)
        }

        /**
         * After pq1.i(height), SDK 28 and above pass view and height to d7.A. Earlier versions set
         * top padding so the first baseline sits height pixels below the top. Metrics above the
         * baseline are negative, so padding is height + top: height 20 with top -15 gives 5. If
         * height does not exceed the font's own distance, padding is left alone.
         */
        @JvmStatic
        fun setFirstBaselineToTopHeight(view: TextView, height: Int) {
            pq1.i(height)
            if (Build.VERSION.SDK_INT >= 28) {
                d7.A(view, height)
                return
            }
            val fontMetricsInt: Paint.FontMetricsInt = view.paint.fontMetricsInt
            val top = if (view.includeFontPadding) {
                fontMetricsInt.top
            } else {
                fontMetricsInt.ascent
            }
            if (height > Math.abs(top)) {
                view.setPadding(view.paddingLeft, height + top, view.paddingRight, view.paddingBottom)
            }
        }

        /**
         * Sets bottom padding so the last baseline sits height pixels above the bottom, using the
         * font bottom when font padding is included and the descent otherwise. These are positive,
         * so height 20 with bottom 5 gives padding 15. Nothing changes when height is not larger.
         */
        @JvmStatic
        fun setLastBaselineToBottomHeight(view: TextView, height: Int) {
            pq1.i(height)
            val fontMetricsInt: Paint.FontMetricsInt = view.paint.fontMetricsInt
            val bottom = if (view.includeFontPadding) {
                fontMetricsInt.bottom
            } else {
                fontMetricsInt.descent
            }
            if (height > Math.abs(bottom)) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, height - bottom)
            }
        }

        /**
         * getFontMetricsInt(null) returns the font's line spacing, and the difference is added as
         * extra spacing with a multiplier of 1. Example: height 24 with spacing 19 adds 5, and a
         * smaller height gives negative extra spacing.
         */
        @JvmStatic
        fun setLineHeight(view: TextView, height: Int) {
            pq1.i(height)
            val fontHeight = view.paint.getFontMetricsInt(null)
            if (height != fontHeight) {
                view.setLineSpacing((height - fontHeight).toFloat(), 1.0f)
            }
        }

        // Encodes a non-negative integer as exactly `length` big-endian bytes.
        @JvmStatic
        fun toFixedLengthBytes(value: BigInteger, length: Int): ByteArray? {
            // BigInteger.toByteArray is minimal two's complement, so a positive value with its top
            // bit set carries an extra leading 0. Example: 255 with length 1 gives [0, 255], and
            // the zero byte is dropped. 1 with length 4 is padded to [0, 0, 0, 1]. 256 with length
            // 1 gives [1, 0], which is too large. Negative or oversize values return null.
            if (value.signum() != -1) {
                val bytes = value.toByteArray()
                if (bytes.size == length) {
                    return bytes
                }
                val lengthWithSign = length + 1
                if (bytes.size <= lengthWithSign) {
                    if (bytes.size == lengthWithSign) {
                        if (bytes[0].toInt() == 0) {
                            return Arrays.copyOfRange(bytes, 1, bytes.size)
                        }
                        l95.g("integer too large")
                        return null
                    }
                    val padded = ByteArray(length)
                    System.arraycopy(bytes, 0, padded, length - bytes.size, bytes.size)
                    return padded
                }
                l95.g("integer too large")
                return null
            }
            ly.l("integer must be nonnegative")
            return null
        }

        /**
         * Reads the bytes as an unsigned big-endian magnitude, so [0xFF] gives 255 rather than -1.
         * This reverses toFixedLengthBytes for the same length.
         */
        @JvmStatic
        fun fromUnsignedBytes(bytes: ByteArray): BigInteger {
            return BigInteger(1, bytes)
        }

        // Escapes the bytes as a quoted-string literal with octal escapes for non-printable bytes.
        @JvmStatic
        fun escapeBytes(bytes: zzpm): String {
            // Quote, apostrophe, backslash and the C control characters get two-character escapes.
            // Other codes in 32..126 are copied, and the rest become a backslash and three octal
            // digits. The masks use only the low eight bits, so the byte -56 is read as 200 and
            // becomes "\310".
            val builder = StringBuilder(bytes.d())
            for (i in 0 until bytes.d()) {
                val code = bytes.b(i).toInt()
                when (code) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (code in 32..126) {
                            builder.append(code.toChar())
                        } else {
                            builder.append('\\')
                            builder.append(((code ushr 6 and 3) + 48).toChar())
                            builder.append(((code ushr 3 and 7) + 48).toChar())
                            builder.append(((code and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun createState(owner: if5, source: if5, flag: Boolean): dramerex.m01 {
            return dramerex.m01(source, flag)
        }

        /**
         * Reports the first reason the view cannot be seen, checking attachment, then visibility,
         * then alpha. Null means attached, visible and with alpha other than exactly 0. Values 8
         * and 4 are GONE and INVISIBLE, and any other non-zero visibility gives "viewNotVisible".
         */
        @JvmStatic
        fun visibilityProblem(view: View): String? {
            if (!view.isAttachedToWindow) {
                return "notAttached"
            }
            val visibility = view.visibility
            if (visibility == 8) {
                return "viewGone"
            }
            if (visibility == 4) {
                return "viewInvisible"
            }
            if (visibility != 0) {
                return "viewNotVisible"
            }
            if (view.alpha == 0.0f) {
                return "viewAlphaZero"
            }
            return null
        }

        // Copies stored progress values from one profile to another where the target has none.
        @JvmStatic
        fun migrateProfileData(context: Context, fromProfile: String, toProfile: String) {
            // Copying a profile onto itself would change nothing, so the method returns before
            // taking the lock.
            if (fromProfile == toProfile) {
                return
            }
            // A key is copied only when the source profile has it and the target does not, so
            // target data is never overwritten and the source is left in place. Keys come from
            // KeyBuilder.keyForProfile for the two given profiles rather than the current one.
            // Each group is read with its stored type: strings, then ints, then the metronome
            // flag.
            synchronized(lock) {
                val holder = SettingsHolder.getInstance(context)
                for (name in listOf(
                    "unique_lesson_ids_played", "unique_loop_ids_played",
                    "unique_sequencer_ids", "unique_kit_download_ids", "last_active_day", "active_day_dates",
                    "daily_lesson_last_completion_date", "daily_lesson_streak_start_date"
                )) {
                    val oldKey = KeyBuilder.keyForProfile(fromProfile, name)
                    val newKey = KeyBuilder.keyForProfile(toProfile, name)
                    if (holder.prefs.contains(holder.keyPrefix + oldKey) &&
                        !holder.prefs.contains(holder.keyPrefix + newKey)
                    ) {
                        val value = holder.prefs.getString(holder.keyPrefix + oldKey, "") ?: ""
                        holder.put(newKey, value)
                    }
                }
                for (name in listOf(
                    "active_days", "daily_lesson_current_streak",
                    "daily_lesson_best_streak", "song_count", "record_count", "kit_change_count", "kit_import_count",
                    "kit_save_count", "kit_create_count", "kit_create_custom_count", "song_count_achievement_baseline",
                    "record_count_achievement_baseline", "kit_change_count_achievement_baseline",
                    "kit_import_count_achievement_baseline", "kit_save_count_achievement_baseline",
                    "kit_create_count_achievement_baseline", "kit_create_custom_count_achievement_baseline"
                )) {
                    val oldKey = KeyBuilder.keyForProfile(fromProfile, name)
                    val newKey = KeyBuilder.keyForProfile(toProfile, name)
                    if (holder.prefs.contains(holder.keyPrefix + oldKey) &&
                        !holder.prefs.contains(holder.keyPrefix + newKey)
                    ) {
                        val value = holder.prefs.getInt(holder.keyPrefix + oldKey, 0)
                        holder.put(newKey, value)
                    }
                }
                val oldKey = KeyBuilder.keyForProfile(fromProfile, "metronome_used")
                val newKey = KeyBuilder.keyForProfile(toProfile, "metronome_used")
                if (holder.prefs.contains(holder.keyPrefix + oldKey) &&
                    !holder.prefs.contains(holder.keyPrefix + newKey)
                ) {
                    val value = holder.prefs.getBoolean(holder.keyPrefix + oldKey, false)
                    holder.put(newKey, value)
                }
            }
        }

        /**
         * Prefers the activity's own parentActivityIntent and otherwise looks up the parent name
         * in the manifest. A parent with no parent of its own gets Intent.makeMainActivity, and
         * any other parent gets an explicit component intent. A failed first lookup goes to vf5.o
         * and a failed second lookup is logged; both return null.
         */
        @JvmStatic
        fun parentActivityIntent(activity: ze): Intent? {
            val parentActivityIntent = activity.parentActivityIntent
            if (parentActivityIntent != null) {
                return parentActivityIntent
            }
            val parentName: String?
            try {
                parentName = parentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                vf5.o(e)
                return null
            }
            if (parentName == null) {
                return null
            }
            val target = ComponentName(activity, parentName)
            try {
                if (parentActivityName(activity, target) == null) {
                    return Intent.makeMainActivity(target)
                }
                return Intent().setComponent(target)
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentName' in manifest")
                return null
            }
        }

        /**
         * Works like parentActivityIntent for any component, building the parent in name's
         * package. A failed lookup of name propagates, and the result is null when name has no
         * parent.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun parentActivityIntentFor(activity: ze, name: ComponentName): Intent? {
            val parentName = parentActivityName(activity, name) ?: return null
            val target = ComponentName(name.packageName, parentName)
            if (parentActivityName(activity, target) == null) {
                return Intent.makeMainActivity(target)
            }
            return Intent().setComponent(target)
        }

        /**
         * Uses the platform parentActivityName first, then the "android.support.PARENT_ACTIVITY"
         * meta-data. A value starting with "." is relative and gets the app's package name
         * prepended, so ".Home" becomes the package name followed by ".Home". Returns null when
         * neither is set.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun parentActivityName(context: Context, name: ComponentName): String? {
            val activityInfo: ActivityInfo = context.packageManager
                .getActivityInfo(name, if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072)
            val parentActivityName = activityInfo.parentActivityName
            if (parentActivityName != null) {
                return parentActivityName
            }
            val metaData: BaseBundle = activityInfo.metaData ?: return null
            val parent = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
            if (parent[0] == '.') {
                return context.packageName + parent
            }
            return parent
        }

        /**
         * On SDK 28 and above the parameters come from d7.u(textView). Below that they are built
         * from a copy of the view's paint, its break strategy, its hyphenation frequency and a
         * direction heuristic chosen here, starting from first-strong LTR.
         */
        @JvmStatic
        fun textMetricsParams(textView: ch): bc3 {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                return bc3(d7.u(textView))
            }
            val paint = TextPaint(textView.paint)
            var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = textView.breakStrategy
            val hyphenationFrequency = textView.hyphenationFrequency
            // Password fields are always laid out left to right.
            if (textView.transformationMethod is PasswordTransformationMethod) {
                heuristic = TextDirectionHeuristics.LTR
            } else {
                if (sdk >= 28 && (textView.inputType and 0xf) == 3) {
                    val directionality = Character.getDirectionality(
                        d7.h(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0)
                    ).toInt()
                    heuristic = if (directionality != 1 && directionality != 2) {
                        TextDirectionHeuristics.LTR
                    } else {
                        TextDirectionHeuristics.RTL
                    }
                } else {
                    // Text direction values 2 to 7 map to any-RTL, LTR, RTL, locale, first-strong
                    // LTR (the default kept) and first-strong RTL. Any other value uses
                    // first-strong RTL only when the layout direction is RTL.
                    val isRtl = textView.layoutDirection == 1
                    when (textView.textDirection) {
                        2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                        3 -> heuristic = TextDirectionHeuristics.LTR
                        4 -> heuristic = TextDirectionHeuristics.RTL
                        5 -> heuristic = TextDirectionHeuristics.LOCALE
                        6 -> {
                        }
                        7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        else -> if (isRtl) {
                            heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        }
                    }
                }
            }
            return bc3(paint, heuristic, breakStrategy, hyphenationFrequency)
        }
    }
}
