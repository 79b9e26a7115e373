/*
 * Encodes a Map.Entry by writing its key under MapEntryFields.KEY and its value under
 * MapEntryFields.VALUE into an encoder context, with the behaviour chosen by the kind byte.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObservableListener {
    public final byte kind;

    public MapEntryEncoder(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object object, Object target) throws IOException {
        byte kind = this.kind;
        // Only kind 1 encodes anything; kind 0 and every other value throw EncodingException
        // naming the object's class, and a null object there throws NullPointerException instead.
        switch (kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) object;
                // The target must be an ObjectEncoderContext, otherwise the cast throws before
                // anything is written.
                ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) target;
                objectEncoderContext.add(MapEntryFields.KEY, entry.getKey());
                objectEncoderContext.add(MapEntryFields.VALUE, entry.getValue());
                break;
            default:
                throw new EncodingException("Couldn't find encoder for type " + object.getClass().getCanonicalName());
        }
    }
}
