package gb

/**
 * One cell of the kit carousel: a kit (thumbnail, id, zip link, what a tap does, downloaded or
 * not, click count, new) or, with no thumbnail, the blank cell at either end.
 */
class KitItem(
    val thumbnail: String? = null,
    val id: Int = -1,
    val urlKitZip: String? = null,
    val listener: ((Int) -> Unit)? = null,
    val isDownloaded: Boolean = false,
    val countClick: Int? = 0,
    val isNew: Boolean = false
)
