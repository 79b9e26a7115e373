/*
 * Decodes AMF0 values from an l73 into Java objects. readValue switches on the type marker and
 * returns a Double, Boolean, String, HashMap, ArrayList or Date, or null for markers it does not
 * handle. Objects, ECMA arrays (through readMap) and strict arrays recurse into readValue for each
 * member and read their keys with readString. All three methods share one l73 and consume it in
 * sequence.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class Amf0Decoder extends mu {
    public long cursor;
    public long[] extra;
    public long[] values;

    public static Serializable readValue(int type, l73 data) {
        if (type != 0) {
            int i = 0;
            switch (type) {
                case 1:
                    return data.t() == 1;
                case 2:
                    return readString(data);
                case 3:
                    HashMap hashMap = new HashMap();
                    // Anonymous objects carry no count, so pairs are read until a value marker of
                    // 9 appears, and the key read just before that end marker is dropped.
                    while (true) {
                        String key = readString(data);
                        int valueType = data.t();
                        if (valueType != 9) {
                            Serializable value = readValue(valueType, data);
                            if (value != null) {
                                hashMap.put(key, value);
                            }
                        } else {
                            return hashMap;
                        }
                    }
                case 8:
                    return readMap(data);
                case 10:
                    int count = data.x();
                    ArrayList arrayList = new ArrayList();
                    while (i < count) {
                        Serializable element = readValue(data.t(), data);
                        // Null results from unhandled markers are skipped, so a list declared with
                        // count 2 whose element markers are 0 and 4 ends up with one element.
                        if (element != null) {
                            arrayList.add(element);
                        }
                        i++;
                    }
                    return arrayList;
                case 11:
                    // The date is a double count of milliseconds, and the long cast drops any
                    // fractional part.
                    Date date = new Date((long) Double.longBitsToDouble(data.n()));
                    data.G(2);
                    return date;
                default:
                    return null;
            }
        }
        return Double.longBitsToDouble(data.n());
    }

    public static HashMap readMap(l73 data) {
        int count = data.x();
        HashMap hashMap = new HashMap();
        for (int i = 0; i < count; i++) {
            String key = readString(data);
            Serializable value = readValue(data.t(), data);
            if (value != null) {
                hashMap.put(key, value);
            }
        }
        return hashMap;
    }

    public static String readString(l73 data) {
        int length = data.z();
        // The start offset is taken from data.b before G(length) runs, and the bytes are decoded
        // with the platform default charset.
        int position = data.b;
        data.G(length);
        return new String(data.a, position, length);
    }

    public Amf0Decoder(Object o) {
        super(o);
    }
}
