/*
 * Runnable that starts or refreshes a container's neon glow, chosen by a mode byte. The conditions
 * are checked when it runs, not when it is created, so it does nothing if the container has
 * detached, the matching pending flag is clear, or canAnimate returns false.
 */
package unnamed;

import com.ralvaria.kolb_general.util.GlowNeonContainer;

public final class GlowNeonTask implements Runnable {
  public final byte mode;
  public final GlowNeonContainer container;

  public GlowNeonTask(GlowNeonContainer glowNeonContainer, byte b) {
    this.mode = b;
    this.container = glowNeonContainer;
  }

  @Override // java.lang.Runnable
  public final void run() {
    byte b = this.mode;
    GlowNeonContainer glowNeonContainer = this.container;
    switch (b) {
      // Mode 0 starts the glow; any other mode refreshes it.
      case 0:
        int i2 = GlowNeonContainer.STABLE;
        if (glowNeonContainer.isAttachedToWindow() && glowNeonContainer.glowPending && glowNeonContainer.canAnimate()) {
            glowNeonContainer.startGlow();
        }
        return;
      default:
        int i3 = GlowNeonContainer.STABLE;
        if (glowNeonContainer.isAttachedToWindow() && glowNeonContainer.refreshPending && glowNeonContainer.canAnimate()) {
          glowNeonContainer.refreshGlow();
        }
        return;
    }
  }
}
