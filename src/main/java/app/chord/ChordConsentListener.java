/*
 * Handles clicks on two rows of the settings list by kind. Kind 0 saves the checkbox state as the
 * play full chord setting. Any other kind loads the ads consent form and shows it once it has
 * loaded.
 */
package app.chord;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

/**
 * Settings rows. Kind 0: play full chord (checkbox). Kind 1: ads consent; opens the consent form,
 * and the box shows the status chosen there (checked for personalized ads).
 */
public final class ChordConsentListener extends SettingsRowListener {
    /**
     * Kept in a field so the load callback can show the form being built.
     */
    private ConsentForm form;

    public ChordConsentListener(ArrayAdapter<?> adapter, CheckBox checkBox, int kind) {
        super(adapter, checkBox, kind);
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            SettingsStore.getInstance(adapter.getContext()).putValue(".playfullchord", checkBox.isChecked());
            return;
        }
        form = new ConsentForm.Builder(adapter.getContext(), null)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        form.show();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree) {
                        // Non-personalized and unknown both leave the box unchecked.
                        checkBox.setChecked(status == ConsentStatus.PERSONALIZED);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // The form shows from onConsentFormLoaded, not from this call.
        form.load();
    }
}
