/*
 * Comparator whose ordering is picked by a mode byte fixed at construction, covering scopes, typed
 * primitive values, string-keyed map entries, longs and activity transitions. The two shared
 * instances use mode 0, which compares Scope field g in reverse, and mode 8, which orders longs
 * ascending. Each mode casts its arguments to the type it expects, so mixing kinds raises
 * ClassCastException.
 */
package unnamed;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;
import java.util.Map;

public final class MultiKeyComparator implements Comparator {
    public static final MultiKeyComparator SCOPE_NAME_DESC = new MultiKeyComparator((byte) 0);
    public final byte mode;

    public MultiKeyComparator(byte mode) {
        this.mode = mode;
    }

    public static final MultiKeyComparator LONG_ASC = new MultiKeyComparator((byte) 8);

    // The mode selects which kind of values are compared.
    @Override
    public final int compare(Object obj, Object obj2) {
        byte b = this.mode;
        boolean z = true;
        switch (b) {
            case 0:
                // Arguments are swapped, so mode 0 orders descending: for g values "a" and "b",
                // compare(a, b) evaluates "b".compareTo("a"), which is positive, and that places
                // "b" first.
                Scope scope = (Scope) obj2;
                Scope scope2 = (Scope) obj;
                Parcelable.Creator creator = GoogleSignInAccount.CREATOR;
                return scope2.g.compareTo(scope.g);
            case 1:
                Scope scope3 = (Scope) obj;
                Scope scope4 = (Scope) obj2;
                return scope3.g.compareTo(scope4.g);
            case 2:
                // Values of different kinds are ordered by their kind through compareOrdinals.
                // Only values of the same kind are compared by value, as Boolean, String, Long or
                // Double for ordinals 0 to 3.
                int a = KeyPrefixer.typeOf(obj);
                int a2 = KeyPrefixer.typeOf(obj2);
                if (a == a2) {
                    int w = MessageFormatter.ordinal(a);
                    if (w == 0) {
                        return ((Boolean) obj).compareTo((Boolean) obj2);
                    }
                    if (w == 1) {
                        return ((String) obj).compareTo((String) obj2);
                    }
                    if (w == 2) {
                        return ((Long) obj).compareTo((Long) obj2);
                    }
                    if (w != 3) {
                        throw null;
                    }
                    return ((Double) obj).compareTo((Double) obj2);
                }
                return MessageFormatter.compareOrdinals(a, a2);
            case 3:
                // Only the String keys are compared, so entries with equal keys compare as 0
                // whatever their values.
                return ((String) ((Map.Entry) obj).getKey()).compareTo((String) ((Map.Entry) obj2).getKey());
            case 4:
                // Same scheme as mode 2, but the kind comes from WireSizeUtil.wireTypeOf.
                int wireTypeOf = WireSizeUtil.wireTypeOf(obj);
                int wireTypeOf2 = WireSizeUtil.wireTypeOf(obj2);
                if (wireTypeOf == wireTypeOf2) {
                    int w2 = MessageFormatter.ordinal(wireTypeOf);
                    if (w2 == 0) {
                        return ((Boolean) obj).compareTo((Boolean) obj2);
                    }
                    if (w2 == 1) {
                        return ((String) obj).compareTo((String) obj2);
                    }
                    if (w2 == 2) {
                        return ((Long) obj).compareTo((Long) obj2);
                    }
                    if (w2 != 3) {
                        throw null;
                    }
                    return ((Double) obj).compareTo((Double) obj2);
                }
                return MessageFormatter.compareOrdinals(wireTypeOf, wireTypeOf2);
            case 5:
                // Mode 5, like mode 7 below, repeats mode 3's key-only ordering.
                return ((String) ((Map.Entry) obj).getKey()).compareTo((String) ((Map.Entry) obj2).getKey());
            case 6:
                // Same scheme again, with the kind taken from WireSizeUtil.wireTypeOfValue.
                int wireTypeOfValue = WireSizeUtil.wireTypeOfValue(obj);
                int wireTypeOfValue2 = WireSizeUtil.wireTypeOfValue(obj2);
                if (wireTypeOfValue == wireTypeOfValue2) {
                    int w3 = MessageFormatter.ordinal(wireTypeOfValue);
                    if (w3 == 0) {
                        return ((Boolean) obj).compareTo((Boolean) obj2);
                    }
                    if (w3 == 1) {
                        return ((String) obj).compareTo((String) obj2);
                    }
                    if (w3 == 2) {
                        return ((Long) obj).compareTo((Long) obj2);
                    }
                    if (w3 != 3) {
                        throw null;
                    }
                    return ((Double) obj).compareTo((Double) obj2);
                }
                return MessageFormatter.compareOrdinals(wireTypeOfValue, wireTypeOfValue2);
            case 7:
                return ((String) ((Map.Entry) obj).getKey()).compareTo((String) ((Map.Entry) obj2).getKey());
            case 8:
                Long l = (Long) obj;
                Long l2 = (Long) obj2;
                // Compares unboxed values, so 3 and 5 give -1; a null element fails on unboxing.
                return Long.compare(l.longValue(), l2.longValue());
            default:
                // Mode 9 and any byte not handled above land here. Transitions are ordered by
                // field f and then by field g, both ascending: f values 1 and 2 give -1, and equal
                // f with g 4 and 4 gives 0.
                ActivityTransition activityTransition = (ActivityTransition) obj;
                ActivityTransition activityTransition2 = (ActivityTransition) obj2;
                // Null transitions are rejected before any field is read.
                Preconditions.checkNotNull(activityTransition);
                Preconditions.checkNotNull(activityTransition2);
                int i = activityTransition.f;
                int i2 = activityTransition.f;
                int i3 = activityTransition2.f;
                if (i != i3) {
                    return i2 < i3 ? -1 : 1;
                }
                int i4 = activityTransition.g;
                int i5 = activityTransition2.g;
                if (i4 == i5) {
                    return 0;
                }
                if (i4 >= i5) {
                    z = false;
                }
                if (z) {
                    return -1;
                }
                return 1;
        }
    }
}
