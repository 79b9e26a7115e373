/*
 * Tracks whether the user owns the ad-free purchase through the Play Billing client, and keeps the
 * banner ad and a stored flag in step with it. startBilling must run first. Once the connection is
 * up, it fetches the premium subscription's price, which buyPremium later needs, and checks both
 * subscription and in-app purchases. New purchases arrive in onPurchasesUpdated, are acknowledged
 * if needed and are then applied by validatePurchase. Both paths end by setting the Preferences
 * flag, showing or hiding the AdView and asking the static Base to rebuild its screen.
 */
package br.com.dalvelio.realguitar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingHelper implements PurchasesUpdatedListener {
	private static final String PREMIUM_SKU = "premium";
	private static final String REMOVE_ADS_ID = "remove_ads";
	private final AdView adView;
	private final Context context;
	/**
	 * Static, so the one screen set through setBase is shared by every helper; while it is null,
	 * the flag and the ad still change but no screen is rebuilt.
	 */
	private static Base base;
	private final Activity activity;
	private BillingClient billingClient;
	private final Preferences preferences;
	/**
	 * Filled by the price query; stays null until that query returns an entry whose SKU matches.
	 */
	private SkuDetails premiumSkuDetails;

	public BillingHelper(Context context, Activity activity, AdView adView, Preferences preferences) {
		this.adView = adView;
		this.context = context;
		this.activity = activity;
		this.preferences = preferences;
	}

	public void startBilling() {
		billingClient = BillingClient.newBuilder(context)
				.enablePendingPurchases()
				.setListener(this).build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingServiceDisconnected() {
			}

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				// Any exception from starting the two queries is dropped, so a failed start leaves
				// the flag and the ads as they were.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					try {
						verifyPremiumPrice();
						verifyBoughtItem();
					} catch (Exception e) {
					}
				}
			}
		});
	}

	private void verifyPremiumPrice() {
		List<String> skuList = new ArrayList<>();
		skuList.add(PREMIUM_SKU);
		SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
		// Premium is queried as a subscription, while the remove-ads item is looked for only among
		// in-app purchases.
		params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
		billingClient.querySkuDetailsAsync(params.build(),
				(billingResult, skuDetailsList) -> {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
						for (SkuDetails skuDetails : skuDetailsList) {
							if (skuDetails.getSku().equals(PREMIUM_SKU)) {
								PremiumVersionActivity.setPrice(skuDetails.getPrice());
								premiumSkuDetails = skuDetails;
							}
						}
					}
				});
	}

	// Queries subscriptions first, then in-app purchases, and checks both lists together
	private void verifyBoughtItem() {
		// The lists are passed in-app first and subscriptions second, matching
		// doVerifyBoughtItem's parameter order.
		billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (billingResult1, purchaseList1) ->
				billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult2, purchaseList2) ->
						doVerifyBoughtItem(purchaseList2, purchaseList1))
		);
	}

	private void doVerifyBoughtItem(List<Purchase> purchasesInApp, List<Purchase> purchasesSubs) {
		boolean removeAdsComprado = false;
		try {
			// A null list, as from a failed query, counts as nothing bought.
			if (purchasesInApp != null) {
				for (Purchase purchase : purchasesInApp) {
					if (purchase.getSkus().contains(REMOVE_ADS_ID) &&
							purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
						removeAdsComprado = true;
						Log.e("xxx", "comprado REMOVE_ADS_ID");
						Log.e("xxx query", purchase.getOriginalJson());
					}
				}
			}
		} catch (Exception ignored) {
		}

		boolean premiumComprado = false;
		try {
			if (purchasesSubs != null) {
				for (Purchase purchase : purchasesSubs) {
					if (purchase.getSkus().contains(PREMIUM_SKU) && purchase.getPurchaseState() ==
							Purchase.PurchaseState.PURCHASED) {
						premiumComprado = true;
						Log.e("xxx", "comprado PREMIUM_SKU");
						Log.e("xxx query", purchase.getOriginalJson());
					}
				}
			}
		} catch (Exception ignored) {
		}

		try {
			// The flag is written only when it differs from the stored one, so ads reload and the
			// screen is rebuilt only on a change. With the flag stored true and neither item
			// found, it becomes false, ads come back and montaTela runs once; a second check with
			// the same result does nothing.
			if (!removeAdsComprado && !premiumComprado) {
				if (Preferences.getInstance(context).isRkadl()) {
					Preferences.getInstance(context).setRkadl(false);
					enableAdView(true);
					if (base != null) base.montaTela();
				}
				Log.e("xxx", "Não comprado");
			} else {
				if (!Preferences.getInstance(context).isRkadl()) {
					Preferences.getInstance(context).setRkadl(true);
					enableAdView(false);
					if (base != null) base.montaTela();
				}
				Log.e("xxx", "Comprado");
			}
		} catch (Exception ignored) {
		}
	}

	public void enableAdView(boolean enable) {
		// Without an AdView this is a no-op; each enable requests a fresh ad.
		if (adView == null) return;
		if (enable) {
			adView.setVisibility(View.VISIBLE);
			adView.setEnabled(true);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.INVISIBLE);
			adView.setEnabled(false);
		}
	}

	public void destroy() {
		if (billingClient != null) {
			// The client is ended and dropped only when it is ready; otherwise the field keeps it.
			if (billingClient.isReady()) {
				billingClient.endConnection();
				billingClient = null;
			}
		}
	}

	public void buyPremium() {
		// Needs startBilling to have connected and the price query to have filled
		// premiumSkuDetails.
		BillingFlowParams flowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(premiumSkuDetails).build();
		billingClient.launchBillingFlow(activity, flowParams);
	}

	public static void setBase(Base base) {
		BillingHelper.base = base;
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
		// Only PURCHASED entries are applied; pending ones are skipped here.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			for (Purchase purchase : purchases) {
				if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
					continue;
				}
				if (purchase.isAcknowledged()) {
					validatePurchase(purchase);
				} else {
					AcknowledgePurchaseParams acknowledgePurchaseParams =
							AcknowledgePurchaseParams.newBuilder()
									.setPurchaseToken(purchase.getPurchaseToken())
									.build();
					billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult1 -> {
						if (billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							validatePurchase(purchase);
						}
					});
				}
			}
		} else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
			Toast.makeText(context, R.string.billing_error, Toast.LENGTH_LONG).show();
		}
	}

	private void validatePurchase(Purchase purchase) {
		// Either item grants the same state; a purchase holding both runs the update twice.
		if (purchase.getSkus().contains(PREMIUM_SKU)) {
			preferences.setRkadl(true);
			enableAdView(false);
			try {
				if (base != null) base.montaTela();
			} catch (Exception ignored) {
			}
		}
		if (purchase.getSkus().contains(REMOVE_ADS_ID)) {
			preferences.setRkadl(true);
			enableAdView(false);
			try {
				if (base != null) base.montaTela();
			} catch (Exception ignored) {
			}
		}
	}
}
