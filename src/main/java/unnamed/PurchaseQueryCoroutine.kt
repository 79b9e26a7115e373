/*
 * Queries subscriptions and then in-app purchases on the IO dispatcher, and drops the work
 * whenever manager.currentQuery no longer equals kind. A failed query reports the error and
 * answers the pending callback with false. Otherwise the purchases decide whether the user is
 * premium. The suspension flag is then stored, the activity's premium state is updated on the main
 * thread, and the callback gets the result. Finally each purchase is handled and an acknowledge
 * coroutine is launched for it.
 */
package unnamed

import analytics.AppPrefs
import android.util.Log
import androidx.lifecycle.lifecycleScope
import br.com.dalvelio.realguitar.MainActivity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PurchaseQueryCoroutine(private val kind: Int, private val manager: BillingManager) {

    suspend fun execute() {
        val subscriptionResult = withContext(Dispatchers.IO) {
            BillingCoroutine(manager, 2).run()
        } as PurchasesResult

        // A newer query has started in the meantime.
        if (kind != manager.currentQuery) return

        // Any code other than 0, the billing library's OK, ends the query here, before the in-app
        // query runs.
        if (subscriptionResult.billingResult.responseCode != 0) {
            Log.w("BillingHelper", "Subscription query failed: ${subscriptionResult.billingResult.responseCode}")
            manager.reportError(subscriptionResult.billingResult)
            // The callback is taken and cleared before it runs, so it is answered once.
            val callback = manager.pendingCallback
            manager.pendingCallback = null
            callback?.invoke(false)
            return
        }

        val inAppResult = withContext(Dispatchers.IO) {
            BillingCoroutine(manager, 1).run()
        } as PurchasesResult

        if (kind != manager.currentQuery) return

        if (inAppResult.billingResult.responseCode != 0) {
            Log.w("BillingHelper", "In-app purchase query failed: ${inAppResult.billingResult.responseCode}")
            manager.reportError(inAppResult.billingResult)
            val callback = manager.pendingCallback
            manager.pendingCallback = null
            callback?.invoke(false)
            return
        }

        val iapPurchases = inAppResult.purchasesList
        val subsPurchases = subscriptionResult.purchasesList
        val prefs = AppPrefs.getInstance(manager.context)

        var hasRemoveAdsPurchase = false
        if (iapPurchases != null) {
            try {
                for (purchase in iapPurchases) {
                    if (purchase.products.contains("remove_ads") &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        hasRemoveAdsPurchase = true
                        Log.e("xxx", "comprado REMOVE_ADS_ID")
                    }
                }
            } catch (ignored: Exception) {}
        }

        var hasPremiumPurchase = false
        var isSuspended = false
        var queryFailed = false

        if (subsPurchases != null) {
            try {
                for (purchase in subsPurchases) {
                    if (purchase.products.contains("premium") &&
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    ) {
                        hasPremiumPurchase = true
                        Log.e("xxx", "comprado PREMIUM_SKU")
                    }

                    // Suspension is tracked across all subscriptions: one suspended purchase marks
                    // the whole set as suspended, even if another premium purchase is active.
                    val isAutoRenewing = purchase.isAutoRenewing
                    if (purchase.isSuspended) {
                        isSuspended = true
                        Log.e("xxx", "Assinatura suspensa")
                    } else if (!isAutoRenewing) {
                        Log.e("xxx", "Assinatura cancelada, mas ainda válida até vencer")
                    } else {
                        Log.e("xxx", "Assinatura ativa e renovando")
                    }
                }
            } catch (ignored: Exception) {
                // A failed scan skips storing the suspension flag below, so a partial result does
                // not overwrite the stored value.
                queryFailed = true
            }
        }

        if (!queryFailed) {
            try {
                prefs.putValue(".premiumsubscriptionsuspended", isSuspended)
            } catch (ignored: Exception) {}
        }

        // Example: a bought remove_ads gives true on its own. A premium purchase that is suspended
        // gives false.
        val isPremium = hasRemoveAdsPurchase || (hasPremiumPurchase && !isSuspended)

        try {
            val host = manager.host
            // Failures here, such as host.activity not being a MainActivity, are swallowed so the
            // callback below still runs.
            val activity = host.activity as MainActivity
            activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                PremiumStateUpdate(host.adHost, activity, isPremium).run()
            }
        } catch (ignored: Exception) {}

        val callback = manager.pendingCallback
        manager.pendingCallback = null
        callback?.invoke(isPremium)

        // This runs after the callback, so callers learn the premium state before handling and
        // acknowledging start.
        val allPurchases = inAppResult.purchasesList + subscriptionResult.purchasesList

        for (purchase in allPurchases) {
            manager.handlePurchase(purchase, false)
            manager.scope.launch { AcknowledgeCoroutine(manager, purchase, 1).run() }
        }
    }
}
