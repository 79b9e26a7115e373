/*
 * Runs one of two kinds of action on the stored target, chosen by the byte mode. Modes 0, 1 and 2
 * cast the target to Cancellable and cancel it. Any other mode casts it to ContinuationTarget and
 * resumes it with the unit value, which every branch also returns.
 */
package unnamed;

public final class CancelOrResumeHandler implements MigrationProvider {
    public final byte mode; // identificar  qual método usar
    public final Object target;

    public CancelOrResumeHandler(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object throwable) {
        byte mode = this.mode;
        UnitValue localUnit = UnitValue.INSTANCE;
        Object target = this.target;

        switch (mode) {
            case 0:
                ((Cancellable) target).cancel();
                return localUnit;
            case 1:
                ((Cancellable) target).cancel();
                return localUnit;
            case 2:
                ((Cancellable) target).cancel();
                return localUnit;
            // Every mode above 2, and every negative mode, lands here, so the target must then be
            // a ContinuationTarget.
            default:
                ((ContinuationTarget) target).resumeWith(localUnit);
                return localUnit;
        }
    }
}
