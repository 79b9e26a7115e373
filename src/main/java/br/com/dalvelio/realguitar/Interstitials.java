/*
 * Sets each ad network's consent from the user's consent status, then loads an AdMob interstitial
 * and keeps it reloaded. maybeShowInterstitialAfterTime shows the loaded ad at most once per 90
 * seconds, using a timestamp kept in a private preferences file. Showing an ad raises
 * showingInterstitial, which verifyIsShowingInterstitial reports and can reset. A non-personalized
 * choice in the EEA or an unknown location becomes opt-out settings for Unity, AppLovin and Vungle
 * and an npa extra on AdMob requests, while InMobi gets its own gdpr values.
 */
package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.inmobi.sdk.InMobiSdk;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class Interstitials {

    /**
     * Minimum gap between two shown interstitials, in seconds; it is multiplied by 1000 when
     * compared with millisecond timestamps.
     */
    private final long SECONDS_TO_SHOW = 90;
    /**
     * Set when an ad is shown and cleared only by verifyIsShowingInterstitial(true).
     */
    private boolean showingInterstitial;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;
    private Activity activity;

    private InterstitialAd adMobInterstitial;

    private Bundle vungleExtras;

    public Interstitials(Context context, Activity activity) {

        this.context = context;
        this.activity = activity;
        // Separate preferences file, named from the package plus ".interstitial", used here for
        // the lastlaunch timestamp.
        prefs = context.getSharedPreferences(context.getPackageName() + ".interstitial", Context.MODE_PRIVATE);
        editor = prefs.edit();

        showingInterstitial = false;

        // startVungle must run before startAdMob, because the first ad request built there adds
        // vungleExtras.
        startAppLovin();
        startUnity();
        startVungle();
        startInMobi();
        startAdMob();

    }

    private void startInMobi() {
        JSONObject consentObject = new JSONObject();
        try {
            // This flag is true only for PERSONALIZED consent, and "gdpr" is "1" when the location
            // is in the EEA or unknown, "0" otherwise.
            consentObject.put("gdpr_consent_available", ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED);
            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown()) {
                consentObject.put("gdpr", "1");
            } else {
                consentObject.put("gdpr", "0");
            }
        } catch (JSONException e) {
        }
        // Init runs even if building the JSON failed, with whatever keys were already put.
        InMobiSdk.init(context, context.getString(R.string.inmobi_id), consentObject);
    }

    public void maybeShowInterstitialAfterTime() {
        if (!Preferences.isRkadl()) {
            long lastTime = prefs.getLong("lastlaunch", 0);
            // The result is positive once more than 90 seconds have passed since lastTime.
            // Example: lastTime 1,000,000 and now 1,095,000 give 1,095,000 - 1,090,000 = 5,000, so
            // the ad may show.
            long timeToShow = (System.currentTimeMillis() - ((SECONDS_TO_SHOW * 1000) + lastTime));
            // The very first call only records the time, so no ad appears until at least 90
            // seconds after it.
            if (lastTime == 0) {
                lastTime = System.currentTimeMillis();
                editor.putLong("lastlaunch", lastTime);
                editor.commit();
            } else if (timeToShow > 0 && adMobInterstitial.isLoaded()) {
                showingInterstitial = true;
                adMobInterstitial.show();
                // The timer restarts from the moment the ad is shown.
                editor.putLong("lastlaunch", System.currentTimeMillis());
                editor.commit();
            }
        }
    }

    private void startAdMob() {

        // AdMob Initialize
        MobileAds.initialize(context.getApplicationContext(), context.getString(R.string.admob_app_id));

        final String adUnitId = context.getString(R.string.admob_interstitial_id);

        adMobInterstitial = new InterstitialAd(context);
        adMobInterstitial.setAdUnitId(adUnitId);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Starts loading the next ad as soon as one is closed, so that one is ready by the
                // next due time.
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries the load 20 seconds after a failure; the Handler posts to the looper of
                // the thread running this callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        requestNewInterstitial();
                    }
                }, 20000);
            }
        });

        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = null;
        // Only a non-personalized choice in the EEA or an unknown location adds npa=1; both
        // branches attach the Vungle extras.
        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            Bundle extra_npa = new Bundle();
            extra_npa.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extra_npa).addNetworkExtrasBundle(VungleAdapter.class, vungleExtras).build();
        } else {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(VungleAdapter.class, vungleExtras).build();
        }

        adMobInterstitial.loadAd(adRequest);
    }

    private void startVungle(){
        try {
            final String PLACEMENT_ID = context.getString(R.string.vungle_placement_id);
            String[] placements = { PLACEMENT_ID };
            vungleExtras = new VungleExtrasBuilder(placements).build();

            if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT);
            } else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN);
            }
        } catch (Exception e){}
    }

    /**
     * Returns whether an ad was shown since the last reset, and resets the flag when clean is
     * true.
     */
    public boolean verifyIsShowingInterstitial(boolean clean) {
        boolean preState = showingInterstitial;
        if (clean) {
            showingInterstitial = false;
        }
        return preState;
    }

    private void startUnity() {
        MetaData gdprMetaData = new MetaData(context);
        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            gdprMetaData.set("gdpr.consent", false);
        } else {
            gdprMetaData.set("gdpr.consent", true);
        }
        gdprMetaData.commit();
    }

    private void startAppLovin() {
        MetaData privacyMetaData = new MetaData(context);
        if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown() && ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            AppLovinPrivacySettings.setHasUserConsent(false, context);
        } else {
            AppLovinPrivacySettings.setHasUserConsent(true, context);
        }
        privacyMetaData.commit();
    }

    public void onResume() {
    }

    public void onPause() {
    }

}
