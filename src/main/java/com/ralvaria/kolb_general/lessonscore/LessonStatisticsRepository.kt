package com.ralvaria.kolb_general.lessonscore

import android.content.Context
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LessonsManager

/** A lesson counts as finished from this best score (percent) on. */
object LessonFinishRule {
    const val DEFAULT_MIN_SCORE = 60f
}

/**
 * The player's progress over a set of lessons: xp (the best scores added up), the level (one for
 * every STARS_PER_LEVEL stars) and the way to the next one in percent, the stars and how many
 * lessons are finished.
 */
class LessonsProgress(
    val xp: Int,
    val level: Int,
    val stars: Int,
    val finishedLessons: Int,
    val totalLessons: Int,
    val currentLevelProgressPercent: Float
)

/**
 * The lesson statistics kept in the chord database's score_lesson table (best score, stars), under
 * each lesson's name.
 */
class LessonStatisticsRepository private constructor(private val context: Context) {
    private val database = DatabaseHelper.getInstance(context)

    suspend fun getLessonsProgressAggregate(lessonIds: Set<String>, minScoreToFinish: Float): LessonsProgress =
        withContext(Dispatchers.IO) {
            var xp = 0f
            var stars = 0
            var finished = 0
            val names = LessonsManager.getInstance(context).getBundledLessons().associate { it.id.toString() to it.name }
            for (id in lessonIds) {
                val (score, star) = database.getStarAndScoreByLessonName(names[id] ?: continue)
                if (score == null) continue
                xp += score
                stars += (star ?: 0f).toInt()
                if (score >= minScoreToFinish) finished++
            }
            LessonsProgress(
                xp = Math.round(xp),
                level = stars / STARS_PER_LEVEL + 1,
                stars = stars,
                finishedLessons = finished,
                totalLessons = lessonIds.size,
                currentLevelProgressPercent = (stars % STARS_PER_LEVEL) * 100f / STARS_PER_LEVEL
            )
        }

    companion object {
        const val STARS_PER_LEVEL = 5

        operator fun get(context: Context) = LessonStatisticsRepository(context)
    }
}
