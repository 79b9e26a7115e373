package unnamed

import com.android.billingclient.api.Purchase

/**
 * Acknowledges one purchase that PurchaseQueryCoroutine found (mode 1, the one its caller uses),
 * through BillingManager.verifyPurchase, which acknowledges each token once.
 */
internal class AcknowledgeCoroutine(
    private val manager: BillingManager,
    private val purchase: Purchase,
    private val mode: Byte
) {

    suspend fun run() {
        manager.verifyPurchase(purchase)
    }
}
