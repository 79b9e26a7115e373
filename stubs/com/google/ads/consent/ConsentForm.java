// Stand-in for the ads consent SDK (com.google.ads.consent, not served by any registry here): the
// consent form is a plain dialog with a button for each ads option; the choice is stored as the
// consent status.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final boolean personalized;
    private final boolean nonPersonalized;
    private AlertDialog dialog;

    private ConsentForm(Builder b) {
        context = b.context;
        listener = b.listener;
        personalized = b.personalized;
        nonPersonalized = b.nonPersonalized;
    }

    public void load() {
        if (listener != null) listener.onConsentFormLoaded();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("Ads consent").setCancelable(false);
        if (personalized) b.setPositiveButton("Personalized ads", (d, w) -> close(ConsentStatus.PERSONALIZED));
        if (nonPersonalized) b.setNegativeButton("Non-personalized ads", (d, w) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog = b.show();
        if (listener != null) listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        if (listener != null) listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
