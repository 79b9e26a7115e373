/*
 * Mediation splash ad that, when shown, adds a new layout to the activity's content view and hands
 * that layout to the splash handler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.mbridge.msdk.out.MBSplashHandler;

public final class SplashAd extends MediationSplashAd {

    @Override
    public final void showAd(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        if (this.holder != null) {
            // The layout is added to the content view before the handler is checked, so with a
            // null handler an empty layout stays attached.
            RelativeLayout relativeLayout = new RelativeLayout(activity);
            ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).addView(relativeLayout);
            AdHolder adHolder = this.holder;
            MBSplashHandler mBSplashHandler = (MBSplashHandler) adHolder.handler;
            if (mBSplashHandler != null) {
                mBSplashHandler.show(relativeLayout);
            }
        }
    }

    public SplashAd(MediationAdLoadCallback mediationAdLoadCallback, SplashAdConfig config) {
        super(mediationAdLoadCallback, config);
    }
}
