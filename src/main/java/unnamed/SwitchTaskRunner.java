/*
 * Runs one of several stored tasks when invoked, with the kind byte choosing the task and deciding
 * how the three untyped fields are cast. Kind 0 unregisters a network callback if the constraint
 * state marks it as registered. Kind 1 replaces any modal dialog already shown with a new one.
 * Kind 2 reads a saved-game snapshot, merges it with local progress, writes the merge into
 * preferences and writes fresh local stats back to the snapshot. Kinds 3 and 4 and the default
 * forward to parsing helpers. Callers must pair each kind with matching argument types, or the
 * casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContentsEntity;
import com.google.android.gms.internal.games_v2.zzfu;
import com.inmobi.media.O0;
import com.inmobi.media.Rn;
import com.inmobi.media.Wh;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

public final class SwitchTaskRunner implements ResultProducer {
    /**
     * Selects the branch of invoke; any value other than 0 to 4 reaches the default branch.
     */
    public final byte kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Stores the arguments in order as primary, secondary and tertiary; nothing is checked until
     * invoke casts them.
     */
    public SwitchTaskRunner(Object first, Object second, Object third, byte kind) {
        this.kind = kind;
        this.primary = first;
        this.secondary = second;
        this.tertiary = third;
    }

    @Override // unnamed.ResultProducer
    public final Object invoke() {
        ep4 result;
        switch (this.kind) {
            case 0:
                NetworkConstraintState networkConstraintState = (NetworkConstraintState) this.primary;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.secondary;
                NetworkCallbackListener networkCallback = (NetworkCallbackListener) this.tertiary;
                // Only a registered callback is unregistered, since ConnectivityManager throws
                // IllegalArgumentException for a callback it does not know.
                if (networkConstraintState.registered) {
                    AppLogger.get().log(ConstraintsTrackerUtil.TAG, "NetworkRequestConstraintController unregister callback");
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
                result = ep4.a;
                return result;
            case 1:
                Activity activityContext = (Activity) this.primary;
                ModalCallback onNegative = (ModalCallback) this.secondary;
                DialogDismissListener onDismiss = (DialogDismissListener) this.tertiary;
                result = ep4.a;
                // A context that does not resolve to a FragmentActivity shows nothing, but the
                // call still returns ep4.a.
                FragmentActivity activity = ObjectsUtil.toFragmentActivity(activityContext);
                if (activity != null) {
                    ModalDialogFragment dialog = new ModalDialogFragment();
                    dialog.onNegative = onNegative;
                    dialog.onDismiss = onDismiss;
                    // A finishing or destroyed activity gets no dialog; the newly built dialog is
                    // simply dropped.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        FragmentManager fm = activity.t();
                        // An existing fragment under the same tag that is a DialogFragment gets
                        // f() called on it before the new dialog is added under that tag.
                        Fragment existing = fm.B("KolbModalDialog");
                        DialogFragment existingDialog = existing instanceof DialogFragment ? (DialogFragment) existing : null;
                        if (existingDialog != null) {
                            existingDialog.f();
                        }
                        // fm.K() chooses the path: when true, the dialog is added through a
                        // BackStackRecord committed with d(true); otherwise, through dialog.i with
                        // the manager and tag.
                        if (fm.K()) {
                            BackStackRecord transaction = new BackStackRecord(fm);
                            transaction.e(0, dialog, "KolbModalDialog", 1);
                            transaction.d(true);
                        } else {
                            dialog.i(fm, "KolbModalDialog");
                        }
                    }
                }
                return result;
            case 2:
                Snapshot snapshot = (Snapshot) this.primary;
                String playerId = (String) this.secondary;
                Activity hostActivity = (Activity) this.tertiary;
                JsonHelper helper = SnapshotCodec.json;
                // Snapshot merge: the stored bytes become remote progress, which is merged with
                // locally built stats. The result is written into preferences before fresh stats
                // are written back into the same snapshot.
                SnapshotContentsEntity readContents = snapshot.p1();
                readContents.getClass();
                GameProgress readProgress;
                try {
                    // Empty contents, an IOException, any RuntimeException during parsing and a
                    // null parse result all fall back to a default-valued GameProgress.
                    byte[] stored = readContents.x1();
                    stored.getClass();
                    if (stored.length == 0) {
                        readProgress = new GameProgress(null, null, null, null, null, 0, null, null, 0, 0, null, null, null, 0L, 32767);
                    } else {
                        JsonHelper parser = SnapshotCodec.json;
                        String json = new String(stored, g60.a);
                        parser.getClass();
                        GameProgress parsed = (GameProgress) parser.fromJson(json, new TypeRef<>(GameProgress.class));
                        if (parsed != null) {
                            // Parsed progress is normalized before use; each item is normalized
                            // again inside the merge loop below.
                            readProgress = SnapshotCodec.normalize(parsed);
                        } else {
                            readProgress = new GameProgress(null, null, null, null, null, 0, null, null, 0, 0, null, null, null, 0L, 32767);
                        }
                    }
                } catch (IOException readError) {
                    readProgress = new GameProgress(null, null, null, null, null, 0, null, null, 0, 0, null, null, null, 0L, 32767);
                } catch (RuntimeException readError) {
                    readProgress = new GameProgress(null, null, null, null, null, 0, null, null, 0, 0, null, null, null, 0L, 32767);
                }
                // A snapshot saved for another player is replaced by an empty one for this player.
                GameProgress remoteProgress = !CharSequenceUtilsKt.isBlank(readProgress.playerId()) && !ObjectsUtil.areEqual(readProgress.playerId(), playerId)
                        ? new GameProgress(playerId, null, null, null, null, 0, null, null, 0, 0, null, null, null, 0L, 16381) : readProgress;
                if (!CharSequenceUtilsKt.isBlank(readProgress.playerId())) {
                    ObjectsUtil.areEqual(readProgress.playerId(), playerId);
                }
                // Local progress comes first in the array, so on exact ties the local values win
                // every merge below. For example, equal scores keep the local ScoreEntry, because
                // only a strictly higher score replaces a known one.
                GameProgress localProgress = UsageTracker.buildStatsSnapshot(hostActivity);
                GameProgress[] gameProgressArr = {localProgress, remoteProgress};
                // Accumulators for the two-item merge. Linked sets keep first-seen order until
                // they are sorted at the end, and the date strings start empty.
                LinkedHashSet lessons = new LinkedHashSet();
                LinkedHashSet loopIds = new LinkedHashSet();
                LinkedHashSet sequencerIds = new LinkedHashSet();
                LinkedHashSet kitIds = new LinkedHashSet();
                String lastCompletionDate = "";
                LinkedHashSet activeDays = new LinkedHashSet();
                LinkedHashMap scores = new LinkedHashMap();
                String lastActiveDay = "";
                String streakStartDate = "";
                int bestStreak = 0;
                int currentStreak = 0;
                long bestScore = 0L;
                int totalDays = 0;
                long latestSavedAt = 0L;
                // Merges exactly two items, local then remote.
                for (int index = 0; index < 2; index++) {
                    GameProgress item = SnapshotCodec.normalize(gameProgressArr[index]);
                    lessons.addAll(item.uniqueLessonIds());
                    loopIds.addAll(item.uniqueLoopIds());
                    sequencerIds.addAll(item.uniqueSequencerIds());
                    kitIds.addAll(item.uniqueKitDownloadIds());
                    // The total is recomputed from the running total, last day and day set before
                    // this item's days are added, so ScoreMath sees the state left by the previous
                    // item.
                    totalDays = ScoreMath.computeMergedTotalDays(totalDays, lastActiveDay, activeDays, item.activeDayCount(), item.lastActiveDay(), item.activeDays());
                    activeDays.addAll(item.activeDays());
                    if (!CharSequenceUtilsKt.isBlank(item.lastActiveDay())) {
                        activeDays.add(item.lastActiveDay());
                    }
                    // The total is never less than the number of distinct active days seen so far;
                    // for example, a total of 3 with 5 distinct days becomes 5.
                    int dayCount = activeDays.size();
                    if (totalDays < dayCount) {
                        totalDays = dayCount;
                    }
                    lastActiveDay = SnapshotCodec.latestDay(lastActiveDay, item.lastActiveDay());
                    int itemBestStreak = item.bestStreak();
                    if (bestStreak < itemBestStreak) {
                        bestStreak = itemBestStreak;
                    }
                    String completionDate = item.lastCompletionDate();
                    int itemCurrentStreak = item.currentStreak();
                    // The current streak and both of its dates come together from the item with
                    // the greatest non-blank completion date by String.compareTo. On an equal
                    // date, the longer current streak wins: for example, local 4 against remote 6
                    // picks remote.
                    if (!CharSequenceUtilsKt.isBlank(completionDate) && (CharSequenceUtilsKt.isBlank(lastCompletionDate) || completionDate.compareTo(lastCompletionDate) > 0 || (completionDate.equals(lastCompletionDate) && itemCurrentStreak > currentStreak))) {
                        currentStreak = item.currentStreak();
                        lastCompletionDate = item.lastCompletionDate();
                        streakStartDate = item.streakStartDate();
                    }
                    // A null score bundle is skipped. Otherwise the best score is the maximum
                    // seen, and each key keeps the entry with the strictly highest score.
                    ScoreBundle itemScores = item.scores();
                    if (itemScores != null) {
                        long itemBestScore = itemScores.bestScore();
                        if (bestScore < itemBestScore) {
                            bestScore = itemBestScore;
                        }
                        for (Map.Entry entry : itemScores.scores().entrySet()) {
                            String key = (String) entry.getKey();
                            ScoreEntry candidate = (ScoreEntry) entry.getValue();
                            ScoreEntry known = (ScoreEntry) scores.get(key);
                            // Long.MIN_VALUE lets any candidate beat a missing key, except a
                            // candidate whose score is itself Long.MIN_VALUE.
                            long knownScore = known != null ? known.score() : Long.MIN_VALUE;
                            if (candidate.score() > knownScore) {
                                scores.put(key, candidate);
                            }
                        }
                    }
                    long savedAt = item.savedAt();
                    if (latestSavedAt < savedAt) {
                        latestSavedAt = savedAt;
                    }
                }
                // Builds the merged progress for this player. Every id and day list is sorted, the
                // score map is copied into a key-ordered TreeMap, and the maximum savedAt is kept.
                GameProgress mergedProgress = new GameProgress(playerId, CollectionUtils.sorted(CollectionUtils.toList(lessons)), CollectionUtils.sorted(CollectionUtils.toList(loopIds)), CollectionUtils.sorted(CollectionUtils.toList(sequencerIds)), CollectionUtils.sorted(CollectionUtils.toList(kitIds)), totalDays, lastActiveDay, CollectionUtils.sorted(CollectionUtils.toList(activeDays)), currentStreak, bestStreak, lastCompletionDate, streakStartDate, new ScoreBundle(new TreeMap(scores), bestScore), latestSavedAt, 1);
                PrefsStore prefs = PrefsStore.provider.getInstance(hostActivity);
                // Adds the merged ids to local preferences under fixed keys. Lesson and loop ids
                // go through addPositiveIds; sequencer and kit ids go through addNonBlankStrings.
                UsageTracker.addPositiveIds(hostActivity, prefs, "unique_lesson_ids_played", mergedProgress.uniqueLessonIds());
                UsageTracker.addPositiveIds(hostActivity, prefs, "unique_loop_ids_played", mergedProgress.uniqueLoopIds());
                UsageTracker.addNonBlankStrings(hostActivity, prefs, "unique_sequencer_ids", mergedProgress.uniqueSequencerIds());
                UsageTracker.addNonBlankStrings(hostActivity, prefs, "unique_kit_download_ids", mergedProgress.uniqueKitDownloadIds());
                Integer defaultZero = 0;
                Class<Boolean> booleanType;
                // Reading and rewriting the active-day preferences happen under UsageTracker.lock,
                // so this read-merge-write sequence is not interleaved with other code holding
                // that lock.
                synchronized (UsageTracker.lock) {
                    String storedLastActiveDay = "";
                    String lastActiveDayKey = KeyBuilder.key(hostActivity, "last_active_day");
                    String lastActiveDayPrefKey = prefs.keyPrefix.concat(lastActiveDayKey);
                    TypeKey stringType = TypeKeys.of(String.class);
                    booleanType = boolean.class;
                    String readValue;
                    if (stringType.equals(TypeKeys.of(booleanType))) {
                        readValue = (String) (Object) Boolean.valueOf(prefs.preferences.getBoolean(lastActiveDayPrefKey,
                                ((Boolean) (Object) "").booleanValue()));
                        storedLastActiveDay = readValue;
                    } else if (stringType.equals(TypeKeys.of(int.class))) {
                        readValue = (String) (Object) Integer.valueOf(prefs.preferences.getInt(lastActiveDayPrefKey,
                                ((Integer) (Object) "").intValue()));
                        storedLastActiveDay = readValue;
                    } else if (stringType.equals(TypeKeys.of(float.class))) {
                        readValue = (String) (Object) Float.valueOf(prefs.preferences.getFloat(lastActiveDayPrefKey,
                                ((Float) (Object) "").floatValue()));
                        storedLastActiveDay = readValue;
                    } else if (stringType.equals(TypeKeys.of(long.class))) {
                        readValue = (String) (Object) Long.valueOf(prefs.preferences.getLong(lastActiveDayPrefKey,
                                ((Long) (Object) "").longValue()));
                        storedLastActiveDay = readValue;
                    } else {
                        if (!stringType.equals(TypeKeys.of(String.class))) {
                            throw new IllegalArgumentException("Unsupported type " + TypeKeys.of(String.class));
                        }
                        // Reads the stored last active day as a String with an empty default; a
                        // null result leaves storedLastActiveDay empty.
                        readValue = prefs.preferences.getString(lastActiveDayPrefKey, "");
                        if (readValue != null) {
                            storedLastActiveDay = readValue;
                        }
                    }
                    // Both the stored and the merged last active day pass through normalizeDay
                    // before they are compared or merged.
                    String localLastActiveDay = ScoreMath.normalizeDay(storedLastActiveDay);
                    String mergedLastActiveDay = ScoreMath.normalizeDay(mergedProgress.lastActiveDay());
                    // The local day set gains the stored last active day, just as each item's
                    // lastActiveDay was folded into the day set in the loop above.
                    Set<String> localActiveDays = UsageTracker.loadActiveDayDates(hostActivity, prefs);
                    if (!CharSequenceUtilsKt.isBlank(localLastActiveDay)) {
                        localActiveDays.add(localLastActiveDay);
                    }
                    // The merged day set is the normalized union of local days and merged days,
                    // plus the merged last active day when that is not blank.
                    Set<String> mergedActiveDays = CollectionUtils.toMutableSet(ScoreMath.normalizeDays(CollectionOps.plus(localActiveDays, mergedProgress.activeDays())));
                    if (!CharSequenceUtilsKt.isBlank(mergedLastActiveDay)) {
                        mergedActiveDays.add(mergedLastActiveDay);
                    }
                    String activeDaysKey = KeyBuilder.key(hostActivity, "active_days");
                    String activeDaysPrefKey = prefs.keyPrefix.concat(activeDaysKey);
                    TypeKey integerType = TypeKeys.of(Integer.class);
                    // Reads the stored total of active days, defaulting to 0.
                    Number storedActiveDays;
                    if (integerType.equals(TypeKeys.of(booleanType))) {
                        storedActiveDays = (Integer) (Object) Boolean.valueOf(prefs.preferences.getBoolean(activeDaysPrefKey,
                                ((Boolean) (Object) defaultZero).booleanValue()));
                    } else if (integerType.equals(TypeKeys.of(int.class))) {
                        storedActiveDays = prefs.preferences.getInt(activeDaysPrefKey, 0);
                    } else if (integerType.equals(TypeKeys.of(float.class))) {
                        storedActiveDays = (Integer) (Object) Float.valueOf(prefs.preferences.getFloat(activeDaysPrefKey,
                                ((Float) (Object) defaultZero).floatValue()));
                    } else if (integerType.equals(TypeKeys.of(long.class))) {
                        storedActiveDays = (Integer) (Object) Long.valueOf(prefs.preferences.getLong(activeDaysPrefKey,
                                ((Long) (Object) defaultZero).longValue()));
                    } else {
                        if (!integerType.equals(TypeKeys.of(String.class))) {
                            throw new IllegalArgumentException("Unsupported type " + TypeKeys.of(Integer.class));
                        }
                        Object storedString = prefs.preferences.getString(activeDaysPrefKey, null);
                        storedActiveDays = (Integer) (storedString == null ? defaultZero : storedString);
                    }
                    // Merges the stored total with the merged progress the same way the loop
                    // merged two items, then raises it to at least the merged set's size. For
                    // example, a computed 6 with 8 distinct days gives 8.
                    int computeMergedTotalDays2 = ScoreMath.computeMergedTotalDays(storedActiveDays.intValue(), localLastActiveDay, localActiveDays, mergedProgress.activeDayCount(), mergedLastActiveDay, mergedProgress.activeDays());
                    int mergedDayCount = mergedActiveDays.size();
                    int mergedTotalDays = computeMergedTotalDays2 < mergedDayCount ? mergedDayCount : computeMergedTotalDays2;
                    String earliestMergedActiveDay = (String) CollectionUtils.firstOrNull(mergedActiveDays);
                    // Passes the local day, the merged day and a fallback to firstNonBlank in that
                    // order. The fallback is the merged set's first element, or empty when the set
                    // is empty.
                    String newLastActiveDay = UsageTracker.firstNonBlank(localLastActiveDay, mergedLastActiveDay, earliestMergedActiveDay == null ? "" : earliestMergedActiveDay);
                    // All three active-day values are written while the lock is still held.
                    prefs.put(KeyBuilder.key(hostActivity, "active_days"), Integer.valueOf(mergedTotalDays));
                    prefs.put(KeyBuilder.key(hostActivity, "last_active_day"), newLastActiveDay);
                    UsageTracker.saveActiveDayDates(hostActivity, prefs, mergedActiveDays);
                }
                String bestStreakKey = KeyBuilder.key(hostActivity, "daily_lesson_best_streak");
                String bestStreakPrefKey = prefs.keyPrefix.concat(bestStreakKey);
                SharedPreferences preferences = prefs.preferences;
                TypeKey bestStreakType = TypeKeys.of(Integer.class);
                // Reads the stored best streak with a default of 0. If the type dispatch rejects
                // Integer, Failures.fail is called; if that returns, invoke returns null without
                // writing the streak or the snapshot.
                Number storedBestStreak;
                if (bestStreakType.equals(TypeKeys.of(booleanType))) {
                    storedBestStreak = (Integer) (Object) PrefHelpers.readBoolean((Boolean) (Object) defaultZero, preferences, bestStreakPrefKey);
                } else if (bestStreakType.equals(TypeKeys.of(int.class))) {
                    storedBestStreak = preferences.getInt(bestStreakPrefKey, 0);
                } else if (bestStreakType.equals(TypeKeys.of(float.class))) {
                    storedBestStreak = (Integer) (Object) PrefHelpers.readFloat((Float) (Object) defaultZero, preferences, bestStreakPrefKey);
                } else if (bestStreakType.equals(TypeKeys.of(long.class))) {
                    storedBestStreak = (Integer) (Object) PrefHelpers.readLong((Long) (Object) defaultZero, preferences, bestStreakPrefKey);
                } else {
                    if (!bestStreakType.equals(TypeKeys.of(String.class))) {
                        Failures.fail(PrefHelpers.prefixed(TypeKeys.of(Integer.class), "Unsupported type "));
                        return null;
                    }
                    Object storedString = preferences.getString(bestStreakPrefKey, null);
                    storedBestStreak = (Integer) (storedString == null ? defaultZero : storedString);
                }
                // The best streak becomes the maximum of the stored value, the merged best and the
                // merged current streak; for example, stored 5, best 3 and current 7 give 7.
                int intValue = storedBestStreak.intValue();
                int mergedBestStreak = mergedProgress.bestStreak();
                if (intValue < mergedBestStreak) {
                    intValue = mergedBestStreak;
                }
                int mergedCurrentStreak = mergedProgress.currentStreak();
                if (intValue < mergedCurrentStreak) {
                    intValue = mergedCurrentStreak;
                }
                // The current streak and its two dates are written exactly as merged, not compared
                // with the stored values.
                prefs.put(KeyBuilder.key(hostActivity, "daily_lesson_current_streak"), Integer.valueOf(mergedProgress.currentStreak()));
                prefs.put(KeyBuilder.key(hostActivity, "daily_lesson_best_streak"), Integer.valueOf(intValue));
                prefs.put(KeyBuilder.key(hostActivity, "daily_lesson_last_completion_date"), mergedProgress.lastCompletionDate());
                prefs.put(KeyBuilder.key(hostActivity, "daily_lesson_streak_start_date"), mergedProgress.streakStartDate());
                boolean streakTrackingEnabled = StreakTracker.enabled;
                int currentStreakValue = mergedProgress.currentStreak();
                // StreakTracker.update receives the best streak computed above, not
                // mergedProgress.bestStreak.
                StreakTracker.update(hostActivity, mergedProgress.lastCompletionDate(), currentStreakValue, intValue, mergedProgress.streakStartDate());
                JsonHelper storeJson = SnapshotStore.json;
                SnapshotStore.saveScores(hostActivity, mergedProgress.scores());
                // Stats are collected and local progress is rebuilt only after all preference
                // writes above.
                ProgressStats collectProgressSnapshot = UsageTracker.collectProgressSnapshot(hostActivity);
                GameProgress orig = UsageTracker.buildStatsSnapshot(hostActivity);
                TimeProvider timeProvider = TimeProvider.INSTANCE;
                // The upload copy is stamped with this player and the current time.
                GameProgress uploadProgress = GameProgress.withPlayer(orig, playerId, TimeProvider.now());
                SnapshotContentsEntity writeContents = snapshot.p1();
                // Serializes the normalized upload progress with the same g60.a charset used when
                // reading.
                byte[] bytes = SnapshotCodec.json.toJson(SnapshotCodec.normalize(uploadProgress)).getBytes(g60.a);
                bytes.getClass();
                int length = bytes.length;
                // Writing requires snapshot contents that are still open; Preconditions.i is given
                // the message and that condition.
                Preconditions.i("Must provide a previously opened SnapshotContents", !writeContents.isClosed());
                Object obj = SnapshotContentsEntity.g;
                // Writes are serialized on SnapshotContentsEntity.g. The channel is rewound to 0,
                // the bytes are written, and the file is truncated to their length before
                // flushing. For example, old 500-byte contents with 300 new bytes leave a 300-byte
                // file.
                synchronized (obj) {
                    ParcelFileDescriptor descriptor = writeContents.f.f;
                    FileOutputStream fos = new FileOutputStream(descriptor.getFileDescriptor());
                    OutputStream buffered = new BufferedOutputStream(fos);
                    try {
                        FileChannel channel = fos.getChannel();
                        channel.position(0L);
                        buffered.write(bytes, 0, length);
                        channel.truncate(bytes.length);
                        buffered.flush();
                    } catch (IOException writeError) {
                        GmsLogger gmsLogger = zzfu.a;
                        String logTag = zzfu.d("SnapshotContentsEntity");
                        if (Log.isLoggable(gmsLogger.a, 4)) {
                            Log.i(logTag, gmsLogger.a("Failed to write snapshot data"), writeError);
                        }
                    }
                }
                // Returns the stats collected before upload together with the progress that was
                // uploaded.
                return new SnapshotResult(collectProgressSnapshot, uploadProgress);
            case 3:
                // Kinds 3 and 4 both forward the parser and Rn to Rn.a; the type of the third
                // argument selects which overload runs.
                return Rn.a((XmlPullParser) this.primary, (Rn) this.secondary, (ParseResultHolder) this.tertiary);
            case 4:
                return Rn.a((XmlPullParser) this.primary, (Rn) this.secondary, (ArrayList) this.tertiary);
            default:
                // Every other kind passes the three fields to e.a and returns its result.
                return com.inmobi.media.e.a((ResultProducer) this.primary, (O0) this.secondary, (Wh) this.tertiary);
        }
    }
}
