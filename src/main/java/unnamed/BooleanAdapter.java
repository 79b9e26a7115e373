package unnamed;

public class BooleanAdapter extends TypeAdapterBase {
    @Override
    public final Object read(JsonReaderInput r) {
        // A token kind of 9 is consumed as a JSON null and yields null.
        if (r.peek() == 9) {
            r.nextNull();
            return null;
        }
        return Boolean.valueOf(r.nextValue());
    }

    @Override
    public final void write(JsonWriterOutput o, Object obj) {
        Boolean bool = (Boolean) obj;
        o.value(bool == null ? "null" : bool.toString());
    }
}
