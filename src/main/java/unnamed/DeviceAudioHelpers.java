/*
 * Static helpers for a media app. The biggest job renders a step sequencer: it decodes each
 * distinct sample file to stereo float arrays at 44100 Hz, mixes the scheduled hits into one
 * buffer, writes a 16-bit stereo WAV to the cache, and waits up to 60 seconds for a background
 * thread to turn it into the output file. Other methods check the device for emulators, root,
 * debuggers and tampering, build hex or hash strings, encode a byte-keyed trie into a flat int
 * buffer, look up resources, and await a future from a coroutine. isEmulator feeds isRooted and
 * getDebugFlags, and bytesToHex reads the shared hexDigits table.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import dramerex.b7;
import dramerex.f7;
import dramerex.ng0;
import dramerex.su;
import dramerex.ug;
import dramerex.wu;
import kotlin.KotlinNullPointerException;

public abstract class DeviceAudioHelpers {
   /**
    * bytesToHex declares a local array with this same name, so it never fills this field.
    */
   public static final char[] charBuffer = {};
   /**
    * bytesToHex uses this as a lookup table indexed by nibble values, so any character it returns
    * comes from here.
    */
   public static final char[] hexDigits = {};
   public static final Object lock = new Object();
   /**
    * Volatile, so a reference written by one thread is seen by readers on other threads without
    * further locking.
    */
   public static volatile SharedComponent sharedInstance;
   public static final CompositeComparator byteCache = new CompositeComparator((byte) 26);

   /**
    * Returns the future's value at once if it is already done; otherwise it suspends the given
    * continuation until the future completes. Every throwable, checked or not, leaves through
    * sneakyThrow without wrapping.
    */
   public static Object awaitFuture(ObservableFuture future, ContinuationHandle continuation) {
      try {
         try {
            if (false) {
               throw (ExecutionException) null;
            }
            // Fast path: for a completed future no continuation or listener is created.
            if (future.isDone()) {
               return FutureValues.getDone(future);
            }
         } catch (ExecutionException var5) {
            // Callers see the real failure instead of the ExecutionException wrapper around it.
            Throwable cause = var5.getCause();
            if (cause != null) {
               throw cause;
            }
            // A failed future with no cause is reported as a KotlinNullPointerException, with
            // ObjectsUtil frames removed from its stack trace by sanitizeStackTrace.
            KotlinNullPointerException missingCause = new KotlinNullPointerException();
            ObjectsUtil.sanitizeStackTrace(missingCause, ObjectsUtil.class.getName());
            throw missingCause;
         }
         // Slow path: the listener runs on InlineExecutor, so the resume task executes on
         // whichever thread completes the future.
         PendingContinuation pending = new PendingContinuation(1, ContinuationInterception.intercepted(continuation));
         future.addListener(new FutureResumeTask(future, pending, (byte) 12), InlineExecutor.INSTANCE);
         // The cancel task is bound to the pending continuation's cancellation, so cancelling the
         // waiting caller also reaches the future.
         pending.onCancellation(new FutureCancelTask(future, (byte) 4));
         return pending.getResult();
      } catch (Throwable thrown) {
         // Rethrows the original throwable unchanged, so callers can catch the exact cause type.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * A null closeable is ignored. Only IOException from close is caught and logged under the fixed
    * tag, with loggerName as the message; any other exception propagates.
    */
   public static void closeQuietly(Closeable closeable, String loggerName) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (IOException var3) {
            Log.e("FirebaseCrashlytics", loggerName, var3);
         }
      }
   }

   /**
    * Two passes: the first adds up the lengths and stops on overflow, the second copies the arrays
    * in argument order. With no arguments the result is an empty array.
    */
   public static byte[] concatArrays(byte[]... arrays) {
      int totalLength = 0;

      for (byte[] arraysItem : arrays) {
         // The check is written as a subtraction so the sum itself never wraps. For example, a
         // total of Integer.MAX_VALUE - 3 followed by a 4-byte array reports the limit and returns
         // null.
         if (totalLength > Integer.MAX_VALUE - arraysItem.length) {
            SizeLimitErrors.report("exceeded size limit");
            return null;
         }
         totalLength += arraysItem.length;
      }

      // The array is allocated only after every length has passed the check, so a partial result
      // is never returned.
      byte[] concatenatedBytes = new byte[totalLength];
      int startingIndex = 0;

      for (byte[] arraysItem : arrays) {
         System.arraycopy(arraysItem, 0, concatenatedBytes, startingIndex, arraysItem.length);
         startingIndex += arraysItem.length;
      }

      return concatenatedBytes;
   }

   /**
    * Looks the name up as a bool resource first, then as a string resource, and returns
    * defaultValue if context or its resources are null or neither lookup finds anything.
    */
   public static boolean getBooleanResource(Context context, String name, boolean defaultValue) {
      if (context != null) {
         Resources resources = context.getResources();
         if (resources != null) {
            int resBoolean = getResourceId(context, name, "bool");
            // getIdentifier returns 0 when nothing matches, so only a positive id means the
            // resource exists.
            if (resBoolean > 0) {
               return resources.getBoolean(resBoolean);
            }

            int resString = getResourceId(context, name, "string");
            if (resString > 0) {
               // Boolean.parseBoolean is true only for "true", ignoring case; any other string
               // value, including "1" or "yes", gives false.
               return Boolean.parseBoolean(context.getString(resString));
            }
         }
      }

      return defaultValue;
   }

   /**
    * Bit 1 marks an emulator, bit 2 a rooted device, and bit 4 an attached or awaited debugger.
    * For example, an emulator with /system/app/Superuser.apk present and no debugger gives 1 | 2 =
    * 3.
    */
   public static int getDebugFlags() {
      int flags = 0;
      if (isEmulator()) {
         flags |= 1;
      }

      if (isRooted()) {
         flags |= 2;
      }

      if (Debug.isDebuggerConnected() || Debug.waitingForDebugger()) {
         flags |= 4;
      }

      return flags;
   }

   /**
    * Resolves names against the package that owns the app icon's resource rather than always using
    * getPackageName. The context package is the fallback when there is no icon, when the icon
    * belongs to "android", or when the icon id cannot be resolved.
    */
   public static int getResourceId(Context context, String resourceName, String resourceType) {
      Resources resources = context.getResources();
      int icon = context.getApplicationContext().getApplicationInfo().icon;
      String packageName;
      if (icon > 0) {
         try {
            packageName = context.getResources().getResourcePackageName(icon);
            // An icon taken from the framework would send the lookup to the system package, so the
            // app's own package name is used instead.
            if ("android".equals(packageName)) {
               packageName = context.getPackageName();
            }
         } catch (Resources.NotFoundException notFound) {
            packageName = context.getPackageName();
         }
      } else {
         packageName = context.getPackageName();
      }

      // Returns 0 when no resource of that name and type exists in the chosen package.
      return resources.getIdentifier(resourceName, resourceType, packageName);
   }

   /**
    * Scans only the toolbar's direct children, so TextViews nested inside child layouts are not
    * found. Matching views are returned in child order.
    */
   public static ArrayList findTextViewsWithText(MaterialToolbar toolbar, CharSequence text) {
      ArrayList results = new ArrayList();

      for (int i = 0; i < toolbar.getChildCount(); i++) {
         View child = toolbar.getChildAt(i);
         if (child instanceof TextView) {
            TextView tv = (TextView)child;
            // TextUtils.equals compares the characters, so a Spanned title matches a plain String
            // with the same text, and two nulls count as equal.
            if (TextUtils.equals((CharSequence)tv.getText(), text)) {
               results.add(tv);
            }
         }
      }

      return results;
   }

   /**
    * Each byte becomes two characters, high nibble first, so the output is twice the input length.
    */
   public static String bytesToHex(byte[] bytes) {
      char[] charBuffer = new char[bytes.length * 2];

      for (int i = 0; i < bytes.length; i++) {
         byte b = bytes[i];
         int charIndex = i * 2;
         char[] digits = DeviceAudioHelpers.hexDigits;
         // For byte 0xA3 the mask and shift give index 10 for the first character and 3 for the
         // second; the mask stops negative bytes from producing negative indices.
         charBuffer[charIndex] = digits[(b & 0xff) >>> 4];
         charBuffer[charIndex + 1] = digits[b & 0xf];
      }

      return new String(charBuffer);
   }

   /**
    * Checks only substrings of Build.PRODUCT and Build.HARDWARE; no files or properties are read.
    */
   public static boolean isEmulator() {
      return Build.PRODUCT.contains("sdk")
         || Build.HARDWARE.contains("goldfish")
         || Build.HARDWARE.contains("ranchu");
   }

   /**
    * On an emulator the test-keys tag and /system/xbin/su are ignored; only Superuser.apk counts
    * there.
    */
   public static boolean isRooted() {
      boolean isEmulator = isEmulator();
      String tags = Build.TAGS;
      if (!isEmulator && tags != null && tags.contains("test-keys")) {
         return true;
      } else {
         // Superuser.apk is checked on every device, while su in /system/xbin is checked only off
         // an emulator.
         return new File("/system/app/Superuser.apk").exists() ? true : !isEmulator && new File("/system/xbin/su").exists();
      }
   }

   /**
    * Runs five independent checks and collects a label for each one that fires: debugger attached,
    * nonzero TracerPid, a tool name in the memory map, known tool files, a hooking framework
    * class, and known tool packages. If any label was collected it logs them all with Log.wtf and
    * returns true; otherwise it returns false.
    */
   public static boolean isHostileEnvironment(androidx.fragment.app.l contextCompat) {
      List threats = new ArrayList();

      if (Debug.isDebuggerConnected()) {
         threats.add("Debugger conectado");
      }

      try {
         // Reads the process's own status file line by line into statusLines before searching it.
         File statusFile = new File("/proc/" + android.os.Process.myPid() + "/status");
         Charset charset = TextEncodings.DEFAULT_CHARSET;
         ArrayList statusLines = new ArrayList();
         LineCollector collector = new LineCollector(statusLines, (byte) 0);
         ReaderLines.forEachLine(new BufferedReader(new InputStreamReader(new FileInputStream(statusFile), charset)), collector);
         String tracerLine = null;
         for (int i = 0; i < statusLines.size(); i++) {
            String line = (String) statusLines.get(i);
            // Only the first line with the TracerPid prefix is used.
            if (PrefixOps.startsWith(line, "TracerPid:", false)) {
               tracerLine = line;
               break;
            }
         }

         int tracerPid = 0;
         if (tracerLine != null) {
            // Splits on ":" and takes the second field. For "TracerPid:\t1234" the field is
            // "\t1234", which trims and parses to 1234. A missing field or a failed parse leaves
            // tracerPid at 0.
            String field = (String) ListQueries.getOrNull(1, TextOps.split(tracerLine, new String[]{":"}, 0, 6));
            if (field != null) {
               Integer parsed = NumberParser.parseIntOrNull(TextOps.trim(field).toString());
               if (parsed != null) {
                  tracerPid = parsed;
               }
            }
         }

         // A nonzero TracerPid means another process is tracing this one.
         if (tracerPid != 0) {
            threats.add("TracerPid ativo");
         }
      } catch (Exception unreadableStatus) {
         // An unreadable status file is treated as not traced.
      }

      boolean injected;
      try {
         // Scans this process's memory map for the names below, case-insensitively, and stops at
         // the first matching line. A missing or unreadable map counts as no match.
         File mapsFile = new File("/proc/" + android.os.Process.myPid() + "/maps");
         if (mapsFile.exists()) {
            Charset charset = TextEncodings.DEFAULT_CHARSET;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(mapsFile), charset), 8192);
            boolean found = false;
            try {
               LineSequence lines = new LineSequence(reader, (byte) 1);
               for (Iterator iterator = new SingleUseSequence(lines).iterator(); iterator.hasNext();) {
                  String line = (String) iterator.next();
                  if (TextOps.contains(line, "frida", true) || TextOps.contains(line, "", true)) {
                     found = true;
                     break;
                  }
               }
            } catch (Throwable readError) {
               // On a read failure the reader is closed, with any close error attached to
               // readError, and the error is rethrown into the outer catch.
               CloseUtil.closeFinally(reader, readError);
               throw readError;
            }
            reader.close();
            injected = found;
         } else {
            injected = false;
         }
      } catch (Exception unreadableMaps) {
         injected = false;
      }

      if (injected) {
         threats.add("Frida injetado");
      }

      // One existing path is enough; the label is added once at most.
      List fridaFiles = ListFactory.listOf(new String[]{"/data/local/tmp/frida-server", "/data/local/tmp/re.frida.server", "/system/bin/frida-server"});
      for (String path : (List<String>) fridaFiles) {
         if (new File(path).exists()) {
            threats.add("Arquivo Frida encontrado");
            break;
         }
      }

      // If the class loads, the framework is present in this process; any failure to load skips
      // the label.
      label56: {
         try {
            Class.forName("de.robv.android.xposed.XposedHelpers");
         } catch (Throwable var30) {
            break label56;
         }

         threats.add("Xposed Framework");
      }

      List malwarePackages = ListFactory.listOf(new String[]{"de.robv.android.xposed.installer", "io.github.vvb2060.lsposed.manager", "com.saurik.substrate", "re.frida.server", "com.devadvance.rootcloak", "org.lsposed.manager"});
      PackageManager pm = contextCompat.getPackageManager();
      for (String pkg : (List<String>) malwarePackages) {
         try {
            // getPackageInfo throws when the package is not installed, so a normal return means it
            // is installed. The first installed package adds the label and ends the loop.
            pm.getPackageInfo(pkg, 1);
         } catch (Exception notInstalled) {
            continue;
         }

         threats.add("Pacotes maliciosos");
         break;
      }

      if (!threats.isEmpty()) {
         // The labels are joined with ListQueries.joinToText into a single log entry.
         Log.wtf("Security", "\ud83d\udea8 Ambiente hostil detectado: ".concat(ListQueries.joinToText(threats, null, null, null, 0, null, 63)));
         return true;
      } else {
         return false;
      }
   }

   /**
    * Seeks to id and checks a packet header there before reading a 33-bit timestamp from the bytes
    * that follow. It returns -9223372036854775807 (Long.MIN_VALUE + 1) whenever a check fails or
    * too few bytes remain.
    */
   public static long readTimestamp(final ByteReader data, final int id, int timecodeShift) {
      data.setPosition(id);
      // Five bytes are needed for the 4-byte header word plus one length byte.
      if (data.bytesLeft() >= 5) {
         int strInfo = data.readInt();
         // The header word must have bit 23 clear, bits 8 to 20 equal to timecodeShift, and bit 5
         // set. Then the next byte must be at least 7, at least 7 bytes must remain, and the byte
         // after that must have bit 4 set.
         if ((0x800000 & strInfo) == 0 && (0x1fff00 & strInfo) >> 8 == timecodeShift && (strInfo & 0x20) != 0 && data.readUnsignedByte() >= 7 && data.bytesLeft() >= 7 && (data.readUnsignedByte() & 0x10) == 16) {
            final byte[] timecodeBuffer = new byte[6];
            data.readBytes(timecodeBuffer, 0, 6);
            // Builds 33 bits from the first 32 bits of bytes 0 to 3 plus the top bit of byte 4;
            // byte 5 is read but unused. For example, bytes 00 00 00 01 80 give (1 << 1) | (0x80
            // >> 7) = 3.
            return (timecodeBuffer[0] & 0xffL) << 25 | (timecodeBuffer[1] & 0xffL) << 17 | (timecodeBuffer[2] & 0xffL) << 9 | (timecodeBuffer[3] & 0xffL) << 1 | (timecodeBuffer[4] & 0xffL) >> 7;
         } else {
            return -9223372036854775807L;
         }
      } else {
         return -9223372036854775807L;
      }
   }

   /**
    * Hex SHA-1 of the string: 20 digest bytes become 40 characters through bytesToHex.
    */
   public static String sha1Hex(String string) {
      // getBytes without a charset uses the platform default, which is UTF-8 on Android.
      byte[] strBytes = string.getBytes();

      MessageDigest sha1;
      try {
         sha1 = MessageDigest.getInstance("SHA-1");
      } catch (NoSuchAlgorithmException var3) {
         Log.e("FirebaseCrashlytics", "Could not create hashing algorithm: SHA-1, returning empty string.", var3);
         // An empty string, not an exception, signals that SHA-1 is unavailable, so callers cannot
         // tell that apart from a real result.
         return "";
      }

      MessageDigest hash = sha1;
      hash.update(strBytes);
      byte[] hashedBytes = hash.digest();
      return bytesToHex(hashedBytes);
   }

   /**
    * Multiplies by one constant, rotates left by 15, and multiplies by a second constant. The long
    * products are cast back to int, which keeps only the low 32 bits, exactly as int
    * multiplication would. An input of 0 gives 0.
    */
   public static int murmurMix(int h) {
      return (int) (Integer.rotateLeft((int) (h * -862048943L), 15) * 461845907L);
   }

   public static int hashCodeMixed(Object o) {
      // A null object hashes as 0, so it mixes to 0.
      return murmurMix(o == null ? 0 : o.hashCode());
   }

   /**
    * Renders barCount steps for every enabled instrument into a 44100 Hz stereo float mix, clips
    * it to 16-bit PCM, writes a temporary WAV, and blocks until the converter thread fills
    * outputFile. onProgress gets values from 0 up to 1 as hits are mixed. Every failure, including
    * a bpm, stepInterval or barCount below 1, leaves as the original throwable.
    */
   public static void generateSequencerAudio(Context context,
                                                     int bpm,
                                                     int stepInterval,
                                                     int barCount,
                                                     int volume,
                                                     ArrayList instruments,
                                                     File outputFile, final SwitchFunction onProgress) {
      try {
         if (bpm > 0 && stepInterval > 0 && barCount > 0) {
            // Example: bpm 120 and stepInterval 4 give 125 ms per step; 16 steps give 16 * 125 *
            // 44.1 = 88200 frames, or 176400 interleaved floats.
            double stepDurationMs = 60000.0 / bpm / stepInterval;
            int totalSamples = (int) (barCount * stepDurationMs * 44100.0 / 1000.0);
            // At least one frame is kept so the WAV always has a data chunk.
            if (totalSamples < 1) {
               totalSamples = 1;
            }

            // Interleaved stereo mix at 44100 Hz.
            int mixLength = totalSamples * 2;
            final float[] mixBuffer = new float[mixLength];
            // Decoded audio is cached by path for this call only, so a sample used by many hits is
            // decoded once.
            final HashMap audioCache = new HashMap(instruments.size());
            float masterGain = AnalyticsLogger.clamp(volume, 0, 100) / 100.0F;
            ArrayList events = new ArrayList(barCount * 2);

            // Events are built step by step, in instrument order within each step. A step index
            // beyond an instrument's pattern list counts as off.
            for (int step = 0; step < barCount; ++step) {
               int sampleOffset = (int) (step * stepDurationMs * 44100.0 / 1000.0);
               int instrumentCount = instruments.size();
               int instrumentIndex = 0;

               while (instrumentIndex < instrumentCount) {
                  Object element = instruments.get(instrumentIndex);
                  instrumentIndex++;
                  SettingItem instrument = (SettingItem) element;
                  boolean enabled = instrument.enabled;
                  List steps = instrument.steps;
                  if (enabled && (step < steps.size() && (Boolean) steps.get(step))) {
                     events.add(new ScheduledHit(instrument, sampleOffset));
                  }
               }
            }

            int totalEvents = events.size();
            // The floor of 1 only guards the progress division when there are no events; it does
            // not change the loop count.
            if (totalEvents < 1) {
               totalEvents = 1;
            }

            int eventCount = events.size();
            int position = 0;
            int eventIndex = 0;

            while (position < eventCount) {
               Object element = events.get(position);
               position++;
               int nextIndex = eventIndex + 1;
               if (eventIndex < 0) {
                  ListFactory.indexOverflow();
                  throw null;
               }

               ScheduledHit event = (ScheduledHit) element;
               SettingItem track = event.track;
               InstrumentData file = track.data;
               Sonar pitch = track.mix;
               String path = file.path();
               // On a cache miss the path goes through resolution, decoding and resampling before
               // the result is stored under the same key.
               Object decoded = audioCache.get(path);
               if (decoded == null) {
                  String rawPath = file.path();
                  MediaExtractor extractor = new MediaExtractor();
                  String sourcePath = TextOps.trim(rawPath).toString();
                  // The path is trimmed first, so a path of only whitespace counts as empty and
                  // goes to ErrorThrower.fail.
                  if (sourcePath.length() == 0) {
                     ErrorThrower.fail("Empty path");
                     return;
                  }

                  // Removes a leading "./" and then a leading "/", so "./kicks/a.wav" becomes
                  // "kicks/a.wav" for the relative lookups below.
                  String relativePath = TextOps.removePrefix(TextOps.removePrefix(sourcePath, "./"), "/");
                  AssetFileDescriptor descriptor;
                  // Lookup order: content and file URIs, then absolute paths, then files under
                  // getFilesDir, then getExternalFilesDir, then assets. Each branch routes an open
                  // failure to ErrorThrower.fail.
                  if (PrefixOps.startsWith(sourcePath, "content://", false)) {
                     Uri uri = Uri.parse(sourcePath);
                     descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "");
                     if (descriptor == null) {
                        ErrorThrower.fail("Unable to open content Uri: ".concat(sourcePath));
                        return;
                     }
                  } else if (PrefixOps.startsWith(sourcePath, "file://", false)) {
                     Uri uri = Uri.parse(sourcePath);
                     descriptor = context.getContentResolver().openAssetFileDescriptor(uri, "");
                     if (descriptor == null) {
                        ErrorThrower.fail("Unable to open file Uri: ".concat(sourcePath));
                        return;
                     }
                  } else {
                     File absoluteFile = new File(sourcePath);
                     // An absolute path must exist; it never falls through to the relative
                     // lookups.
                     if (absoluteFile.isAbsolute()) {
                        if (!absoluteFile.exists()) {
                           ErrorThrower.fail("Absolute file does not exist: ".concat(sourcePath));
                           return;
                        }
                        descriptor = context.getContentResolver()
                              .openAssetFileDescriptor(Uri.fromFile(absoluteFile), "");
                        if (descriptor == null) {
                           ErrorThrower.fail("Unable to open absolute file: ".concat(sourcePath));
                           return;
                        }
                     } else {
                        // An internal file with the relative name wins over an external or asset
                        // copy of the same name.
                        File internalFile = new File(context.getFilesDir(), relativePath);
                        if (internalFile.exists()) {
                           descriptor = context.getContentResolver()
                                 .openAssetFileDescriptor(Uri.fromFile(internalFile), "");
                           if (descriptor == null) {
                              ErrorThrower.fail(TextJoin.join("Unable to open: ", internalFile.getAbsolutePath()));
                              return;
                           }
                        } else {
                           File externalFilesDir = context.getExternalFilesDir(null);
                           File externalFile;
                           if (externalFilesDir != null && (externalFile = new File(externalFilesDir, relativePath)).exists()) {
                              descriptor = context.getContentResolver()
                                    .openAssetFileDescriptor(Uri.fromFile(externalFile), "");
                              if (descriptor == null) {
                                 ErrorThrower.fail(TextJoin.join("Unable to open: ", externalFile.getAbsolutePath()));
                                 return;
                              }
                           } else {
                              try {
                                 // openFd works only for assets stored uncompressed in the
                                 // package; the IOException branch below handles the rest.
                                 descriptor = context.getAssets().openFd(relativePath);
                              } catch (IOException compressedAsset) {
                                 // Compressed assets cannot be opened as descriptors; copy them to the cache first.
                                 String cacheName = relativePath.replace('/', '_');
                                 File cachedAsset = new File(context.getCacheDir(), "asset_".concat(cacheName));
                                 // A non-empty cached copy is reused; a missing or zero-length
                                 // copy is written again. For "kicks/a.wav" the copy is
                                 // asset_kicks_a.wav in getCacheDir.
                                 if (!cachedAsset.exists() || cachedAsset.length() <= 0L) {
                                    InputStream assetStream = context.getAssets().open(relativePath);
                                    try {
                                       FileOutputStream cacheStream = new FileOutputStream(cachedAsset);
                                       try {
                                          StreamCopier.copy(assetStream, cacheStream, 65536);
                                       } catch (Throwable copyError) {
                                          CloseUtil.closeFinally(cacheStream, copyError);
                                          throw copyError;
                                       }
                                       cacheStream.close();
                                    } catch (Throwable cacheError) {
                                       CloseUtil.closeFinally(assetStream, cacheError);
                                       throw cacheError;
                                    }
                                    assetStream.close();
                                 }
                                 descriptor = context.getContentResolver()
                                       .openAssetFileDescriptor(Uri.fromFile(cachedAsset), "");
                                 if (descriptor == null) {
                                    ErrorThrower.fail(TextJoin.join("Unable to open cached asset: ", cachedAsset.getAbsolutePath()));
                                    return;
                                 }
                              }
                           }
                        }
                     }
                  }

                  try {
                     extractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
                           descriptor.getLength());
                  } finally {
                     // The descriptor is closed as soon as setDataSource returns, whether or not
                     // it succeeded.
                     descriptor.close();
                  }

                  int trackCount = extractor.getTrackCount();
                  int trackIndex = 0;
                  MediaFormat format;
                  // Picks the first track whose mime type starts with "audio/"; if there is none,
                  // trackIndex becomes -1 and format null.
                  while (true) {
                     if (trackIndex >= trackCount) {
                        trackIndex = -1;
                        format = null;
                        break;
                     }
                     format = extractor.getTrackFormat(trackIndex);
                     String mime = format.getString("mime");
                     if (mime != null && PrefixOps.startsWith(mime, "audio/", false)) {
                        break;
                     }
                     trackIndex++;
                  }

                  DecodedAudio decodedAudio;
                  if (trackIndex != -1 && format != null) {
                     extractor.selectTrack(trackIndex);
                     String mime = format.getString("mime");
                     MediaCodec codec = MediaCodec.createDecoderByType(mime);
                     codec.configure(format, null, null, 0);
                     codec.start();
                     // Without these keys in the input format, decoding assumes 44100 Hz stereo
                     // until the decoder reports its output format.
                     int sourceRate = format.containsKey("sample-rate") ? format.getInteger("sample-rate") : 44100;
                     int channelCount = format.containsKey("channel-count") ? format.getInteger("channel-count") : 2;
                     if (format.containsKey("pcm-encoding")) {
                        format.getInteger("pcm-encoding");
                     }

                     FloatList leftSamples = new FloatList((byte) 3);
                     FloatList rightSamples = new FloatList((byte) 3);
                     MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                     boolean outputDone = false;
                     boolean inputDone = false;
                     while (!outputDone) {
                        if (!inputDone) {
                           // Both dequeue calls wait at most 10 ms (10000 microseconds), so the
                           // loop alternates between feeding input and draining output without
                           // blocking on either.
                           int inputIndex = codec.dequeueInputBuffer(10000L);
                           if (inputIndex >= 0) {
                              ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                              int sampleSize = extractor.readSampleData(inputBuffer, 0);
                              if (sampleSize < 0) {
                                 // Flag 4 is MediaCodec's end-of-stream flag; an empty buffer with
                                 // it tells the decoder no more input follows.
                                 codec.queueInputBuffer(inputIndex, 0, 0, 0L, 4);
                                 inputDone = true;
                              } else {
                                 codec.queueInputBuffer(inputIndex, 0, sampleSize,
                                       extractor.getSampleTime(), 0);
                                 extractor.advance();
                              }
                           }
                        }

                        int outputIndex = codec.dequeueOutputBuffer(info, 10000L);
                        if (outputIndex >= 0) {
                           ByteBuffer outputBuffer = codec.getOutputBuffer(outputIndex);
                           ((Buffer) outputBuffer).position(info.offset);
                           ((Buffer) outputBuffer).limit(info.offset + info.size);
                           // Rate and channel count are read again from format, which the -2
                           // branch swaps for the decoder's output format.
                           if (format.containsKey("sample-rate")) {
                              sourceRate = format.getInteger("sample-rate");
                           }
                           if (format.containsKey("channel-count")) {
                              channelCount = format.getInteger("channel-count");
                           }
                           // Encoding 4 is float PCM; any other value, including a missing key
                           // (default 2, 16-bit PCM), takes the 16-bit path.
                           int encoding = format.containsKey("pcm-encoding") ? format.getInteger("pcm-encoding") : 2;
                           int byteCount = info.size;
                           if (encoding == 4) {
                              // Float PCM: take the first two channels, or duplicate mono.
                              int floatCount = byteCount / 4;
                              FloatBuffer floats = outputBuffer.asFloatBuffer();
                              float[] samples = new float[floatCount];
                              floats.get(samples, 0, floatCount);
                              if (channelCount > 1) {
                                 // With more than two channels, only the first two of each frame
                                 // are kept. For 6 channels, k takes 0, 6, 12 and so on, taking
                                 // samples 0 and 1, then 6 and 7.
                                 for (int k = 0; k + 1 < floatCount; k += channelCount) {
                                    leftSamples.add(samples[k]);
                                    rightSamples.add(samples[k + 1]);
                                 }
                              } else {
                                 for (int k = 0; k < floatCount; k++) {
                                    float sample = samples[k];
                                    leftSamples.add(sample);
                                    rightSamples.add(sample);
                                 }
                              }
                           } else {
                              // 16-bit PCM: take the first two channels, or duplicate mono.
                              byte[] bytes = new byte[byteCount];
                              outputBuffer.get(bytes);
                              // The 16-bit path reads every sample as little-endian through
                              // readShortLittleEndian and divides by 32768, giving values in [-1,
                              // 1).
                              int sampleCount = info.size / 2;
                              if (channelCount > 1) {
                                 for (int k = 0; k + 1 < sampleCount; k += channelCount) {
                                    float leftSample = readShortLittleEndian(k, bytes) / 32768.0F;
                                    float rightSample = readShortLittleEndian(k + 1, bytes) / 32768.0F;
                                    leftSamples.add(leftSample);
                                    rightSamples.add(rightSample);
                                 }
                              } else {
                                 for (int k = 0; k < sampleCount; k++) {
                                    float sample = readShortLittleEndian(k, bytes) / 32768.0F;
                                    leftSamples.add(sample);
                                    rightSamples.add(sample);
                                 }
                              }
                           }

                           codec.releaseOutputBuffer(outputIndex, false);
                           // The decoder sets the same end-of-stream flag on its final output
                           // buffer; that ends the loop.
                           if ((info.flags & 4) != 0) {
                              outputDone = true;
                           }
                        } else if (outputIndex == -2) {
                           format = codec.getOutputFormat();
                           if (format.containsKey("sample-rate")) {
                              sourceRate = format.getInteger("sample-rate");
                           }
                           if (format.containsKey("channel-count")) {
                              channelCount = format.getInteger("channel-count");
                           }
                           if (format.containsKey("pcm-encoding")) {
                              format.getInteger("pcm-encoding");
                           }
                        }
                     }

                     codec.stop();
                     codec.release();
                     extractor.release();
                     // The sample lists are trimmed to their used sizes before any resampling.
                     float[] left = Arrays.copyOf((float[]) leftSamples.items, leftSamples.size);
                     float[] right = Arrays.copyOf((float[]) rightSamples.items, rightSamples.size);
                     // Resamples by linear interpolation only when the rate differs from 44100 and
                     // both channels hold samples.
                     if (sourceRate != 44100 && left.length != 0 && right.length != 0) {
                        // Linear resampling to 44100 Hz.
                        ValuePair resampled;
                        if (sourceRate > 0) {
                           if (sourceRate == 44100) {
                              resampled = new ValuePair(left, right);
                           } else {
                              int frames = Math.min(left.length, right.length);
                              // One frame or fewer cannot be interpolated, so both channels become
                              // empty and the hit adds nothing.
                              if (frames <= 1) {
                                 float[] emptyLeft = new float[0];
                                 float[] emptyRight = new float[0];
                                 resampled = new ValuePair(emptyLeft, emptyRight);
                              } else {
                                 double rate = sourceRate;
                                 // Example: 1000 frames at 22050 Hz give 2000 output frames with
                                 // ratio 0.5; output frame 3 reads position 1.5, so base 1 and
                                 // frac 0.5.
                                 int outFrames = (int) (frames * (44100.0 / rate));
                                 if (outFrames < 1) {
                                    outFrames = 1;
                                 }
                                 float[] outLeft = new float[outFrames];
                                 float[] outRight = new float[outFrames];
                                 double ratio = rate / 44100.0;
                                 for (int k = 0; k < outFrames; k++) {
                                    double srcPos = k * ratio;
                                    int base = (int) srcPos;
                                    float frac = (float) (srcPos - base);
                                    int last = frames - 1;
                                    int lower = AnalyticsLogger.clamp(base, 0, last);
                                    // Indexes are clamped to the last frame, so the final output
                                    // frames repeat the last sample instead of reading past the
                                    // end.
                                    int upper = AnalyticsLogger.clamp(base + 1, 0, last);
                                    float leftLower = left[lower];
                                    outLeft[k] = MathUtils.scaleDifference(left[upper], leftLower, frac, leftLower);
                                    float rightLower = right[lower];
                                    outRight[k] = MathUtils.scaleDifference(right[upper], rightLower, frac, rightLower);
                                 }
                                 resampled = new ValuePair(outLeft, outRight);
                              }
                           }
                        } else {
                           resampled = new ValuePair(left, right);
                        }
                        left = (float[]) resampled.first;
                        right = (float[]) resampled.second;
                     }
                     decodedAudio = new DecodedAudio(left, right);
                  } else {
                     extractor.release();
                     // A file with no audio track is cached as empty, so its hits add nothing and
                     // it is not opened again.
                     decodedAudio = new DecodedAudio(new float[0], new float[0]);
                  }

                  // The cache key is the unmodified path, so paths that differ only in whitespace
                  // or in a leading "./" are decoded separately.
                  audioCache.put(path, decodedAudio);
                  decoded = decodedAudio;
               }

               DecodedAudio buffer = (DecodedAudio) decoded;
               // Track volume from 0 to 100 is multiplied by the master gain, so both scales
               // compound; 50 and 50 give 0.25.
               float trackGain = AnalyticsLogger.clamp(pitch.volume(), 0, 100) / 100.0F * masterGain;
               float pan = AnalyticsLogger.clamp(pitch.pan(), -100, 100) / 100.0F;
               Number var30 = MathUtils.scaleDifference(1.0F, pan, 0.5F, 0.5F);
               // rightPan is (pan + 1) * 0.5 + 0.5: 0.5 at full left, 1.0 at center, 1.5 at full
               // right.
               Number var31 = (pan + 1.0F) * 0.5F + 0.5F;
               float leftPan = var30.floatValue();
               float rightPan = var31.floatValue();
               // Pitch is in semitones: +12 gives rate 2.0 and reads the sample twice as fast, -12
               // gives 0.5.
               float playbackRate = (float) Math.pow(2.0, pitch.pitch() / 12.0);
               float[] src = buffer.left;
               float[] srcRight = buffer.right;
               int srcLen = Math.min(src.length, srcRight.length);
               int writePos = event.offset;
               float panLeft = leftPan * trackGain;
               float panRight = trackGain * rightPan;
               // A hit whose start frame is at or past the end of the mix is skipped. A rate of 0
               // or below, or a source of one frame or fewer, also writes nothing.
               if (writePos < totalSamples) {
                  float readFrac = 0.0F;
                  if (!(playbackRate <= 0.0F) && srcLen > 1) {
                     while (writePos < totalSamples) {
                        int i0 = (int) readFrac;
                        // Stops at the second-to-last source frame, because interpolation reads i0
                        // + 1, or at the end of the mix, whichever comes first.
                        if (i0 >= srcLen - 1) {
                           break;
                        }

                        float frac = readFrac - (float) i0;
                        float lLeft = src[i0];
                        float smpLeft = ((src[i0 + 1] - lLeft) * frac + lLeft) * panLeft;
                        float rLeft = srcRight[i0];
                        float rSample = ((srcRight[i0 + 1] - rLeft) * frac + rLeft) * panRight;
                        int mixIndex = writePos * 2;
                        // Hits are added into the mix rather than written over it, so overlapping
                        // hits sum and may exceed 1 before the clipping below.
                        mixBuffer[mixIndex] += smpLeft;
                        mixBuffer[mixIndex + 1] += rSample;
                        ++writePos;
                        readFrac += playbackRate;
                     }
                  }
               }

               // Progress is reported only for every fourth event, then once more as 1 after
               // mixing.
               if (eventIndex % 4 == 0) {
                  onProgress.invoke((float) eventIndex / totalEvents);
               }
               eventIndex = nextIndex;
            }

            // Samples are clipped to [-1, 1] and scaled by 32767, so 1.0 becomes 32767 and -1.0
            // becomes -32767.
            short[] pcmBuffer = new short[mixLength];

            for (int sampleIndex = 0; sampleIndex < mixLength; ++sampleIndex) {
               float clampedSample = mixBuffer[sampleIndex];
               if (clampedSample > 1.0F) {
                  clampedSample = 1.0F;
               }

               if (clampedSample < -1.0F) {
                  clampedSample = -1.0F;
               }

               pcmBuffer[sampleIndex] = (short) (int) (clampedSample * 32767.0F);
            }

            onProgress.invoke(1.0F);
            File tempWav = new File(context.getCacheDir(), NameFormatter.surround(System.currentTimeMillis(), "sequencer_tmp_", ".wav"));
            // Each stereo frame takes 4 bytes, so 88200 frames give a data size of 352800 and a
            // RIFF size of 352836.
            int dataSize = totalSamples * 4;
            int riffSize = dataSize + 36;
            BufferedOutputStream wavStream = new BufferedOutputStream(new FileOutputStream(tempWav));

            try {
               // 44100 Hz, 16-bit stereo PCM WAV header.
               Charset headerCharset = TextEncodings.HEADER_CHARSET;
               wavStream.write("RIFF".getBytes(headerCharset));
               // The RIFF size is the data size plus the 36 header bytes that follow the size
               // field.
               wavStream.write(ObjectsUtil.intToLittleEndian(riffSize));
               wavStream.write("WAVE".getBytes(headerCharset));
               wavStream.write("".getBytes(headerCharset));
               // The header writes a format chunk of length 16, PCM format 1, 2 channels, 44100
               // Hz, 176400 bytes per second (44100 * 4), block align 4, and 16 bits per sample.
               wavStream.write(ObjectsUtil.intToLittleEndian(16));
               wavStream.write(ObjectsUtil.shortToLittleEndian((short) 1));
               wavStream.write(ObjectsUtil.shortToLittleEndian((short) 2));
               wavStream.write(ObjectsUtil.intToLittleEndian(44100));
               wavStream.write(ObjectsUtil.intToLittleEndian(176400));
               wavStream.write(ObjectsUtil.shortToLittleEndian((short) 4));
               wavStream.write(ObjectsUtil.shortToLittleEndian((short) 16));
               wavStream.write("data".getBytes(headerCharset));
               wavStream.write(ObjectsUtil.intToLittleEndian(dataSize));
               // The 65536-byte buffer holds 32768 shorts, so the PCM data is written in chunks of
               // at most that many samples.
               ByteBuffer chunkBuffer = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);

               int chunkLen;
               for (int i = 0; i < mixLength; i += chunkLen) {
                  ((Buffer) chunkBuffer).clear();
                  // Each chunk is the remaining sample count or half the buffer capacity,
                  // whichever is smaller; the buffer is cleared first so putShort starts at 0.
                  chunkLen = Math.min(mixLength - i, chunkBuffer.capacity() / 2);

                  for (int j = 0; j < chunkLen; ++j) {
                     chunkBuffer.putShort(pcmBuffer[i + j]);
                  }

                  wavStream.write(chunkBuffer.array(), 0, chunkLen * 2);
               }
            } catch (Throwable writeError) {
               CloseUtil.closeFinally(wavStream, writeError);
               throw writeError;
            }

            wavStream.close();
            // Conversion runs on a new thread; the callback fills result or error and counts down
            // the latch.
            CountDownLatch latch = new CountDownLatch(1);
            ValueHolder result = new ValueHolder();
            ValueHolder error = new ValueHolder();

            try {
               String outputPath = outputFile.getAbsolutePath();
               ConversionCallback callback = new ConversionCallback(result, error, latch, (byte) 4);
               new Thread(new TaskRunnable(tempWav, outputPath, callback, (byte) 18)).start();
               // Waits at most 60 seconds. On timeout the conversion thread may keep running after
               // the temporary WAV is deleted.
               boolean success = latch.await(60L, TimeUnit.SECONDS);
               if (!success) {
                  throw new IllegalStateException("Timeout converting WAV -> MP3");
               }

               Object failure = error.value;
               if (failure != null) {
                  throw new IllegalStateException("WAV -> MP3 callback failed", (Throwable) failure);
               }

               // A null result from the callback falls back to outputFile; either way the file
               // must exist and be non-empty.
               File generated = (File) result.value;
               if (generated == null) {
                  generated = outputFile;
               }

               if (!generated.exists() || generated.length() <= 0L) {
                  throw new IllegalStateException("MP3 was not generated: " + generated.getAbsolutePath());
               }
            } finally {
               // The temporary WAV is deleted on success, failure or timeout.
               tempWav.delete();
            }

         } else {
            // Reached when bpm, stepInterval or barCount is 0 or below; no files are touched.
            RequirementChecks.requireFailed("Invalid bpm/steps");
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Reads sample sampleIndex as two little-endian bytes; the high byte keeps its sign. For
    * example, bytes FF 7F give 32767 and 00 80 give -32768.
    */
   public static short readShortLittleEndian(int sampleIndex, byte[] pcm) {
      int index = sampleIndex * 2;
      int low = pcm[index] & 255;
      return (short)(pcm[index + 1] << 8 | low);
   }

   // Encodes a trie node: a run of distinct bytes as a select node, a shared prefix as a scan node.
   public static void writeTrieNode(long subtreeOffset, DataBuffer out, int level, ArrayList keys, int start, int end, ArrayList values) {
      // Preconditions: the range [start, end) is non-empty and every key in it is at least level
      // bytes long. Keys that share a byte at level must sit next to each other, as they do in
      // sorted order.
      if (start >= end) {
         RequirementChecks.requireFailed("Failed requirement.");
      } else {
         int i;
         for (i = start; i < end; ++i) {
            if (((ByteSequence)keys.get(i)).length() < level) {
               RequirementChecks.requireFailed("Failed requirement.");
               return;
            }
         }

         ByteSequence from = (ByteSequence)keys.get(start);
         ByteSequence to = (ByteSequence)keys.get(end - 1);
         int terminalValue;
         // A key that ends exactly at level must come first in the range; its value becomes the
         // node's terminal value and it is left out of the children. Otherwise the terminal value
         // is -1.
         if (level == from.length()) {
            terminalValue = ((Number)values.get(start)).intValue();
            ++start;
            from = (ByteSequence)keys.get(start);
         } else {
            terminalValue = -1;
         }

         // Select node layout: rangeCount, the terminal value, rangeCount distinct bytes, then one
         // entry per byte, followed by the child nodes.
         if (from.byteAt(level) != to.byteAt(level)) {
            int rangeCount = 1;

            for (i = start + 1; i < end; ++i) {
               if (((ByteSequence)keys.get(i - 1)).byteAt(level) != ((ByteSequence)keys.get(i)).byteAt(level)) {
                  ++rangeCount;
               }
            }

            // Child offsets are absolute int indexes: ints already in out, plus this buffer's
            // base, plus 2 header ints, plus rangeCount bytes and rangeCount entries. For keys "b"
            // and "c" at base 4 with out empty, children start at 4 + 2 + 4 = 10.
            long childTrieOffset = out.size / 4L + subtreeOffset + 2L + rangeCount * 2;
            // A positive rangeCount marks a select node, and the negative prefix length written
            // below marks a scan node. Both are nonzero, because a scan node exists only when the
            // first and last keys share a byte at level.
            out.writeInt(rangeCount);
            out.writeInt(terminalValue);

            for (i = start; i < end; ++i) {
               byte rangeByte = ((ByteSequence)keys.get(i)).byteAt(level);
               if (i == start || rangeByte != ((ByteSequence)keys.get(i - 1)).byteAt(level)) {
                  out.writeInt(rangeByte & 255);
               }
            }

            DataBuffer childBuffer = new DataBuffer();

            int rangeEnd;
            for (i = start; i < end; i = rangeEnd) {
               byte rangeByte = ((ByteSequence)keys.get(i)).byteAt(level);

               // Find the end of the run of keys sharing this byte.
               for (rangeEnd = i + 1; rangeEnd < end && rangeByte == ((ByteSequence)keys.get(rangeEnd)).byteAt(level); ++rangeEnd) {
               }

               // A run of exactly one key that ends right after this byte stores its value
               // directly instead of pointing to a child.
               if (i + 1 == rangeEnd && level + 1 == ((ByteSequence)keys.get(i)).length()) {
                  out.writeInt(((Number)values.get(i)).intValue());
               } else {
                  // Child pointers are stored negated so readers can tell them from values. Each
                  // child's offset grows by the size of the children already written into
                  // childBuffer.
                  out.writeInt((int)(childTrieOffset + childBuffer.size / 4L) * -1);
                  writeTrieNode(childTrieOffset, childBuffer, level + 1, keys, i, rangeEnd, values);
               }
            }

            // Children are appended only after all entries, which is the layout the offsets above
            // assume.
            out.writeAll(childBuffer);
         } else {
            // Scan node layout: the negated length of the prefix shared by the first and last
            // keys, the terminal value, the prefix bytes, then one value or pointer.
            int prefixLength = 0;
            int prefixIndex = Math.min(from.length(), to.length());
            i = level;

            while (true) {
               if (i >= prefixIndex) {
                  break;
               }

               if (from.byteAt(i) != to.byteAt(i)) {
                  break;
               }

               ++prefixLength;
               ++i;
            }

            // Example: keys "ab" and "ac" at base 0 write -1, -1, 97 and a pointer -4, so the
            // child select node starts at index 0 + 2 + 1 + 1 = 4.
            long childTrieOffset = out.size / 4L + subtreeOffset + 2L + prefixLength + 1L;
            out.writeInt(-prefixLength);
            out.writeInt(terminalValue);
            int prefixEnd = level + prefixLength;

            for (i = level; i < prefixEnd; ++i) {
               byte prefixByte = from.byteAt(i);
               out.writeInt(prefixByte & 255);
            }

            // A single remaining key must end exactly at the prefix end; otherwise checkFailed is
            // called.
            if (start + 1 == end) {
               if (prefixEnd == ((ByteSequence)keys.get(start)).length()) {
                  out.writeInt(((Number)values.get(start)).intValue());
               } else {
                  RequirementChecks.checkFailed("Check failed.");
               }
            } else {
               DataBuffer childBuffer = new DataBuffer();
               out.writeInt((int)(childTrieOffset + childBuffer.size / 4L) * -1);
               writeTrieNode(childTrieOffset, childBuffer, prefixEnd, keys, start, end, values);
               out.writeAll(childBuffer);
            }

         }
      }
   }

   /**
    * Returns the device's total RAM in bytes as reported by ActivityManager.MemoryInfo;
    * synchronized on the class.
    */
   public static synchronized long getTotalMemory(Context context) {
      android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
      Object service = context.getSystemService("activity");
      ((ActivityManager)service).getMemoryInfo(mi);
      return mi.totalMem;
   }

   /**
    * The observer sees scope before policy.b() is called, and the result of b() is returned
    * unchanged.
    */
   public static ng0 resolveAndGet(su receiver, ScopeObserver observer, su scope, wu policy) {
      observer.observe(scope);
      return policy.b();
   }

   /**
    * Selects the group by the lowercased value, then returns the lowercased result of the first
    * rule that accepts the lowercased key. Returns an empty string when no group or rule matches.
    */
   public static String matchRuleValue(ug rules, String key, String value) {
      Map ruleGroups = rules.r();
      f7 group = (f7) ruleGroups.get(value.toLowerCase(Locale.ROOT));
      if (group != null) {
         nextRule:
         for (b7 rule : (List<b7>) group.o()) {
            List includePatterns = rule.q();
            // A rule with no include patterns can never match, so it is skipped.
            if (includePatterns.isEmpty()) {
               continue;
            }

            for (String include : (List<String>) includePatterns) {
               Pattern includePattern = Pattern.compile(include);
               // matches() needs the whole key to fit the pattern. Patterns are compiled as
               // written, without a case-insensitive flag, so any uppercase letter in a pattern
               // can never match the lowercased key.
               if (includePattern.matcher(key.toLowerCase(Locale.ROOT)).matches()) {
                  List excludePatterns = rule.p();
                  for (String exclude : (List<String>) excludePatterns) {
                     Pattern excludePattern = Pattern.compile(exclude);
                     if (excludePattern.matcher(key.toLowerCase(Locale.ROOT)).matches()) {
                        // An exclude match rejects the whole rule, including its remaining include
                        // patterns, and moves on to the next rule.
                        continue nextRule;
                     }
                  }

                  String ruleValue = rule.o();
                  return ruleValue.toLowerCase(Locale.ROOT);
               }
            }
         }
      }

      return "";
   }

   /**
    * Maps '0'-'9' to 0-9 and 'a'-'f' or 'A'-'F' to 10-15; ':' and 'g' or 'G' are the characters
    * right after each range. For example, 'c' (99) - 87 = 12.
    */
   public static final int hexDigitValue(char digit) {
      if ('0' <= digit && digit < ':') {
         return digit - 48;
      } else if ('a' <= digit && digit < 'g') {
         return digit - 87;
      } else {
         if ('A' <= digit && digit < 'G') {
            return digit - 55;
         } else {
            throw new IllegalArgumentException("Unexpected hex digit: " + digit);
         }
      }
   }

   /**
    * Returns the scanner's first token, or "" when there is none. The scanner, and with it the
    * stream, is closed on both the normal and the failing path.
    */
   public static String readStreamToString(FileInputStream stream) {
      Scanner scanner = (new Scanner(stream)).useDelimiter("");

      String text;
      try {
         text = scanner.hasNext() ? scanner.next() : "";
      } catch (Throwable readError) {
         try {
            // A failure while closing is attached as suppressed to the read error, so the read
            // error is the one thrown.
            scanner.close();
         } catch (Throwable closeError) {
            readError.addSuppressed(closeError);
         }
         throw readError;
      }

      scanner.close();
      return text;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Never returns normally. The RuntimeException return type lets callers write "throw
      // sneakyThrow(x)", so the compiler treats that branch as ending.
      throw (T) thrown;
   }
}
