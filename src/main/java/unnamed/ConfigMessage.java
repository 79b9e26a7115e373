/*
 * A message type whose behaviour is selected by an operation number passed to dispatch, which
 * returns the init flag, schema info, a new instance, a builder or the shared default. The setters
 * store a value and mark it in presenceBits. The static block creates DEFAULT_INSTANCE and
 * registers it with ProtoMessage when the class loads, and newBuilder and dispatch both depend on
 * that instance.
 */
package unnamed;

public final class ConfigMessage extends ProtoMessage implements ProtoMessageContract
{
    /**
     * Bit 0x1 is set once config is assigned and bit 0x2 once timeoutMillis is; nothing shown
     * clears them.
     */
    private int presenceBits;
    private ConfigPayload config;
    private long timeoutMillis;
    private static final ConfigMessage DEFAULT_INSTANCE;
    /**
     * Starts at 2. Operation 1 returns it, and operation 2 or any unmatched operation sets it to 0
     * for a null message or 1 otherwise.
     */
    private byte memoizedIsInitialized;
    
    public ConfigMessage() {
        this.memoizedIsInitialized = 2;
    }
    
    @Override
    public final Object dispatch(final int method, final ProtoMessage message) {
        // Subtracting one maps operations 1 to 6 onto cases 0 to 5; for example 7, 0 or -3 fall to
        // default, which behaves like operation 2.
        switch (method - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 1: {
                this.memoizedIsInitialized = ((message == null) ? (byte) 0 : (byte) 1);
                return null;
            }
            case 2: {
                return new ProtoSchemaInfo(ConfigMessage.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
            case 3: {
                return new ConfigMessage();
            }
            case 4: {
                return new ConfigMessageBuilder(ConfigMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ConfigMessage.DEFAULT_INSTANCE;
            }
            default: {
                this.memoizedIsInitialized = ((message == null) ? (byte) 0 : (byte) 1);
                return null;
            }
        }
    }
    
    static {
        DEFAULT_INSTANCE = new ConfigMessage();
        ProtoMessage.registerDefault(ConfigMessage.class, ConfigMessage.DEFAULT_INSTANCE);
    }
    
    public static ConfigMessageBuilder newBuilder() {
        return (ConfigMessageBuilder)ConfigMessage.DEFAULT_INSTANCE.newBuilderInstance();
    }
    
    public final void setConfig(final ConfigPayload config) {
        this.config = config;
        this.presenceBits |= 0x1;
    }
    
    public final void setTimeoutMillis(final long timeoutMillis) {
        this.presenceBits |= 0x2;
        this.timeoutMillis = timeoutMillis;
    }
}
