/*
 * Shows the user's lesson progress screen. onCreate binds the views, wires the back and header
 * buttons and shifts edge elements by the saved safe margin. It then collects the ids of bundled
 * lessons tagged PORTUGUES and, in a coroutine tied to the activity's lifecycle, loads their
 * aggregate statistics and fills the score, level, star and completion views. A missing aggregate
 * shows zeros throughout.
 */
package com.ralvaria.kolb_general.lessonscore

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.AppPrefs
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ralvaria.kolb_general.R
import kotlinx.coroutines.launch
import unnamed.LessonsManager
import kotlin.math.roundToInt

class LessonProgressActivity : AppCompatActivity() {

    private lateinit var starViews: Map<Int, View>
    private lateinit var starsProgressView: LessonStarsProgressView
    private lateinit var levelProgressView: LessonLevelProgressView
    private lateinit var linearProgressView: LessonLinearProgressView
    private lateinit var scoreText: TextView
    private lateinit var titleText: TextView
    private lateinit var levelText: TextView
    private lateinit var starsText: TextView
    private lateinit var percentText: TextView
    private lateinit var percentValueText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lesson_progress)

        // Keys are star ranks. updateStarCount selects every star whose rank is at most the count,
        // so a count of 3 selects star1 to star3.
        starViews = mapOf(
            5 to findViewById(R.id.star5),
            4 to findViewById(R.id.star4),
            3 to findViewById(R.id.star3),
            2 to findViewById(R.id.star2),
            1 to findViewById(R.id.star1)
        )

        starsProgressView = findViewById(R.id.progress_bar_bg)
        levelProgressView = findViewById(R.id.circular_progress_view)
        linearProgressView = findViewById(R.id.linear_progress_bar)
        scoreText = findViewById(R.id.text_score)
        titleText = findViewById(R.id.text_title)
        levelText = findViewById(R.id.text_level)
        starsText = findViewById(R.id.text_stars)
        percentText = findViewById(R.id.text_percent)
        percentValueText = findViewById(R.id.text_percent_value)

        findViewById<View>(R.id.button_back).setOnClickListener { finish() }
        val headerButton = findViewById<View>(R.id.button_progress)
        // Non-premium users see the header button, which hides itself when tapped; premium users
        // never see it.
        if (!AppPrefs.getInstance(this).isPremium()) headerButton.setOnClickListener { it.visibility = View.GONE }
        else headerButton.visibility = View.GONE
        val inset = AppPrefs.getInstance(this).getSafeMargin()
        // The back button moves in from the start edge, the progress button from the end edge, and
        // the header from both edges.
        if (inset > 0) {
            val backButton = findViewById<View>(R.id.button_back)
            val buttonParams = backButton.layoutParams as ViewGroup.MarginLayoutParams
            buttonParams.marginStart += inset
            buttonParams.marginEnd = buttonParams.marginEnd
            backButton.layoutParams = buttonParams

            val progressButton = findViewById<View>(R.id.button_progress)
            val progressParams = progressButton.layoutParams as ViewGroup.MarginLayoutParams
            progressParams.marginStart = progressParams.marginStart
            progressParams.marginEnd += inset
            progressButton.layoutParams = progressParams

            val header = findViewById<View>(R.id.header)
            val headerParams = header.layoutParams as ViewGroup.MarginLayoutParams
            headerParams.marginStart += inset
            headerParams.marginEnd += inset
            header.layoutParams = headerParams
        }

        val lessons = LessonsManager.getInstance(this).getBundledLessons()
        // Keeps only lessons whose tags include PORTUGUES. Lessons with null tags fail the != true
        // test and are dropped. Ids are passed on as strings.
        val ids = lessons.asSequence().filterNot { L->L.tags?.contains( LessonTag.PORTUGUES)!=true }.map { L->L.id.toString() }.toSet()
        lifecycleScope.launch {
            // The views are updated in this same coroutine only after the aggregate is returned,
            // and the aggregate may be null.
            val progress = LessonStatisticsRepository[this@LessonProgressActivity].getLessonsProgressAggregate(
                lessonIds = ids,
                minScoreToFinish = LessonFinishRule.DEFAULT_MIN_SCORE
            )
            // The percent is clamped to 0..100, shown rounded (67.6 gives "68") and passed to the
            // ring as a 0..1 fraction.
            val levelPercent = (progress?.currentLevelProgressPercent ?: 0f).coerceIn(0f, 100f)
            scoreText.text = (progress?.xp ?: DEFAULT_VALUE).toString()
            levelText.text = (progress?.level ?: DEFAULT_VALUE).toString()
            updateStarCount(progress?.stars ?: DEFAULT_VALUE)
            updateCompletionProgress(progress?.finishedLessons ?: DEFAULT_VALUE, progress?.totalLessons ?: DEFAULT_VALUE)
            levelProgressView.setProgress(levelPercent / 100f)
            percentValueText.text = levelPercent.roundToInt().toString()
        }
    }

    fun updateStarCount(starCount: Int) {
        starViews.forEach { (star, view) ->
            view.isSelected = star <= starCount
        }
    }

    /**
     * A total of zero or less, including the default used when the aggregate is null, shows 0%
     * instead of dividing by zero. Otherwise 3 of 8 gives 0.375: the text reads "38% completo" and
     * the bar gets 0.375.
     */
    fun updateCompletionProgress(finishedLessons: Int, totalLessons: Int) {
        if (totalLessons <= 0) {
            percentText.text = "0% completo"
            starsProgressView.setProgress(0f)
            return
        }

        val percent = ((finishedLessons.toFloat() / totalLessons.toFloat()) * 100f).roundToInt()
        percentText.text = "$percent% completo"
        starsProgressView.setProgress(finishedLessons.toFloat() / totalLessons.toFloat())
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
