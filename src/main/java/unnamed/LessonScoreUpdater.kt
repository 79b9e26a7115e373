/*
 * Records a finished lesson's result in the score_lesson table, keyed by the lesson id as text,
 * then reports the outcome on the main thread. A stored row is only raised, never lowered: stars
 * and score are each replaced only when the new value is larger. Afterwards the lesson id is added
 * to a stored id set, with a callback when that call returns true.
 */
package unnamed

import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine: persists the lesson score and stars to the local database, then runs the matching
 * follow-up on the main thread.
 */
class LessonScoreUpdater(
    private val activity: LessonScoreActivity,
    private val stars: Int,
    private val threshold: FloatHolder
) {
    suspend fun run() {
        val scoreResult = activity.database.getScore(activity.lesson!!.id.toString())
        // A null stored score is treated as no row for this lesson and selects the insert branch.
        val firstNonNullOrNull = scoreResult.first as Float?
        val closeable = scoreResult.second as Int?

        if (firstNonNullOrNull != null) {
            // A null stored star count is left alone; stored 2 and new 3 writes 3, while 3 against
            // 3 writes nothing.
            if (closeable != null && stars > closeable) {
                val arrayOf = arrayOf<Any>(stars.toLong(), activity.lesson!!.id.toString())
                activity.database.writableDatabase.execSQL("UPDATE score_lesson SET lesson_stars = ? WHERE lesson_name = ?", arrayOf)
            }

            // Stored 70 with threshold value 85 writes 85 and calls saveLessonScore; stored 90
            // keeps 90 and passes it to markLessonScore.
            if (firstNonNullOrNull < threshold.value) {
                val objArr = arrayOf(threshold.value, activity.lesson!!.id.toString())
                activity.database.writableDatabase
                    .execSQL("UPDATE score_lesson SET lesson_score = ? WHERE lesson_name = ?", objArr)
                withContext(Dispatchers.Main) {
                    saveLessonScore(activity, threshold)
                }
            } else {
                withContext(Dispatchers.Main) {
                    markLessonScore(activity, firstNonNullOrNull)
                }
            }
        } else {
            // Order matches the column list: name, score, stars.
            val objArr2 = arrayOf(activity.lesson!!.id.toString(), threshold.value, stars)
            activity.database.writableDatabase
                .execSQL("INSERT INTO score_lesson(lesson_name, lesson_score, lesson_stars) VALUES (?, ?, ?)", objArr2)
            withContext(Dispatchers.Main) {
                showFirstLessonScore(activity, threshold)
            }
        }

        val tag = activity.lesson!!.id
        // onNewLessonPlayed runs only when addUniqueId returns true for this id under the
        // unique_lesson_ids_played key.
        if (UsageTracker.addUniqueId(activity, "unique_lesson_ids_played", tag, false)) {
            withContext(Dispatchers.Main) {
                onNewLessonPlayed(activity)
            }
        }
    }
}
