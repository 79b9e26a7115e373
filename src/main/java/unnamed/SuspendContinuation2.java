/*
 * Continuation that records a resumed result and re-enters SuspendStep.execute, passing itself so
 * execute can read state, result and step.
 */
package unnamed;

public final class SuspendContinuation2 extends vh0
{
    public int state;
    public final SuspendStep owner;
    public Object result;
    public SuspendStep step;
    
    public SuspendContinuation2(final SuspendStep owner, final vh0 continuation2) {
        this.owner = owner;
        super(continuation2);
    }
    
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the top bit of state while keeping its lower bits unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
