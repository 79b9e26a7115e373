/*
 * Forwards measurement events to a remote listener, passing origin, name, parameters and timestamp
 * unchanged. A RemoteException from the listener is caught and logged through the service's
 * measurement logger instead of propagating, and if that measurement object is null the failure is
 * dropped silently.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcy;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzhf;
import com.google.android.gms.measurement.internal.zzii;
import com.google.android.gms.measurement.internal.zzjs;

public final class EventForwarder implements zzjs {
   public final zzcy listener;
   public final AppMeasurementDynamiteService service;

   public EventForwarder(AppMeasurementDynamiteService service, zzcy listener) {
      this.service = service;
      this.listener = listener;
   }

   public final void a(String origin, String name, Bundle params, long timestamp) {
      try {
         // Only RemoteException is caught here, so other exceptions from the listener propagate.
         this.listener.j(origin, name, params, timestamp);
      } catch (RemoteException e) {
         AppMeasurementDynamiteService service = this.service;
         zzii measurement = service.a;
         if (measurement != null) {
            zzhf logger = measurement.f;
            zzii.m(logger);
            logger.i.b(e, "Event listener threw exception");
         }
      }

   }
}
