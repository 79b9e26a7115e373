/*
 * Binder base for an ax1 service interface, declaring interface version 0.
 */
package unnamed;

import android.os.Binder;
import android.os.IInterface;

public abstract class ServiceStub extends Binder implements ax1, IInterface {
    public static final int INTERFACE_VERSION = 0;
}
