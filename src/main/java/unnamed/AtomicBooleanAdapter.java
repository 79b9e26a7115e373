package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicBooleanAdapter extends JsonValueAdapter {
    @Override
    public final Object read(JsonTokenReader jsonReader) {
        return new AtomicBoolean(jsonReader.nextBoolean());
    }

    @Override
    public final void write(JsonTokenWriter jsonWriter, Object obj) {
        // There is no null handling, so writing a null obj throws NullPointerException.
        jsonWriter.value(((AtomicBoolean) obj).get());
    }
}
