/*
 * Maps values to small integer type codes and adds tag sizes from library helpers to other byte
 * counts. Each compute method applies a helper to its first argument and adds the remaining
 * arguments to the result; the four-argument and three-argument forms differ only in how many
 * counts they sum.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpv;
import com.google.android.gms.internal.measurement.zzada;
import com.google.android.gms.internal.measurement.zzaef;
import com.google.android.gms.internal.play_billing.zzfx;

/**
 * Helpers for serialized sizes and value type codes.
 */
public abstract class WireSizeUtil {

  /**
   * A String gives 2, a Boolean 1, a Long 3 and a Double 4; any other type is logged and gives 0,
   * while null throws NullPointerException at getClass. wireTypeOf below has identical logic.
   */
  public static int wireTypeOfValue(Object value) {
    int wireType;
    if (value instanceof String) {
      wireType = 2;
    } else if (value instanceof Boolean) {
      wireType = 1;
    } else if (value instanceof Long) {
      wireType = 3;
    } else if (value instanceof Double) {
      wireType = 4;
    } else {
      Logger2.log("invalid tag type: ".concat(String.valueOf(value.getClass())));
      wireType = 0;
    }
    return wireType;
  }

  public static int computeTaggedSizeWide(int tag, int arg1, int arg2, int arg3) {
    return (zzada.b(tag) + arg1) + arg2 + arg3;
  }

  public static int computeTaggedSize(int tag, int arg1, int arg2) {
    return (zzada.b(tag) + arg1) + arg2;
  }

  public static int wireTypeOf(Object value) {
    int wireType;
    if (value instanceof String) {
      wireType = 2;
    } else if (value instanceof Boolean) {
      wireType = 1;
    } else if (value instanceof Long) {
      wireType = 3;
    } else if (value instanceof Double) {
      wireType = 4;
    } else {
      Logger2.log("invalid tag type: ".concat(String.valueOf(value.getClass())));
      wireType = 0;
    }
    return wireType;
  }

  /**
   * Calls g with twice the current size, so a size of 5 passes 10.
   */
  public static zzaef doubledCopy(zzaef wrapper) {
    int arrayLen = wrapper.size();
    return wrapper.g(arrayLen + arrayLen);
  }

  /**
   * Integer division truncates before doubling: (7, 2, 1) gives 3 + 3 + 1 = 7, not 8, and an arg2
   * of 0 throws ArithmeticException.
   */
  public static int computeHalvedSize(int arg1, int arg2, int arg3) {
    return ((arg1 / arg2) + (arg1 / arg2)) + arg3;
  }

  public static int computeFixedTaggedSize4(int tag, int arg1, int arg2, int arg3) {
    return (zzfx.c(tag) + arg1) + arg2 + arg3;
  }

  public static int computeFixedTaggedSize3(int tag, int arg1, int arg2) {
    return (zzfx.c(tag) + arg1) + arg2;
  }

  public static int computeInt32Size3(int arg1, int arg2, int arg3) {
    return (zzpv.c(arg1) + arg2) + arg3;
  }

  public static int computeSInt64Size4(int tag, int arg1, int arg2, int arg3) {
    return (WireSizes.computeSize(tag) + arg1) + arg2 + arg3;
  }

  public static int computeSInt64Size3(int tag, int arg1, int arg2) {
    return (WireSizes.computeSize(tag) + arg1) + arg2;
  }
}
