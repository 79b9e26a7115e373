// Stand-in for the interstitial ad service: it loads no ad, so each show ends at once, as a
// no-fill does, by running the app's callback.
package analytics;

import android.app.Activity;

import app.chord.MainActivityCallback;

public final class InterstitialAds {
    public static int shown;

    private InterstitialAds() {
    }

    public static void showInterstitial(Activity activity, MainActivityCallback callback) {
        shown++;
        callback.onFinished();
    }

    public static void showInterstitial(Activity activity, Runnable callback) {
        shown++;
        callback.run();
    }
}
