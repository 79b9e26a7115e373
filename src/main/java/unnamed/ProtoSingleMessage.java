/*
 * Message type holding one vv6 settings field, with its default instance built and registered
 * through el6.h when the class loads.
 */
package unnamed;

public final class ProtoSingleMessage extends el6 implements um6 {
    private static final ProtoSingleMessage DEFAULT_INSTANCE;
    private vv6 settings;
    private int bitField;

    static {
        ProtoSingleMessage singleMessage = new ProtoSingleMessage();
        DEFAULT_INSTANCE = singleMessage;
        el6.h(ProtoSingleMessage.class, singleMessage);
    }

    @Override
    public final Object o(int methodToInvoke, el6 arg) {
        // Codes are shifted down by one, and code 2 falls through to null. Unlike the other
        // messages, code 5 wraps the default in a dv6 rather than a uv5.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new mn6(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new ProtoSingleMessage();
            case 4:
                return new dv6(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
