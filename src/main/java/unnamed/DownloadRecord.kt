package unnamed

/** A lesson record of the lesson lists (bundled, downloaded or on the server). */
interface DownloadRecord {
    val id: Int
    val name: String
    val genre: String
    val date: String
    val countClick: Int
}
