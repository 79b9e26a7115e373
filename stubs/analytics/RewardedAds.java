// Stand-in for the rewarded ad service: it loads no ad, so each show ends as a no-fill does: no
// reward is earned and the app's dismiss callback runs at once. The placements asked for are kept.
package analytics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RewardedAds {
    public static final List<String> requests = new ArrayList<>();

    private RewardedAds() {
    }

    public static void show(Activity activity, String placement, Runnable onReward, Runnable onDismiss) {
        requests.add(placement);
        Log.i("RewardedAds", placement + ": no fill, dismissed");
        onDismiss.run();
    }
}
