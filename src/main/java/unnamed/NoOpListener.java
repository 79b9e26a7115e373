/*
 * Acts as a trace listener and as its own span while recording nothing: span and the chained
 * methods return this, and finish and the setters do nothing.
 */
package unnamed;

public final class NoOpListener implements TraceListener, TraceSpan {

  @Override
  public final TraceSpan span() {
    return this;
  }

  @Override
  public final void finish() {
  }

  @Override
  public final TraceSpan recordException(Exception exception) {
    return this;
  }

  @Override
  public final void setName(String s) {
  }

  @Override
  public final void setStatus(int code, String reason) {
  }

  @Override
  public final TraceSpan addEvent(int code, String first, String second, String third) {
    return this;
  }
}
