/*
 * Shows the end-of-lesson results screen, then sends the player to a next lesson, back to the
 * menu, or out of the activity. onStart runs its setup once. It reads a LessonPerformance and a
 * lesson id from the launching intent, finds the Lesson, and adapts the layout for daily and
 * level-less lessons. It then picks nextLesson, either a daily lesson or the next playable lesson
 * in the current genre, moving to other genres when one runs out. The button handlers use
 * nextLesson together with LessonRepository, AdDisplay and AppPreferences to open a lesson
 * directly or to finish with result code 1004 and extras naming the lesson to play.
 */
package com.ralvaria.kolb_general.lessonscore

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.ralvaria.kolb_general.R
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import unnamed.AdDisplay
import unnamed.AppPreferences
import unnamed.AppScope
import unnamed.BaseActivity
import unnamed.DailyLessons
import unnamed.DeltaTrend
import unnamed.GenreManager
import unnamed.ItemFilter
import unnamed.Lesson
import unnamed.LessonLists
import unnamed.LessonPerformance
import unnamed.LessonRepository
import unnamed.LessonResult
import unnamed.LevelProgress
import unnamed.ScoreViewModel
import unnamed.ViewModelLocator
import unnamed.xf0

class LessonScoreActivity : BaseActivity() {
    // Result Views
    lateinit var bMenu: LinearLayout
    lateinit var bRetry: LinearLayout
    lateinit var bNext: LinearLayout
    lateinit var bContinue: ConstraintLayout
    lateinit var bExit: LinearLayout
    lateinit var imgNext: ImageView
    lateinit var imgContinue: ImageView
    lateinit var bRemoveAds: LinearLayout
    /**
     * Holds star1 to star5 in that order; setStars fills them by index, so this order fixes which
     * stars light up first.
     */
    lateinit var stars: Array<ImageView>
    lateinit var tMusicName: TextView
    lateinit var tResultLabel: TextView
    lateinit var tScore: TextView
    lateinit var textBestScore: TextView
    lateinit var tBestScore: TextView
    lateinit var tHits: TextView
    lateinit var tStreak: TextView
    lateinit var tErrors: TextView
    lateinit var tAccuracy: TextView
    lateinit var tPrecision: TextView
    lateinit var tHitsDelta: TextView
    lateinit var tStreakDelta: TextView
    lateinit var tErrorsDelta: TextView
    lateinit var tPrecisionDelta: TextView

    // Level Views
    lateinit var tTotalStarsNumber: TextView
    lateinit var tLevelNumberText: TextView
    lateinit var tLevelProgressText: TextView
    lateinit var totalStarsRing: LessonLevelProgressView
    lateinit var levelProgressBar: LessonLinearProgressView
    lateinit var levelStarGlow: ImageView
    lateinit var levelStar: ImageView

    // Variables
    lateinit var lessonPerformance: LessonPerformance
    /**
     * Resolved in onStart from the intent extras; the activity finishes before using it if the
     * lookup returns null.
     */
    var lesson: Lesson? = null
    var nextLesson: Lesson? = null
    var result: LessonResult? = null
    var started = false
    var finished = false

    /**
     * Filled once in onStart; launchLesson searches it and swaps nextLesson for the matching
     * instance from this list.
     */
    lateinit var unlockedLessons: ArrayList<Lesson>
    /**
     * Starts as every lesson, but calculateNextLesson overwrites it with the playable lessons of
     * the current genre.
     */
    lateinit var lessons: ArrayList<Lesson>
    var showDailyContinueMessage = false
    lateinit var viewModel: ScoreViewModel
    var pendingFlag = false
    /**
     * finishAnimation ends this animator; onDestroy removes its listeners and cancels it.
     */
    var resultAnimator: AnimatorSet? = null

