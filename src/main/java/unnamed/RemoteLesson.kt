/*
 * Holds one remotely listed lesson, mapped by Gson through its SerializedName keys and exposed as
 * a DownloadRecord.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class RemoteLesson : DownloadRecord {
    @SerializedName("id")
    override var id: Int

    @SerializedName("category")
    private val category: String

    @SerializedName("genre")
    override var genre: String

    @SerializedName("genre_new")
    var genreNew: String

    /**
     * Here bpm is an Int, whereas Lesson holds a nullable Double.
     */
    @SerializedName("bpm")
    val bpm: Int

    @SerializedName("date")
    override var date: String

    @SerializedName("name")
    override val name: String

    @SerializedName("url_file")
    var urlFile: String

    @SerializedName("url_thumbnail")
    private val urlThumbnail: String

    @SerializedName("url_thumbnail_2")
    val urlThumbnail2: String

    @SerializedName("count_click")
    override var countClick: Int

    @SerializedName("time_signature")
    var timeSignature: Int

    @SerializedName("anacruse")
    var anacruse: Int

    @SerializedName("likes")
    private val likes: Int

    /**
     * Sets id to -1 and timeSignature to 4, every other string to empty and every other number to
     * 0. Gson then sets whichever fields the JSON holds keys for.
     */
    constructor() {
        this.id = -1
        this.category = ""
        this.genre = ""
        this.genreNew = ""
        this.bpm = 0
        this.date = ""
        this.name = ""
        this.urlFile = ""
        this.urlThumbnail = ""
        this.urlThumbnail2 = ""
        this.countClick = 0
        this.timeSignature = 4
        this.anacruse = 0
        this.likes = 0
    }
}
