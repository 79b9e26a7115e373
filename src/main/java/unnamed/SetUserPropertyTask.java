/*
 * A ClientTask that runs one of two calls on the zzcp service of the zzez client, picked by which
 * constructor was used. Mode 0 sets a user property from name, value, payload and includeSystem,
 * with the inherited timestamp. Mode 1 asks for user properties with a zzcm callback stored in
 * payload. Only mode 1 reacts to cancel.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcm;
import com.google.android.gms.internal.measurement.zzcp;
import com.google.android.gms.internal.measurement.zzez;

import java.util.Objects;

public final class SetUserPropertyTask extends ClientTask {
    public final byte mode;
    public final zzez client;
    public final boolean includeSystem;
    /**
     * Holds any object in mode 0 and the zzcm callback in mode 1; execute and cancel cast it
     * according to mode.
     */
    public final Object payload;
    public final String name;
    public final String value;

    public SetUserPropertyTask(zzez sdk, String name, String value, Object payload, boolean includeSystem) {
        super(sdk, true);
        this.mode = 0;
        this.name = name;
        this.value = value;
        this.payload = payload;
        this.includeSystem = includeSystem;
        Objects.requireNonNull(sdk);
        this.client = sdk;
    }

    public SetUserPropertyTask(zzez sdk, String name, String value, boolean includeSystem, zzcm callback) {
        super(sdk, true);
        this.mode = 1;
        this.name = name;
        this.value = value;
        this.includeSystem = includeSystem;
        this.payload = callback;
        Objects.requireNonNull(sdk);
        this.client = sdk;
    }

    @Override
    public final void execute() {
        switch (mode) {
            case 0: {
                zzcp service = this.client.h;
                Preconditions.h(service);
                // The payload is passed to the service wrapped in an ObjectWrapper.
                service.setUserProperty(name, value, new ObjectWrapper<>(payload), this.includeSystem, timestamp);
                return;
            }
            default: {
                zzcp service2 = this.client.h;
                Preconditions.h(service2);
                service2.getUserProperties(name, value, this.includeSystem, (zzcm) payload);
                return;
            }
        }
    }

    @Override
    public final void cancel() {
        switch (mode) {
            case 1:
                ((zzcm) payload).t1(null);
                return;
            default:
                return;
        }
    }
}
