/*
 * Gathers static helpers for Firebase and Reporter analytics, counters kept in preferences, crash
 * and ANR report builders, index checks, an SQLite schema reader and a sound-loading entry point,
 * plus abstract view-drag and font callbacks that subclasses fill in. startSession must run first,
 * because it sets eventPrefix and turns on analyticsEnabled, which logFirebaseEvent and the
 * Firebase part of updateUserState check before doing anything. incrementCounter and the
 * install-source check read and write values through AppContext preferences under its keyPrefix,
 * and milestone counts flow back into logFirebaseEvent. Crash reports get file names whose
 * prefixes parseLogFile maps back to a ReportType.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import br.com.dalvelio.realguitar.MainActivity;

import com.google.android.gms.internal.measurement.zzez;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppTracker {
  public static byte priority;
  public static byte sessionPriority;
  /**
   * False until startSession sets it; while false, logFirebaseEvent returns at once and
   * updateUserState skips its Firebase calls.
   */
  public static boolean analyticsEnabled;
  /**
   * Empty until startSession stores its prefix; trackAdsClicked and trackLessonPlayed build
   * counter event names from it.
   */
  public static String eventPrefix = "";
  /**
   * startLoad checks both mainActivity and preferences for null whenever it is given a non-empty
   * path.
   */
  public static MainActivity mainActivity;
  public static AppContext preferences;
  /**
   * Set to true by startLoad, even when the request has no path; nothing in this class sets it
   * back to false.
   */
  public static boolean loading;
  public static int maxItems = 50;
  public static int limitA = 10;
  public static int limitB = 10;
  public static int limitC = 10;
  public static AppConfig appConfig;
  public static boolean fatalFlag;
  public static int logLevel = 1;
  public static int bufferSize = 8192;
  public static boolean debugMode;
  public static boolean enabled = true;
  public static final Object lock = new Object();
  public static final ByteCache cache = new ByteCache((byte) 14);

  public AppTracker() {}

  /**
   * Sends one named event to both Reporter and Firebase, tagged with the current premium state.
   * The name is prefixed and upper-cased, so "play_lesson" becomes "RKMSG_PLAY_LESSON". That
   * string is the Firebase event name, the Reporter event name, and both key and value of a bundle
   * entry. Does nothing until startSession has enabled analytics.
   */
  public static void logFirebaseEvent(Context context, String firebaseMessage) {
        if (!analyticsEnabled) return;

        Bundle bundle = new Bundle();
        // Locale.ROOT makes the upper-casing the same on every device locale, so, for example, a
        // Turkish locale does not change how i is capitalised.
        String upperCaseName = firebaseMessage.toUpperCase(Locale.ROOT);
        String firebaseMessageVar = "RKMSG_".concat(upperCaseName);

        boolean isPremium = AppContext.appPreferences.forContext(context).isPremium();

        bundle.putString(firebaseMessageVar, firebaseMessageVar);
        bundle.putString("is_premium", String.valueOf(isPremium));
        Reporter.logEvent(
					firebaseMessageVar,
					MapHelper.mapOf(new Pair2[] {
							new Pair2("source", "FirebaseHelper"),
							new Pair2("is_premium", isPremium)}));

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        zzez firebaseAnalyticsAppMeasurement = firebaseAnalytics.a;
        // getClass raises NullPointerException here when the measurement field is null, before any
        // task is built.
        firebaseAnalyticsAppMeasurement.getClass();

        // The event and its bundle are wrapped in a LogEventTask and handed to the measurement
        // object; the null and boolean arguments are passed as they stand.
        var task =
                new LogEventTask(
                        firebaseAnalyticsAppMeasurement,
                        null,
                        null,
                        null,
                        firebaseMessageVar,
                        bundle,
                        false,
                        true);

        firebaseAnalyticsAppMeasurement.c(task);

        // Also writes the final event name to logcat at error level under its own tag.
        Log.e("XXX FIREBASE MESSAGE", firebaseMessageVar);
    }

  /**
   * Starts analytics for a session. It stores the prefix as eventPrefix, enables analytics, sets
   * Firebase consent and user state, and logs the session events. It then builds the shared
   * EventQueue, records the install source once per preference store, and finally posts an
   * ActivityNotifier to the main thread.
   */
  public static void startSession(Activity activity, String prefix) {
        TimeScale millis = TimeScale.MILLISECONDS;

        eventPrefix = prefix;
        // Must be set before the updateUserState and logFirebaseEvent calls below, because both
        // check it.
        analyticsEnabled = true;

        Reporter.setSession(activity, prefix);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        zzez firebaseAnalyticsAppMeasurement = firebaseAnalytics.a;
        Boolean collectionEnabled = Boolean.TRUE;
        firebaseAnalyticsAppMeasurement.getClass();
        // Builds a SetConsentTask with TRUE and hands it to the measurement object; the same TRUE
        // is later written as the app_source_checked flag.
        firebaseAnalyticsAppMeasurement.c(new SetConsentTask(firebaseAnalyticsAppMeasurement, collectionEnabled));

        updateUserState(activity, firebaseAnalytics);

        priority = (byte) 10;
        sessionPriority = (byte) 2;

        // Every session logs RKMSG_SESSION_STARTED, and premium users also get
        // RKMSG_SESSION_STARTED_PREMIUM.
        logFirebaseEvent(activity, "SESSION_STARTED");

        AppPreferences prefs = AppContext.appPreferences;
        if (prefs.forContext(activity).isPremium()) {
            logFirebaseEvent(activity, "SESSION_STARTED_PREMIUM");
        }

        // Bumps the sessions_started counter, so sessions 5, 10, 20 and so on also log
        // SESSIONS_STARTED_<n>.
        incrementCounter(activity, "sessions_started", "SESSIONS_STARTED");

        ArrayList handlers = new ArrayList<>();
        DurationMath.toDuration(600, millis);
        DurationMath.toDuration(1, TimeScale.SECONDS);

        // Three handlers go into the queue in this order: a TrackingTask bound to Firebase, an
        // enabled FlagSettings, and a TrackingTask built with no argument.
        handlers.add(new TrackingTask(firebaseAnalytics));

        FlagSettings logToolHandler = new FlagSettings();
        logToolHandler.enabled = true;
        handlers.add(logToolHandler);

        handlers.add(new TrackingTask());

        long rateDuration = DurationMath.toDuration(500, millis);

        Backoff rateGate = new Backoff(rateDuration, 10);
        TaskDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;

        // Assigning the static field replaces any earlier queue, so each startSession call leaves
        // EventQueue.instance holding a fresh queue with its own copy of the handler list.
        EventQueue.instance =
                new EventQueue(ListHelper.copyList(handlers), defaultDispatcher, rateGate);

        AppContext sessionPrefs = prefs.forContext(activity);
        // An already-set app_source_checked flag breaks out of this labelled block, which skips
        // both the enqueue and the error handling below. Any Throwable inside the try becomes an
        // ErrorResult instead of escaping startSession.
        checkSource: {
            Object result;
            try {
                InstallerInfo installerInfo = InstallerResolver.resolve(activity);

                String installer = installerInfo.installer;
                if (installer == null) {
                    // A missing installer name is reported as "unknown" everywhere below, never as
                    // null.
                    installer = "unknown";
                }

                Reporter.setParams(
                        MapHelper.mapOf(new Pair2[] {
                                new Pair2(
                                        "app_source_type", FormatHelper.normalize(installerInfo.source)),
                                new Pair2("app_source_installer", installer)}));

                Reporter.logEvent(
                        "app_source_checked",
                        MapHelper.mapOf(new Pair2[] {
                                new Pair2("type", FormatHelper.normalize(installerInfo.source)),
                                new Pair2("installerName", installer)}));

                if (analyticsEnabled) {
                    FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(activity);
                    zzez firebaseAnalyticsAppMeasurement2 = firebaseAnalytics2.a;
                    firebaseAnalyticsAppMeasurement2.getClass();
                    // Both user property values are cut to 36 characters by
                    // ExtensionChecks.truncate before they are sent.
                    firebaseAnalyticsAppMeasurement2.c(
                            new SetUserPropertyTask(
                                    firebaseAnalyticsAppMeasurement2,
                                    null,
                                    "app_source_type",
                                    ExtensionChecks.truncate(36, FormatHelper.normalize(installerInfo.source)),
                                    false));

                    firebaseAnalyticsAppMeasurement2 = firebaseAnalytics2.a;
                    firebaseAnalyticsAppMeasurement2.getClass();
                    firebaseAnalyticsAppMeasurement2.c(
                            new SetUserPropertyTask(
                                    firebaseAnalyticsAppMeasurement2,
                                    null,
                                    "app_source_installer",
                                    ExtensionChecks.truncate(36, installer),
                                    false));
                }

                // Reads the one-time flag stored under keyPrefix plus ".app_source_checked", with
                // false when the key is absent. The branch depends on how the TypeRef for Boolean
                // compares with the others. A type matching none of them throws
                // IllegalArgumentException, which the catch turns into a logged app_source error.
                Object defaultValue = Boolean.FALSE;
                String key = sessionPrefs.keyPrefix.concat(".app_source_checked");
                TypeRef type = ClassRefs.classOf(Boolean.class);
                Boolean checked;
                if (type.equals(ClassRefs.classOf(boolean.class))) {
                    checked = sessionPrefs.sharedPreferences.getBoolean(key, false);
                } else if (type.equals(ClassRefs.classOf(int.class))) {
                    checked = (Boolean) (Object) Integer.valueOf(
                            sessionPrefs.sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
                } else if (type.equals(ClassRefs.classOf(float.class))) {
                    checked = (Boolean) (Object) Float.valueOf(
                            sessionPrefs.sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
                } else if (type.equals(ClassRefs.classOf(long.class))) {
                    checked = (Boolean) (Object) Long.valueOf(
                            sessionPrefs.sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
                } else {
                    if (!type.equals(ClassRefs.classOf(String.class))) {
                        String message = "Unsupported type " + ClassRefs.classOf(Boolean.class);
                        throw new IllegalArgumentException(message);
                    }
                    String string = sessionPrefs.sharedPreferences.getString(key, null);
                    checked = (Boolean) (string != null ? string : defaultValue);
                }

                // Once the flag is true, later sessions still update the Reporter and Firebase
                // properties above but never enqueue another InstallerEvent.
                if (checked) {
                    break checkSource;
                }

                EventQueue listener = EventQueue.instance;
                if (listener != null) {
                    listener.enqueue(
                            new InstallerEvent(
                                    FormatHelper.normalize(installerInfo.source), installer));
                }

                // Written only after the enqueue, so if anything above throws, the flag stays
                // unset and the next session tries again.
                sessionPrefs.putValue(".app_source_checked", collectionEnabled);
                result = UnitValue.instance;
            } catch (Throwable error) {
                result = new ErrorResult(error);
            }

            // When unwrap yields a Throwable, it is logged with area app_source and forwarded as
            // an InstallerErrorEvent that carries only its message.
            Throwable error = ResultUtils.unwrap(result);
            if (error != null) {
                Map area = Collections.singletonMap("area", "app_source");
                Reporter.logError("app_source_checked_error", error, area);
                EventQueue listener = EventQueue.instance;
                if (listener != null) {
                    String message = error.getMessage();
                    listener.enqueue(new InstallerErrorEvent(message));
                }
            }
        }

        try {
            // The ActivityNotifier runs later on the main thread. Any exception from creating the
            // Handler or posting is swallowed, so startSession does not fail at this step.
            new Handler(Looper.getMainLooper())
                    .post(new ActivityNotifier(activity, (byte) 1));
        } catch (Exception ignored) {}
    }

    /**
     * Publishes the premium state as Reporter parameters (is_premium, premium_status "premium" or
     * "free", is_china false) and logs it. When analytics is on and an instance is given, it also
     * sets the Firebase is_premium user property and default event parameter. Firebase failures
     * are caught and reported as firebase_user_state_update_failed instead of being thrown.
     */
    public static void updateUserState(Context context, FirebaseAnalytics firebaseAnalytics) {
        boolean isPremium = AppContext.appPreferences.forContext(context).isPremium();
        String premiumValue = String.valueOf(isPremium);

        Reporter.setParams(
                MapHelper.mapOf(new Pair2[] {
                        new Pair2("is_premium", isPremium),
                        new Pair2("premium_status", isPremium ? "premium" : "free"),
                        new Pair2("is_china", Boolean.FALSE)}));

        Reporter.log("user_state is_premium=" + premiumValue);

        if (analyticsEnabled && firebaseAnalytics != null) {
            Object result;
            try {
                zzez measurement = firebaseAnalytics.a;
                measurement.getClass();
                measurement.c(
                        new SetUserPropertyTask(
                                measurement, null, "is_premium", premiumValue, false));

                Bundle bundle = new Bundle();
                bundle.putString("is_premium", premiumValue);

                // The default parameters are passed to SetDefaultEventParamsTask in their own
                // Bundle copied from bundle.
                Bundle defaultEventParameters = new Bundle(bundle);

                measurement.getClass();
                measurement.c(
                        new SetDefaultEventParamsTask(
                                measurement, defaultEventParameters, (byte) 1));

                result = UnitValue.instance;
            } catch (Throwable error) {
                result = new ErrorResult(error);
            }

            Throwable e = ResultUtils.unwrap(result);

            if (e != null) {
                Reporter.logError("firebase_user_state_update_failed", e, EmptyMaps.instance);
            }
        }
    }

  /**
   * Valid indexes run from 0 to size - 1. Index 3 with size 3 gives "index (3) must be less than
   * size (3)", and a negative index gets the "must not be negative" message first.
   */
  public static void checkElementIndex(int index, int size) {
        String badIndexMessage;

    if (index < 0 || index >= size) {
            if (index < 0) {
                badIndexMessage =
                        TextHelper.format("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                // Reached only when index >= 0, index >= size and size < 0, for example size -1.
                // The StringBuilder capacity is the length of size as text plus 15, the length of
                // "negative size: ".
                UtilityFactory.throwIllegalArgument(
                        StringConcat.appendInt(
                                new StringBuilder(String.valueOf(size).length() + 15), "negative size: ", size));
                return;
            } else {
                badIndexMessage =
                        TextHelper.format(
                                "%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(badIndexMessage);
        }
    }

  /**
   * Unlike checkElementIndex, index may equal size, the position just past the last element. Size
   * 3 accepts 0 through 3, while 4 fails with "index (4) must not be greater than size (3)".
   */
  public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            Preconditions2.fail(badIndexMessage(index, size, "index"));
        }
    }

  /**
   * Accepts 0 <= start <= end <= size. The message names the first problem found: start outside
   * 0..size, then end outside 0..size, else end before start. Start 2 and end 1 with size 5 give
   * "end index (1) must not be less than start index (2)".
   */
  public static void checkRangeIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(
                    start < 0 || start > size
                            ? badIndexMessage(start, size, "start index")
                            : (end < 0 || end > size)
                                    ? badIndexMessage(end, size, "end index")
                                    : TextHelper.format(
                                            "end index (%s) must not be less than start index (%s)",
                                            end, start));
        }
    }

  /**
   * Callers reach this only after deciding the index is invalid, so a non-negative index here
   * means it exceeds size. With a negative size it calls throwIllegalArgument and returns null.
   */
  public static String badIndexMessage(int index, int size, String name) {
        if (index < 0) {
            return TextHelper.format("%s (%s) must not be negative", name, index);
        } else if (size < 0) {
            UtilityFactory.throwIllegalArgument(
                    StringConcat.appendInt(
                            new StringBuilder(String.valueOf(size).length() + 15), "negative size: ", size));
            return null;
        } else {
            return TextHelper.format("%s (%s) must not be greater than size (%s)", name, index, size);
        }
    }

  /**
   * The getClass call on ClassRefs.registry raises NullPointerException when the registry is null,
   * after the Descriptor is built and before it is returned.
   */
  public static Descriptor createDescriptor(
			Class variant,
			String paramTypes,
			String returnType) {
        var descriptor =
                new Descriptor(variant, paramTypes, returnType);
        ClassRefs.registry.getClass();
        return descriptor;
    }

  /**
   * Counts an ad click. With eventPrefix "abc", the tenth click logs "abc_android_ads_clicked_10",
   * which logFirebaseEvent sends as RKMSG_ABC_ANDROID_ADS_CLICKED_10.
   */
  public static void trackAdsClicked(Context context) {
        incrementCounter(context, "ads_clicked", eventPrefix.concat("_android_ads_clicked"));
    }

  /**
   * Logs RKMSG_PLAY_LESSON on every call, then bumps LESSONS_PLAYED, which adds milestone events
   * such as <prefix>_lessons_played_5.
   */
  public static void trackLessonPlayed(MainActivity activity) {
        logFirebaseEvent(activity, "play_lesson");
        incrementCounter(
						activity,
						"LESSONS_PLAYED",
                eventPrefix.concat("_lessons_played"));
    }

  /**
   * Builds an AnrReport, keeping the reason and call stack strings as given. The app version is
   * the package versionName, or null when the package lookup fails. The timestamp is in whole
   * seconds, so timestamp 1000 gives the file name anr_log_1000.json, a prefix that parseLogFile
   * maps back to AnrReport.
   */
  public static final CrashReport createAnrReport(String str, String str2) {
      CrashReport crashReport = new CrashReport();
      crashReport.type = ReportType.AnrReport;
      Context applicationContext = com.facebook.w.a();
      String packageName = applicationContext.getPackageName();
      String str3 = null;
      try {
          PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
          if (packageInfo != null) {
              str3 = packageInfo.versionName;
          }
      } catch (PackageManager.NameNotFoundException unused) {
      }
      crashReport.appVersion = str3;
      crashReport.reason = str;
      crashReport.callstack = str2;

      Long l = Long.valueOf(System.currentTimeMillis() / 1000);
      crashReport.timestamp = l;
      crashReport.fileName = new StringBuffer("anr_log_").append(String.valueOf(l)).append(".json").toString();
      return crashReport;
  }

    /**
     * Builds a report of the given type from a Throwable. The reason is the cause's text when
     * there is a cause, otherwise the Throwable's own toString. The call stack is a JSON array of
     * frame strings, and the file name prefix follows the type's ordinal so that parseLogFile can
     * recover the type.
     */
    public static final CrashReport createCrashReport(Throwable th, ReportType reportType) {
        CrashReport crashReport = new CrashReport();
        crashReport.type = reportType;
        Context applicationContext = com.facebook.w.a();
        String packageName = applicationContext.getPackageName();
        String str = null;
        try {
            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                str = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException unused) {
        }
        crashReport.appVersion = str;
        crashReport.reason = th.getCause() == null ? th.toString() : String.valueOf(th.getCause());
        JSONArray jSONArray = new JSONArray();
        Throwable th2 = null;
        Throwable th3 = th;
        // Walks the cause chain, adding each Throwable's frames in order. The th2 check stops the
        // walk when a Throwable is its own cause, which would otherwise loop forever.
        while (th3 != null && th3 != th2) {
            StackTraceElement[] stackTrace = th3.getStackTrace();
            for (StackTraceElement frame : stackTrace) {
                jSONArray.put(frame.toString());
            }
            th2 = th3;
            th3 = th3.getCause();
        }
        crashReport.callstack = jSONArray.toString();
        crashReport.timestamp = Long.valueOf(System.currentTimeMillis() / 1000);
        StringBuffer stringBuffer = new StringBuffer();
        // Ordinals 1 to 5 pick analysis_log_, anr_log_, crash_log_, shield_log_ and
        // thread_check_log_. Any other ordinal gives "Unknown" with no underscore, so ordinal 0 at
        // timestamp 1000 yields Unknown1000.json, which parseLogFile maps to ReportType.Unknown.
        int ordinal = reportType.ordinal();
        crashReport.fileName = stringBuffer.append(ordinal != 1
                ? ordinal != 2 ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? "Unknown" : "thread_check_log_" : "shield_log_" : "crash_log_" : "anr_log_" : "analysis_log_").append(String.valueOf(crashReport.timestamp)).append(".json").toString();
        return crashReport;
    }

  // Joins queued chunks into a single array of the requested length.
  public static byte[] takeBytes(ArrayDeque deque, int i) {
        // An empty deque gives an empty array, whatever length was asked for.
        if (deque.isEmpty()) {
            return new byte[0];
        }
        byte[] bArr = (byte[]) deque.remove();
        // A first chunk of exactly the requested length is returned as the same array object, not
        // a copy.
        if (bArr.length == i) {
            return bArr;
        }
        // copyOf pads with zeros or truncates to i. A first chunk longer than i makes remaining
        // negative, so the loop is skipped and only its first i bytes are kept.
        int remaining = i - bArr.length;
        byte[] bArrCopyOf = Arrays.copyOf(bArr, i);
        // Fills the rest from the following chunks. The last chunk used is removed whole even when
        // only part of it fits: chunks of 3 and 4 bytes with i = 5 copy 3, then 2 from the second,
        // dropping its last 2 bytes. Running out of chunks makes remove throw
        // NoSuchElementException.
        while (remaining > 0) {
            byte[] bArr2 = (byte[]) deque.remove();
            int length2 = Math.min(remaining, bArr2.length);
            System.arraycopy(bArr2, 0, bArrCopyOf, i - remaining, length2);
            remaining -= length2;
        }
        return bArrCopyOf;
    }

  // Branch-free select: takes jArr2 when i is 1, keeps jArr when i is 0.
  public static void mixLongs(long[] jArr, long[] jArr2, int i) {
        // The mask is -1 (all bits set) for i = 1 and 0 for i = 0, so XOR-ing in the masked
        // difference keeps or replaces each entry without a branch. Only the first 10 entries are
        // touched, so both arrays need at least 10.
        int i2 = -i;
        for (int i3 = 0; i3 < 10; i3++) {
            int i4 = (int) jArr[i3];
            jArr[i3] = i4 ^ (((int) jArr2[i3] ^ i4) & i2);
        }
    }

  /**
   * Rebuilds a report from a log file. The type comes from the file-name prefix written by
   * createCrashReport or createAnrReport, with Unknown for any other name, and the remaining
   * fields come from the JSON that TextHelper.readJson returns for the name. When that read gives
   * null, only fileName and type are set.
   */
  public static final CrashReport parseLogFile(File file) {
        CrashReport crashReport = new CrashReport();
        String name = file.getName();
        crashReport.fileName = name;
        crashReport.type = StringChecks.startsWith(name, "crash_log_", false) ? ReportType.CrashReport : StringChecks.startsWith(name, "shield_log_", false) ? ReportType.CrashShield : StringChecks.startsWith(name, "thread_check_log_", false) ? ReportType.ThreadCheck : StringChecks.startsWith(name, "analysis_log_", false) ? ReportType.Analysis : StringChecks.startsWith(name, "anr_log_", false) ? ReportType.AnrReport : ReportType.Unknown;
        JSONObject jSONObjectReadJson = TextHelper.readJson(name);
        if (jSONObjectReadJson != null) {
            // A missing timestamp becomes 0. optJSONArray leaves featureNames null when
            // feature_names is absent or is not an array.
            crashReport.timestamp = Long.valueOf(jSONObjectReadJson.optLong("timestamp", 0L));
            crashReport.appVersion = com.facebook.internal.g.q("app_version", jSONObjectReadJson);
            crashReport.reason = com.facebook.internal.g.q("reason", jSONObjectReadJson);
            crashReport.callstack = com.facebook.internal.g.q("callstack", jSONObjectReadJson);
            crashReport.featureNames = jSONObjectReadJson.optJSONArray("feature_names");
        }
        return crashReport;
    }

  /**
   * Sets loading, and for a non-empty path also saves the loop info, logs the path and adds a
   * LoadTask for it to the SoundManager sound pool. A null or empty path changes only the loading
   * flag.
   */
  public static void startLoad(LoadRequest loadRequest) {
        loading = true;
        String str = loadRequest.path;
        if (str != null && str.length() != 0) {
            AppContext prefs = preferences;
            if (prefs == null) {
                ObjectUtils.failNull("preferences");
                // throw null raises a NullPointerException, so preferences must be set before any
                // load that has a path.
                throw null;
            }
            prefs.saveLoopInfo(loadRequest.loopInfo);
            Log.d("loadloop", "loadLoop: " + loadRequest.path);
            if (mainActivity == null) {
               ObjectUtils.failNull("delegate");
               throw null;
            }
            String path = loadRequest.path;
            SoundManager soundManager = SoundManager.instance;
            // addPlayer runs while holding the SoundManager instance's monitor, so it cannot
            // interleave with other code synchronized on that instance.
            synchronized (soundManager) {
                soundManager.addPlayer(SoundManager.soundPool, 0, new LoadTask(path, (byte) 5));
            }
            // getClass raises NullPointerException if source is null, after the LoadTask has
            // already been added.
            loadRequest.source.getClass();
        }
    }

    /**
     * Adds one to a counter kept in the context's preferences, and on milestone values logs
     * eventName_<count> through logFirebaseEvent.
     */
    public static void incrementCounter(Context context, String key, String eventName) {
        AppContext preferences = AppContext.appPreferences.forContext(context);
        SharedPreferences sharedPreferences = preferences.sharedPreferences;
        // A missing counter reads as 0, so the first call stores 1.
        Object defaultValue = 0;
        String prefKey = preferences.keyPrefix.concat(key);
        // The branch depends on how the TypeRef for Integer compares with the primitive and String
        // references. A type matching none of them goes to throwIllegalArgument with an
        // "Unsupported type" message, and the counter is not written.
        TypeRef type = ClassRefs.classOf(Integer.class);

        Number sessionCount;
        if (type.equals(ClassRefs.classOf(boolean.class))) {
            sessionCount = (Integer) (Object) PrefsReader.readBoolean((Boolean) defaultValue, sharedPreferences, prefKey);
        } else if (type.equals(ClassRefs.classOf(int.class))) {
            sessionCount = sharedPreferences.getInt(prefKey, 0);
        } else if (type.equals(ClassRefs.classOf(float.class))) {
            sessionCount = (Integer) (Object) PrefsReader.readFloat((Float) defaultValue, sharedPreferences, prefKey);
        } else if (type.equals(ClassRefs.classOf(long.class))) {
            sessionCount = (Integer) (Object) PrefsReader.readLong((Long) defaultValue, sharedPreferences, prefKey);
        } else {
            if (!type.equals(ClassRefs.classOf(String.class))) {
                UtilityFactory.throwIllegalArgument(
                        PrefsReader.unsupportedTypeMessage(ClassRefs.classOf(Integer.class), "Unsupported type "));
                return;
            }
            String string = sharedPreferences.getString(prefKey, null);
            sessionCount = (Integer) (string != null ? string : defaultValue);
        }

        int newCount = sessionCount.intValue() + 1;

        // The count is stored before any event is logged, so a failure in logFirebaseEvent does
        // not undo the increment.
        preferences.putValue(key, newCount);

        // Only 5, 10 through 100 in steps of 10, 500, 1000, 5000, 10000 and 50000 log an event. A
        // stored 9 becomes 10 and logs eventName_10, while counts such as 11 or 200 log nothing.
        switch (newCount) {
            case 5, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100:
            case 500, 1000, 5000, 10000, 50000:
                logFirebaseEvent(context, new StringBuilder(eventName).append("_").append(newCount).toString());
                break;
        }
    }

  public static TableInfo readTableInfo(
      DatabaseConnection connection, String tableName) {
            // Read columns information
            QueryResult statement =
                    connection.query("PRAGMA table_info(`" + tableName + "`)");
            Map fields;
            try {
                // No rows, as SQLite returns for a table that does not exist, gives an empty field
                // map.
                if (!statement.moveToNext()) {
                    fields = EmptyMaps.instance;
                } else {
                    int nameIndex = CursorUtil.columnIndex(statement, "name");
                    int typeIndex = CursorUtil.columnIndex(statement, "type");
                    int notNullIndex = CursorUtil.columnIndex(statement, "notnull");
                    int pkIndex = CursorUtil.columnIndex(statement, "pk");
                    int defaultIndex = CursorUtil.columnIndex(statement, "dflt_value");

                    MapBuilder fieldsBuilder = new MapBuilder();
                    do {
                        String name = statement.getString(nameIndex);
                        String type = statement.getString(typeIndex);
                        // notnull comes back as 0 or 1, and pk is 0 for a non-key column or the
                        // column's 1-based position in the primary key.
                        boolean notNull = statement.getLong(notNullIndex) != 0L;
                        int primaryKeyPosition = (int) statement.getLong(pkIndex);
                        // A NULL dflt_value means the column has no default, and it is kept as
                        // null instead of being read as a string.
                        String defaultValue =
                                statement.isNull(defaultIndex)
                                        ? null
                                        : statement.getString(defaultIndex);
                        fieldsBuilder.put(
                                name,
                                new ColumnInfo(
                                        primaryKeyPosition,
                                        2,
                                        name,
                                        type,
                                        defaultValue,
                                        notNull
                                ));
                    } while (statement.moveToNext());
                    fields = fieldsBuilder.build();
                }
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    Closer.closeWith(statement, error);
                }
            }
            Closer.closeWith(statement, null);

            // Read foreign key information
            statement = connection.query("PRAGMA foreign_key_list(`" + tableName + "`)");
            SetBuilder foreignKeys;
            try {
                int idColumnIndex = CursorUtil.columnIndex(statement, "id");
                int seqColumnIndex = CursorUtil.columnIndex(statement, "seq");
                int tableColumnIndex = CursorUtil.columnIndex(statement, "table");
                int onDeleteColumnIndex = CursorUtil.columnIndex(statement, "on_delete");
                int onUpdateColumnIndex = CursorUtil.columnIndex(statement, "on_update");

                // The statement is handed to readForeignKeys first, and reset then rewinds it so
                // that the loop below starts again from the first row.
                List<ColumnRow> columnRows = SettingsProvider2.readForeignKeys(statement);
                statement.reset();

                SetBuilder foreignKeyBuilder = new SetBuilder();
                while (statement.moveToNext()) {
                    // A foreign key on several columns has one row per column, all with the same
                    // id. Only its seq 0 row creates a ForeignKeyInfo, which gathers the from and
                    // to columns of every row with that id, so a key on (a, b) gives one entry
                    // with myColumns [a, b].
                    if (statement.getLong(seqColumnIndex) == 0L) {
                        int id = (int) statement.getLong(idColumnIndex);
                        List myColumns = new ArrayList<>();
                        List refColumns = new ArrayList<>();

                        for (ColumnRow columnRow : columnRows) {
                            if (columnRow.id == id) {
                                myColumns.add(columnRow.from);
                                refColumns.add(columnRow.to);
                            }
                        }

                        foreignKeyBuilder.add(
                                new ForeignKeyInfo(
                                        statement.getString(tableColumnIndex),
                                        statement.getString(onDeleteColumnIndex),
                                        statement.getString(onUpdateColumnIndex),
                                        myColumns,
                                        refColumns
                                )
                        );
                    }
                }
                foreignKeys = SetUtil.freeze(foreignKeyBuilder);
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    Closer.closeWith(statement, error);
                }
            }
            Closer.closeWith(statement, null);

            // Read indices information; null when any index cannot be read
            statement = connection.query("PRAGMA index_list(`" + tableName + "`)");
            SetBuilder indexes;
            readIndexes: {
                missingIndex: {
                    try {
                        int nameColumnIndex = CursorUtil.columnIndex(statement, "name");
                        int originColumnIndex = CursorUtil.columnIndex(statement, "origin");
                        int uniqueColumnIndex = CursorUtil.columnIndex(statement, "unique");
                        // If the result lacks any of the needed columns, the index set is null,
                        // not empty.
                        if (nameColumnIndex == -1
                                || originColumnIndex == -1
                                || uniqueColumnIndex == -1) {
                            break missingIndex;
                        }

                        SetBuilder set = new SetBuilder();
                        while (statement.moveToNext()) {
                            // Only rows with origin "c", indexes made by CREATE INDEX, are read;
                            // those that SQLite creates for UNIQUE or PRIMARY KEY constraints are
                            // skipped.
                            if ("c".equals(statement.getString(originColumnIndex))) {
                                IndexInfo index =
                                        SettingsProvider2.readIndex(
                                                connection,
                                                statement.getString(nameColumnIndex),
                                                statement.getLong(uniqueColumnIndex) == 1L
                                        );

                                // A single unreadable index makes the whole index set null. The
                                // statement is still closed at the missingIndex exit.
                                if (index == null) {
                                    break missingIndex;
                                }
                                set.add(index);
                            }
                        }
                        indexes = SetUtil.freeze(set);
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            Closer.closeWith(statement, error);
                        }
                    }
                    Closer.closeWith(statement, null);
                    // Jumps past the missingIndex cleanup, which would close the statement a
                    // second time and set indexes to null.
                    break readIndexes;
                }
                Closer.closeWith(statement, null);
                indexes = null;
            }

            return new TableInfo(tableName, fields, foreignKeys, indexes);
        }

  /**
   * Posts a PostTask carrying type and this instance to the main looper. It runs later on the main
   * thread, not during this call.
   */
  public final void postOnMainThread(int type) {
        new Handler(Looper.getMainLooper()).post(new PostTask((byte) 0, type, this));
    }

    /**
     * Subclasses must implement tryCaptureView, onViewPositionChanged, onViewReleased,
     * clampViewPositionHorizontal and applyFont. The other callbacks have do-nothing or zero
     * defaults.
     */
    public abstract boolean tryCaptureView(int pointerId, View child);

    public abstract void onViewPositionChanged(View changedView, int dx, int dy);

    /**
     * Does nothing by default; subclasses override only the callbacks they need.
     */
    public void onViewCaptured(int activePointerId, View capturedChild) {}

    public abstract void onViewReleased(View releasedChild, float xvel, float yvel);

    public void onEdgeTouched(int edgeFlags) {}

    public void onViewDragStateChanged(int state) {}

    public int getViewHorizontalRange(View childView) {
        return 0;
    }

    /**
     * Returning the child's current top keeps it from moving vertically unless a subclass
     * overrides this.
     */
    public int clampViewPositionVertical(int top, View child) {
        return child.getTop();
    }

    public abstract int clampViewPositionHorizontal(int left, View child);

    public abstract void applyFont(Typeface typeface);

    public int getScrollRange() {
        return 0;
    }

    /**
     * The int argument is ignored, so this behaves like the no-argument constructor.
     */
    public AppTracker(int i) {}
}
