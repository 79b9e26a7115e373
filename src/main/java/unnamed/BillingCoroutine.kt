/*
 * Runs one billing step against the BillingClient and BillingManager held in helper, chosen by the
 * mode byte given at construction. Mode 0 connects the client and, on success, starts a details
 * query and posts the helper's refresh task; modes 1 and 2 return owned in-app or subscription
 * purchases; any other mode loads the "premium" subscription and copies its plans, offer tokens
 * and prices into fields on helper. Failures go to helper.scheduleRetry instead of being thrown,
 * apart from the missing-pricing check on the annual plan.
 */
package unnamed

import android.util.Log
import br.com.dalvelio.realguitar.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.resume
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

internal class BillingCoroutine(
    private val helper: BillingManager,
    private val mode: Byte
) {

    /**
     * The result is Unit for mode 0 and for every mode other than 0, 1 and 2, including negative
     * bytes; only modes 1 and 2 yield a PurchasesResult.
     */
    suspend fun run(): Any {
        return when (mode) {
            0.toByte() -> connect()
            1.toByte() -> queryPurchases("inapp")
            2.toByte() -> queryPurchases("subs")
            else -> queryProductDetails()
        }
    }

    private suspend fun connect() {
        val refreshTask = helper.refreshTask
        val activity = helper.activity
        val client = helper.billingClient

        // Returns without connecting when premium is already owned, the client is ready, a
        // connection is in progress, or the client has been closed.
        if (helper.premiumOwned || client.isReady || client.connectionState == BillingClient.ConnectionState.CONNECTING || client.connectionState == BillingClient.ConnectionState.CLOSED) {
            return
        }

        // Turns the listener callback into a suspension, so the code below runs only after setup
        // has reported a result.
        val result = suspendCancellableCoroutine<BillingResult> { cont ->
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {
                    // The isActive check keeps a cancelled coroutine, or a second setup callback,
                    // from being resumed, since resuming twice throws.
                    if (cont.isActive) cont.resume(result)
                }

                override fun onBillingServiceDisconnected() {}
            })
        }

        // On success, details are fetched if missing and an update is scheduled before the refresh
        // task is queued.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            helper.queryDetailsIfMissing()
            helper.scheduleUpdate()
            // Removing the task before posting it leaves at most one pending copy on the window's
            // message queue.
            activity.window.decorView.removeCallbacks(refreshTask)
            activity.window.decorView.post(refreshTask)
        } else {
            Log.w("BillingHelper", "Billing setup failed: ${result.responseCode}")
            helper.scheduleRetry(result)
        }
    }

    private suspend fun queryPurchases(type: String): PurchasesResult {
        val client = helper.billingClient
        if (type == "inapp") {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            return client.queryPurchasesAsync(params)
        } else {
            // Suspended subscriptions are included, so the result also lists subscriptions whose
            // payment is on hold.
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .includeSuspendedSubscriptions(true)
                .build()
            return client.queryPurchasesAsync(params)
        }
    }

    private suspend fun queryProductDetails() {
        val client = helper.billingClient

        val featureSupported = client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // If the subscriptions feature is not OK, a retry is scheduled and no helper field is
        // written.
        if (featureSupported.responseCode != BillingClient.BillingResponseCode.OK) {
            helper.scheduleRetry(featureSupported)
            return
        }

        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product
                        .newBuilder()
                        .setProductId("premium")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                )
            )
            .build()

        // The details query runs on the IO dispatcher, and this call resumes on the caller's
        // dispatcher when it finishes.
        val billingResult: ProductDetailsResult = withContext(Dispatchers.IO) {
            helper.billingClient.queryProductDetails(queryParams)
        }

        if (billingResult.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("BillingHelper", "Product query failed: ${billingResult.billingResult.responseCode}")
            helper.scheduleRetry(billingResult.billingResult)
            return
        }

        // A null list counts as empty, so no helper fields change. Each product in the list
        // rewrites the same fields, so the last one wins.
        val productDetailsList = billingResult.productDetailsList ?: emptyList()
        for (product in productDetailsList) {
            val trialEntitlementIds = listOf("new-month-daysfree", "new-month-monthsoff", PlanIds.ANNUAL_TRIAL_OFFER)
            val entitlementOffers = product.subscriptionOfferDetails ?: emptyList()
            // Groups the offers by base plan. groupBy keeps the order in which base plans first
            // appear.
            val entitlementOfferMap = entitlementOffers.groupBy { it.basePlanId }
            val planInfoList = mutableListOf<PlanInfo>()

            for ((basePlanId, offers) in entitlementOfferMap) {
                // The offer with a null offerId is the base plan itself, and its first pricing
                // phase becomes the plan's pricing. With no such offer, the pricing is null.
                val baseOffer = offers.find { it.offerId == null }
                val basePricing = baseOffer?.pricingPhases?.pricingPhaseList?.firstOrNull()
                val pricingPhaseInfo = if (baseOffer != null && basePricing != null) {
                    PricingPhaseInfo(
                        baseOffer.offerToken,
                        basePricing.formattedPrice,
                        basePricing.priceAmountMicros,
                        basePricing.priceCurrencyCode,
                        basePricing.billingPeriod,
                        basePricing.billingCycleCount,
                        basePricing.recurrenceMode
                    )
                } else {
                    null
                }

                val offersList = ArrayList<ProductDetails.SubscriptionOfferDetails>()
                for (entry in offers) {
                    // Only offers whose ids are in the trial list are kept, so any other
                    // promotional offer is dropped from the plan.
                    if (entry.offerId != null && trialEntitlementIds.contains(entry.offerId)) {
                        offersList.add(entry)
                    }
                }

                val offersInfo = offersList.map { entry ->
                    OfferInfo(
                        entry.offerToken,
                        entry.offerId,
                        entry.offerTags,
                        entry.pricingPhases.pricingPhaseList.map { phase ->
                            PricingPhaseInfo(
                                entry.offerToken,
                                phase.formattedPrice,
                                phase.priceAmountMicros,
                                phase.priceCurrencyCode,
                                phase.billingPeriod,
                                phase.billingCycleCount,
                                phase.recurrenceMode
                            )
                        }
                    )
                }

                val installmentPlanCommitment = baseOffer?.installmentPlanDetails
                // The count is 0 when the base offer has no installment details, as for a plan
                // that is paid in full.
                val installmentPaymentCount = if (installmentPlanCommitment != null) {
                    installmentPlanCommitment.installmentPlanCommitmentPaymentsCount
                } else {
                    0
                }

                planInfoList.add(PlanInfo(basePlanId, pricingPhaseInfo, offersInfo, installmentPaymentCount))
            }

            val weeklyPlan = planInfoList.find { it.basePlanId == "new-weekly" }
            helper.weeklyPlan = weeklyPlan
            helper.weeklyOfferToken = weeklyPlan?.pricing?.offerToken
            // With no weekly plan, the token is null, the price is an empty string and the micros
            // are 0.
            helper.weeklyFormattedPrice = weeklyPlan?.pricing?.formattedPrice.orEmpty()
            helper.weeklyPriceMicros = weeklyPlan?.pricing?.priceAmountMicros ?: 0L
            val weeklyPricing = weeklyPlan?.pricing
            // The weekly currency is used only when no currency is set yet, but the trial branch
            // below overwrites it without checking.
            if (helper.currencyCode.isEmpty() && weeklyPricing != null) {
                helper.currencyCode = weeklyPricing.currencyCode
            }

            var monthlyPlan: PlanInfo? = null
            var annualPlan: PlanInfo? = null
            var monthsOffOffer: OfferInfo? = null
            val annualBasePlanId = PlanIds.ANNUAL_BASE_PLAN

            // The loop stops early once the monthly plan, the annual plan and the months-off offer
            // have all been found.
            for (planInfo in planInfoList) {
                if (planInfo.basePlanId == "new-month") {
                    monthlyPlan = planInfo
                } else if (planInfo.basePlanId == annualBasePlanId) {
                    annualPlan = planInfo
                }

                for (offerInfo in planInfo.offers) {
                    if (offerInfo.offerId == "new-month-monthsoff") {
                        monthsOffOffer = offerInfo
                    }
                    if (monthsOffOffer != null) {
                        break
                    }
                }

                if (monthlyPlan != null && annualPlan != null && monthsOffOffer != null) {
                    break
                }
            }

            val installmentPlan = planInfoList.find { it.basePlanId == "new-annual-installment" }
            // An installment plan is used only when it reports itself available, and then it
            // replaces the regular annual plan.
            val availableInstallmentPlan = if (installmentPlan != null && installmentPlan.isAvailable) {
                installmentPlan
            } else {
                null
            }
            if (availableInstallmentPlan != null) {
                annualPlan = availableInstallmentPlan
            }

            helper.monthlyPlan = monthlyPlan
            helper.annualPlan = annualPlan
            helper.monthsOffOffer = monthsOffOffer

            val offerDetails = product.subscriptionOfferDetails
            helper.productDetails = product
            // The annual fields are reset before the offer walk, so the first annual offer (or the
            // trial offer) can claim the token.
            helper.annualOfferToken = null
            helper.annualFormattedPrice = ""
            helper.annualPriceMicros = 0L

            // Phases are walked in reverse, so the earliest paid phase is the one kept.
            if (offerDetails != null) {
                for (offer in offerDetails) {
                    if (offer.basePlanId == "new-month") {
                        if (offer.offerId == "new-month-monthsoff") {
                            helper.monthsOffToken = offer.offerToken
                            for (monthsOffPricing in offer.pricingPhases.pricingPhaseList.reversed()) {
                                if (monthsOffPricing.priceAmountMicros > 0L) {
                                    helper.monthsOffPriceMicros = monthsOffPricing.priceAmountMicros
                                    helper.monthsOffFormattedPrice = monthsOffPricing.formattedPrice
                                }
                            }
                        } else if (helper.freeTrialToken == null || offer.offerId != null && offer.offerId == "new-month-daysfree") {
                            helper.freeTrialToken = offer.offerToken
                            for (trialPricing in offer.pricingPhases.pricingPhaseList.reversed()) {
                                if (trialPricing.priceAmountMicros > 0L) {
                                    helper.currencyCode = trialPricing.priceCurrencyCode
                                    helper.freeTrialPriceMicros = trialPricing.priceAmountMicros
                                    helper.freeTrialFormattedPrice = trialPricing.formattedPrice
                                }
                            }
                        }
                    } else if (offer.basePlanId == annualBasePlanId) {
                        // Same rule for the annual base plan: the first offer fills the token, and
                        // the annual trial offer replaces it.
                        if (helper.annualOfferToken == null || offer.offerId != null && offer.offerId == PlanIds.ANNUAL_TRIAL_OFFER) {
                            helper.annualOfferToken = offer.offerToken
                            for (annualPricing in offer.pricingPhases.pricingPhaseList.reversed()) {
                                if (annualPricing.priceAmountMicros > 0L) {
                                    helper.annualPriceMicros = annualPricing.priceAmountMicros
                                    helper.annualFormattedPrice = annualPricing.formattedPrice
                                }
                            }
                        }
                    }
                }
            }

            // Whichever plan annualPlan now holds overrides the token and price found in the offer
            // walk. A plan that reports itself available must have base pricing, or an
            // IllegalArgumentException is thrown.
            if (annualPlan != null && annualPlan.isAvailable) {
                val pricing = annualPlan.pricing
                    ?: throw IllegalArgumentException("Required value was null.")
                helper.annualOfferToken = pricing.offerToken
                val paymentCount = annualPlan.installmentCount
                // The total is the per-payment price times the payment count. For example, 12
                // payments of 4,990,000 micros give 59,880,000; a count of 0 gives 0.
                helper.annualPriceMicros = pricing.priceAmountMicros * paymentCount
                // The label is formatted from the payment count and the per-payment formatted
                // price, not the total.
                val installmentFormattedPrice = helper.activity.getString(
                    R.string.paywall_billed_price_label,
                    paymentCount,
                    pricing.formattedPrice
                )
                helper.annualFormattedPrice = installmentFormattedPrice
                if (helper.currencyCode.isEmpty()) {
                    helper.currencyCode = pricing.currencyCode
                }
            }
        }
    }
}
