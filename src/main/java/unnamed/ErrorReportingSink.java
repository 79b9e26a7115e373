/*
 * Wraps a byte sink so that an IOException from close, flush or write goes to the callback instead
 * of propagating. Once failed is set, close and flush return at once, and write drops the bytes by
 * skipping them in the source. Callers can therefore keep writing after an error without further
 * exceptions.
 */
package unnamed;

import java.io.IOException;

public final class ErrorReportingSink extends ForwardingByteSink {
    /**
     * Set when an IOException is caught; nothing here resets it.
     */
    public boolean failed;
    public final ErrorCallback onError;

    public ErrorReportingSink(ByteSink delegate, ErrorCallback onError) {
        super(delegate);
        this.onError = onError;
    }

    @Override
    public final void close() {
        if (this.failed) {
            return;
        }
        try {
            // lets the IOException be caught even though the callee does not declare it
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            this.failed = true;
            // failed is set before the callback runs, so a call made from inside the callback is
            // already ignored.
            this.onError.invoke(e);
        }
    }

    @Override
    public final void flush() {
        if (this.failed) {
            return;
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }

    @Override
    public final void write(DataBuffer source, long byteCount) {
        source.getClass();
        if (this.failed) {
            // Drops byteCount bytes from the source without passing them to the delegate.
            source.skip(byteCount);
            return;
        }
        try {
            if (false) {
                throw (IOException) null;
            }
            this.delegate.write(source, byteCount);
        } catch (IOException e) {
            this.failed = true;
            this.onError.invoke(e);
        }
    }
}
