/*
 * Holds a message string that is accepted only with a nonzero request number; a zero makes the
 * constructor throw a NullPointerException.
 */
package unnamed;

public final class ValueMessage extends ResultUtil {

    public final String message;

    public ValueMessage(final int requestNumber, final String message) {
        super();

        if (requestNumber != 0) {
            this.message = message;
        } else {
            throw null;
        }
    }

}
