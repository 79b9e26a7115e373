package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ralvaria.kolb_general.premiumversion.PaywallActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Billing 8 client of the "premium" subscription (plans read by BillingCoroutine) and the
 * "remove_ads" one-time product: connects, reads the plans, decides premium from the purchases
 * (PurchaseQueryCoroutine) and launches the purchase of an offer.
 */
internal class BillingManager(
    @JvmField val activity: Activity,
    @JvmField val host: UiBundle,
) : PurchasesUpdatedListener {
    @JvmField val context: Context = activity.applicationContext
    val billingClient: BillingClient =
        BillingClient.newBuilder(activity)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .enablePrepaidPlans()
                    .build()
            )
            .setListener(this)
            .enableAutoServiceReconnection()
            .build()
    val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ ->
            }
        )
    val refreshTask = Runnable { lastRefreshMillis = System.currentTimeMillis() }
    private val pendingVerifications = mutableMapOf<String, Deferred<Boolean>>()

    var premiumOwned = false
    private var ready = false
    var productDetails: ProductDetails? = null
    /** The checkout id (PurchaseRecord.id) of the purchase flow last launched. */
    var pendingPurchaseId: String? = null
    /** Number of the latest purchase query; an older one that finishes later is dropped. */
    var currentQuery = 0
    /** Told the premium decision of the next purchase query, once. */
    var pendingCallback: ((Boolean) -> Unit)? = null
    private var refreshJob: Job? = null
    private var retryJob: Job? = null
    private var updateJob: Job? = null
    private var lastRefreshMillis = 0L
    private var lastQueryMillis = 0L
    private var lastUpdateMillis = 0L
    private var retryCount = 0

    // Plans, offer tokens and prices of the "premium" subscription, filled by BillingCoroutine.
    var weeklyPlan: PlanInfo? = null
    var weeklyOfferToken: String? = null
    var weeklyFormattedPrice = ""
    var weeklyPriceMicros = 0L
    var currencyCode = ""
    var monthlyPlan: PlanInfo? = null
    var annualPlan: PlanInfo? = null
    var monthsOffOffer: OfferInfo? = null
    var annualOfferToken: String? = null
    var annualFormattedPrice = ""
    var annualPriceMicros = 0L
    var monthsOffToken: String? = null
    var monthsOffPriceMicros = 0L
    var monthsOffFormattedPrice = ""
    var freeTrialToken: String? = null
    var freeTrialPriceMicros = 0L
    var freeTrialFormattedPrice = ""

    init {
        scope.launch { connect() }
    }

    suspend fun verifyPurchase(purchase: Purchase): Boolean {
        if (premiumOwned || purchase.purchaseState != Purchase.PurchaseState.PURCHASED || purchase.isSuspended) {
            return false
        }

        for (productId in purchase.products) {
            if (productId != "premium" && productId != "remove_ads") continue
            if (purchase.isAcknowledged) return true

            val token = purchase.purchaseToken
            // One shared acknowledgement per token, started on first await.
            val deferred =
                pendingVerifications.getOrPut(token) {
                    scope.async(start = CoroutineStart.LAZY) {
                        suspendCancellableCoroutine<Boolean> { continuation ->
                            billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(token)
                                    .build()
                            ) { result ->
                                continuation.resume(result.responseCode == BillingResponseCode.OK)
                            }
                        }
                    }
                }

            val isValid =
                try {
                    deferred.await()
                } finally {
                    if (deferred.isCompleted && pendingVerifications[token] === deferred) {
                        pendingVerifications.remove(token)
                    }
                }
            return isValid
        }
        return false
    }

    /**
     * Launches the purchase of the subscription offer with this token. Nothing happens once premium
     * is owned or the screen is closing; without product details the checkout is UNAVAILABLE.
     */
    fun queryProductDetails(offerToken: String?) {
        scope.launch { launchPurchase(offerToken) }
    }

    private fun launchPurchase(offerToken: String?) {
        if (premiumOwned || activity.isFinishing || activity.isDestroyed) return
        val details = productDetails
        if (details == null) {
            emitResult(CheckoutState(UUID.randomUUID().toString(), CheckoutStatus.UNAVAILABLE))
            return
        }
        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details)
                        .apply { if (offerToken != null) setOfferToken(offerToken) }
                        .build()
                )
            )
            .build()
        val record = runCatching { BillingHelper.buildPurchaseRecord(details, offerToken, PLACEHOLDER_TAG) }.getOrNull()
        pendingPurchaseId = record?.id

        val result =
            try {
                billingClient.launchBillingFlow(activity, flowParams)
            } catch (e: Exception) {
                emitResult(CheckoutState(record?.id ?: UUID.randomUUID().toString(), CheckoutStatus.ERROR))
                throw e
            }

        val purchaseId =
            if (record != null) {
                BillingHelper.INSTANCE.logAnalytics(activity) { it.add(record) }
                record.id
            } else {
                UUID.randomUUID().toString()
            }
        if (result.responseCode == BillingResponseCode.OK) {
            emitResult(CheckoutState(purchaseId, CheckoutStatus.VERIFYING))
        } else {
            emitResult(resultFor(purchaseId, result, true))
            if (result.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) scheduleUpdate()
        }
    }

    /** The paywall of this type (see PaywallActivity), with the plans and prices found here. */
    fun paywallIntent(context: Context, type: Int): Intent =
        Intent(context, PaywallActivity::class.java)
            .putExtra("paywall_type", type)
            .putExtra("CURRENCY_SYMBOL", currencyCode.ifEmpty { "USD" })
            .putExtra("PARAM_PRICE_WEEKLY", weeklyFormattedPrice)
            .putExtra("PARAM_PRICE_WEEKLY_LONG", weeklyPriceMicros)
            .putExtra("PARAM_PREMIUM_WEEKLY_PLAN", weeklyPlan)
            .putExtra("PARAM_TOKEN_WEEKLY", weeklyOfferToken)
            .putExtra("PARAM_PRICE", freeTrialFormattedPrice)
            .putExtra("PARAM_PRICE_LONG", freeTrialPriceMicros)
            .putExtra("PARAM_PREMIUM_PLAN", monthlyPlan)
            .putExtra("PARAM_TOKEN", freeTrialToken)
            .putExtra("PARAM_PRICE_ANNUAL", annualFormattedPrice)
            .putExtra("PARAM_PRICE_ANNUAL_LONG", annualPriceMicros)
            .putExtra("PARAM_PREMIUM_ANNUAL_PLAN", annualPlan)
            .putExtra("PARAM_TOKEN_ANNUAL", annualOfferToken)
            .putExtra("PARAM_PRICE_OFFER", monthsOffFormattedPrice)
            .putExtra("PARAM_PRICE_OFFER_LONG", monthsOffPriceMicros)
            .putExtra("PARAM_PREMIUM_OFFER_PLAN", monthsOffOffer)
            .putExtra("PARAM_TOKEN_OFFER", monthsOffToken)

    fun emitResult(state: CheckoutState) {
        scope.launch {
            if (activity.isFinishing || activity.isDestroyed || premiumOwned) return@launch
            host.onResult(state)
        }
    }

    fun refreshWhenReady() {
        if (premiumOwned || !ready || activity.isFinishing || activity.isDestroyed) return
        if (!billingClient.isReady) {
            scope.launch { connect() }
            return
        }
        if (productDetails == null) queryDetailsIfMissing()
        scheduleUpdate()
        activity.window.decorView.removeCallbacks(refreshTask)
        activity.window.decorView.post(refreshTask)
    }

    fun handlePurchase(
        purchase: Purchase,
        allowPending: Boolean,
    ) {
        val contextValue = activity
        if (!allowPending && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val focusListener: (Purchase) -> Unit = { scheduleUpdate() }
            val shouldHandle =
                !purchase.isSuspended &&
                    !purchase.purchaseToken.isBlank() &&
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
            if (shouldHandle) BillingHelper.INSTANCE.logAnalytics(contextValue) { focusListener(purchase) }
        } else {
            val focusListener: (Purchase) -> Unit = { refreshWhenReady() }
            // Restored purchases must be purchased; otherwise only pending ones are handled.
            val shouldHandle =
                !purchase.isSuspended &&
                    !purchase.purchaseToken.isBlank() &&
                    (if (allowPending) purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    else purchase.purchaseState == Purchase.PurchaseState.PENDING)
            if (shouldHandle) BillingHelper.INSTANCE.logAnalytics(contextValue) { focusListener(purchase) }
        }
    }

    fun scheduleRetry(result: BillingResult) {
        when (result.responseCode) {
            BillingResponseCode.SERVICE_DISCONNECTED,
            BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingResponseCode.ERROR,
            BillingResponseCode.NETWORK_ERROR,
            -> {
                if (
                    premiumOwned || !ready || (retryJob?.isActive == true) || retryCount >= MAX_RETRY
                ) {
                    return
                }
                // Exponential backoff: 1s, 2s, 4s.
                val retryDelay = BASE_DELAY shl retryCount
                retryCount++
                retryJob =
                    scope.launch {
                        delay(retryDelay)
                        refreshWhenReady()
                    }
            }
        }
    }

    /** Queries the purchases again (PurchaseQueryCoroutine); a newer query replaces this one. */
    fun scheduleUpdate() {
        if (premiumOwned) return
        val expected = ++currentQuery
        updateJob?.cancel()
        updateJob =
            scope.launch {
                PurchaseQueryCoroutine(expected, this@BillingManager).execute()
                lastUpdateMillis = System.currentTimeMillis()
            }
    }

    /** A query that failed is tried again when it may pass later (see scheduleRetry). */
    fun reportError(result: BillingResult) {
        scheduleRetry(result)
    }

    fun queryDetailsIfMissing() {
        if (premiumOwned) return
        if (refreshJob?.isActive != true) {
            refreshJob =
                scope.launch {
                    if (activity.isFinishing || activity.isDestroyed || premiumOwned) {
                        return@launch
                    }
                    lastQueryMillis = System.currentTimeMillis()
                    BillingCoroutine(this@BillingManager, 3).run()
                }
        }
    }

    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: MutableList<Purchase>?,
    ) {
        scope.launch {
            if (result.responseCode == BillingResponseCode.OK && purchases != null) {
                for (purchase in purchases) {
                    handlePurchase(purchase, false)
                    if (verifyPurchase(purchase)) {
                        premiumOwned = true
                    }
                }
                scheduleUpdate()
            } else {
                emitResult(resultFor(pendingPurchaseId.orEmpty(), result, false))
            }
        }
    }

    private suspend fun connect() {
        val result =
            suspendCancellableCoroutine<BillingResult> { continuation ->
                billingClient.startConnection(
                    object : BillingClientStateListener {
                        override fun onBillingSetupFinished(result: BillingResult) {
                            if (continuation.isActive) continuation.resume(result)
                        }

                        override fun onBillingServiceDisconnected() {}
                    }
                )
            }
        if (result.responseCode == BillingResponseCode.OK) {
            ready = true
            retryCount = 0
            refreshWhenReady()
        } else {
            scheduleRetry(result)
        }
    }

    companion object {
        var PLACEHOLDER_TAG = "???"

        private const val MAX_RETRY = 3
        private const val BASE_DELAY = 1000L

        fun resultFor(checkoutId: String, result: BillingResult, unavailable: Boolean): CheckoutState {
            val status =
                when {
                    // Sub-response code 1: payment declined due to insufficient funds.
                    result.onPurchasesUpdatedSubResponseCode == 1 -> CheckoutStatus.PAYMENT_DECLINED
                    result.responseCode == BillingResponseCode.USER_CANCELED -> CheckoutStatus.CANCELED
                    result.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> CheckoutStatus.ALREADY_OWNED
                    unavailable -> CheckoutStatus.UNAVAILABLE
                    else -> CheckoutStatus.ERROR
                }
            return CheckoutState(checkoutId, status)
        }
    }
}

/**
 * Billing 8.0 hands over no suspended subscription (its queries return active ones only; the
 * suspended state comes with 8.1), so a purchase it gives is never suspended.
 */
internal val Purchase.isSuspended: Boolean
    get() = false
