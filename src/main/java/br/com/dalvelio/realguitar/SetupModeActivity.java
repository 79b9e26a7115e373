/*
 * Mode selection screen: it stores the chosen index through Preferences.setMode, and the images it
 * shows depend on the guitar already chosen.
 */
package br.com.dalvelio.realguitar;

public class SetupModeActivity extends SetupItemActivity {

    @Override
    protected int getPreferenceItemIndex() {
        return Preferences.getMode();
    }

    @Override
    protected void setPreferenceItemIndex(int index) {
        Preferences.setMode(index);
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.setup_select_mode);
    }

    @Override
    protected int[] getData() {
        int[] coverArray = null;
        // Picks the three mode images for guitar index 0, 1 or 2; for any other guitar value the
        // array stays null.
        switch(Preferences.getGuitar()){
            case 0:
                coverArray = new int[]{R.drawable.bt_normal_acoustic, R.drawable.bt_easy_acoustic, R.drawable.bt_solo_acoustic};
                break;
            case 1:
                coverArray = new int[]{R.drawable.bt_normal_clean, R.drawable.bt_easy_clean, R.drawable.bt_solo_clean};
                break;
            case 2:
                coverArray = new int[]{R.drawable.bt_normal_distortion, R.drawable.bt_easy_distortion, R.drawable.bt_solo_distortion};
                break;
        }
        return coverArray;
    }
}
