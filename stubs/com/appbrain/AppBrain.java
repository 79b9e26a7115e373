// Stand-in for the AppBrain ad SDK: init is counted and getAds() gives the ad service, which has no
// ads to show.
package com.appbrain;

import android.content.Context;

public class AppBrain {
    public static int initCount;
    private static final AdService ADS = new AdService();

    public static void init(Context context) {
        initCount++;
    }

    public static AdService getAds() {
        return ADS;
    }
}
