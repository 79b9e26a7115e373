/*
 * Continuation frame that stores the value it is resumed with, sets the top bit of label, and
 * calls SuspendingTask.execute with itself, so execute can read the saved label, index and key.
 */
package unnamed;

public final class SuspendContinuation3 extends Continuation2
{
    public final SuspendingTask owner;
    public int label;
    public Object result;
    public int index;
    public String key;

    public SuspendContinuation3(SuspendingTask suspendingTask, Continuation2 completion)
    {
        this.owner = suspendingTask;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object paramAnonymousObject)
    {
        this.result = paramAnonymousObject;
        // ORs the top bit into label; e.g. a label of 1 becomes 0x80000001.
        this.label |= 0x80000000;
        return this.owner.execute(0, null, this);
    }
}
