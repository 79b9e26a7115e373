/*
 * Message type whose single default instance is created and registered through el6.h in the static
 * initializer; new records start both ol6 list fields as the shared jn6.e.
 */
package unnamed;

public final class ProtoRecord extends el6 implements um6 {
    private static final ProtoRecord defaultInstance;
    private aw5 header;
    private hk6 extras;
    private fw5 detail;
    private cw5 config;
    private zn6 payload;
    private ol6 alternateItems;
    private long sequence;
    private ol6 items;
    private int bitField;
    private int flags;

    private String name = "";

    static {
        ProtoRecord protoRecord = new ProtoRecord();
        defaultInstance = protoRecord;
        el6.h(ProtoRecord.class, protoRecord);
    }

    public ProtoRecord() {
        ol6 empty = jn6.e;
        this.items = empty;
        this.alternateItems = empty;
    }

    @Override
    public final Object o(int i, el6 message) {
        // Answers by i: 1 gives byte 1, 3 an mn6 built from the default instance and a 13-entry
        // table that names uw5 and zv5 as classes, 4 a fresh record, 5 a uv5 around the default,
        // and 6 the default itself; 2 and any other value give null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoRecord();
            }
            if (i2 == 4) {
                return new uv5(defaultInstance);
            }
            if (i2 != 5) {
                return null;
            }
            return defaultInstance;
        }
        Object[] objArr = {"", "", "", "", "", "", "", uw5.class, "", zv5.class, "", "", ""};
        ProtoRecord protoRecord = defaultInstance;
        return new mn6(protoRecord, "", objArr);
    }
}
