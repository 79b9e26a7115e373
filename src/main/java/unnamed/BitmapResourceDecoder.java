/*
 * Adapts three kinds of input to one decoding interface. The kind byte, fixed at construction,
 * decides both how the input object is cast and what target must be. Kinds 0 and 1 wrap a
 * ByteBuffer or a ParcelFileDescriptor in an ImageInput built from the sampler's own parsers and
 * array pool, then pass it to that sampler with the default callbacks. Any other kind takes the
 * bitmap from a BitmapHolder and wraps it with the target cache. Only kind 1 can refuse an input
 * in handles.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class BitmapResourceDecoder implements DataDecoder {

  /**
   * Holds a BitmapSampler for kinds 0 and 1 or a BitmapCache for any other kind; if this does not
   * match kind, the first decode fails with ClassCastException.
   */
  public final Object target;

  public final byte kind;

  public BitmapResourceDecoder(Object bitmapTool, byte kind) {

    this.kind = kind;
    this.target = bitmapTool;
  }

  @Override
  public final DecodedResource decode(Object object, int arg2, int arg3, DecodeOptions options) throws IOException {

    switch (kind) {
      case 0:
        // byte buffer

        ByteBuffer byteBuffer = (ByteBuffer) object;

        BitmapSampler bufferSampler = (BitmapSampler) target;

        return bufferSampler.decode(new ImageInput(byteBuffer, bufferSampler.parsers, bufferSampler.arrayPool, (byte) 7), arg2, arg3, options, BitmapSampler.DEFAULT_CALLBACKS);
      case 1:
        // file descriptor

        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) object;

        BitmapSampler descriptorSampler = (BitmapSampler) target;

        return descriptorSampler.decode(new ImageInput(descriptor, descriptorSampler.parsers, descriptorSampler.arrayPool), arg2, arg3, options, BitmapSampler.DEFAULT_CALLBACKS);
      default:
        // default uses bitmap

        BitmapHolder holder = (BitmapHolder) object;

        Bitmap bitmap = holder.getBitmap();

        return BitmapResources.wrap((BitmapCache) target, bitmap);
    }
  }

  @Override
  public final boolean handles(Object data, DecodeOptions options) {

    switch (kind) {
      case 0:
        // ByteBuffer inputs are always accepted.
        break;
      case 1:
        // file descriptor

        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) data;

        // on Huawei and Honor devices, files larger than 512 MiB are not handled
        String manufacturer = Build.MANUFACTURER;
        if ("HUAWEI".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(manufacturer)) {

          // 512 * 1024 * 1024 is 536,870,912 bytes, which still fits in an int; a descriptor of
          // exactly that size is accepted.
          if (descriptor.getStatSize() > 512 * 1024 * 1024) {
            return false;
          }
        }

        // not handled under Robolectric
        return !"robolectric".equals(Build.FINGERPRINT);
      default:
    }
    return true;
  }
}
