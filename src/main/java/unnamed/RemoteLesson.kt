package unnamed

open class RemoteLesson : DownloadRecord {
    @e44("id")
    override var id: Int

    @e44("category")
    private val category: String

    @e44("genre")
    override var genre: String

    @e44("genre_new")
    var genreNew: String

    @e44("bpm")
    val bpm: Int

    @e44("date")
    override var date: String

    @e44("name")
    override val name: String

    @e44("url_file")
    var urlFile: String

    @e44("url_thumbnail")
    private val urlThumbnail: String

    @e44("url_thumbnail_2")
    val urlThumbnail2: String

    @e44("count_click")
    override var countClick: Int

    @e44("time_signature")
    var timeSignature: Int

    @e44("anacruse")
    var anacruse: Int

    @e44("likes")
    private val likes: Int

    /**
     * Every field gets a default: id -1, timeSignature 4, text empty, other numbers 0.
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
