package unnamed

/**
 * One checkout of the billing funnel, as kept in the preferences (".billing_funnel.checkouts_v1",
 * see BillingHelper): which plan and offer was started, from which screen, at which price.
 */
data class PurchaseRecord(
    @JvmField val id: String,
    @JvmField val startedAt: Long,
    @JvmField val productId: String,
    @JvmField val basePlanId: String,
    @JvmField val offerId: String,
    @JvmField val source: String,
    @JvmField val initialPriceMicros: Long,
    @JvmField val currency: String,
    @JvmField val purchaseKey: String?,
    @JvmField val pending: Boolean,
    @JvmField val completed: Boolean,
    @JvmField val feedbackShown: Boolean,
) {
    /** The stored fields apart from purchase_key and the three flags, which the writer adds. */
    fun toMap(): Map<String, Any> = mapOf(
        "checkout_id" to id,
        "checkout_started_at" to startedAt,
        "product_id" to productId,
        "base_plan_id" to basePlanId,
        "offer_id" to offerId,
        "source" to source,
        "initial_price_micros" to initialPriceMicros,
        "currency" to currency,
    )
}

