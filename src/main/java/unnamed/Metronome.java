/*
 * Holds the static state of a metronome together with a set of separate static helpers.
 * startMetronome stores the activity and tempo settings, derives the tick interval and bar length,
 * then calls restartTimer, which plays one beat, advances the beat counter and schedules a
 * one-shot BeatTask on a fresh Timer; markMetronomeUsed then records first use in preferences. The
 * helpers format and emit log lines under the shared lock, binary-search a sorted line table, read
 * bounded numeric system properties, load the WebView provider factory by reflection, map
 * credential error types to exceptions and decode canonical CBOR with strict encoding checks.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialCustomException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialInterruptedException;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.internal.FrameworkClassParsingException;

import br.com.dalvelio.realguitar.MainActivity;

import com.google.android.gms.internal.fido.zzcc;
import com.google.android.gms.internal.fido.zzcj;
import com.google.android.gms.internal.fido.zzgx;
import com.google.android.gms.internal.fido.zzhf;
import com.google.android.gms.internal.fido.zzhg;
import com.google.android.gms.internal.fido.zzhh;
import com.google.android.gms.internal.fido.zzhi;
import com.google.android.gms.internal.fido.zzhj;
import com.google.android.gms.internal.fido.zzhk;
import com.google.android.gms.internal.fido.zzhl;
import com.google.android.gms.internal.fido.zzhm;
import com.google.android.gms.internal.fido.zzhn;
import com.google.android.gms.internal.fido.zzhp;
import com.google.android.gms.internal.fido.zzhr;
import com.google.android.gms.internal.fido.zzhs;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TreeMap;

/**
 * Declared abstract with only static members, so it acts as a holder and cannot be instantiated
 * directly.
 */
public abstract class Metronome {
    /**
     * Current beat within the bar, counted from 1; restartTimer plays it, then advances it and
     * wraps past beatsPerBar back to 1.
     */
    public static int beat = 1;
    public static Boolean tempoOverride;
    public static Timer timer;
    /**
     * Delay in milliseconds before the next BeatTask run, computed as 60000 divided by the tempo
     * in beats per minute, so 120 gives 500.
     */
    public static long tickIntervalMs;
    /**
     * Set by startMetronome; restartTimer plays a sound only while this is non-null.
     */
    public static MainActivity activity;
    /**
     * Beats in one bar; forced to 1 when a tempo override is used, so every tick counts as a first
     * beat.
     */
    public static int beatsPerBar = 1;
    public static boolean running;
    public static Integer tempoValue;
    public static byte mode = 2;
    public static final ByteCodec codec = new ByteCodec((byte) 24);
    /**
     * Shared monitor for formatLog and the log methods; Java monitors are reentrant, so a log
     * method already holding it can call formatLog, which takes it again.
     */
    public static final Object lock = new Object();

    public static final ArrayWrapper wrapArray(Object[] values) {
        return new ArrayWrapper(values);
    }

    /**
     * Builds the text passed to Log: walks the cause chain and, if any link is an
     * UnknownHostException, uses a short note instead of the trace; otherwise it uses the trimmed
     * stack trace with tabs turned into four spaces.
     */
    public static String formatLog(String message, Throwable throwable) {
        String stackTrace = null;
        if (throwable != null) {
            synchronized (lock) {
                for (Throwable e = throwable; e != null; e = e.getCause()) {
                    if (e instanceof UnknownHostException) {
                        stackTrace = "UnknownHostException (no network)";
                        break;
                    }
                }
                if (stackTrace == null) {
                    stackTrace = Log.getStackTraceString(throwable)
                            .trim()
                            .replace("\t", "    ");
                }
            }
        }


        // A null throwable leaves the trace null, so the message comes back unchanged.
        if (TextUtils.isEmpty(stackTrace)) return message;
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("\n");
        sb.append("  ");
        // Indents every trace line by two spaces; for message "load failed" and trace "A\nB" the
        // result is "load failed\n  A\n  B\n".
        sb.append(stackTrace.replace("\n", "\n  "));
        sb.append('\n');
        return sb.toString();
    }

