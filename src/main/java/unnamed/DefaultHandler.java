package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every callback defaults to doing nothing; the suspend-style ones return Unit.INSTANCE.
 */
public interface DefaultHandler {

    default void onReset() {
    }

    default Object onFlagged(boolean enabled, Continuation continuation) {
        return Unit.INSTANCE;
    }

    default Object onFlaggedAlt(boolean enabled, Continuation continuation) {
        return Unit.INSTANCE;
    }

    default Object onEvent(Continuation continuation) {
        return Unit.INSTANCE;
    }
}
