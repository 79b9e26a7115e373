package unnamed

/** The paywall's title, accent colour and icon for the feature that opened it. */
class PaywallStyle(val titleRes: Int, val color: Int, val iconRes: Int)
