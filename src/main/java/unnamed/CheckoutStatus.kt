package unnamed

/** Where a checkout stands, as the billing client reports it to the screen. */
enum class CheckoutStatus {
    VERIFYING,
    ALREADY_OWNED,
    PAYMENT_DECLINED,
    CANCELED,
    UNAVAILABLE,
    ERROR,
}
