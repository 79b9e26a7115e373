package rb

/** A kit as the kit carousel lists it. */
open class KitModel(
    val id: Int,
    val thumbnail: String?,
    val urlKitZip: String?,
    val isDownloaded: Boolean?,
    val isNew: Boolean?
)
