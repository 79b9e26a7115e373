/*
 * Holds one lesson as Gson maps it from JSON through the SerializedName keys, and serves as a
 * DownloadRecord through its overridden id, name, genre, date and countClick. The id-only
 * constructor fills defaults for every other field. isAccessible decides access from the pro and
 * isUserLesson flags, and withNotes copies a lesson with a new notes list.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.ralvaria.kolb_general.lessonscore.LessonTag

open class Lesson(
    @field:SerializedName("id") override val id: Int,
    @field:SerializedName("name") override val name: String,
    @field:SerializedName("difficulty") val difficulty: Int,
    @field:SerializedName("genre") override var genre: String,
    @field:SerializedName("date") override var date: String,
    @field:SerializedName("url_file") var urlFile: String,
    @field:SerializedName("url_thumbnail") var urlThumbnail: String,
    @field:SerializedName("url_thumbnail_2") var urlThumbnail2: String,
    @field:SerializedName("count_click") override var countClick: Int,
    @field:SerializedName("url_youtube") private val urlYoutube: String,
    @field:SerializedName("likes") private val likes: Int,
    @field:SerializedName("kit") var kit: Int,
    @field:SerializedName("accessory") val accessory: Int,
    @field:SerializedName("accessory2") val accessory2: Int,
    @field:SerializedName("notes") var notes: kotlin.collections.ArrayList<TimingInfo>,
    @field:SerializedName("letRing") var letRing: Int?,
    @field:SerializedName("tune") var tune: Int?,
    @field:SerializedName("strings") var strings: Int?,
    @field:SerializedName("and_bid") private var andBid: String?,
    @JvmField var selected: Boolean,
    @field:SerializedName("bpm") var bpm: Double?,
    @field:SerializedName("pro") var pro: Boolean,
    @field:SerializedName("isUserLesson") var isUserLesson: Boolean
) : DownloadRecord {

    /**
     * It is declared in the body, so it is not a constructor parameter. Both constructors leave it
     * null until it is set, and withNotes copies it across by hand.
     */
    @field:SerializedName("tags")
    var tags: List<LessonTag>? = null

    /**
     * Most fields get empty strings or zeros. The exceptions are strings, which starts at 4, and
     * andBid and bpm, which stay null.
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
     * Example: pro true, isUserLesson false and isPremiumUser false give false. A lesson that is
     * not pro, or is a user lesson, is open to everyone.
     */
    fun isAccessible(isPremiumUser: Boolean): Boolean {
        return !pro || isUserLesson || isPremiumUser
    }

    companion object {
        @JvmStatic
        fun withNotes(lesson: Lesson, notes: kotlin.collections.ArrayList<TimingInfo>): Lesson {
            // Every other field, private ones included, passes through unchanged. The source
            // lesson's notes list is not touched, and the copy shares the same tags list
            // reference.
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
            ).apply { tags = lesson.tags }
        }
    }
}
