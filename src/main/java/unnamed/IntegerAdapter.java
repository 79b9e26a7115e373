package unnamed;

import com.google.gson.JsonSyntaxException;

public class IntegerAdapter extends JsonValueAdapter {
    @Override
    public final Object read(JsonTokenReader jsonReader) {
        // When peek reports kind 9, that token is consumed with nextNull and read as null.
        if (jsonReader.peek() == 9) {
            jsonReader.nextNull();
            return null;
        }
        try {
            return Integer.valueOf(jsonReader.nextInt());
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public final void write(JsonTokenWriter jsonWriter, Object obj) {
        Number number = (Number) obj;
        if (number == null) {
            jsonWriter.nullValue();
        } else {
            // intValue truncates. A Double 3.9 is written as 3, and a Long beyond int range wraps.
            jsonWriter.value(number.intValue());
        }
    }
}
