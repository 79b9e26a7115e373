/*
 * Records a checkout funnel for billing analytics and builds the records that go into it.
 * logAnalytics queues record on one background thread, which reads the checkout list stored as a
 * JSON array in the app's SharedPreferences, lets the caller's listener change that list, and
 * writes it back only when its JSON text differs. parseCheckouts turns the stored text into
 * PurchaseRecord objects, and buildPurchaseRecord makes a new record from Play Billing
 * ProductDetails and an offer token. hashPurchaseToken gives a hex SHA-256 key for a purchase.
 * Failures on the background path are only logged; failures in the static helpers are rethrown
 * unchecked.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingHelper {

    public static final BillingHelper INSTANCE = new BillingHelper();

    /**
     * A single worker thread runs queued record calls one at a time in submission order, so their
     * read-change-write cycles on the stored list never overlap each other.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "BillingAnalytics"));

    public final void logAnalytics(Context context, AnalyticsListener analyticsListener) {
        // Only the application context is captured by the queued task, so the task never holds on
        // to the context the caller passed in.
        Context applicationContext = context.getApplicationContext();
        try {
            executor.execute(() -> record(applicationContext, analyticsListener));
        } catch(Throwable e) {
            Log.w("BillingAnalytics", "Could not queue billing analytics");
        }
    }

    /**
     * Runs the listener on the stored checkouts and stores them again when they changed.
     */
    private static void record(Context context, AnalyticsListener listener) {
        try {
            // The preferences file is named after the package, and mode 0 is the private mode.
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
            String stored = preferences.getString(".billing_funnel.checkouts_v1", null);
            // The parsed list is copied into an ArrayList because parseCheckouts can return the
            // immutable Collections.emptyList, and the listener may add to or remove from the
            // list.
            List<PurchaseRecord> checkouts = new ArrayList<>(parseCheckouts(stored));
            listener.invoke(checkouts);
            JSONArray array = new JSONArray();
            for (PurchaseRecord checkout : checkouts) {
                JSONObject object = new JSONObject(checkout.toMap());
                // A null key is written as JSONObject.NULL because putting a plain null would drop
                // the key; parseCheckouts reads it back as null through isNull.
                object.put("purchase_key", checkout.purchaseKey != null ? checkout.purchaseKey : JSONObject.NULL);
                object.put("pending", checkout.pending);
                object.put("completed", checkout.completed);
                object.put("feedback_shown", checkout.feedbackShown);
                array.put(object);
            }
            String serialized = array.toString();
            // commit writes synchronously and returns false on failure, which is only logged.
            // Example: with nothing stored, stored is null and an unchanged empty list serializes
            // to "[]", so "[]" is written on the first run.
            if (!serialized.equals(stored)
                    && !preferences.edit().putString(".billing_funnel.checkouts_v1", serialized).commit()) {
                Log.w("BillingAnalytics", "Could not persist billing analytics");
            }
        } catch (Throwable e) {
            // Exceptions from the listener land here too; in that case nothing is written.
            Log.w("BillingAnalytics", "Could not record billing analytics");
        }
    }

    /**
     * SDK 33 and later use the PackageInfoFlags overload; older releases use the int-flag
     * overload. A NameNotFoundException is rethrown unchecked even though the method declares
     * nothing.
     */
    public static final Long getFirstInstallTime(Context context) {
        try {
            return Long.valueOf(Build.VERSION.SDK_INT >= 33 ? context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L)).firstInstallTime : context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Picks the first offer whose token equals offerToken (Objects.equals, so a null token matches
     * an offer with a null token) and reads the price from that offer's first pricing phase.
     * Missing base plan, offer or currency become "", and a missing phase leaves the price at -1.
     */
    public static PurchaseRecord buildPurchaseRecord(ProductDetails productDetails, String offerToken, String source) {
        ProductDetails.PricingPhase pricingPhase;
        // Throws NullPointerException here when productDetails is null.
        productDetails.getClass();
        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails;
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if(offers != null) {
            Iterator<ProductDetails.SubscriptionOfferDetails> it = offers.iterator();
            while(true) {
                if(it.hasNext()) {
                    ProductDetails.SubscriptionOfferDetails next = it.next();
                    if(Objects.equals(next.getOfferToken(), offerToken)) {
                        subscriptionOfferDetails = next;
                        break;
                    }
                } else {
                    subscriptionOfferDetails = null;
                    break;
                }
            }
        } else {
            subscriptionOfferDetails = null;
        }
        if(subscriptionOfferDetails == null || subscriptionOfferDetails.getPricingPhases() == null || subscriptionOfferDetails.getPricingPhases().getPricingPhaseList() == null) {
            pricingPhase = null;
        } else {
            List<ProductDetails.PricingPhase> phases = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
            // Only the first phase in the list is used; later phases are ignored.
            pricingPhase = phases.isEmpty() ? null : phases.get(0);
        }
        // Each call gets a fresh random id and the current time, so two calls for the same product
        // give distinct records.
        String checkoutId = UUID.randomUUID().toString();
        long currentTimeMillis = System.currentTimeMillis();
        String productId = productDetails.getProductId();
        productId.getClass();
        String offerIdOrEmpty = "";
        String basePlanId = subscriptionOfferDetails != null ? subscriptionOfferDetails.getBasePlanId() : null;
        if(basePlanId == null) {
            basePlanId = "";
        }
        String offerId = subscriptionOfferDetails != null ? subscriptionOfferDetails.getOfferId() : null;
        if(offerId != null) {
            offerIdOrEmpty = offerId;
        }
        // The literal "???" is stored as "unknown".
        if(source.equals("???")) {
            source = null;
        }
        if(source == null) {
            source = "unknown";
        }
        String sourceName = source;
        long priceMicros = -1;
        String currencyCode = null;
        if(pricingPhase != null) {
            priceMicros = pricingPhase.getPriceAmountMicros();
            currencyCode = pricingPhase.getPriceCurrencyCode();
        }
        if(currencyCode == null) {
            currencyCode = "";
        }
        // A new record starts with no purchase key and with pending, completed and feedback-shown
        // all false.
        return new PurchaseRecord(checkoutId, currentTimeMillis, productId, basePlanId, offerIdOrEmpty, sourceName, priceMicros, currencyCode, null, false, false, false);
    }

    /**
     * The same token always yields the same 64-character string: 32 digest bytes, two hex digits
     * each.
     */
    public static String hashPurchaseToken(Purchase purchase) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = purchase.getPurchaseToken().getBytes(StandardCharsets.UTF_8);
            byte[] digest = messageDigest.digest(bytes);
            // The result is built only from the SHA-256 digest of the token's UTF-8 bytes, two
            // lower-case hex digits a byte. Any failure is rethrown unchecked.
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // For a byte argument, %x prints the unsigned 8-bit value, so -1 gives "ff" and 10
                // gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch(Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * A null or unparseable string yields an immutable empty list. Each array element is parsed on
     * its own, so one bad element is dropped and the rest are kept.
     */
    public static List<PurchaseRecord> parseCheckouts(String json) {
        JSONArray array = null;
        if(json != null) {
            try {
                array = new JSONArray(json);
            } catch(Throwable e) {
                array = null;
            }
            if(array != null) {
                ArrayList<PurchaseRecord> records = new ArrayList<>();
                for(int nextInt = 0; nextInt < array.length(); nextInt++) {
                    try {
                        JSONObject item = array.getJSONObject(nextInt);
                        // Any missing required field throws JSONException, and the catch below
                        // skips that element.
                        String checkoutId = item.getString("checkout_id");
                        checkoutId.getClass();
                        long startedAt = item.getLong("checkout_started_at");
                        String productId = item.getString("product_id");
                        productId.getClass();
                        String basePlanId = item.getString("base_plan_id");
                        basePlanId.getClass();
                        String offerId = item.getString("offer_id");
                        offerId.getClass();
                        String source = item.getString("source");
                        source.getClass();
                        long initialPriceMicros = item.getLong("initial_price_micros");
                        String currency = item.getString("currency");
                        currency.getClass();
                        // isNull is true both when the key is absent and when it holds JSON null,
                        // so both give a null key.
                        String purchaseKey = item.isNull("purchase_key") ? null : item.getString("purchase_key");
                        // The flags default to false when absent.
                        boolean pending = item.optBoolean("pending");
                        boolean completed = item.optBoolean("completed");
                        // When feedback_shown is absent it takes the completed value, so a
                        // completed entry without that field counts as already shown.
                        boolean feedbackShown = item.optBoolean("feedback_shown", item.optBoolean("completed"));
                        records.add(new PurchaseRecord(checkoutId, startedAt, productId, basePlanId, offerId, source, initialPriceMicros, currency, purchaseKey, pending, completed, feedbackShown));
                    } catch(Throwable e) {
                        // This entry is skipped.
                    }
                }
                return records;
            }
        }
        return Collections.emptyList();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // clause. The RuntimeException return type lets callers write throw sneakyThrow(e), which
        // tells the compiler that the path ends there.
        throw (T) thrown;
    }
}
