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

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import analytics.AppPrefs;
import unnamed.ActivityRegistry;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Before
    public void newStore() {
        TestStore.current = new TestStore();
    }

    /** Runs the main looper until the condition holds (the purchase queries run on a worker). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static boolean premium() {
        return AppPrefs.getInstance(ActivityRegistry.mainActivity).isPremium();
    }

    /** The real Play Billing client: no store on this device, so no plans and no premium. */
    @Test
    public void withoutAStoreTheUserStaysUnpaidAndThePaywallOffersNothing() throws Exception {
        MainActivity main = GameTestSupport.start().get();
        ActivityRegistry.openPaywall(main, 3);
        Intent opened = shadowOf(main).getNextStartedActivity();
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, opened).setup().get();

        assertEquals("", ((TextView) paywall.findViewById(com.ralvaria.kolb_general.R.id.plan_monthly_title)).getText().toString());
        assertFalse(paywall.findViewById(com.ralvaria.kolb_general.R.id.paywall_monthly_button).isEnabled());
        paywall.findViewById(com.ralvaria.kolb_general.R.id.paywall_monthly_button).performClick();
        assertFalse(paywall.isFinishing());
        assertFalse(premium());
    }

    @Test
    @Config(shadows = TestStore.Shadow.class)
    public void aPremiumSubscriptionOnTheStoreMakesTheUserPremium() throws Exception {
        TestStore.current.purchases.add(TestStore.purchase("premium", 0));
        GameTestSupport.start();
        await(PremiumTest::premium);
        assertTrue(premium());
    }

    /** Buying from the paywall launches the store's purchase flow; until a purchase comes, nothing is granted. */
    @Test
    @Config(shadows = TestStore.Shadow.class)
    public void thePaywallsBuyLaunchesThePurchaseAndLeavesTheUserUnpaid() throws Exception {
        TestStore.current.products.add(TestStore.premium("$4.99", 4_990_000L));
        MainActivity main = GameTestSupport.start().get();
        await(() -> main.purchaseInfo.getMonthlyPlan() != null);
        ActivityRegistry.openPaywall(main, 3);
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("$4.99/month", ((TextView) paywall.findViewById(com.ralvaria.kolb_general.R.id.plan_monthly_title)).getText().toString());
        paywall.findViewById(com.ralvaria.kolb_general.R.id.paywall_monthly_button).performClick();
        await(() -> TestStore.current.launches > 0);

        assertEquals(1, TestStore.current.launches);
        assertTrue(paywall.isFinishing());
        assertFalse(premium());
    }

    @Test
    public void theExitScreenOpensAndClosesOnEitherAnswer() {
        ExitAd exit = Robolectric.buildActivity(ExitAd.class).setup().get();
        assertNotNull(exit.findViewById(R.id.adLayout));
        exit.findViewById(R.id.btNo).performClick();
        assertTrue(exit.isFinishing());
    }
}
