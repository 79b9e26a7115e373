/*
 * Supplies protobuf message info for classes assignable to zzev, with behaviour chosen by the kind
 * byte; DEFAULT_FACTORY uses kind 0. isSupported applies the same assignability test that
 * messageInfoFor uses, so both agree on which classes qualify.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzev;

public final class MessageInfoFactory implements MessageInfoSource {

    public static final MessageInfoFactory DEFAULT_FACTORY = new MessageInfoFactory((byte) 0);

    public MessageInfoFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final ProtoMessageInfo messageInfoFor(Class cls) {
        switch (this.kind) {
            case 0:
                {
                    boolean assignable = zzev.class.isAssignableFrom(cls);
                    ProtoMessageInfo messageInfo = null;
                    // messageInfoFor returns null rather than throwing in two cases: an
                    // unsupported class is logged, and an exception while fetching the info is
                    // reported and then absorbed.
                    if (assignable) {
                        try {
                            messageInfo = (ProtoMessageInfo) zzev.a(cls.asSubclass(zzev.class)).g(3);
                        } catch (Exception e) {
                            ErrorHelper.report("Unable to get message info for ".concat(cls.getName()), e);
                        }
                    } else {
                        Logger2.error("Unsupported message type: ".concat(cls.getName()));
                    }
                    return messageInfo;
                }
            default:
                // Any kind other than 0 throws here, whereas isSupported returns false for those
                // same kinds.
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public final boolean isSupported(Class cls) {
        boolean supported = false;
        byte kind = this.kind;
        // A non-zero kind supports no class at all, whatever class is passed.
        if(kind != 0) {
            return false;
        } else {
            boolean assignable = zzev.class.isAssignableFrom(cls);
            if(assignable == true) {
                supported = true;
            } else {
                supported = false;
            }

            return supported;
        }
    }

    public final byte kind;
}
