/*
 * Wraps a billing client for one activity: construction starts a connection, and a successful
 * connection runs refreshWhenReady, which fetches remove_ads details when none are held and
 * queries owned one-time purchases. Purchases from that query or from onPurchasesUpdated pass
 * through verifyPurchase, which acknowledges premium or remove_ads purchases and lets callers set
 * premiumOwned; once it is true, many entry points return early. Transient failures retry through
 * scheduleRetry with a bounded backoff. Coroutines in scope run on Dispatchers.Main.immediate, and
 * checkout outcomes reach host.onResult through emitResult.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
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

internal class BillingManager(
    val activity: Activity,
    val host: UiBundle,
) : PurchasesUpdatedListener {
    val context: Context = activity.applicationContext
    /**
     * Pending purchases are enabled for one-time products and prepaid plans, and this object is
     * the listener, so onPurchasesUpdated receives each purchase flow result.
     */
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
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and the empty handler
     * swallows uncaught exceptions.
     */
    val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ ->
            }
        )
    /**
     * Only stamps lastRefreshMillis; refreshWhenReady posts it to the decor view.
     */
    val refreshTask = Runnable { lastRefreshMillis = System.currentTimeMillis() }
    /**
     * Acknowledgements in flight keyed by purchase token, so the same purchase seen by both the
     * purchase query and onPurchasesUpdated shares one acknowledge call.
     */
    private val pendingVerifications = mutableMapOf<String, Deferred<Boolean>>()

    /**
     * Set to true only after verifyPurchase succeeds; no code here sets it back to false.
     */
    var premiumOwned = false
    /**
     * Set by a successful connect; refreshWhenReady and scheduleRetry do nothing until then.
     */
    private var ready = false
    private var refreshing = false
    /**
     * Product id of the last details query, used as the product of failed results in
     * onPurchasesUpdated.
     */
    private var pendingProduct = ""
    private var pendingToken = ""
    private var lastProductId = ""
    private var lastToken = ""
    var productDetails: ProductDetails? = null
    private var refreshJob: Job? = null
    private var retryJob: Job? = null
    private var updateJob: Job? = null
    private var lastRefreshMillis = 0L
    private var lastQueryMillis = 0L
    private var lastUpdateMillis = 0L
    private var retryCount = 0
    private var lastRetryDelay = 0L
    /**
     * Generation number for scheduleUpdate; a purchase query whose number no longer matches is
     * discarded.
     */
    var currentQuery = 0
    /** Told the premium decision of the next purchase query (PurchaseQueryCoroutine), once. */
    var pendingCallback: ((Boolean) -> Unit)? = null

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

    /**
     * The connection starts at construction; refreshing waits for it through ready.
     */
    init {
        scope.launch { connect() }
    }

    /**
     * True only for a purchased, unsuspended purchase that contains premium or remove_ads and is
     * acknowledged already or acknowledged now; already owning premium makes it false at once. The
     * loop returns at the first matching product. The deferred is lazy, so acknowledging starts at
     * the first await, and it leaves the map only once completed, so a cancelled waiter leaves it
     * for the next caller to reuse.
     */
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
     * A null or blank id reports UNAVAILABLE for the default product instead of querying.
     */
    fun queryProductDetails(productId: String?) {
        val tag = productId?.takeIf { it.isNotBlank() }
        if (tag == null) {
            emitResult(CheckoutState(Products.defaultProductId(), CheckoutStatus.UNAVAILABLE))
            return
        }
        scope.launch { queryProductDetailsAsync(tag) }
    }

    /**
     * Keeps the details on success; a disconnected client or a failed or empty query reports
     * UNAVAILABLE for this tag.
     */
    private suspend fun queryProductDetailsAsync(tag: String) {
        if (activity.isFinishing || activity.isDestroyed || premiumOwned) return
        if (!billingClient.isReady) {
            emitResult(CheckoutState(tag, CheckoutStatus.UNAVAILABLE))
            return
        }

        pendingProduct = tag
        val details = fetchProductDetails(tag)
        lastQueryMillis = System.currentTimeMillis()

        if (details == null) {
            emitResult(CheckoutState(tag, CheckoutStatus.UNAVAILABLE))
            return
        }

        this.productDetails = details
    }

    /**
     * The activity and premiumOwned are checked inside the coroutine, so a result is dropped once
     * the activity is finishing or premium is owned.
     */
    fun emitResult(state: CheckoutState) {
        scope.launch {
            if (activity.isFinishing || activity.isDestroyed || premiumOwned) return@launch
            host.onResult(state)
        }
    }

    /**
     * Reconnects instead when the client is not ready; otherwise fetches details if none are held,
     * starts a fresh purchase query and posts refreshTask, removing it first so at most one copy
     * is queued.
     */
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

    /**
     * Only allowPending false with a purchased purchase takes the first branch, whose follow-up is
     * scheduleUpdate; every other call takes the second, whose follow-up is refreshWhenReady.
     * Either follow-up is passed as a block to BillingHelper.INSTANCE.logAnalytics.
     */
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

    /**
     * Only these four codes retry, and not while premium is owned, a retry is pending, or
     * MAX_RETRY attempts have been made; retryCount returns to zero only on a successful connect.
     */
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
                        // Retries the whole refresh, which reconnects if the client is still down.
                        refreshWhenReady()
                    }
            }
        }
    }

    /**
     * Each call cancels the previous query and takes a new number, so only the newest answer is
     * used: if two calls take 4 and 5, a late answer for 4 fails expected != currentQuery and is
     * dropped. A failed query resumes with null and is dropped too. Only INAPP purchases are
     * queried.
     */
    fun scheduleUpdate() {
        if (premiumOwned) return
        val expected = ++currentQuery
        updateJob?.cancel()
        updateJob =
            scope.launch {
                val purchases =
                    suspendCancellableCoroutine<List<Purchase>?> { continuation ->
                        billingClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        ) { billingResult, list ->
                            continuation.resume(
                                if (billingResult.responseCode == BillingResponseCode.OK) list else null
                            )
                        }
                    }

                if (
                    expected != currentQuery ||
                        activity.isFinishing ||
                        activity.isDestroyed ||
                        purchases == null
                ) {
                    return@launch
                }

                lastUpdateMillis = System.currentTimeMillis()
                for (purchase in purchases) {
                    // Verified in order; once one succeeds, premiumOwned makes verifyPurchase
                    // return false for the rest.
                    if (verifyPurchase(purchase)) {
                        premiumOwned = true
                    }
                }
            }
    }

    /** A query that failed is tried again when it may pass later (see scheduleRetry). */
    fun reportError(result: BillingResult) {
        scheduleRetry(result)
    }

    /**
     * At most one details fetch runs at a time; a call while one is active does nothing. The
     * result, null on failure, replaces productDetails.
     */
    fun queryDetailsIfMissing() {
        if (premiumOwned) return
        if (refreshJob?.isActive != true) {
            refreshJob =
                scope.launch {
                    if (activity.isFinishing || activity.isDestroyed || premiumOwned) {
                        return@launch
                    }
                    lastQueryMillis = System.currentTimeMillis()
                    productDetails = fetchProductDetails("remove_ads")
                }
        }
    }

    /**
     * Each purchase from a successful flow goes to handlePurchase and verifyPurchase, then
     * scheduleUpdate queries owned purchases again. Any other response becomes a checkout result
     * for pendingProduct; unavailable is false, so codes resultFor does not match become ERROR.
     */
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
                emitResult(resultFor(pendingProduct, result, false))
            }
        }
    }

    /**
     * Suspends until setup finishes; isActive stops a second setup callback from resuming a
     * completed continuation. A later disconnect is not reported here, and refreshWhenReady
     * reconnects when it finds the client not ready.
     */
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

    /**
     * Asks for one INAPP product and returns the first details in the list, or null on a non-OK
     * code or an empty list.
     */
    private suspend fun fetchProductDetails(productId: String): ProductDetails? =
        suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        listOf(
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()
                        )
                    )
                    .build()
            ) { billingResult, queryResult ->
                continuation.resume(
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        queryResult.productDetailsList.firstOrNull()
                    } else {
                        null
                    }
                )
            }
        }

    companion object {
        var PLACEHOLDER_TAG = "???"

        private const val MAX_RETRY = 3
        private const val BASE_DELAY = 1000L

        /**
         * Checks run in order, so the sub-response check wins over the main code, and unavailable
         * is consulted only after cancel and already-owned.
         */
        fun resultFor(productId: String, result: BillingResult, unavailable: Boolean): CheckoutState {
            val status =
                when {
                    // Sub-response code 1: payment declined due to insufficient funds.
                    result.onPurchasesUpdatedSubResponseCode == 1 -> CheckoutStatus.PAYMENT_DECLINED
                    result.responseCode == BillingResponseCode.USER_CANCELED -> CheckoutStatus.CANCELED
                    result.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> CheckoutStatus.ALREADY_OWNED
                    unavailable -> CheckoutStatus.UNAVAILABLE
                    else -> CheckoutStatus.ERROR
                }
            return CheckoutState(productId, status)
        }
    }
}
