package unnamed

/** The store's products that BillingManager serves. */
object Products {
    /** The one-time "remove_ads" product, whose details BillingManager keeps. */
    @JvmStatic
    fun defaultProductId(): String = "remove_ads"
}
