/*
 * Robolectric tests of the effects pedal board and its editor screen. A touch on a pedal image's
 * lower half toggles the effect, and one on its upper half opens the editor. The tests follow each
 * change through two places: the "SoundEffectsParameters" string set in shared preferences, one
 * entry per effect starting with its DSP code, and ShadowOboePlayer.LOG, which records effect
 * on/off lines. SoundEffectStore is a shared singleton; clearing it makes the next board load from
 * the saved preferences, as on a new start. Locked pedals are checked before and after the test
 * sets premium.
 */
package com.ralvaria.kolb_general.pedals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.dalvelio.realguitar.GameTestSupport;
import com.ralvaria.kolb_general.R;
import com.ralvaria.kolb_general.util.Knob;
import ralvaria.com.kolbaudiolib.player.ShadowOboePlayer;
import unnamed.DspType;
import unnamed.SoundEffectStore;

@RunWith(RobolectricTestRunner.class)
public class PedalBoardTest {

    private static PedalBoardActivity board() {
        PedalBoardActivity a = Robolectric.buildActivity(PedalBoardActivity.class).setup().get();
        // Drains posted work so the board's views are laid out and have sizes before touches are
        // placed on them.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** A finger down and up on the window at a point of a view given as fractions of its size. */
    private static void touch(Activity a, int viewId, float fx, float fy) {
        View v = a.findViewById(viewId);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates are the view's window position plus a fraction of its size. A 200×400
        // view at (10, 20) touched at (0.5, 0.75) gets (110, 320).
        float x = at[0] + v.getWidth() * fx;
        float y = at[1] + v.getHeight() * fy;
        // A down then an up at the same point, so the view sees a tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            // Sent through the decor view so the hierarchy's own hit-testing picks the view under
            // the point, as a finger would.
            a.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> savedEffects() {
        // An empty set when nothing has been saved, so callers need no null check.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("SoundEffectsParameters", Context.MODE_PRIVATE)
                .getStringSet("SoundEffectsParameters", Set.of());
    }

    private static String savedReverb() {
        // Finds the entry whose text starts with the reverb's code and a colon. The entry matched
        // below begins with "2:". Returns null when reverb has never been saved.
        for (String entry : savedEffects()) if (entry.startsWith(DspType.DSP_TYPE_REVERB.getCode() + ":")) return entry;
        return null;
    }

    @Test
    public void reverbTogglesAndAnEditedTimeIsSavedAndShownAgain() {
        PedalBoardActivity a = board();
        touch(a, R.id.pedal_iv_reverb, 0.5f, 0.75f); // lower half: on
        assertTrue(savedReverb().endsWith("isActive:true"));
        // Turning reverb on sends both of its parameters to the player: 0 at 30.000002 and 1 at
        // the default 1500.0.
        assertTrue(ShadowOboePlayer.LOG.contains("effect 2 on 0=30.000002 1=1500.0"));

        touch(a, R.id.pedal_iv_reverb, 0.5f, 0.25f); // upper half: the editor
        Intent edit = shadowOf(a).getNextStartedActivity();
        PedalEditorActivity editor = Robolectric.buildActivity(PedalEditorActivity.class, edit).setup().get();
        Knob time = editor.findViewById(R.id.knob2);
        // The time knob shows the saved 1500.0 as "1500 ms".
        assertEquals("1500 ms", time.getValueText());
        // turned to the right (90 degrees from the top: 225 of 270) and let go
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the knob's right edge, half-way down, with no move between them.
            time.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, time.getWidth(), time.getHeight() / 2f, 0));
        }
        // The knob text rounds the stored 4166.8… to whole milliseconds.
        assertEquals("4167 ms", time.getValueText());
        // The regex allows any float digits after each value, since only the leading digits are
        // fixed.
        assertTrue(savedReverb(), savedReverb().matches("2:0:30\\.0+\\d*,1:4166\\.8\\d*,isActive:true"));
        editor.finish();

        touch(a, R.id.pedal_iv_reverb, 0.5f, 0.75f); // off: the values stay saved
        // Turning the pedal off changes only the active flag. Both edited values stay in the
        // entry.
        assertTrue(savedReverb(), savedReverb().matches("2:0:30\\.0+\\d*,1:4166\\.8\\d*,isActive:false"));
        assertTrue(ShadowOboePlayer.LOG.get(ShadowOboePlayer.LOG.size() - 1).startsWith("effect 2 off"));

        // a new start: on again from the saved values, shown again in the editor
        SoundEffectStore.setInstance(null);
        PedalBoardActivity again = board();
        touch(again, R.id.pedal_iv_reverb, 0.5f, 0.75f);
        // Turning reverb on again sends the edited time read back from preferences, not the 1500
        // default.
        assertTrue(ShadowOboePlayer.LOG.get(ShadowOboePlayer.LOG.size() - 1).startsWith("effect 2 on 0=30.000002 1=4166.83"));
        // The same editor intent opened again shows the edited value, so the editor also reads the
        // saved value.
        Knob shown = Robolectric.buildActivity(PedalEditorActivity.class, edit).setup().get().findViewById(R.id.knob2);
        assertEquals("4167 ms", shown.getValueText());
    }

    @Test
    public void lockedPedalsStayOffWithoutPremium() {
        PedalBoardActivity a = board();
        // A locked pedal is drawn at 0.3 alpha.
        assertEquals(0.3f, a.findViewById(R.id.pedal_cv_equalizer).getAlpha(), 0f);
        touch(a, R.id.pedal_iv_equalizer, 0.5f, 0.75f);
        touch(a, R.id.pedal_iv_equalizer, 0.5f, 0.25f);
        GameTestSupport.idle(0);
        // each touch on the locked pedal offers the paywall (type 3, pedals), never the editor
        android.content.Intent offer = shadowOf(a).getNextStartedActivity();
        assertEquals("com.ralvaria.kolb_general.premiumversion.PaywallActivity", offer.getComponent().getClassName());
        assertEquals(3, offer.getIntExtra("paywall_type", 0));
        assertEquals("com.ralvaria.kolb_general.premiumversion.PaywallActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Exactly two intents were started, one for each touch. Neither touch toggled the pedal or
        // opened the editor.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(SoundEffectStore.getInstance().getEffects().containsKey(DspType.DSP_TYPE_THREE_EQ));
        // The locked touches neither add the equalizer to the store nor save anything.
        assertTrue(savedEffects().isEmpty());

        GameTestSupport.save(".rkadl", true); // premium, set by the test alone
        PedalBoardActivity premium = board();
        // With premium, the same pedal is drawn at full alpha and a touch turns it on.
        assertEquals(1f, premium.findViewById(R.id.pedal_cv_equalizer).getAlpha(), 0f);
        touch(premium, R.id.pedal_iv_equalizer, 0.5f, 0.75f);
        assertTrue(SoundEffectStore.getInstance().getEffects().containsKey(DspType.DSP_TYPE_THREE_EQ));
    }
}
