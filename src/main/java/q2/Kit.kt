package q2

import rb.KitModel

/** A saved (bundled or downloaded) or remote kit of the kit carousel. */
class Kit(
    id: Int,
    val name: String,
    thumbnail: String,
    isDownloaded: Boolean,
    urlKitZip: String,
    isNew: Boolean,
    val isPowerChords: Boolean,
    var countClick: Int
) : KitModel(id, thumbnail, urlKitZip, isDownloaded, isNew)
