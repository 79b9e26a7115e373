package unnamed

/** A change to the stored checkouts, run on BillingHelper's analytics thread. */
fun interface AnalyticsListener {
    fun invoke(checkouts: MutableList<PurchaseRecord>)
}
