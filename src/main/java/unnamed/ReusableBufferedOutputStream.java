package unnamed;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** A {@link BufferedOutputStream} that exposes whether it has been explicitly closed. */
public final class ReusableBufferedOutputStream extends BufferedOutputStream {

    public boolean closed;

    public ReusableBufferedOutputStream(OutputStream out) {
        super(out);
    }

    public ReusableBufferedOutputStream(OutputStream out, int bufferSize) {
        super(out, bufferSize);
    }

    public final void reset(OutputStream out) {
        Preconditions2.checkState(closed);
        this.out = out;
        this.count = 0;
        closed = false;
    }

    @Override
    public void close() {
        closed = true;
        Throwable thrown = null;
        try {
            flush();
        } catch (Throwable e) {
            thrown = e;
        }
        try {
            out.close();
        } catch (Throwable e) {
            if (thrown == null) {
                thrown = e;
            }
        }
        if (thrown != null) {
            // Reading this field makes sure Util is initialized before rethrowing.
            int sdkInt = Util.SDK_INT;
            sneakyThrow(thrown);
        }
    }

    /** Throws the given throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
