/*
 * Holds the list row used to start an ad for a track, and both constructor controllers stay
 * reachable through final fields. showAd looks up the activity through the controller's fragment
 * and stops if there is none. It then picks an interstitial ad for tracks already in favorites, or
 * a rewarded unlock ad otherwise, each launched as a coroutine in AdScope.
 */
package unnamed;

import android.view.View;

public final class AdViewHolder extends androidx.recyclerview.widget.i {
    public final MixAdapter adController;
    public final MixAdapter controller;
    public AdViewHolder(MixAdapter controller, View view, MixAdapter adController) {
        super(view);
        this.controller = controller;
        this.adController = adController;
    }

    public final void showAd(Track mix) {
        final var controller = this.controller;
        final var activity = ((HostFragment)controller.fragment).getActivity();

        // The ad tasks are built around the activity, so there is nothing to show them on without
        // one.
        if (activity == null) return;

        // A favorite track gets the loop-start interstitial, while any other track goes through
        // the rewarded unlock flow, whose UnlockCallback runs alongside the result handler.
        if (controller.isInFavorites(mix)) {
            final var adController = new AdResultHandler(controller,
                mix, (byte)0);

            Coroutines.launch(AdScope.INSTANCE, null, null,
                new InterstitialTask(activity,
                    "INTERSTITIAL_ON_LOOP_START",
                    new DialogDismissListener(adController,
                        (byte)2), null, (byte)0), 3);
        } else {
            final var adController =
                new AdResultHandler(controller, mix,
                    (byte)1);

            final var callback = new UnlockCallback(controller, (byte)16);
            Coroutines.launch(AdScope.INSTANCE, null, null,
                new RewardedTask(activity, "REWARD_ON_UNLOCK_LOOP", adController, callback, null), 3);
        }
    }
}
