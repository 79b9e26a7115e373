/*
 * Adapts execute to the invokeWith signature, ignoring the source argument.
 */
package unnamed;

import java.util.Map;

public interface SuspendingAction extends SuspendingInvocable {

    @Override
    public default Object invokeWith(dramerex.d61 source, Map context, Continuation2 continuation) {
        Object result = ((SuspendingAction) this).execute(context, continuation);
        // A suspension marker is passed through so the caller suspends. Any finished result is
        // replaced by Unit, so execute's value is never returned.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    Object execute(Map map, Continuation2 continuation2);

}
