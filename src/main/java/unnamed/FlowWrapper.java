/*
 * Turns any FlowSource into a FlowWrapper, returning existing wrappers unchanged instead of
 * wrapping them twice.
 */
package unnamed;

public abstract class FlowWrapper extends FlowWrapperBase {
    public static FlowWrapper wrap(FlowSource flow) {
        if (flow instanceof FlowWrapper fw) {
            return fw;
        }
        return new ForwardingFlowWrapper(flow);
    }
}
