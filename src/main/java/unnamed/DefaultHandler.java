package unnamed;

/**
 * Every callback defaults to doing nothing; the suspend-style ones return UnitValue.INSTANCE.
 */
public interface DefaultHandler {

    default void onReset() {
    }

    default Object onFlagged(boolean enabled, Resumable continuation) {
        return UnitValue.INSTANCE;
    }

    default Object onFlaggedAlt(boolean enabled, Resumable continuation) {
        return UnitValue.INSTANCE;
    }

    default Object onEvent(Resumable continuation) {
        return UnitValue.INSTANCE;
    }
}
