package unnamed;

import android.os.Handler;

/**
 * Associates a {@link Handler} with a {@link BandwidthListener}.
 */
public final class HandlerRegistration {

  public final Handler handler;
  public final BandwidthListener listener;
  /**
   * While this is true, notifyListeners posts nothing to this handler.
   */
  public boolean paused;

  public HandlerRegistration(Handler handler, BandwidthListener listener) {
    this.handler = handler;
    this.listener = listener;
  }

}
