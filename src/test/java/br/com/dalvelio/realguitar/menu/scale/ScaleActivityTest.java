/*
 * Robolectric test of the scale screen. It starts the activity, clicks rows in the scale list and
 * then the key list, and checks that SettingsStore holds the choice. It then starts a second
 * instance and checks that its group list fragment shows the same scale and key selected.
 */
package br.com.dalvelio.realguitar.menu.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chord.SettingsStore;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.scale.grouplist.ScaleGroupListFragment;
import unnamed.ScaleItem;

@RunWith(RobolectricTestRunner.class)
public class ScaleActivityTest {

    /**
     * Builds the activity through its full setup and returns it with the main looper drained.
     */
    private static ScaleActivity start() {
        ScaleActivity a = Robolectric.buildActivity(ScaleActivity.class).setup().get();
        // Runs work posted during setup so the lists are bound and laid out before the test reads
        // their rows.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Clicks the row of a list that shows this text. */
    private static void click(RecyclerView list, String text) {
        // Only attached child views are scanned, so the wanted row must be on screen, which is why
        // the test scrolls before each click.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(R.id.txt_chord)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no visible row shows the text, instead of clicking nothing.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theChosenScaleAndKeyAreSavedAndShownAgain() {
        ScaleActivity a = start();
        RecyclerView scales = a.findViewById(R.id.chordList);
        assertEquals(43, scales.getAdapter().getItemCount());
        scales.scrollToPosition(1); // the Basic header heads its six scales
        shadowOf(Looper.getMainLooper()).idle();
        click(scales, "Basic"); // a group header: not a choice
        // Clicking a header row leaves the stored scale type at its unset value, "OFF".
        assertEquals("OFF", SettingsStore.getInstance(a).getScaleType());
        scales.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(scales, "Minor");
        click(a.findViewById(R.id.groupList), "E");

        SettingsStore settings = SettingsStore.getInstance(a);
        assertEquals("MINOR", settings.getScaleType());
        assertEquals("E", settings.getScaleKey());

        // A second, fresh activity that only has the saved settings to go on, so its selection
        // proves the choice was persisted and restored.
        ScaleGroupListFragment shown = (ScaleGroupListFragment) start().getSupportFragmentManager()
                .findFragmentById(R.id.scale_group_list);
        assertEquals("MINOR", ((ScaleItem) shown.adapter.getSelected()).getName());
        assertEquals("E", shown.groupAdapter.getSelected());
    }
}
