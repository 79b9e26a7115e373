package unnamed

/** The plan offered to win back a lapsed subscriber: its name, result code, price and token. */
class RecoveryInfo(val titleRes: Int, val resultCode: Int, val price: String, val token: String)
