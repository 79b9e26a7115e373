/*
 * Message type whose default instance is built and registered through el6.h when the class loads.
 * o maps methodToInvoke 1 to byte 1, 3 to an mn6 description, 4 to a new instance, 5 to a uv5 over
 * the default, 6 to the default, and anything else to null.
 */
package unnamed;

public final class ProtoConfigMessage extends el6 implements um6 {
    private static final ProtoConfigMessage DEFAULT_INSTANCE;
    private ol6 options;
    private int bitField;
    private Object value;
    private int count;
    private int mode;

    static {
        ProtoConfigMessage configMessage = new ProtoConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        el6.h(ProtoConfigMessage.class, configMessage);
    }

    {
        // Runs for every instance, the default included, so mode starts at 0 and options at jn6.e.
        this.mode = 0;
        this.options = jn6.e;
    }

    @Override
    public final Object o(int methodToInvoke, el6 arg) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new mn6(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", rv5.c, vv5.class, "", wv5.class});
            case 3:
                return new ProtoConfigMessage();
            case 4:
                return new uv5(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
