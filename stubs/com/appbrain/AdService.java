// Stand-in for the AppBrain ad service: there is no ad to show, so an interstitial is never shown
// and the offer wall stays closed; each request is counted.
package com.appbrain;

import android.content.Context;

public class AdService {
    public int interstitialRequests;
    public int offerWallRequests;

    public boolean maybeShowInterstitial(Context context) {
        interstitialRequests++;
        return false;
    }

    public void showOfferWall(Context context) {
        offerWallRequests++;
    }
}