    /**
     * Ids, as strings, of all lessons except those matched by ItemFilter(24).
     */
    var lessonIdSet: Set<String> = emptySet()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lesson_score)
    }


    override fun onDestroy() {
        resultAnimator?.removeAllListeners()
        resultAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * All setup runs here rather than in onCreate, and the started flag limits it to the first
     * onStart, so returning to the activity does not rebuild the views or pick a new next lesson.
     */
    override fun onStart() {
        super.onStart()
        if (started) return
        started = true

        val preferences = AppPreferences
        // Taken before calculateNextLesson reassigns lessons, so this snapshot and lessonIdSet
        // come from the repository's full lists.
        unlockedLessons = LessonRepository.getInstance(this).unlockedLessons()

        lessons = LessonRepository.getInstance(this).allLessons()
        lessonIdSet = lessons
            .asSequence()
            .filterNot(ItemFilter(24))
            .map { lesson ->
                lesson.id.toString()
            }
            .toSet()

        // Obtained through ViewModelLocator rather than by constructing ScoreViewModel directly.
        viewModel = ViewModelLocator.get(this, ScoreViewModel::class.java)

        // Result Views
        bMenu = findViewById(R.id.btnMenu)
        bRetry = findViewById(R.id.btnRetry)
        bNext = findViewById(R.id.btnNext)
        imgNext = findViewById(R.id.imgPlayNext)

        textBestScore = findViewById(R.id.tvResultMusicBestScore)


        bExit = findViewById(R.id.btnExitApp)
        bRemoveAds = findViewById(R.id.btnRemoveAds)
        bContinue = findViewById(R.id.btnContinueNextLevel)
        imgContinue = findViewById(R.id.imgPlayNextLevel)
        stars = arrayOf(
            findViewById(R.id.star1),
            findViewById(R.id.star2),
            findViewById(R.id.star3),
            findViewById(R.id.star4),
            findViewById(R.id.star5),
        )
        tMusicName = findViewById(R.id.tvLevelName)
        tBestScore = findViewById(R.id.tvResultBestScore)
        tResultLabel = findViewById(R.id.tvTitle)
        tHits = findViewById(R.id.tvResultLessonHits)
        tStreak = findViewById(R.id.tvResultLessonStreak)
        tErrors = findViewById(R.id.tvResultLessonErrors)
        tScore = findViewById(R.id.tvPlayScore)

        tAccuracy = findViewById(R.id.tvResultLessonAccuracy)
        tPrecision = findViewById(R.id.tvResultLessonPrecision)
        tHitsDelta = findViewById(R.id.tvResultHitsDelta)
        tStreakDelta = findViewById(R.id.tvResultStreakDelta)
        tErrorsDelta = findViewById(R.id.tvResultErrorsDelta)
        tPrecisionDelta = findViewById(R.id.tvResultAccuracyDelta)

        // Level Views
        tTotalStarsNumber = findViewById(R.id.tvResultTotalStars)
        tLevelNumberText = findViewById(R.id.tvResultLevelNumber)
        tLevelProgressText = findViewById(R.id.tvResultLevelProgress)
        totalStarsRing = findViewById(R.id.levelProgressRing)
        levelProgressBar = findViewById(R.id.levelProgressBar)
        levelStarGlow = findViewById(R.id.imgResultLevelStarGlow)
        levelStar = findViewById(R.id.imgResultLevelStar)

        // RESULT LISTENERS
        try{
            // Any exception while wiring listeners is logged and skipped, so later setup still
            // runs even if one button fails to bind.
            bMenu.setOnClickListener{

                finishWithResult(false)
            }
            bRetry.setOnClickListener{


                finishAnimation()
            }
            bNext.setOnClickListener{

                launchLesson()
            }
            bContinue.setOnClickListener{
                finishWithResult(true)
            }
            bExit.setOnClickListener{

                finish()
            }
            // Players who removed ads do not see the remove-ads button at all.
            if(preferences.getInstance(this).hasRemovedAds()){
                bRemoveAds.visibility = View.GONE
            }

            bRemoveAds.setOnClickListener {
                finish()
            }
        }catch (e: Exception){
            Log.d("OnClickError","Error on Click Lesson: $e")
        }

        // Without extras there is no performance or lesson to show, so the screen closes
        // immediately.
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }

        // Assign performance
        val performance = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // API 34 and later use the typed getSerializable overload; older versions cast the
            // result, and a wrong type becomes null, which also closes the screen.
            extras.getSerializable("PARAM_PERFORMANCE_EXTRA", LessonPerformance::class.java)
        } else {
            extras.getSerializable("PARAM_PERFORMANCE_EXTRA") as? LessonPerformance
        }
        if (performance == null) {
            finish()
            return
        }
        lessonPerformance = performance

        // Assign Lesson
        showDailyContinueMessage = extras.getBoolean("showDailyLessonContinueMessage", false)
        // getInt returns 0 when the key is absent, so a missing id becomes a lookup for lesson 0
        // rather than an error.
        val newLessonId = extras.getInt("PARAM_LESSON")
        val isInternal = extras.getBoolean("isInternal", true)
        // isInternal defaults to true; internal lessons are looked up by string id, external ones
        // by the raw int.
        lesson = if (isInternal) {
            LessonRepository.getInstance(this).findInternalLesson(newLessonId.toString())
        } else {
            LessonRepository.getInstance(this).findExternalLesson(newLessonId)
        }
        if (lesson == null) {
            finish()
            return
        }

        tMusicName.text = requireNotNull(lesson).name
        val currentLesson = requireNotNull(lesson)

        // Daily lessons have no best score, stars or comparison against earlier attempts, so those
        // views are hidden.
        if (lessonPerformance.isDaily) {
            tBestScore.visibility = View.GONE
            textBestScore.visibility = View.GONE

            stars.forEach { it.visibility = View.GONE }

            val deltaViews = listOf(
                tHitsDelta,
                tStreakDelta,
                tErrorsDelta,
                tPrecisionDelta
            )

            deltaViews.forEach {
                it.visibility = View.GONE
            }
        }

        // With the level title and star ring hidden, the progress block is given new xf0 layout
        // values and its side margins cleared; reassigning layoutParams makes the view apply them.
        if(currentLesson.hasNoLevel() || lessonPerformance.isDaily){
            val levelTitle = findViewById<View>(R.id.tvResultLevel)
            val totalStarsContainer = findViewById<View>(R.id.layoutTotalStars)
            val progressInfo = findViewById<View>(R.id.layoutProgressInfo)

            levelTitle.visibility = View.GONE
            totalStarsContainer.visibility = View.GONE

            val params = progressInfo.layoutParams as xf0
            params.u = -1
            params.v = 0
            params.R = 0.55f
            params.E = 0.5f
            params.marginStart = 0
            params.marginEnd = 0

            progressInfo.layoutParams = params
        }

        // Apper ResultLabel
        if(lessonPerformance.isDaily){
            // Only daily results show the title label.
            tResultLabel.visibility = View.VISIBLE
            tResultLabel.setText(R.string.result)
        } else {
            tResultLabel.visibility = View.GONE
        }


        // Disable Buttons
        bRetry.isEnabled = false
        // Buttons stay disabled until the coroutine below has bound the result, so a tap cannot
        // act on a half-filled screen.
        bExit.isEnabled = false
        bRemoveAds.isEnabled = false
        bMenu.isEnabled = false
        bNext.isEnabled = false
        bContinue.isEnabled = false

        // View appers
        val startBackgroundAlpha = if (showDailyContinueMessage) 0.0f else 0.1f

        // Remove buttons background and content
        setBackgroundAlpha(bRetry, startBackgroundAlpha)
        // Retry, menu and next all start at the same background and content fraction: 0 when the
        // daily-continue message is shown, 0.1 otherwise. Continue uses 0.1 in both cases.
        setBackgroundAlpha(bMenu, startBackgroundAlpha)
        setBackgroundAlpha(bNext, startBackgroundAlpha)
        setBackgroundAlpha(
            bContinue,
            if (showDailyContinueMessage) 0.1f else startBackgroundAlpha
        )

        setContentAlpha(bRetry, startBackgroundAlpha)
        setContentAlpha(bMenu, startBackgroundAlpha)
        setContentAlpha(bNext, startBackgroundAlpha)
        setContentAlpha(bContinue, if (showDailyContinueMessage) 0.1f else startBackgroundAlpha)

        // These are whole-view alphas, separate from the background and child alphas set just
        // above.
        bExit.alpha = 0.1f
        bRemoveAds.alpha = 0.1f
        bContinue.alpha = 0.1f

        // Reveals the result once the screen is running
        lifecycleScope.launch {
            // Binds the stored result if there is one, then re-enables every button disabled
            // above.
            result?.let(::bindResult)
            bRetry.isEnabled = true
            bExit.isEnabled = true
            bRemoveAds.isEnabled = true
            bMenu.isEnabled = true
            bNext.isEnabled = true
            bContinue.isEnabled = true
        }

        // Without the daily-continue message, the continue button is removed from layout entirely.
        if (!showDailyContinueMessage) {
            bContinue.alpha = 0.0f
            bContinue.visibility = View.GONE
        }

        // Calculate next lesson
        nextLesson = if (
            showDailyContinueMessage &&
            DailyLessons.isEnabled
        ) {
            // runCatching turns any exception from DailyLessons into null; a null or unplayable
            // daily lesson falls back to the regular next-lesson search.
            runCatching {
                DailyLessons.lessonFor(this)
            }.getOrNull()?.takeIf { lessonCanBePlayed(it) }
                ?: calculateNextLesson()
        } else {
            calculateNextLesson()
        }

        // Update unlock button image
        val nextBtnLesson = nextLesson
        // With no next lesson, next keeps its space (INVISIBLE) while continue is collapsed
        // (GONE).
        if (nextBtnLesson == null) {
            bNext.visibility = View.INVISIBLE
            bContinue.visibility = View.GONE

        } else {
            // A lesson that cannot be played gets the lock icon on both buttons. A playable one
            // gets the active icon if ads are removed, if it is a bonus lesson, or if it is in
            // unlockedLessons; otherwise the layout's own image stays.
            if (!lessonCanBePlayed(nextBtnLesson)) {
                imgNext.setImageResource(R.drawable.ic_lock_outline_black_24dp)
                imgContinue.setImageResource(R.drawable.ic_lock_outline_black_24dp)

            } else {
                if (preferences.getInstance(this).hasRemovedAds()) {
                    imgNext.setImageResource(R.drawable.ic_play_next_acitve)
                    imgContinue.setImageResource(R.drawable.ic_play_next_acitve)
                } else {
                    // Bonus ids are stored as strings, so the lesson id is converted before the
                    // lookup.
                    val bonusLesson1 = preferences.getInstance(this).bonusLessonIds()

                    val isBonusLesson1 = bonusLesson1.contains(nextBtnLesson.id.toString())

                    if (isBonusLesson1) {
                        imgNext.setImageResource(R.drawable.ic_play_next_acitve)
                        imgContinue.setImageResource(R.drawable.ic_play_next_acitve)
                    }

                    // Check if nextLesson is in unlocked lessons
                    for (element in unlockedLessons) {
                        // The loop does not stop at the first match; a match only sets the same
                        // icons again.
                        if (element.id == nextBtnLesson.id) {
                            imgNext.setImageResource(R.drawable.ic_play_next_acitve)
                            imgContinue.setImageResource(R.drawable.ic_play_next_acitve)
                        }
                    }
                }
            }
        }


        // A positive inset pushes the exit button in from the left, the remove-ads button in from
        // the right, and the center buttons in from both sides. For example, with inset 24 and an
        // exit left margin of 16, the new margin is 40.
        val safeArea = preferences.getInstance(this).safeAreaInset()
        if (safeArea > 0) {
            // A cast failure or missing view is printed and ignored, leaving the default margins.
            try {
                val exitButton = findViewById<View>(R.id.btnExitApp)
                val removeAdsButton = findViewById<View>(R.id.btnRemoveAds)
                val centerButtons = findViewById<View>(R.id.layoutCenterButtons)
                val exitParams = exitButton.layoutParams as ViewGroup.MarginLayoutParams
                exitParams.leftMargin = exitParams.leftMargin + safeArea
                exitButton.layoutParams = exitParams
                val removeAdsParams = removeAdsButton.layoutParams as ViewGroup.MarginLayoutParams
                removeAdsParams.rightMargin = removeAdsParams.rightMargin + safeArea
                removeAdsButton.layoutParams = removeAdsParams
                val centerParams = centerButtons.layoutParams as ViewGroup.MarginLayoutParams
                centerParams.leftMargin = centerParams.leftMargin + safeArea
                centerParams.rightMargin = centerParams.rightMargin + safeArea
                centerButtons.layoutParams = centerParams
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Ids -1 and -2 are rejected before asking the repository, so the repository's canPlay is
     * never called for them.
     */
    fun lessonCanBePlayed(lesson: Lesson): Boolean {
        return lesson.id != -1 &&
                lesson.id != -2 &&
                LessonRepository.getInstance(this).canPlay(this, lesson)
    }


    /**
     * Same id checks as lessonCanBePlayed, but asks the repository's canOpen. The button handlers
     * use this check, while icons and next-lesson selection use canPlay.
     */
    fun lessonCanBeOpenedByPurchase(lesson: Lesson): Boolean {
        return lesson.id != -1 &&
                lesson.id != -2 &&
                LessonRepository.getInstance(this).canOpen(this, lesson)
    }

    // RESULT

    fun bindDeltas(result: LessonResult, progress: Float) {
        // Each delta is drawn at the given progress fraction of its final value. For example,
        // hitsDelta 7 at progress 0.5 gives interpolateInt 3.5, rounded to 4, and is shown as
        // "+4".
        val delta = result.comparison
        tHitsDelta.text = formatSigned(interpolateInt(progress, 0, delta.hitsDelta))
        tStreakDelta.text = formatSigned(interpolateInt(progress, 0, delta.streakDelta))
        tErrorsDelta.text = formatSigned(interpolateInt(progress, 0, delta.errorsDelta))
        // Precision is a float, so it is formatted with two decimals and gets a "+" only when
        // strictly positive; a negative value keeps its own minus sign.
        val score = interpolate(0f, delta.precisionDelta, progress)
        val text = formatScore(score)
        tPrecisionDelta.text = if (score > 0f) "+$text" else text
        // Colors move from the neutral color toward each trend's color by the same progress
        // fraction.
        setDeltaTextColor(tHitsDelta, delta.hitsTrend, progress)
        setDeltaTextColor(tStreakDelta, delta.streakTrend, progress)
        setDeltaTextColor(tErrorsDelta, delta.errorsTrend, progress)
        setDeltaTextColor(tPrecisionDelta, delta.precisionTrend, progress)
    }

    fun formatScore(value: Float): String {
        // Keeps the device locale only when it is Turkish and uses US formatting otherwise, so
        // 87.5 shows as "87,50" in Turkish and "87.50" everywhere else.
        val locale = resources.configuration.locales[0].takeIf { it.language == "tr" } ?: Locale.US
        return String.format(locale, "%.2f", value)
    }



    /**
     * Writes the final values: deltas at full progress, star images, and level progress when
     * present. It also resets the level star scale and level text alpha to 1, which is the end
     * state of any reveal animation.
     */
    fun bindResult(result: LessonResult) {
        val primary = result.comparison.current
        tScore.text = formatScore(primary.score)
        tBestScore.text = formatScore(result.bestScore)
        tHits.text = primary.hits.toString()
        tStreak.text = primary.streak.toString()
        tErrors.text = primary.errors.toString()
        tAccuracy.text = formatScore(primary.accuracy)
        tPrecision.text = formatScore(primary.precision)
        // Progress 1 means the full delta values and the final trend colors.
        bindDeltas(result, 1f)
        setStars(result.starCount)
        result.levelProgress?.let(::bindLevelProgress)
        // These resets happen even when levelProgress is null.
        levelStarGlow.scaleX = 1f
        levelStarGlow.scaleY = 1f
        levelStar.scaleX = 1f
        levelStar.scaleY = 1f
        tLevelNumberText.alpha = 1f
    }

    // Level Progress Interface

    fun bindLevelProgress(progress: LevelProgress) {
        // The ring shows totalStars as a fraction of maxTotalStars, guarded against division by
        // zero. For example, 30 of 120 gives 0.25, and a max of 0 gives 0.
        tTotalStarsNumber.text = progress.totalStars.toString()
        val levelTotalStars = progress.maxTotalStars
        val totalProgress = if (levelTotalStars == 0) 0f else progress.totalStars.toFloat() / levelTotalStars
        totalStarsRing.setProgress(totalProgress)
        tLevelNumberText.text = getString(R.string.level_with_number, progress.level)
        tLevelProgressText.text = getString(R.string.stars_progress, progress.levelStars, progress.levelStarsRequired)
        levelProgressBar.setProgress(progress.progress)
    }


    /**
     * Fills the first starCount images and empties the rest. For example, starCount 3 fills
     * indices 0 to 2 and leaves 3 and 4 empty. Any value of 5 or more fills all of them, and 0 or
     * less fills none.
     */
    fun setStars(starCount: Int) {
        stars.forEachIndexed { index, imageView ->
            imageView.animate().cancel()
            // Cancelling and resetting the scale first keeps a star from staying mid-animation at
            // an odd size.
            imageView.scaleX = 1f
            imageView.scaleY = 1f
            imageView.setImageResource(if (index < starCount) R.drawable.star else R.drawable.empty_star)
        }
    }

    // Result Animator

    fun finishAnimation() {
        // Ends the animator, which jumps it to its final values, then rebinds the result so the
        // screen shows the same values either way.
        finished = true
        resultAnimator?.end()
        result?.let(::bindResult)
    }


    /**
     * The continue button passes true and every other caller passes false. Nothing happens without
     * a next lesson that passes the canOpen check.
     */
    fun finishWithResult(isUnlock: Boolean) {
        val nextLessonSafe = nextLesson ?: return
        if (!lessonCanBeOpenedByPurchase(nextLessonSafe)) return

        // For false, a daily lesson returns its notes and id to the caller and is marked
        // completed. Any other lesson is opened through the repository, and the activity is not
        // finished here.
        if (!isUnlock) {
            if (nextLessonSafe.isDaily) {
                finishAnimation()

                // These extras go on the intent that started this activity, which is then returned
                // as the result.
                intent.putExtra(
                    "RESULT_PLAY_LESSON_NOTES_EXTRA",
                    nextLessonSafe.notes()
                )
                intent.putExtra(
                    "RESULT_PLAY_LESSON_EXTRA",
                    nextLessonSafe.id.toString()
                )
                intent.putExtra("isInternal", true)
                setResult(1004, intent)

                // Complete daily lesson
                AppPreferences.getInstance(baseContext).markDailyCompleted(nextLessonSafe.id.toString())
                finish()
                return
            }

            // This path returns without calling finish or setting a result.
            LessonRepository.getInstance(this).openLesson(this, nextLessonSafe)
            return
        }

        // For true, the result is a fresh intent carrying a path built from the notes path. For
        // example, "lessons/12/notes.json" with id 13 becomes "lessons/12/13.json".
        finishAnimation()
        val intent = Intent()
        intent.putExtra(
            "RESULT_PLAY_LESSON_EXTRA",
            nextLessonSafe.notesPath()?.split("notes.json")?.get(0) + nextLessonSafe.id + ".json"
        )
        setResult(1004, intent)
        finish()
    }

    /**
     * Next-button handler. All paths end in finishWithResult(false) after an ad callback; which ad
     * depends on whether the lesson is already unlocked or a bonus lesson.
     */
    fun launchLesson() {
        val currentNextLesson = nextLesson
        // Same guard as finishWithResult, checked before any ad is shown.
        if (currentNextLesson == null || !lessonCanBeOpenedByPurchase(currentNextLesson)) return

        // When found, nextLesson is replaced by the instance from unlockedLessons before
        // finishWithResult reads it.
        val unlockedLesson = unlockedLessons.firstOrNull { lesson ->
            lesson.id == currentNextLesson.id
        }

        if (unlockedLesson != null) {
            nextLesson = unlockedLesson
            AppScope.scope.launch {
                AdDisplay.showInterstitial(this@LessonScoreActivity, "INTERSTITIAL_ON_LESSON_START") {
                    finishWithResult(false)
                }
            }
            return
        }

        // Bonus lessons get an interstitial like unlocked ones. Every other lesson gets a rewarded
        // ad, whose first callback continues and whose second does nothing, so the screen stays
        // open on that path.
        if (AppPreferences.getInstance(this).bonusLessonIds().contains(currentNextLesson.id.toString())) {
            AppScope.scope.launch {
                AdDisplay.showInterstitial(this@LessonScoreActivity, "INTERSTITIAL_ON_LESSON_START") {
                    finishWithResult(false)
                }
            }
        } else {
            AppScope.scope.launch {
                AdDisplay.showRewarded(
                    this@LessonScoreActivity,
                    "REWARD_ON_UNLOCK_LESSON",
                    { finishWithResult(false) },
                    {}
                )
            }
        }
    }

    /**
     * Returns the lesson after the current one in the current genre's playable list. If the
     * current lesson is last, it cycles through genres until one has playable lessons, picks one
     * at random, and returns null if it comes back to a genre already tried. As a side effect, it
     * changes the stored current genre and overwrites lessons.
     */
    private fun calculateNextLesson(): Lesson? {
        var selectedLesson: Lesson? = null
        var index = -1
        val repository = LessonRepository.getInstance(this)
        // Works on the genre-filtered playable list, not on the full list loaded in onStart.
        lessons = filterAvailableLessons(repository, this)
        // index stays -1 when the current lesson is not in the list.
        for (i in lessons.indices) {
            val l = lessons[i]
            if (l.id == lesson?.id) {
                index = i
                break
            }
        }
        // If the current lesson is missing, index -1 picks the first lesson when the list is
        // non-empty. If it sits at the last index, or the list is empty, the genre search below
        // runs instead.
        if (index < lessons.size - 1) {
            selectedLesson = lessons[index + 1]
        } else {
            // Every GenreManager call in this method passes the same count of 1.
            val shuffleGenreCount = 1
            // Seeded with the starting genre so that returning to it ends the loop.
            val ids = mutableSetOf(GenreManager.currentGenre(shuffleGenreCount, this))
            // Moves on to the next genre until one has playable lessons or a genre repeats
            while (true) {
                // Each pass removes genres matched by the three ItemFilter checks, then advances
                // the current genre to the next remaining one, wrapping at the end. If the current
                // genre is not among them, it uses the first one.
                val allGenres = GenreManager.allGenres
                if (allGenres != null) {
                    // Copied so removeIf does not modify GenreManager's own list.
                    val genres = ArrayList(allGenres)
                    val firstFilter = ItemFilter(14)
                    genres.removeIf { genre -> firstFilter(genre) }

                    val secondFilter = ItemFilter(15)
                    genres.removeIf { genre -> secondFilter(genre) }
                    val thirdFilter = ItemFilter(16)
                    genres.removeIf { genre -> thirdFilter(genre) }

                    // If allGenres is null or every genre is filtered out, the current genre does
                    // not change, so the check below ends the loop on the same pass.
                    if (genres.isNotEmpty()) {
                        val currentIndex = genres.indexOf(GenreManager.currentGenre(shuffleGenreCount, this))
                        // For example, with 4 remaining genres and the current one at index 3, (3
                        // + 1) % 4 = 0 wraps to the first.
                        if (currentIndex != -1) {
                            GenreManager.setCurrentGenre(
                                this,
                                shuffleGenreCount,
                                genres[(currentIndex + 1) % genres.size]
                            )
                        } else {
                            GenreManager.setCurrentGenre(this, shuffleGenreCount, genres[0])
                        }
                    }
                }

                // Set.add returns false for a genre already tried, which guarantees the loop ends
                // once every reachable genre has been visited.
                if (!ids.add(GenreManager.currentGenre(shuffleGenreCount, this))) break

                lessons = filterAvailableLessons(repository, this)
                // An empty genre moves the loop on to the next one.
                if (lessons.isEmpty()) continue
                selectedLesson = lessons.random()
                break
            }
        }
        return selectedLesson
    }

    /**
     * Helpers shared by the view code above. They take the view or activity as a parameter and
     * keep no state of their own.
     */
    companion object {

        /**
         * mutate() gives this view its own copy of the drawable state, so the alpha change does
         * not affect other views using the same resource. For example, a fraction of 0.1 becomes
         * round(25.5) = 26.
         */
        fun setBackgroundAlpha(view: View, fraction: Float) {
            val background = view.background ?: return
            // Reassigned to the view so the view holds the mutated drawable.
            val drawable = background.mutate() ?: return
            view.background = drawable
            drawable.alpha = (fraction * 255f).roundToInt()
        }

        /**
         * Recurses through view groups and sets alpha only on ImageView and TextView leaves.
         * Groups keep their own alpha, and views of other types are left unchanged.
         */
        fun setContentAlpha(view: View, fraction: Float) {
            // ImageView and TextView are checked first; any other view that is not a ViewGroup
            // falls through with no change.
            when (view) {
                is ImageView, is TextView -> {
                    view.alpha = fraction
                }

                is ViewGroup -> {
                    for (i in 0..<view.childCount) {
                        val viewGroupSafe = view
                        val childView = viewGroupSafe.getChildAt(i)
                        setContentAlpha(childView, fraction)


                    }
                }
            }
        }

        /**
         * Animates a view's own background drawable, after mutating it as setBackgroundAlpha does,
         * from its current alpha to the target over 300 ms.
         */
        fun animateBackgroundAlpha(view: View, targetFraction: Float) {
            val background = view.background ?: return
            val mutableBackground = background.mutate() ?: return
            view.background = mutableBackground
            // Drawable alpha runs from 0 to 255, so it is scaled to a 0 to 1 fraction for the
            // animator and scaled back on each update.
            ValueAnimator.ofFloat(mutableBackground.alpha / 255f, targetFraction).apply {
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener { animator ->
                    val value = animator.animatedValue as Float
                    mutableBackground.alpha = (255 * value).roundToInt()
                }
                start()
            }
        }

        /**
         * Starts one separate 300 ms animator for each ImageView or TextView leaf, each starting
         * from that leaf's own current alpha. It uses the same recursion rules as setContentAlpha.
         */
        fun animateAlpha(view: View, targetFraction: Float) {
            when (view) {
                is ImageView, is TextView -> {
                    ValueAnimator.ofFloat(view.alpha, targetFraction).apply {
                        duration = 300
                        interpolator = AccelerateDecelerateInterpolator()
                        addUpdateListener { animator -> view.alpha = animator.animatedValue as Float }
                        start()
                    }
                }

                is ViewGroup -> {
                    for (i in 0..<view.childCount) {
                        val childView = view.getChildAt(i)
                        animateAlpha(childView, targetFraction)


                    }
                }
            }
        }

        /**
         * Adds "+" only to positive values: 4 becomes "+4", 0 stays "0", and -3 stays "-3".
         */
        fun formatSigned(value: Int): String {
            return if (value > 0) "+$value" else value.toString()
        }

        /**
         * Linear interpolation rounded to the nearest int, with halves rounded up toward positive
         * infinity. For example, progress 0.5 from 0 to -7 gives -3.5, which rounds to -3.
         */
        fun interpolateInt(progress: Float, start: Int, end: Int): Int {
            return ((end - start) * progress + start).roundToInt()
        }

        /**
         * Argument order differs from interpolateInt: here progress comes last.
         */
        fun interpolate(start: Float, end: Float, progress: Float): Float {
            return (end - start) * progress + start
        }

        /**
         * Blends from the SAME-trend color to the trend's color by progress. For the SAME trend
         * both ends are equal, so the color never changes.
         */
        fun setDeltaTextColor(textView: TextView, trend: DeltaTrend, progress: Float) {
            val targetColor = when (trend) {
                DeltaTrend.BETTER -> 0xFF20DD54.toInt()
                DeltaTrend.WORSE -> 0xFFFF4B4B.toInt()
                DeltaTrend.SAME -> 0xFFAAB0C0.toInt()
            }
            // ArgbEvaluator returns Object, hence the cast to Int below.
            val evaluatedColor = ArgbEvaluator().evaluate(progress, 0xFFAAB0C0.toInt(), targetColor)
            val color = evaluatedColor as Int
            textView.setTextColor(color)
        }


        /**
         * Returns the playable lessons of the current genre, using genre count 1 as
         * calculateNextLesson does. The activity is passed in because both the genre lookup and
         * lessonCanBePlayed need it.
         */
        fun filterAvailableLessons(repository: LessonRepository, context: LessonScoreActivity): ArrayList<Lesson> {
            val source = repository.allLessons()
            // Works on a copy of the repository list, so the repository's own list is not modified
            // here.
            val lessonsCopy = ArrayList(source)
            val genre = GenreManager.currentGenre(1, context)
            var genreLessons: List<Lesson> = ArrayList()
            // genreLessons is read right after this call, so only lessons delivered by the
            // callback before filterLessons returns are included; otherwise the result is empty.
            GenreManager.filterLessons(LessonLists.from(lessonsCopy), genre, { genreLessons = it }, false)

            // filterTo builds a new ArrayList, so callers get a list they can replace or modify
            // freely.
            return genreLessons.filterTo(ArrayList()) { context.lessonCanBePlayed(it) }
        }
    }
}
