/*
 * Gathers static throw helpers and a bitmap decoding wrapper; its instances act as small
 * strategies behind several interfaces. The key methods parse and serialize ChaCha20-Poly1305 keys
 * and parameters, createPrimitive prefers a JCE-backed primitive and otherwise builds a fallback
 * cipher, and construct returns an empty collection. Only construct reads the kind byte; the
 * key-handling methods ignore it. Each throw helper ends by throwing, so callers can use them on
 * paths that must not return normally.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.image.ImageDecoderException;

import java.io.EOFException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

public final class UtilityFactory
    implements KeyParser, ParametersSerializer, ParametersParser, KeySerializer, InstanceFactory, PrimitiveFactory {

  public final byte kind;

  public UtilityFactory(byte kind) {
    this.kind = kind;
  }

  /**
   * A ParserException becomes an ImageDecoderException whose message records both lengths, so a
   * 4096-byte array with limit 1000 reports data.length = 4096 and input length = 1000; any other
   * IOException is wrapped without a message.
   */
  public static Bitmap decodeBitmap(int limit, byte[] bytes) throws ImageDecoderException {
    try {
      return BitmapDecoding.decode(limit, bytes);
    } catch (ParserException e) {
      throw new ImageDecoderException(
          "Could not decode image data with BitmapFactory. (data.length = "
              + bytes.length
              + ", input length = "
              + limit
              + ")",
          e);
    } catch (IOException e) {
      throw new ImageDecoderException(e);
    }
  }

  public static ImageDecoder.Source toImageSource(Object source) {
    return (ImageDecoder.Source) source;
  }

  /**
   * Raises a checked EOFException from a method that declares none by catching it and rethrowing
   * it through sneakyThrow.
   */
  public static void throwEofException() {
    try {
      throw new EOFException();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The value is appended to the caller's own builder, so that builder is changed before the
   * exception is thrown.
   */
  public static void throwIllegalArgumentAt(
      int value, StringBuilder builder) {
    builder.append(value);
    String message = builder.toString();
    throw new IllegalArgumentException(message);
  }

  public static void throwAssertion(Object message) {
    throw new AssertionError(message);
  }

  public static void throwIllegalState(
      Object first, Object second, String message) {
    // The message comes first, then first and second with no separator: message "bad ", first 3
    // and second "x" give "bad 3x".
    String text = new StringBuilder(message).append(first).append(second).toString();
    throw new IllegalStateException(text);
  }

  public static void throwIllegalArgument(String message) {
    throw new IllegalArgumentException(message);
  }

  public static void throwIllegalArgumentBuilder(
      StringBuilder builder, Object message) {
    builder.append(message);
    String text = builder.toString();
    throw new IllegalArgumentException(text);
  }

  public static void throwIllegalArgumentValue(Object message) {
    throw new IllegalArgumentException(message.toString());
  }

  public static void throwIllegalStateMessage(String message) {
    throw new IllegalStateException(message);
  }

  @Override
  public final ObjectUtils parseKey(EngineConfig engineConfig) throws GeneralSecurityException {
    return ChaChaSerialization.parseKey(engineConfig);
  }

  @Override
  public final SoundEffectStore serializeParameters(KeyParameters parameters) throws GeneralSecurityException {
    // The output prefix is derived from the variant of the cast parameters, and the key format
    // always comes from the default instance.
    return SoundEffectStore.create(
        "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key",
        ChaChaSerialization.toOutputPrefix(((ChaChaParameters) parameters).variant),
        ChaChaKeyFormat.defaultInstance().toBytes());
  }

  @Override
  public final KeyParameters parseParameters(SoundEffectStore keyVersion) throws GeneralSecurityException {
    return ChaChaSerialization.parseParameters(keyVersion);
  }

  @Override
  public final EngineConfig serializeKey(ObjectUtils key) throws GeneralSecurityException {
    return ChaChaSerialization.serializeKey((ChaChaKey) key);
  }

  @Override
  public final Object construct() {
    // Kinds 20 through 26 each pick a specific collection; every other value, including 0, yields
    // a ConcurrentSkipListMap.
    switch (kind) {
      default:
        return new ConcurrentSkipListMap();

      case 20:
        return new ArrayList();

      case 21:
        return new LinkedHashSet();

      case 22:
        return new TreeSet();

      case 23:
        return new ArrayDeque();

      case 24:
        return new LinkedHashMap();

      case 25:
        return new TreeMap();

      case 26:
        return new ConcurrentHashMap();
    }
  }

  @Override
  public final Object createPrimitive(ObjectUtils key) throws GeneralSecurityException {
    ChaChaKey chaChaKey = (ChaChaKey) key;
    try {
      // When the JCE check throws, the error is not propagated: the catch builds a
      // FallbackPrimitive from the arrays returned by copy() for the key bytes and the output
      // prefix, and ChaChaJce.create runs only when the check passes.
      ChaChaJce.checkAvailable();
    } catch (GeneralSecurityException e) {
      // The primary implementation is unavailable, so fall back.
      byte[] keyBytes = ((HexBytes) chaChaKey.secretKey.bytes).copy();
      byte[] outputPrefix = chaChaKey.outputPrefix.copy();
      FallbackPrimitive fallback = new FallbackPrimitive(new ChaChaCipher(keyBytes, (byte) 0), outputPrefix);
      return fallback;
    }
    return ChaChaJce.create(chaChaKey);
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the throwable passes through unchanged; the
    // RuntimeException return type only lets callers write throw.
    throw (T) thrown;
  }
}
