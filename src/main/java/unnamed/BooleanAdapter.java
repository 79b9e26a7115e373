/*
 * Gson adapter that writes a Boolean as a JSON string and parses that string back into a Boolean.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public class BooleanAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader r) throws IOException {
        // A NULL token is consumed as a JSON null and yields null.
        if (r.peek() == JsonToken.NULL) {
            r.nextNull();
            return null;
        }
        // Boolean.valueOf yields true only for "true" in any letter case, and any other string
        // gives false.
        return Boolean.valueOf(r.nextString());
    }

    @Override
    public final void write(JsonWriter o, Object obj) throws IOException {
        Boolean bool = (Boolean) obj;
        // A null Boolean is written as the string "null", not as a JSON null token.
        o.value(bool == null ? "null" : bool.toString());
    }
}
