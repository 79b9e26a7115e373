/*
 * A message type with a single ProtoBytes status field, whose dispatch maps operation numbers to
 * schema info, a new instance, a builder or the shared default. Unlike ConfigMessage, it keeps no
 * init flag. Operation 1 always returns 1, and operation 2 and unmatched numbers return null
 * without changing state. The static block creates DEFAULT_INSTANCE and registers it with
 * ProtoMessage when the class loads.
 */
package unnamed;

public final class StatusMessage extends ProtoMessage implements ProtoMessageContract
{
    private ProtoBytes status;
    private int presenceBits;
    private static final StatusMessage DEFAULT_INSTANCE;
    
    public StatusMessage() {
        // status starts as ProtoBytes.EMPTY rather than null.
        this.status = ProtoBytes.EMPTY;
    }
    
    @Override
    public final Object dispatch(final int method, final ProtoMessage message) {
        // Subtracting one maps operations 1 to 6 onto cases 0 to 5; for example, 0 or 9 reach
        // default and return null.
        switch (method - 1) {
            case 0: {
                return (byte) 1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new ProtoSchemaInfo(StatusMessage.DEFAULT_INSTANCE, "", new Object[] { "", "" });
            }
            case 3: {
                return new StatusMessage();
            }
            case 4: {
                return new StatusMessageBuilder(StatusMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return StatusMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }
    
    static {
        DEFAULT_INSTANCE = new StatusMessage();
        ProtoMessage.registerDefault(StatusMessage.class, StatusMessage.DEFAULT_INSTANCE);
    }
}
