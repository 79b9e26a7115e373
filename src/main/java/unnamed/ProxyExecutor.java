/*
 * Keeps the executor for a Cronet proxy callback once it has checked that the Cronet API level in
 * use is at least 49; both arguments must be non-null.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.Executor;

import org.chromium.net.Proxy;

public final class ProxyExecutor {

  public final Executor executor;

  public ProxyExecutor(Executor executor, Proxy.HttpConnectCallback callback) {
    // At API level 48 or below, the message is assembled from the level and the two fixed
    // fragments and raised as an AssertionError.
    if (CronetVersion.apiLevel() < 49) {
      UtilityFactory.throwAssertion(
          StringConcat.join(
              CronetVersion.apiLevel(),
              "This should not have been created: the Cronet API being used has an ApiLevel of ",
              ", but ProxyCallback was added in ApiLevel 49"));
    }
    this.executor = Objects.requireNonNull(executor);
    Objects.requireNonNull(callback);
  }
}
