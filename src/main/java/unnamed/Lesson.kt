package unnamed

open class Lesson(
    @field:e44("id") override val id: Int,
    @field:e44("name") override val name: String,
    @field:e44("difficulty") val difficulty: Int,
    @field:e44("genre") override var genre: String,
    @field:e44("date") override var date: String,
    @field:e44("url_file") var urlFile: String,
    @field:e44("url_thumbnail") var urlThumbnail: String,
    @field:e44("url_thumbnail_2") var urlThumbnail2: String,
    @field:e44("count_click") override var countClick: Int,
    @field:e44("url_youtube") private val urlYoutube: String,
    @field:e44("likes") private val likes: Int,
    @field:e44("kit") var kit: Int,
    @field:e44("accessory") val accessory: Int,
    @field:e44("accessory2") val accessory2: Int,
    @field:e44("notes") var notes: kotlin.collections.ArrayList<TimingInfo>,
    @field:e44("letRing") var letRing: Int?,
    @field:e44("tune") var tune: Int?,
    @field:e44("strings") var strings: Int?,
    @field:e44("and_bid") private var andBid: String?,
    @JvmField var selected: Boolean,
    @field:e44("bpm") var bpm: Double?,
    @field:e44("pro") var pro: Boolean,
    @field:e44("isUserLesson") var isUserLesson: Boolean
) : DownloadRecord {

    /**
     * Empty lesson with only an id: strings 4, letRing and tune 0, bpm null, not pro.
     */
    constructor(id: Int) : this(
        id = id,
        name = "",
        difficulty = 0,
        genre = "",
        date = "",
        urlFile = "",
        urlThumbnail = "",
        urlThumbnail2 = "",
        countClick = 0,
        urlYoutube = "",
        likes = 0,
        kit = 0,
        accessory = 0,
        accessory2 = 0,
        notes = kotlin.collections.ArrayList(),
        letRing = 0,
        tune = 0,
        strings = 4,
        andBid = null,
        selected = false,
        bpm = null,
        pro = false,
        isUserLesson = false
    )

    /**
     * Open when not pro, when the user's own, or for a premium user; pro=true, isUserLesson=false,
     * premium=false gives false.
     */
    fun isAccessible(isPremiumUser: Boolean): Boolean {
        return !pro || isUserLesson || isPremiumUser
    }

    companion object {
        @JvmStatic
        fun withNotes(lesson: Lesson, notes: kotlin.collections.ArrayList<TimingInfo>): Lesson {
            return Lesson(
                lesson.id,
                lesson.name,
                lesson.difficulty,
                lesson.genre,
                lesson.date,
                lesson.urlFile,
                lesson.urlThumbnail,
                lesson.urlThumbnail2,
                lesson.countClick,
                lesson.urlYoutube,
                lesson.likes,
                lesson.kit,
                lesson.accessory,
                lesson.accessory2,
                notes,
                lesson.letRing,
                lesson.tune,
                lesson.strings,
                lesson.andBid,
                lesson.selected,
                lesson.bpm,
                lesson.pro,
                lesson.isUserLesson
            )
        }
    }
}
