package unnamed

/** A kit found on this device: bundled in the assets or downloaded. */
data class KitFile(
    val kitId: Int,
    val name: String,
    val thumbnail: String,
    val isDownloaded: Boolean,
    val urlKitZip: String,
    val isBundled: Boolean,
    val genre: String
)
