/*
 * Message type holding an xw5 header and a yw5 body, with its default instance built and
 * registered through el6.h when the class loads.
 */
package unnamed;

public final class ProtoPairMessage extends el6 implements um6 {
    private static final ProtoPairMessage DEFAULT_INSTANCE;
    private xw5 header;
    private yw5 body;
    private int bitField;

    static {
        ProtoPairMessage instance = new ProtoPairMessage();
        DEFAULT_INSTANCE = instance;
        el6.h(ProtoPairMessage.class, instance);
    }

    @Override
    public final Object o(int methodToInvoke, el6 arg) {
        // Uses the same dispatch as the other messages: code 1 gives byte 1, 3 an mn6 description,
        // 4 a new instance, 5 a uv5 over the default, 6 the default, and others null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new mn6(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoPairMessage();
            case 4:
                return new uv5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
