/*
 * Forwards a convex path to the platform Outline through a static helper.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

import androidx.annotation.NonNull;

public abstract class OutlineCompat {

    public static void setConvexPath(@NonNull Outline outline, @NonNull Path path) {
        outline.setConvexPath(path);
    }

}
