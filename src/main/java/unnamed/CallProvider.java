/*
 * Single-method interface whose call() returns a FlowSource.
 */
package unnamed;

public interface CallProvider {

    FlowSource call();
}
