/*
 * Resumption state for a FlowStage collect call: on resume it stores the result, sets the top bit
 * of label while keeping the lower bits, and re-enters parent.collect with itself.
 */
package unnamed;

public final class ContinuationWrapper extends Continuation2 {
    public FlowStage owner;
    public Object result;
    public int label;
    public final FlowStage parent;

    public ContinuationWrapper(FlowStage parent, Continuation2 continuation) {
        super(continuation);
        this.parent = parent;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.parent.collect(null, this);
    }
}
