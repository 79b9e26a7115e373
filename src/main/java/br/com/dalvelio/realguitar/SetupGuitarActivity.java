/*
 * Guitar selection screen: it stores the chosen index through Preferences.setGuitar, and the three
 * images at positions 0, 1 and 2 match the stored values.
 */
package br.com.dalvelio.realguitar;

public class SetupGuitarActivity extends SetupItemActivity {

    @Override
    protected int getPreferenceItemIndex() {
        return Preferences.getGuitar();
    }

    @Override
    protected void setPreferenceItemIndex(int index) {
        Preferences.setGuitar(index);
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.setup_select_guitar);
    }

    @Override
    protected int[] getData() {

        return new int[]{R.drawable.bt_acoustic, R.drawable.bt_clean, R.drawable.bt_distortion};
    }
}
