/*
 * Message type whose single default instance is built and registered through el6.h in the static
 * initializer; new records start both list fields as the shared fl6.e.
 */
package unnamed;

public final class ProtoConfigRecord extends el6 implements um6 {
    private static final ProtoConfigRecord defaultInstance;
    private int width;
    private int height;
    private int bitField;
    private jl6 extraEntries;
    private jl6 entries;

    static {
        ProtoConfigRecord protoConfigRecord = new ProtoConfigRecord();
        defaultInstance = protoConfigRecord;
        el6.h(ProtoConfigRecord.class, protoConfigRecord);
    }

    public ProtoConfigRecord() {
        jl6 empty = fl6.e;
        this.entries = empty;
        this.extraEntries = empty;
    }

    @Override
    public final Object o(int i, el6 message) {
        // Answers by i: 1 gives byte 1, 3 an mn6 built from the default instance and the field
        // table, 4 a fresh record, 5 a uv5 around the default, and 6 the default itself; 2 and any
        // other value give null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoConfigRecord();
            }
            if (i2 == 4) {
                return new uv5(defaultInstance);
            }
            if (i2 != 5) {
                return null;
            }
            return defaultInstance;
        }
        Object[] objArr = {"", "", "", "", ""};
        ProtoConfigRecord protoConfigRecord = defaultInstance;
        return new mn6(protoConfigRecord, "", objArr);
    }
}
