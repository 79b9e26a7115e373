// Stand-in for the ad-tracking helper the game screen registers an activity-result launcher for;
// the service behind it can't be had, so it only holds the launcher.
package adtracking;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

public final class StickerHelper {
    public ActivityResultLauncher<Intent> launcher;

    public static StickerHelper createStickerPack(Activity activity) {
        return new StickerHelper();
    }
}
