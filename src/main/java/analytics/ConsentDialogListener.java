/*
 * Decides whether the ads consent form must be shown before the app goes on. The consent SDK calls
 * either onConsentInfoUpdated or onFailedToUpdateConsentInfo, and every path through them ends in
 * one call to callback.onFinished. The form is built, then loaded, and is shown only once its load
 * callback fires.
 */
package analytics;

import android.app.Activity;

import app.chord.MainActivityCallback;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Shows the consent form while the consent status is still unknown; the callback runs once the
 * form closes, or at once when no form is needed or the update failed.
 */
public final class ConsentDialogListener implements ConsentInfoUpdateListener {
    private final Activity activity;
    private final MainActivityCallback callback;
    /**
     * Set before load is called, so the load callback can show this same form.
     */
    private ConsentForm form;

    public ConsentDialogListener(Activity activity, MainActivityCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // A decided status, personalized or not, needs no form.
        if (consentStatus != ConsentStatus.UNKNOWN) {
            callback.onFinished();
            return;
        }
        form = new ConsentForm.Builder(activity, null)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        callback.onFinished();
                    }

                    @Override
                    public void onConsentFormError(String reason) {
                        // A form that fails still lets the caller go on.
                        callback.onFinished();
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    @Override
    public void onFailedToUpdateConsentInfo(String reason) {
        callback.onFinished();
    }
}