    // Binary search over sorted, newline-separated lines; the parts from column onwards are compared
    // as if joined with '.'.
    public static String findLine(byte[] content, byte[][] targetParts, int column) {
        byte[][] needle = targetParts;

        // Positions are byte offsets into content; lo and hi narrow to the span that can still
        // hold the matching line.
        int hi = content.length;
        int lo = 0;
        while (lo < hi) {
            // Picks a byte in the middle of the range and walks back to the newline before it, or
            // to -1 at the start, to find the line holding it.
            int mid = (lo + hi) / 2;
            int lineStart = mid;
            while (lineStart > -1 && content[lineStart] != '\n') lineStart--;

            int candidateStart = lineStart + 1;
            // The forward scan has no bounds check, so content must end with a newline; it starts
            // one byte in, so each line is expected to be at least one byte long.
            int candidateEnd = candidateStart + 1;
            while (content[candidateEnd] != '\n') candidateEnd++;
            int candidateLen = candidateEnd - candidateStart;

            int leftIndex = column;
            int cmp;
            int leftOffset = 0;
            int rightOffset = 0;
            // When set, the next comparison uses '.' instead of a needle byte, joining one part to
            // the next.
            boolean expectDot = false;
            while (true) {
                int needleByte;
                if (expectDot) {
                    needleByte = '.';
                    expectDot = false;
                } else {
                    needleByte = needle[leftIndex][leftOffset] & 0xff;
                }
                // Compares unsigned byte values; a negative cmp means the needle sorts before this
                // line.
                cmp = needleByte - (content[candidateStart + rightOffset] & 0xff);
                if (cmp != 0) break;
                rightOffset++;
                leftOffset++;
                if (rightOffset == candidateLen) break;
                if (needle[leftIndex].length != leftOffset) {
                    continue;
                }
                if (leftIndex == needle.length - 1) break;
                leftIndex++;
                // Set to -1 because the dot step also increments leftOffset, bringing it to 0 for
                // the first byte of the next part.
                leftOffset = -1;
                expectDot = true;
            }

            // A smaller needle keeps the search before this line; a larger one moves it past the
            // line's newline.
            if (cmp < 0) {
                hi = lineStart;
                continue;
            }
            else if (cmp > 0) {
                lo = candidateEnd + 1;
                continue;
            }

            // Every compared byte matched, so the remaining lengths decide order; totalNeedleLen
            // sums the unmatched bytes of the current part and of every later part.
            int candidateRemaining = candidateLen - rightOffset;
            int totalNeedleLen = needle[leftIndex].length - leftOffset;

            for (int i = leftIndex + 1; i < needle.length; i++) {
                int addLen = needle[i].length;
                totalNeedleLen += addLen;
            }

            // For needle {"a","b"} and line "a.b" both remainders are 0 and the line is returned;
            // for line "a.b.c" the line has 2 bytes left against 0, so the search moves before it.
            if (totalNeedleLen < candidateRemaining) {
                hi = lineStart;
            }
            else if (totalNeedleLen > candidateRemaining) {
                lo = candidateEnd + 1;
            }
            else {
                return new String(content, candidateStart, candidateLen, StandardCharsets.UTF_8);
            }
        }
        // Reached when the range empties without an exact match.
        return null;
    }


