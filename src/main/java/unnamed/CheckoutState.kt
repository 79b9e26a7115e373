package unnamed

/** One checkout (by its id, see PurchaseRecord) and where it stands. */
data class CheckoutState(val checkoutId: String, val status: CheckoutStatus)
