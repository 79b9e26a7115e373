/*
 * A shared stateless encoder that writes an event's profiling trigger into an EncoderContext. The
 * context stores it under the "profilingTrigger" field key.
 */
package unnamed;

import java.io.IOException;

public final class ProfilingTriggerEncoder implements ObservableListener {
    public static final ProfilingTriggerEncoder INSTANCE = new ProfilingTriggerEncoder();
    public static final FieldKey profilingTriggerKey;

    static
    {
        profilingTriggerKey = FieldKey.of("profilingTrigger");
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ProfilingTriggerEvent event = (ProfilingTriggerEvent) obj;
        EncoderContext context = (EncoderContext) obj2;
        // The event object must also be a ProfilingState, because the trigger is read through that
        // cast.
        ProfilingTrigger insertionPoint = ((ProfilingState) event).trigger;
        context.add(profilingTriggerKey, insertionPoint);
    }
}
