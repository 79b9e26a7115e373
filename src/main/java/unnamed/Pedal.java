package unnamed;

import android.widget.ImageView;

/**
 * One pedal on the board: its container view, name, effect, image and images for off and on, and
 * whether it is on.
 */
public final class Pedal {
    public final int containerId;
    public final String name;
    public final PedalInfo info;
    public final ImageView imageView;
    public final int offImage;
    public final int onImage;
    public boolean isActive;

    public Pedal(int containerId, String name, PedalInfo info, ImageView imageView, int offImage, int onImage, boolean isActive) {
        this.containerId = containerId;
        this.name = name;
        this.info = info;
        this.imageView = imageView;
        this.offImage = offImage;
        this.onImage = onImage;
        this.isActive = isActive;
    }
}