    /**
     * Loads the Chromium support-library glue class through the WebView class loader without
     * initializing it and calls its static createWebViewProviderFactory; reflection failures reach
     * the caller as the declared checked exceptions.
     */
    public static InvocationHandler createProviderFactoryHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> reflectionUtil = Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil",
                false,
                getWebViewClassLoader());
        Method factoryHander = reflectionUtil.getDeclaredMethod("createWebViewProviderFactory");
        return (InvocationHandler) factoryHander.invoke(null);
    }

    /**
     * From API 28 the loader comes from ApiHelperP; on older releases it is the class loader of
     * the object returned by WebView's hidden static getFactory, reached through setAccessible.
     */
    public static ClassLoader getWebViewClassLoader() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return ApiHelperP.getWebViewClassLoader();
        } else {
            try {
                Method loader = WebView.class.getDeclaredMethod("getFactory");
                loader.setAccessible(true);
                Object handler = loader.invoke(null);
                Class<?> cls = handler.getClass();
                return cls.getClassLoader();
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                // Failures go to ExceptionHandler.handle and null is returned, which
                // createProviderFactoryHandler passes straight to Class.forName.
                ExceptionHandler.handle(e);
                return null;
            }
        }
    }
    /**
     * Each log method writes at its own level while holding lock, so formatted entries from
     * different threads are emitted one at a time.
     */
    public static void logWarningWithThrowable(String tag, String message, Throwable throwable) {
        synchronized (lock) {
            Log.w(tag, formatLog(message, throwable));
        }
    }
    /**
     * With no throwable, formatLog returns the message as is, so only the locking is added.
     */
    public static void logInfo(String tag, String message) {
        synchronized (lock) {
            Log.i(tag, formatLog(message, null));
        }
    }
    /**
     * Reads the metronome_used flag, whose key is resolved through PrefKeys and prefixed with the
     * store's keyPrefix; only while it reads false does it write true and refresh the widget.
     */
    public static void markMetronomeUsed(MainActivity activity) {
        PrefsStore store = PrefsStore.instance.forContext(activity);
        SharedPreferences preferences = store.preferences;
        Object defaultValue = Boolean.FALSE;
        String key = PrefKeys.resolve(activity, "metronome_used");
        String prefKey = store.keyPrefix.concat(key);
        TypeRef type = TypeRefs.of(Boolean.class);
        Boolean used;
        // Picks the SharedPreferences getter by comparing the TypeRef of Boolean with those of
        // boolean, int, float, long and String.
        if (type.equals(TypeRefs.of(boolean.class))) {
            used = preferences.getBoolean(prefKey, false);
        } else if (type.equals(TypeRefs.of(int.class))) {
            used = (Boolean) (Object) Outlines.getInt((Integer) defaultValue, preferences, prefKey);
        } else if (type.equals(TypeRefs.of(float.class))) {
            used = (Boolean) (Object) Outlines.getFloat((Float) defaultValue, preferences, prefKey);
        } else if (type.equals(TypeRefs.of(long.class))) {
            used = (Boolean) (Object) Outlines.getLong((Long) defaultValue, preferences, prefKey);
        } else {
            // Any other type is reported through Errors.fail and the method returns without
            // writing.
            if (!type.equals(TypeRefs.of(String.class))) {
                Errors.fail(Outlines.describe(TypeRefs.of(Boolean.class), "Unsupported type "));
                return;
            }
            String stored = preferences.getString(prefKey, null);
            // A missing string falls back to the FALSE default.
            used = (Boolean) (stored != null ? stored : defaultValue);
        }
        if (!used) {
            // putValue receives the resolved key without keyPrefix, unlike the read above.
            store.putValue(PrefKeys.resolve(activity, "metronome_used"), Boolean.TRUE);
            WidgetUpdater.update(activity);
        }
    }
    /**
     * Reads a JVM system property as a long; a SecurityException counts as an absent property, and
     * an absent one returns defaultValue without a range check.
     */
    public static final long getLongProperty(String key, long defaultValue, long min, long max) {
        String value;
        try {
            value = System.getProperty(key);
        } catch (SecurityException ignored) {
            value = null;
        }

        if (value == null) {
            return defaultValue;
        } else {
            // Text that StringParsing.toLongOrNull cannot parse fails with IllegalStateException
            // naming the key and the raw value.
            Long result = StringParsing.toLongOrNull(value);
            if (result == null) {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("System property '");
                sb3.append(key);
                sb3.append("' has unrecognized value '");
                sb3.append(value);
                sb3.append('\'');
                String message = sb3.toString();
                throw new IllegalStateException(message.toString());
            } else {
                long longValue = result;
                // Both bounds are inclusive; with min 1 and max 2097150, the value "0" fails with
                // "should be in range 1..2097150, but is '0'".
                if (min <= longValue && longValue <= max) {
                    return longValue;
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("System property '");
                    sb2.append(key);
                    sb2.append("' should be in range ");
                    sb2.append(min);
                    sb2.append("..");
                    sb2.append(max);
                    sb2.append(", but is '");
                    sb2.append(longValue);
                    sb2.append('\'');
                    String message = sb2.toString();
                    throw new IllegalStateException(message.toString());
                }
            }
        }
    }

    // Bit 3 of mask selects Integer.MAX_VALUE as the upper bound.
    public static int getIntProperty(int defaultValue, int mask, String key) {
        // The lower bound is 1 and the upper bound never exceeds Integer.MAX_VALUE, so the
        // narrowing cast keeps the value; with mask 0 the property "3000000" fails, with mask 8 it
        // passes.
        return (int) getLongProperty(key, defaultValue, 1L, (mask & 8) != 0 ? Integer.MAX_VALUE : 2097150);
    }



    /**
     * Plays the current beat, advances the counter and reschedules: the earlier Timer is cancelled
     * and purged before a new one runs BeatTask once after tickIntervalMs, so the previous pending
     * tick is dropped before the next is queued.
     */
    public static void restartTimer(MainActivity activity) {
        if (Metronome.activity != null) {
            // The sound is accented on beat 1; with beatsPerBar 4 the beats go 1, 2, 3, 4, 1, and
            // with 1 every tick is a first beat.
            boolean firstBeat = beat == 1;
            int track = SoundEngine.currentTrack;
            SoundEngine.playMetronome(firstBeat);
        }

        // The counter advances even when no activity is set and no sound plays.
        beat++;
        if (beat > beatsPerBar) beat = 1;
        try {
            if (timer != null) {
                timer.cancel();
            }

            if (timer != null) {
                timer.purge();
            }

            timer = null;
        } catch (Exception cancelError) {
            try {
                cancelError.printStackTrace();
            } catch (Exception printError) {
                return;
            }
        }

        try {
            timer = new Timer();
            // schedule with a single delay runs BeatTask with code 0 once and does not repeat it;
            // errors such as a negative delay end the method silently.
            timer.schedule(new BeatTask(activity, (byte) 0), tickIntervalMs);
        } catch (Exception scheduleError) {
            return;
        }
    }
    /**
     * Wraps the Boolean through JsonValueFactory and stores it in the object's members under key.
     */
    public static final void putBoolean(JsonObject json, String key, Boolean value) {
        JsonValue boolValue = JsonValueFactory.ofBoolean(value);
        json.members.put(key, boolValue);

    }

    /**
     * String counterpart of putBoolean, using JsonValueFactory.ofString.
     */
    public static final void putString(JsonObject json, String key, String value) {
        JsonValue strValue = JsonValueFactory.ofString(value);
        json.members.put(key, strValue);

    }
    /**
     * Resets to beat 1, marks running, derives interval and bar length, then starts ticking;
     * mainAct becomes the static activity while activity is used for preferences and the scheduled
     * task. Any exception, such as dividing by a zero tempo, is printed and no tick is scheduled.
     */
    public static void startMetronome(MainActivity activity, MainActivity mainAct, boolean tempoOverride, Integer tempoValue) {
        try {
            Metronome.activity = mainAct;
            Metronome.tempoOverride = tempoOverride;
            Metronome.tempoValue = tempoValue;
            running = true;
            beat = 1;

            MainActivity current = Metronome.activity;
            if (current != null)  {
              current.F0();
            }

            // An override applies only when tempoOverride is TRUE and a tempo is given; 120 bpm
            // gives 60000 / 120 = 500 ms with one beat per bar, otherwise tempo and beats per bar
            // come from stored preferences.
            if (Equality.areEqual(Metronome.tempoOverride, Boolean.TRUE) && tempoValue != null) {
                tickIntervalMs = 60000L / (long)tempoValue;
                beatsPerBar = 1;
            } else {
                tickIntervalMs = 60000L / (long) PrefsStore.instance
                        .forContext(activity)
                        .getTempo();
                beatsPerBar = PrefsStore.instance
                        .forContext(activity)
                        .getBeatsPerBar();
            }

            // Must follow the interval computation because restartTimer schedules with
            // tickIntervalMs; it plays the first beat at once.
            restartTimer(activity);
            markMetronomeUsed(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps a credential error type string to the matching androidx GetCredentialException subclass
     * carrying msg; types without a case go on to the prefix check and then to
     * GetCredentialCustomException.
     */
    public static final GetCredentialException createCredentialException(String type, CharSequence msg) {
        switch (type) {
            case "android.credentials.GetCredentialException.TYPE_UNKNOWN":
                return new GetCredentialUnknownException(msg);
            case "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION":
                return new GetCredentialUnsupportedException(msg);
            case "android.credentials.GetCredentialException.TYPE_INTERRUPTED":
                return new GetCredentialInterruptedException(msg);
            case "android.credentials.GetCredentialException.TYPE_USER_CANCELED":
                return new GetCredentialCancellationException(msg);
            case "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL":
                return new NoCredentialException(msg);
            case "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION":
                return new GetCredentialProviderConfigurationException(msg);
            default:
                break;
        }

        // Public-key DOM exception types are parsed by DomExceptionParser from the type and
        // message text; if it throws FrameworkClassParsingException, a custom exception with the
        // same type and text is returned instead.
        if (StringMatching.startsWith(type, "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION", false)) {
            String message;
            if (msg != null) {
                message = msg.toString();
            } else {
                message = null;
            }

            try {
                if (!StringMatching.startsWith(type, "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION", false)) {
                    throw new FrameworkClassParsingException();
                }
                return DomExceptionParser.parse(type, message);
            } catch (FrameworkClassParsingException e) {
                return new GetCredentialCustomException(type, message);
            }
        }

        // Other types keep msg as a CharSequence instead of converting it to a String.
        return new GetCredentialCustomException(type, msg);
    }


    public static void logDebug(String tag, String message) {
        synchronized (lock) {
            Log.d(tag, formatLog(message, null));
        }
    }
    public static void logError(String tag, String message) {
        synchronized (lock) {
            Log.e(tag, formatLog(message, null));
        }
    }
    /**
     * Error level with the cause trace appended as indented lines by formatLog.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        synchronized (lock) {
            Log.e(tag, formatLog(message, throwable));
        }
    }

    public static void logWarning(String tag, String message) {
        synchronized (lock) {
            Log.w(tag, formatLog(message, null));
        }
    }

    // Decodes one canonical CBOR item from the reader.
    public static final zzhp decodeCbor(zzhs reader) throws zzhj {
        zzhr header;
        try {
            // A read failure and a null header both become zzhj, the latter meaning no input was
            // left.
            header = reader.m();
        } catch (IOException e) {
            throw new zzhj(e);
        }

        if (header == null) {
            throw new zzhj("Parser being asked to parse an empty input stream");
        } else {
            try {
                // majorType holds the CBOR major type in its top three bits, so 0, 32, 64, 96,
                // -128, -96, -64 and -32 stand for types 0 to 7; additionalInfo is the
                // additional-information value that checkCanonicalInt tests.
                byte additionalInfo = header.b;
                byte majorType = header.a;

                if (majorType != -128) {
                    if (majorType != -96) {
                        if (majorType == -64) {
                            throw new zzhj("Tags are currently unsupported");
                        } else {
                            if (majorType != -32) {
                                switch (majorType) {
                                    case 0:
                                    case 32: {
                                        long value = reader.k();
                                        // Negative integers are checked by their encoded argument:
                                        // ~value turns -25 into 24, which needs the one-byte form
                                        // and passes under additional info 24.
                                        long magnitude = value > 0L ? value : ~value;
                                        checkCanonicalInt(additionalInfo, magnitude);
                                        return new zzhk(value);
                                    }

                                    case 64: {
                                        reader.q((byte) 64);
                                        byte[] bytes = reader.s();
                                        int length = bytes.length;
                                        // The length must use the shortest form too; 10 bytes
                                        // announced with a two-byte length under additional info
                                        // 25 is rejected.
                                        checkCanonicalInt(additionalInfo, length);
                                        ByteString byteString = zzgx.m(length, bytes);
                                        return new zzhi(byteString);
                                    }

                                    case 96: {
                                        reader.q((byte) 96);
                                        byte[] bytes = reader.s();
                                        String text = new String(bytes, StandardCharsets.UTF_8);
                                        // Text length is checked in encoded bytes, the same as
                                        // for byte strings.
                                        checkCanonicalInt(additionalInfo, bytes.length);
                                        return new zzhn(text);
                                    }

                                    default:
                                        // Reports the three-bit major type number in the message.
                                        String message = "Unidentifiable major type: " + (majorType >> 5 & 7);
                                        throw new zzhj(message);
                                }
                            } else {
                                // Major type 7 is read only as a boolean here.
                                boolean value = reader.n();
                                return new zzhh(value);
                            }
                        }
                    } else {
                        long count = reader.l();
                        // Counts above 1000 are rejected before the entry array is allocated,
                        // capping it at 1000 entries.
                        if (count > 1000L) {
                            throw new zzhj("Parser being asked to read a large CBOR map");
                        }
                        checkCanonicalInt(additionalInfo, count);
                        zzhl[] entries = new zzhl[(int) count];
                        zzhp lastKey = null;
                        for (int i = 0; i < count; i++) {
                            zzhp key = decodeCbor(reader);
                            // Each key must compare strictly greater than the one before, so
                            // out-of-order and repeated keys are both rejected while reading; a
                            // value is decoded only after its key passes.
                            if (lastKey != null && key.compareTo(lastKey) <= 0) {
                                throw new zzhf("Keys in CBOR Map not in strictly ascending natural order:\nPrevious key: " + lastKey.toString() + "\nCurrent key: " + key.toString());
                            }
                            zzhp value = decodeCbor(reader);
                            entries[i] = new zzhl(key, value);
                            lastKey = key;
                        }
                        // Entries are copied into a TreeMap, which rechecks duplicates by the
                        // keys' ordering before zzcj.j builds the result.
                        TreeMap<Object, Object> map = new TreeMap<>();
                        for (zzhl entry : entries) {
                            if (map.containsKey(entry.a)) {
                                throw new zzhf("Attempted to add duplicate key to canonical CBOR Map.");
                            }
                            map.put(entry.a, entry.b);
                        }
                        zzcj canonicalMap = zzcj.j(map);
                        return new zzhm(canonicalMap);
                    }
                } else {
                    // Arrays get the same 1000-item cap and shortest-form count check, and each
                    // item is decoded by a recursive call.
                    long count = reader.h();
                    if (count > 1000L) {
                        throw new zzhj("Parser being asked to read a large CBOR array");
                    }
                    checkCanonicalInt(additionalInfo, count);
                    zzhp[] items = new zzhp[(int) count];
                    for (int i = 0; i < count; i++) {
                        items[i] = decodeCbor(reader);
                    }
                    com.google.android.gms.internal.fido.a list = zzcc.r(items);
                    return new zzhg(list);
                }
            } catch (IOException | RuntimeException e) {
                throw new zzhj(e);
            }
        }
    }

    /**
     * Enforces CBOR's shortest-form rule: additional info 24, 25, 26 and 27 announce 1, 2, 4 and 8
     * argument bytes, and a value fitting a shorter form throws zzhf. For example, 200 under 25
     * fails because it fits one byte under 24, while 300 under 25 passes; other values are not
     * checked.
     */
    public static final void checkCanonicalInt(byte addInfo, long decodedValue) throws zzhf {
        switch (addInfo) {
            case 24:
                if (decodedValue < 24L) {
                    String message = MessageFormatter.format(decodedValue, "Integer value ", " after add info could have been represented in 0 additional bytes, but used 1");
                    throw new zzhf(message);
                }
                break;
            case 25:
                if (decodedValue < 256L) {
                    String message = MessageFormatter.format(decodedValue, "Integer value ", " after add info could have been represented in 0-1 additional bytes, but used 2");
                    throw new zzhf(message);
                }
                break;
            case 26:
                if (decodedValue < 65536L) {
                    String message = MessageFormatter.format(decodedValue, "Integer value ", " after add info could have been represented in 0-2 additional bytes, but used 4");
                    throw new zzhf(message);
                }
                break;
            case 27:
                if (decodedValue < 4294967296L) {
                    String message = MessageFormatter.format(decodedValue, "Integer value ", " after add info could have been represented in 0-4 additional bytes, but used 8");
                    throw new zzhf(message);
                }
                break;
            default:
                break;
        }
    }
}
