/*
 * A BillingClient subclass that calls each listener on the caller's thread before the method
 * returns, each time with an OK result. Tests fill the shared current instance's purchase list,
 * and every client the app builds through the shadow is that one instance. Queries report no
 * products, and connection state always reads as ready and connected whether or not
 * startConnection was called. Calls for buying, consuming, alternative or external billing and
 * in-app messages throw UnsupportedOperationException, so any use of them shows up as a test
 * error.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test side only: a Play store that answers at once with the purchases a test gives it, handed to
 * the app in place of the real client by the Shadow below (with
 * {@code @Config(shadows = TestStore.Shadow.class)}). It has no products and sells nothing.
 */
public class TestStore extends BillingClient {
    /**
     * The instance the shadow hands out. A test may fill its purchases or replace it before the
     * app builds its client.
     */
    public static TestStore current = new TestStore();

    /**
     * Passed as this very list to each purchases query, not as a copy.
     */
    public final List<Purchase> purchases = new ArrayList<>();

    @Implements(BillingClient.Builder.class)
    public static class Shadow {
        @Implementation
        protected BillingClient build() {
            // The builder's settings, including any listener the app set on it, never reach the
            // returned client.
            return current;
        }
    }

    /** A purchase of this product in this state (0 purchased, 4 pending), acknowledged. */
    public static Purchase purchase(String productId, int state) throws JSONException {
        // Fields derive from the product id: purchase("pro", 0) gives order id "o-pro" and token
        // "token-pro", with purchaseState 0 and already acknowledged.
        return new Purchase("{\"orderId\":\"o-" + productId + "\",\"productId\":\"" + productId
                + "\",\"purchaseState\":" + state + ",\"purchaseToken\":\"token-" + productId
                + "\",\"acknowledged\":true,\"autoRenewing\":true}", "");
    }

    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        // The setup callback runs inside startConnection, so the app's connected path has finished
        // when this call returns.
        listener.onBillingSetupFinished(ok());
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public int getConnectionState() {
        return ConnectionState.CONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        return ok();
    }

    @Override
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        // Both product detail lists are empty, so the app finds no product to offer.
        listener.onProductDetailsResponse(ok(), QueryProductDetailsResult.create(new ArrayList<>(), new ArrayList<>()));
    }

    /** Both product types get the same list: the app picks each product from its own type's list. */
    @Override
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(ok(), purchases);
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        // Reports success without changing any purchase, which are already built as acknowledged.
        listener.onAcknowledgePurchaseResponse(ok());
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Buying is not modelled, so any purchase flow throws instead of returning a result.
        throw new UnsupportedOperationException();
    }

    @Override
    public void endConnection() {
    }

    @Override
    public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams p, BillingProgramReportingDetailsListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void isBillingProgramAvailableAsync(int program, BillingProgramAvailabilityListener l) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void launchExternalLink(Activity a, LaunchExternalLinkParams p, LaunchExternalLinkResponseListener l) {
        throw new UnsupportedOperationException();
    }
}
