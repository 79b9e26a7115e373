/*
 * A runtime exception that tags its cause with an ErrorKind. getCause returns that stored cause.
 */
package unnamed;

public final class TypedRuntimeException extends RuntimeException {
    public final ErrorKind kind;

    public final Throwable cause;

    @Override
    public final Throwable getCause() {
        return this.cause;
    }

    public TypedRuntimeException(ErrorKind errorKind, Throwable th) {
        super(th);
        this.kind = errorKind;
        this.cause = th;
    }
}
