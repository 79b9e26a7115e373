/*
 * Collects static helpers that share one mutable prefix, assetBasePath, and otherwise run
 * independently. Texture and palette loading prepend that prefix to the asset path, decode the
 * bitmap through a loader, fail on a null bitmap, and swap a non-premultiplied ARGB_8888 bitmap
 * for a premultiplied copy. They then check the placement against the atlas size and register the
 * result with the atlas. Other helpers convert between pixels and dp, bit-stuff and
 * Reed-Solomon-encode bit arrays, merge coroutine contexts, match redirect rules, parse JSON
 * interaction settings and format strings leniently. Checked failures are rethrown unchecked
 * through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import br.com.dalvelio.realguitar.MainActivity;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.chromium.net.impl.ImplVersion;

public abstract class ImageAssetUtils {

   /**
    * Shared zero-length array that callers can return instead of allocating a new empty array each
    * time.
    */
   public static final int[] EMPTY_INT_ARRAY = new int[0];
   /**
    * Joined to asset paths by plain concatenation in loadPaletteFromAssets and loadTextureRegion,
    * so it must be empty or end in '/'. setAssetBasePath enforces that rule, but direct writes to
    * this public field skip the check.
    */
   public static String assetBasePath = "";
   public static final BufferPool bufferPool = new BufferPool((byte)5);
   public static final SharedPool sharedPool = new SharedPool();
   public static final SharedCache sharedCache = new SharedCache();

   /**
    * Loads the image at assetBasePath plus the given path and wraps it as a palette of 2 columns
    * and 1 row at the given atlas position. The loader itself is passed on into the palette's
    * TextureLoader.
    */
   public static final Palette loadPaletteFromAssets(ResourceId textureManager, MainActivity context, String pPalletImageAssetPath, int pTexturePositionX, int pTexturePositionY) {
      pPalletImageAssetPath = assetBasePath.concat(pPalletImageAssetPath);
      AssetLoader loader = new AssetLoader(context, pPalletImageAssetPath, (byte)3);
      Bitmap bitmap = (Bitmap)loader.invoke();
      // Must run before createPalette, which reads the bitmap's config and size.
      checkBitmapLoaded(bitmap, pPalletImageAssetPath);
      Palette wrapperBitmap = createPalette(pTexturePositionX, pTexturePositionY, 2, 1, textureManager, loader, bitmap);
      return wrapperBitmap;
   }

   /**
    * Reports a failure naming the full asset path when decoding produced no bitmap; a non-null
    * bitmap passes silently.
    */
   public static void checkBitmapLoaded(Bitmap bitmap, String pAssetPath) {
      if (bitmap == null) {
         Errors.fail(ConcatHelper.concat("Unable to load bitmap for TextureRegion source: ", pAssetPath));
      }

   }

   public static final void setAssetBasePath(String pAssetBasePath) {
      // Rejects only a non-empty value without a trailing slash: "gfx/" is accepted, "gfx" is
      // rejected, so later concatenation gives "gfx/a.png" rather than "gfxa.png".
      if (!StringUtil.endsWith(pAssetBasePath, "/", false) && pAssetBasePath.length() != 0) {
         Errors.reject("assetBasePath must end with '/' or be empty.");
         // Returning here leaves the previous base path in place if reject does not throw.
         return;
      }
      assetBasePath = pAssetBasePath;

   }

   /**
    * Attaches exception as suppressed to throwable, skipping the case where both are the same
    * object, since Throwable.addSuppressed refuses self-suppression.
    */
   public static void addSuppressedSafe(Throwable throwable, Throwable exception) {
      try {
         if (throwable != exception) {
            // A null API level falls through to the direct call. Below 19 the method is reached
            // reflectively, and when no reflective handle exists the exception is not attached at
            // all.
            Integer apiLevel = SdkVersion.apiLevel;
            if (apiLevel != null && apiLevel < 19) {
               Method addSuppressedMethod = MethodHolder.addSuppressedMethod;
               if (addSuppressedMethod != null) {
                  addSuppressedMethod.invoke(throwable, exception);
               }
            } else {
               throwable.addSuppressed(exception);
            }
         }
      } catch (Throwable thrown) {
         // Any failure, including reflection errors, propagates unchecked.
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Renders the full printStackTrace output, including causes and suppressed exceptions, into a
    * string.
    */
   public static String stackTraceToString(Throwable throwable) {
      StringWriter stringWriter = new StringWriter();
      PrintWriter newWriter = new PrintWriter(stringWriter);
      throwable.printStackTrace(newWriter);
      // Flushes the PrintWriter so all written text reaches the StringWriter before it is read.
      newWriter.flush();
      return stringWriter.toString();
   }

   // Splits the bits into words; a word whose upper bits are all zeros or all ones gets a stuffed bit.
   public static BitArray stuffBits(BitArray bits, int wordSize) {
      BitArray output = new BitArray();
      int inSize = bits.size;
      // The mask keeps the upper wordSize-1 bits and clears bit 0; for wordSize 4 it is 0b1110.
      int mask = (1 << wordSize) - 2;

      for (int offset = 0; offset < inSize; offset += wordSize) {
         int word = 0;

         for (int bit = 0; bit < wordSize; bit++) {
            int bitIndex = offset + bit;
            // Positions past the end of the input count as 1 bits, so the last word is padded with
            // ones.
            if (bitIndex >= inSize || bits.get(bitIndex)) {
               word |= 1 << wordSize - 1 - bit;
            }
         }

         int masked = word & mask;
         // Example with wordSize 4: word 0b1111 masks to 0b1110, equal to the mask, so 0b1110 is
         // written. The offset-- makes the next word start with the bit that was replaced by the
         // forced 0.
         if (masked == mask) {
            output.appendBits(masked, wordSize);
            offset--;
         } else if (masked == 0) {
            output.appendBits(word | 1, wordSize);
            offset--;
         } else {
            // Only words mixing zeros and ones in their upper bits consume all wordSize input
            // bits.
            output.appendBits(word, wordSize);
         }
      }

      return output;
   }

   /**
    * Packs bits into wordSize-bit words and adds Reed-Solomon check words until there are
    * totalBits / wordSize words. It then prefixes zero bits so the result is exactly totalBits
    * long.
    */
   public static BitArray encodeReedSolomon(BitArray bits, int totalBits, int wordSize) {
      // Integer division, so trailing bits short of a full word are not encoded.
      int messageWords = bits.size / wordSize;
      GaloisField field;
      // The word size picks the Galois field; an unsupported size is rejected and null is
      // returned.
      switch(wordSize) {
      case 4:
         field = GaloisField.FIELD_SIZE_4;
         break;
      case 6:
         field = GaloisField.FIELD_SIZE_6;
         break;
      case 8:
         field = GaloisField.FIELD_SIZE_8;
         break;
      case 10:
         field = GaloisField.FIELD_SIZE_10;
         break;
      case 12:
         field = GaloisField.FIELD_SIZE_12;
         break;
      default:
         Errors.reject("Unsupported word size ".concat(String.valueOf(wordSize)));
         return null;
      }

      ReedSolomonEncoder encoder = new ReedSolomonEncoder(field);
      int totalWords = totalBits / wordSize;
      int[] words = new int[totalWords];
      int wordCount = bits.size / wordSize;

      for (int wordIndex = 0; wordIndex < wordCount; ++wordIndex) {
         int value = 0;

         for (int bit = 0; bit < wordSize; ++bit) {
            // Bits are read most significant first: bits 1,0,1,1 with wordSize 4 give the word 11.
            value |= bits.get(wordIndex * wordSize + bit) ? 1 << wordSize - bit - 1 : 0;
         }

         words[wordIndex] = value;
      }

      // The encoder fills the last totalWords - messageWords slots with check words computed from
      // the message words in front of them.
      encoder.encode(totalWords - messageWords, words);
      // Example: totalBits 100 and wordSize 8 give 12 words and 4 pad bits, so the output holds 4
      // + 96 = 100 bits.
      int startPad = totalBits % wordSize;
      BitArray output = new BitArray();
      output.appendBits(0, startPad);

      for (int index = 0; index < totalWords; index++) {
         output.appendBits(words[index], wordSize);
      }

      return output;
   }

   public static final StackFrameProbe updateCoroutineContext(Continuation continuation, CoroutineContextChain newContext, Object oldValue) {
      StackFrameProbe probe = null;
      // Acts only when the continuation is a CallerFrame and the new context has an element under
      // DEBUG_KEY; otherwise it returns null without touching any frame.
      if (continuation instanceof CallerFrame && newContext.get(DebugKeys.DEBUG_KEY) != null) {
         CallerFrame frame = (CallerFrame)continuation;

         // Walks up the caller chain starting from the continuation's caller. It stops at a
         // RootFrame, at a null caller, or at the first StackFrameProbe, so the starting frame
         // itself is never taken as the probe.
         while(!(frame instanceof RootFrame)) {
            frame = frame.getCallerFrame();
            if (frame == null) {
               break;
            }

            if (frame instanceof StackFrameProbe) {
               probe = (StackFrameProbe)frame;
               break;
            }
         }

         if (probe != null) {
            probe.recordState(newContext, oldValue);
         }

         return probe;
      }

      return probe;
   }

   /**
    * Converts each edge from pixels to dp by dividing by the display density and rounding; with
    * density 2.0, an edge of 300 px becomes 150 dp.
    */
   public static Rect rectPxToDp(Context context, Rect pixels) {
      int left = MathUtils.roundToInt((float)pixels.left / getDisplayMetrics(context).density);
      float top = (float)pixels.top;
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      int topDp = MathUtils.roundToInt(top / displayMetrics.density);
      float right = (float)pixels.right;
      displayMetrics = context.getResources().getDisplayMetrics();
      int rightDp = MathUtils.roundToInt(right / displayMetrics.density);
      float bottom = (float)pixels.bottom;
      displayMetrics = context.getResources().getDisplayMetrics();
      int bottomDp = MathUtils.roundToInt(bottom / displayMetrics.density);
      return new Rect(left, topDp, rightDp, bottomDp);
   }

   /**
    * Returns the width and height of the window's android.R.id.content view in dp. Without a
    * window or content view it returns 0 and 0, as it also does before layout, when the view
    * reports zero size.
    */
   public static Pair getContentSizeDp(Activity context) {
      Integer zero = 0;
      Window window = context.getWindow();
      View content;
      if (window != null) {
         content = window.findViewById(android.R.id.content);
      } else {
         content = null;
      }

      Pair sizePx;
      if (content != null) {
         Integer width = content.getWidth();
         Integer height = content.getHeight();
         sizePx = new Pair(width, height);
      } else {
         sizePx = new Pair(zero, zero);
      }

      int width = ((Number)sizePx.first).intValue();
      int height = ((Number)sizePx.second).intValue();
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      // Example: density 3.0 and a width of 1080 px give 360 dp.
      Integer widthDp = MathUtils.roundToInt((float)width / displayMetrics.density);
      displayMetrics = context.getResources().getDisplayMetrics();
      Integer heightDp = MathUtils.roundToInt((float)height / displayMetrics.density);
      return new Pair(widthDp, heightDp);
   }

   /**
    * Same lookup as getContentSizeDp, but converts the content view's top and bottom edges, which
    * are relative to its parent, to dp.
    */
   public static Pair getContentTopBottomDp(Activity context) {
      Integer zero = 0;
      Window window = context.getWindow();
      View content;
      if (window != null) {
         content = window.findViewById(android.R.id.content);
      } else {
         content = null;
      }

      Pair topBottomPx;
      if (content != null) {
         Integer top = content.getTop();
         Integer bottom = content.getBottom();
         topBottomPx = new Pair(top, bottom);
      } else {
         topBottomPx = new Pair(zero, zero);
      }

      int top = ((Number)topBottomPx.first).intValue();
      int bottom = ((Number)topBottomPx.second).intValue();
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      Integer topDp = MathUtils.roundToInt((float)top / displayMetrics.density);
      displayMetrics = context.getResources().getDisplayMetrics();
      Integer bottomDp = MathUtils.roundToInt((float)bottom / displayMetrics.density);
      return new Pair(topDp, bottomDp);
   }

   public static final void checkParallelism(int parallelism) {
      // Zero and negative levels fail; 1 and above pass.
      if (!(parallelism >= 1)) {
         Errors.fail(ConcatHelper.appendInt(parallelism, "Expected positive parallelism level, but got "));
      }
   }

   /**
    * Same flow as loadPaletteFromAssets, but builds a single TextureRegion covering the whole
    * bitmap.
    */
   public static final TextureRegion loadTextureRegion(ResourceId textureManager, Context context, String pTextureAtlasSource, int pTexturePositionX, int pTexturePositionY) {
      pTextureAtlasSource = assetBasePath.concat(pTextureAtlasSource);
      AssetLoader loader = new AssetLoader(context, pTextureAtlasSource, (byte)2);
      Bitmap bitmap = (Bitmap)loader.invoke();
      checkBitmapLoaded(bitmap, pTextureAtlasSource);
      TextureRegion wrapperBitmap = createTextureRegion(textureManager, bitmap, loader, pTexturePositionX, pTexturePositionY);
      return wrapperBitmap;
   }

   /**
    * Decodes from a ResourceSource instead of an asset path, so no base path is applied, and the
    * source's toString names it in the failure message.
    */
   public static final TextureRegion loadTextureRegionFromResource(ResourceId textureManager, ResourceSource resourceSource, int pTexturePositionX, int pTexturePositionY) {
      ResourceLoader loader = new ResourceLoader(resourceSource, (byte)3);
      Bitmap bitmap = (Bitmap)loader.invoke();
      checkBitmapLoaded(bitmap, resourceSource.toString());
      TextureRegion wrapperBitmap = createTextureRegion(textureManager, bitmap, loader, pTexturePositionX, pTexturePositionY);
      return wrapperBitmap;
   }

   /**
    * An ARGB_8888 bitmap that is not premultiplied is replaced by a mutable premultiplied copy; if
    * the copy returns null, the original is used unchanged. The region covers the whole bitmap at
    * the given position and is registered with the atlas after the bounds check.
    */
   public static TextureRegion createTextureRegion(ResourceId textureManager, Bitmap bitmap, LoaderFunction bitmapLoader, int pTexturePositionX, int pTexturePositionY) {
      Bitmap.Config config = bitmap.getConfig();
      Bitmap.Config argb8888 = Bitmap.Config.ARGB_8888;
      Bitmap premultiplied;
      if (config == argb8888 && !bitmap.isPremultiplied() && (premultiplied = bitmap.copy(argb8888, true)) != null) {
         premultiplied.setPremultiplied(true);
      } else {
         premultiplied = bitmap;
      }

      validateAtlasBounds(textureManager, premultiplied.getWidth(), premultiplied.getHeight(), pTexturePositionX, pTexturePositionY);
      TextureRegion region = new TextureRegion(pTexturePositionX, pTexturePositionY, premultiplied.getWidth(), premultiplied.getHeight(), textureManager, new TextureLoader(bitmapLoader, (byte)1), premultiplied);
      textureManager.register(region);
      return region;
   }

   /**
    * Example: in an atlas 512 wide, offset 500 with width 20 reaches 520 > 512 and is rejected.
    * Offset 492 reaches exactly 512 and is accepted, because the check allows equality.
    */
   public static void validateAtlasBounds(ResourceId atlas, int width, int height, int offsetX, int offsetY) {
      // Negative offsets are checked first, X before Y, and only the first problem found is
      // reported.
      if (offsetX < 0) {
         Errors.fail(ConcatHelper.wrapInt(offsetX, "Illegal negative pTexturePositionX supplied: '", "'"));
      } else if (offsetY < 0) {
         Errors.fail(ConcatHelper.wrapInt(offsetY, "Illegal negative pTexturePositionY supplied: '", "'"));
      } else if (offsetX + width > atlas.width || offsetY + height > atlas.height) {
         Errors.reject("Supplied pTextureAtlasSource must not exceed bounds of Texture.");
      }

   }

   /**
    * Same premultiply, bounds-check and register flow as createTextureRegion. It builds a Palette
    * split into the given columns by rows instead, and uses TextureLoader kind 0 rather than 1.
    */
   public static Palette createPalette(int pTexturePositionX, int pTexturePositionY, int columns, int rows, ResourceId textureManager, LoaderFunction loader, Bitmap bitmap) {
      Bitmap.Config config = bitmap.getConfig();
      Bitmap.Config argb8888 = Bitmap.Config.ARGB_8888;
      Bitmap premultiplied;
      if (config == argb8888 && !bitmap.isPremultiplied()) {
         premultiplied = bitmap;
         Bitmap copy = bitmap.copy(argb8888, true);
         if (copy != null) {
            copy.setPremultiplied(true);
            premultiplied = copy;
         }
      } else {
         premultiplied = bitmap;
      }

      validateAtlasBounds(textureManager, premultiplied.getWidth(), premultiplied.getHeight(), pTexturePositionX, pTexturePositionY);
      Palette palette = new Palette(textureManager, pTexturePositionX, pTexturePositionY, premultiplied.getWidth(), premultiplied.getHeight(), columns, rows, premultiplied, new TextureLoader(loader, (byte)0));
      textureManager.register(palette);
      return palette;
   }

   /**
    * Maps an exact, case-sensitive protocol string to its Protocol constant; any other string is
    * reported as unexpected and null is returned.
    */
   public static Protocol parseProtocol(String protocol) {
      if (protocol.equals("http/1.0")) {
         return Protocol.HTTP_1_0;
      }
      if (protocol.equals("http/1.1")) {
         return Protocol.HTTP_1_1;
      }
      if (protocol.equals("h2_prior_knowledge")) {
         return Protocol.H2_PRIOR_KNOWLEDGE;
      }
      if (protocol.equals("")) {
         return Protocol.HTTP_2;
      }
      if (protocol.equals("spdy/3.1")) {
         return Protocol.SPDY_3;
      }
      if (protocol.equals("quic")) {
         return Protocol.QUIC;
      }
      ProtocolErrors.reportUnexpected("Unexpected protocol: ".concat(protocol));
      return null;
   }

   /**
    * Example: 90 px at density 1.5 gives 60 dp.
    */
   public static int pxToDp(Context context, int pixels) {
      return MathUtils.roundToInt((float)pixels / getDisplayMetrics(context).density);
   }

   public static DisplayMetrics getDisplayMetrics(Context context) {
      return context.getResources().getDisplayMetrics();
   }

   public static int dipToPx(Context context, int dip) {
      // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Rounding up means 3 dip at density 1.5, which is
      // 4.5 px, becomes 5 px.
      return (int)(float)Math.ceil(TypedValue.applyDimension(1, (float)dip, getDisplayMetrics(context)));
   }

   public static boolean hasContentLength(Options options) {
      // A missing option or a value of 0 or less counts as no content length.
      Long contentLength = (Long)options.getOptionValue(OptionKeys.CONTENT_LENGTH);
      return contentLength != null && contentLength > 0L;
   }

   /**
    * Looks up the rule set for the lower-cased parameter name and walks its rules in order. It
    * returns the lower-cased target of the first rule whose include pattern fully matches the
    * lower-cased URL and whose exclude patterns all fail. Without a rule set or a matching rule it
    * returns an empty string. Because the URL is lower-cased first, patterns must be written for
    * lowercase text.
    */
   public static String findRedirectUrl(dramerex.RuleConfig config, String originalUrl, String paramName) {
      Map ruleSets = config.getRuleSets();
      String key = paramName.toLowerCase(Locale.ROOT);
      dramerex.RuleSet ruleSet = (dramerex.RuleSet)ruleSets.get(key);
      if (ruleSet != null) {
         rules:
         for (dramerex.Rule rule : (Iterable<dramerex.Rule>)ruleSet.getRules()) {
            List includePatterns = rule.getIncludePatterns();
            // Rules without include patterns can never match, so they are skipped.
            if (includePatterns instanceof Collection && includePatterns.isEmpty()) {
               continue;
            }

            for (String include : (List<String>)includePatterns) {
               // Each pattern is compiled anew on every pass, and matches() requires the whole URL
               // to match, not a substring.
               Pattern includePattern = Pattern.compile(include);
               String lowerUrl = originalUrl.toLowerCase(Locale.ROOT);
               if (includePattern.matcher(lowerUrl).matches()) {
                  PatternList excludePatterns = rule.getExcludePatterns();
                  if (!excludePatterns.isEmpty()) {
                     for (String exclude : (Iterable<String>)excludePatterns) {
                        Pattern excludePattern = Pattern.compile(exclude);
                        String lowerUrlForExclude = originalUrl.toLowerCase(Locale.ROOT);
                        // One matching exclude pattern abandons the whole rule, including its
                        // remaining include patterns, and moves on to the next rule.
                        if (excludePattern.matcher(lowerUrlForExclude).matches()) {
                           continue rules;
                        }
                     }
                  }

                  String target = rule.getTarget();
                  return target.toLowerCase(Locale.ROOT);
               }
            }
         }
      }

      return "";
   }

   /**
    * Telemetry defaults to on only for the CRONET_SOURCE_PLATFORM and CRONET_SOURCE_PLAY_SERVICES
    * fallbacks. A stored value under "android.net.http.EnableTelemetry" in the default shared
    * preferences overrides that default.
    */
   public static NetworkEngine createCronetEngine(Context context, CronetSource fallback) {
      boolean telemetryDefault = fallback == CronetSource.CRONET_SOURCE_PLATFORM || fallback == CronetSource.CRONET_SOURCE_PLAY_SERVICES;
      boolean telemetryEnabled = PreferencesUtils.getDefaultPrefs(context).getBoolean("android.net.http.EnableTelemetry", telemetryDefault);
      ImplVersion.getCronetVersion();
      return CoroutineUtils.createEngine(context, false, telemetryEnabled);
   }

   /**
    * Merges the scope's context with the given one, then adds Dispatchers.DEFAULT unless the
    * result already is that dispatcher or already holds an element under InterceptorKeys.KEY, so
    * an interceptor that is already present is kept.
    */
   public static final CoroutineContextChain addDefaultContext(CoroutineScope2 scope, CoroutineContextChain context) {
      CoroutineContextChain merged = mergeCoroutineContexts(scope.getContext(), context, true);
      CoroutineContext defaultDispatcher = Dispatchers.DEFAULT;
      return merged != defaultDispatcher && merged.get(InterceptorKeys.KEY) == null ? merged.plus(defaultDispatcher) : merged;
   }

   public static final CoroutineContextChain mergeCoroutineContexts(CoroutineContextChain leftContext, CoroutineContextChain rightContext, boolean handleContextInteraction) {
      Boolean initial = Boolean.FALSE;
      // Each side is folded with a ByteHolder of kind 2 into a Boolean flag; when both flags are
      // false, the two contexts are joined with a plain plus.
      boolean leftNeedsMerge = (Boolean)leftContext.fold(initial, new ByteHolder((byte)2));
      boolean rightNeedsMerge = (Boolean)rightContext.fold(initial, new ByteHolder((byte)2));
      if (!leftNeedsMerge && !rightNeedsMerge) {
         return leftContext.plus(rightContext);
      } else {
         MutableRef folded = new MutableRef();
         folded.element = rightContext;
         // The left context is folded through a ContextMerger that shares the MutableRef holding
         // the right context. The ref is read again afterwards, so whatever the merger leaves in
         // it is what gets appended.
         ContextMerger merger = new ContextMerger(folded, handleContextInteraction, (byte)1);
         EmptyContext empty = EmptyContext.INSTANCE;
         CoroutineContextChain merged = (CoroutineContextChain)leftContext.fold(empty, merger);
         if (rightNeedsMerge) {
            // Only when the right side's flag was set are its remaining elements folded once more
            // with a ByteHolder of kind 3 before being appended.
            folded.element = ((CoroutineContextChain)folded.element).fold(empty, new ByteHolder((byte)3));
         }

         return merged.plus((CoroutineContextChain)folded.element);
      }
   }

   // Draws square rings every second step around the center, then sets the marks at the outer corners.
   public static void fillSquareSpiral(PixelGrid grid, int center, int size) {
      // Example: size 5 draws rings at distances 0, 2 and 4, each a square outline from center -
      // ring to center + ring on all four sides; distance 0 sets only the center.
      for (int ring = 0; ring < size; ring += 2) {
         int low = center - ring;
         int high = center + ring;
         for (int position = low; position <= high; position++) {
            grid.set(position, low);
            grid.set(position, high);
            grid.set(low, position);
            grid.set(high, position);
         }
      }

      // The closing marks sit at distance size from the center, beyond every ring drawn, because
      // the ring loop stops below size.
      int start = center - size;
      grid.set(start, start);
      int next = start + 1;
      grid.set(next, start);
      grid.set(start, next);
      int end = center + size;
      grid.set(end, start);
      grid.set(end, next);
      grid.set(end, end - 1);
   }

   /**
    * Reads an optional auto-play start time enum, an optional url_mapping with a click URL and
    * interaction type strings, and required_screen_hold_sec, which defaults to 0.
    */
   public static dramerex.InteractionConfig parseInteractionConfig(JsonMap json) {
      try {
         dramerex.AutoPlayStartTime startTime;
         if (json.members.containsKey("video_auto_play_start_time")) {
            String value = json.getValue("video_auto_play_start_time").asString();
            try {
               // The value is upper-cased before the enum lookup, so lowercase JSON values are
               // accepted; an unknown name becomes an Exception that carries the raw value.
               String upperValue = value.toUpperCase(Locale.ROOT);
               startTime = Enum.valueOf(dramerex.AutoPlayStartTime.class, upperValue);
            } catch (IllegalArgumentException e) {
               throw new Exception(BuilderHelper.concat("Invalid for value enum ", ImageAssetUtils.class.getName(), ": ", value), e);
            }
         } else {
            startTime = null;
         }

         JsonMap urlMapping = dramerex.JsonFields.optObject(json, "url_mapping");
         // Without url_mapping the click URL is null; with it, a missing click_url becomes an
         // empty string.
         String clickUrl = urlMapping != null ? dramerex.JsonFields.optString(urlMapping, "click_url", "") : null;
         ArrayList<String> interactionTypes = new ArrayList<>();
         if (urlMapping != null) {
            JsonList types = dramerex.JsonFields.optList(urlMapping, "interaction_types");
            if (types != null) {
               int index = 0;
               for (Object element : types.elements) {
                  int nextIndex = index + 1;
                  // Guards the counter against int overflow; the index is not otherwise used.
                  if (index < 0) {
                     CollectionErrors.throwIndexOverflow();
                     throw null;
                  }
                  JsonValue typeValue = (JsonValue)element;
                  String type = typeValue.asString();
                  // Elements whose asString gives null are dropped, and the others keep their
                  // order.
                  if (type != null) {
                     interactionTypes.add(type);
                  }
                  index = nextIndex;
               }
            }
         }

         return new dramerex.InteractionConfig(dramerex.JsonFields.optInt(json, "required_screen_hold_sec", 0), startTime, clickUrl, interactionTypes);
      } catch (Throwable thrown) {
         // Checked exceptions, such as the invalid-enum Exception, escape unchecked through
         // sneakyThrow.
         throw sneakyThrow(thrown);
      }
   }

   // UTF-8 continuation bytes are 0x80..0xBF, i.e. -128..-65 as signed bytes.
   public static boolean isNotTrailingByte(byte value) {
      // True for -64 and above, which covers ASCII and lead bytes: -62 (0xC2) gives true, while
      // -128 (0x80) gives false.
      return value > -65;
   }

   /**
    * Returns true for every manufacturer other than the two names compared. For those two it
    * returns true only when the descriptor's stat size is at most 536870912 bytes.
    */
   public static boolean isFileSizeSupported(ParcelFileDescriptor descriptor) {
      String manufacturer = Build.MANUFACTURER;
      if (!"".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer)) {
         return true;
      }
      return descriptor.getStatSize() <= 536870912L;
   }

   public static String lenientFormat(String template, Object... args) {
      int length = template.length();
      // The initial capacity reserves 16 characters per argument beyond the template length, so
      // short arguments avoid regrowing the builder.
      int capacity = (args.length << 4) + length;
      StringBuilder builder = new StringBuilder(capacity);
      int argIndex = 0;
      int start = 0;
      for (; argIndex < args.length; argIndex++) {
         int placeholder = template.indexOf("", start);
         if (placeholder == -1) {
            break;
         }
         builder.append(template, start, placeholder);
         builder.append(lenientToString(args[argIndex]));
         start = placeholder + 2;
      }
      builder.append(template, start, template.length());
      // Arguments left over once the template has no more placeholders are appended in brackets:
      // two extras "a" and "b" add " [a, b]".
      if (argIndex < args.length) {
         String separator = " [";
         while (argIndex < args.length) {
            builder.append(separator);
            builder.append(lenientToString(args[argIndex]));
            argIndex++;
            separator = ", ";
         }
         builder.append(']');
      }
      return builder.toString();
   }

   /**
    * Null gives "null". An Exception from toString is logged as a warning and replaced by
    * "<ClassName@hexHash threw ExceptionClass>", so formatting does not fail on it.
    */
   public static String lenientToString(Object value) {
      if (value == null) {
         return "null";
      }
      try {
         return value.toString();
      } catch (Exception e) {
         String objectToString = new StringBuilder(value.getClass().getName()).append('@')
                 .append(Integer.toHexString(System.identityHashCode(value))).toString();
         Logger.getLogger("com.google.uploader.shaded.guava.base.Strings")
                 .log(Level.WARNING, "Exception during lenientFormat for ".concat(objectToString), e);
         return BuilderHelper.startBuilder("<", objectToString, " threw ").append(e.getClass().getName()).append(">").toString();
      }
   }

   /**
    * Decodes an asset into an ARGB_8888 premultiplied bitmap; any Exception while opening or
    * decoding is logged and turns into a null result, the case checkBitmapLoaded reports.
    */
   public static Bitmap loadBitmapFromAsset(Context context, String assetPath) {
      try {
         InputStream stream = context.getAssets().open(assetPath);
         Bitmap bitmap;
         try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPremultiplied = true;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
         } catch (Throwable decodeError) {
            // On a decode failure the stream is closed with that error passed along, and the error
            // is rethrown to the outer catch.
            ResourceCloser.closeFinally(stream, decodeError);
            throw decodeError;
         }
         // Closes the stream on success; decodeStream itself can return null for data it cannot
         // decode.
         ResourceCloser.closeFinally(stream, null);
         return bitmap;
      } catch (Exception e) {
         Log.e("AndEngine", "Unable to load bitmap for TextureRegion source: ".concat(assetPath), e);
         return null;
      }
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type parameter is unchecked and erased, so the original throwable is
      // thrown as is. The RuntimeException return type only lets callers write throw
      // sneakyThrow(x) so the compiler sees the path end.
      throw (T) thrown;
   }
}
