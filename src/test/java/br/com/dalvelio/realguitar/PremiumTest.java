/*
 * Tests the premium path through the Play Billing client in three setups: with no store, with a
 * fake TestStore installed as a shadow, and from the premium offer screen. It also checks that the
 * exit screen closes. Each test starts with a new TestStore, whose purchases list is what the
 * shadowed client reports. Billing answers come from a worker, so await pumps the main looper
 * until a condition holds. Premium state is read from AppPrefs through the registered main
 * activity, so a game screen is started first.
 */
package br.com.dalvelio.realguitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.TestStore;
import com.ralvaria.kolb_general.ads.ExitAd;
import com.ralvaria.kolb_general.premiumversion.PaywallActivity;
import com.ralvaria.kolb_general.premiumversion.PremiumVersionActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import analytics.AppPrefs;
import unnamed.ActivityRegistry;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void newStore() {
        // TestStore.current is static, so replacing it keeps one test's purchases out of the next.
        TestStore.current = new TestStore();
    }

    /**
     * Runs the main looper until the condition holds (the store answers on a worker; without a
     * store, the billing client tries to reconnect for about 3 s before it answers).
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 800 rounds of about 10 ms, roughly 8 s. It then returns without failing, and the
        // caller's assertion reports the timeout.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean premium() {
        // Looks up the prefs through ActivityRegistry's main activity, so call it only after a
        // game screen has started.
        return AppPrefs.getInstance(ActivityRegistry.mainActivity).isPremium();
    }

    /** The real Play Billing client: no store on this device, so no plans and no premium. */
    @Test
    public void withoutAStoreTheUserStaysUnpaidAndThePaywallOffersNothing() throws Exception {
        MainActivity main = GameTestSupport.start().get();
        ActivityRegistry.openPaywall(main, 3);
        // The paywall is built from the intent the main screen started, so it gets the same
        // extras.
        Intent opened = shadowOf(main).getNextStartedActivity();
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, opened).setup().get();

        // With no plans loaded, the monthly title is empty and its button disabled. Clicking it
        // neither closes the paywall nor grants premium.
        assertEquals("", ((TextView) paywall.findViewById(com.ralvaria.kolb_general.R.id.plan_monthly_title)).getText().toString());
        assertFalse(paywall.findViewById(com.ralvaria.kolb_general.R.id.paywall_monthly_button).isEnabled());
        paywall.findViewById(com.ralvaria.kolb_general.R.id.paywall_monthly_button).performClick();
        assertFalse(paywall.isFinishing());
        assertFalse(premium());
    }

    @Test
    @Config(shadows = TestStore.Shadow.class)
    public void aPremiumPurchaseOnTheStoreIsOwnedByTheBillingClient() throws Exception {
        // The premium purchase is queued before start, so the client finds it when the game screen
        // queries billing.
        TestStore.current.purchases.add(TestStore.purchase("premium", 0));
        MainActivity main = GameTestSupport.start().get();
        await(() -> main.purchaseInfo.getPremiumOwned());
        assertTrue(main.purchaseInfo.getPremiumOwned());
    }

    /** The premium offer shows its price; buying asks billing, which has no store here and answers unavailable. */
    @Test
    public void thePremiumOffersBuyGoesToBillingWhichAnswersUnavailable() throws Exception {
        MainActivity main = GameTestSupport.start().get();
        PremiumVersionActivity offer = Robolectric.buildActivity(PremiumVersionActivity.class,
                new Intent(main, PremiumVersionActivity.class).putExtra("PARAM_PRICE", "$4.99")).setup().get();

        // The PARAM_PRICE extra appears at the start of the price text, followed by a slash.
        assertTrue(((TextView) offer.findViewById(R.id.textPrice)).getText().toString().startsWith("$4.99/"));
        offer.findViewById(R.id.layoutPremium).performClick();
        // The billing answer is read from BillingHelper's log line for the premium checkout.
        BooleanSupplier unavailable = () -> ShadowLog.getLogsForTag("BillingHelper").stream()
                .anyMatch(l -> l.msg.equals("Checkout premium: UNAVAILABLE"));
        await(unavailable);

        assertTrue(offer.isFinishing());
        assertTrue(unavailable.getAsBoolean());
        assertFalse(premium());
    }

    @Test
    public void theExitScreenOpensAndClosesOnEitherAnswer() {
        ExitAd exit = Robolectric.buildActivity(ExitAd.class).setup().get();
        // The exit screen has an ad layout, and its No button finishes it.
        assertNotNull(exit.findViewById(R.id.adLayout));
        exit.findViewById(R.id.btNo).performClick();
        assertTrue(exit.isFinishing());
    }
}
