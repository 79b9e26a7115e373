/*
 * HTTP body wrapper that forwards close, length and content type to the delegate but serves reads
 * from one buffered source built at construction.
 */
package unnamed;

import java.io.IOException;

public final class ForwardingResponseBody extends HttpBody {
    public final SourceBuffer bufferedSource;
    public final HttpBody delegate;
    public IOException sourceError;

    public ForwardingResponseBody(HttpBody delegate) {
        this.delegate = delegate;
        // The tracking source is handed this body, and source() returns this same buffer on every
        // call.
        this.bufferedSource = new SourceBuffer(new ErrorTrackingSource(this, delegate.source()));
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final long contentLength() {
        return this.delegate.contentLength();
    }

    @Override
    public final ContentKind contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final DataSource source() {
        return this.bufferedSource;
    }
}
