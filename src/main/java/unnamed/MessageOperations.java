/*
 * Declares what a message type must supply: creating, freezing and merging instances, measuring
 * sizes, writing to a CodedWriter, comparing and checking initialization.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqm;

import java.io.IOException;

public interface MessageOperations {
   Object newInstance();

   void makeImmutable(Object message);

   void mergeFrom(Object message, Object other);

   int measureSize(zzqm fields);

   int measureUnknownSize(zzqm fields);

   void writeTo(Object message, CodedWriter writer) throws IOException;

   boolean equalsMessage(zzqm first, zzqm second);

   boolean isInitialized(Object message);
}
