/*
 * Adapter factory that hands out one fixed JsonAdapter only for the exact raw types its kind
 * selects, and returns null for every other type.
 */
package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class GsonAdapterFactory implements AdapterFactory {
    public final byte kind;
    public final JsonAdapter adapter;

    public GsonAdapterFactory(JsonAdapter jsonAdapter, byte kind) {
        this.kind = kind;
        this.adapter = jsonAdapter;
    }

    @Override
    public final JsonAdapter create(JsonHelper gson, TypeRef typeRef) {
        byte b = this.kind;
        JsonAdapter jsonAdapter = this.adapter;
        switch (b) {
            case 0:
                // Kind 0 uses identity comparison, so only Number itself matches; a TypeRef for
                // Integer or Double gets null.
                if (typeRef.rawType == Number.class) {
                    return jsonAdapter;
                }
                return null;
            default:
                Class rawType = typeRef.rawType;
                // Any non-zero kind matches Calendar or GregorianCalendar exactly.
                if (rawType == Calendar.class || rawType == GregorianCalendar.class) {
                    return jsonAdapter;
                }
                return null;
        }
    }

    @Override
    public String toString() {
        byte b = this.kind;
        switch (b) {
            case 1:
                // Only kind 1 gets a descriptive string, and it treats the adapter as a
                // CalendarAdapter.
                return "Factory[type=" + Calendar.class.getName() + "+" + GregorianCalendar.class.getName() + ",adapter=" + ((CalendarAdapter) this.adapter) + "]";
            default:
                return super.toString();
        }
    }
}
