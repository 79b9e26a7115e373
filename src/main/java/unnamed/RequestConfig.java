/*
 * A mutable holder of request settings; every field except priority and sourceType keeps its Java
 * default, so enabled and both environments start as null.
 */
package unnamed;

public final class RequestConfig {
  public int priority;
  public long startTime;
  public Boolean enabled;
  public CronetSourceType sourceType;
  public int retryCount;
  public EnvironmentInfo primaryEnvironment;
  public EnvironmentInfo secondaryEnvironment;
  public int attempts;

  public RequestConfig() {
    this.priority = -1;
    this.sourceType = CronetSourceType.CRONET_SOURCE_UNSPECIFIED;
  }
}
