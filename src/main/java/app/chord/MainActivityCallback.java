package app.chord;

import br.com.dalvelio.realguitar.MainActivity;

/**
 * What the game screen does when an outside step ends. Kind 0, after the interstitial: the whole
 * scene is rebuilt when a setting it was built with changed, otherwise only the chord buttons.
 * Kind 1, after the consent step: ads start.
 */
public final class MainActivityCallback {
    private final MainActivity activity;
    private final int kind;

    public MainActivityCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onFinished() {
        if (kind == 1) {
            activity.initAds();
            return;
        }
        if (activity.scene == null) {
            return;
        }
        SettingsStore settings = SettingsStore.getInstance(activity);
        if (activity.lastInstrument != settings.getMilaNia() || activity.lastFlowState != settings.isReverseStrings()
                || activity.lastTuning != settings.getScaleLength() || activity.lastMode != settings.getMode()
                || activity.lastOption != settings.isPlayFullChord()) {
            activity.refreshScene();
        } else {
            activity.rebuildChordDisplay();
        }
    }
}
