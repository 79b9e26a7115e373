/*
 * Builds one shared zzaev at class load from STRING keys, MESSAGE values and a zznr.y() default,
 * in that argument order.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaev;
import com.google.android.gms.internal.measurement.zzagm;
import com.google.android.gms.internal.measurement.zznr;

public abstract class MessageSchemaHolder {
    public static final zzaev schema;

    static {
        zzagm keyType = zzagm.STRING;
        zzagm valueType = zzagm.MESSAGE;
        zznr defaultValue = zznr.y();
        schema = new zzaev(keyType, valueType, defaultValue);
    }
}
