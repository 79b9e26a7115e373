/*
 * Receives ad events; only onAdClicked must be implemented, the other four default bodies just
 * null-check any argument.
 */
package unnamed;

public interface AdCallback {
    void onAdClicked();

    default void onAdDismissed() {
    }

    default void onAdFailedToShow(AdFailure error) {
        error.getClass();
    }

    default void onAdLoaded() {
    }

    default void onUserEarnedReward(AdReward reward) {
        reward.getClass();
    }
}
