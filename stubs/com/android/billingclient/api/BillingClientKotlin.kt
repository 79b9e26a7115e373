// Stand-in for the Kotlin extensions of Play Billing (billing-ktx), which is not served at 8.x:
// suspend forms of the client's queries over the real library's callbacks.
package com.android.billingclient.api

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult =
    suspendCancellableCoroutine { continuation ->
        queryProductDetailsAsync(params) { result, details ->
            if (continuation.isActive) continuation.resume(ProductDetailsResult(result, details.productDetailsList))
        }
    }

suspend fun BillingClient.queryPurchasesAsync(params: QueryPurchasesParams): PurchasesResult =
    suspendCancellableCoroutine { continuation ->
        queryPurchasesAsync(params) { result, purchases ->
            if (continuation.isActive) continuation.resume(PurchasesResult(result, purchases))
        }
    }
