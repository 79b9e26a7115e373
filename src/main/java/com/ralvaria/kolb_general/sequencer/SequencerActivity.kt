/*
 * Runs a step-sequencer screen that loads a lesson, a saved loop or a preset into SequencerData,
 * builds the `rows` list from it and feeds the visible rows' step lists to the grid and header
 * views. `loadLessonData` turns a lesson's timed note events into a step matrix by picking a
 * subdivision, a step mapper and a length rounded up to whole measures. Playback is a three-state
 * machine: `startPlayback` posts a tick task on the main handler and starts a fresh HandlerThread
 * loop, and `stopPlayback` tears both down and resets the clock. `updateTimer` reads the display
 * time from `startTime` and `pausedOffset`. Every step list carries two trailing marker columns,
 * so `stepCount - 2` is the playable length.
 */
package com.ralvaria.kolb_general.sequencer

import android.animation.ValueAnimator
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AppPrefs
import com.ralvaria.kolb_general.R
import java.io.File
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ActivityRegistry
import unnamed.ActivityRunnable
import unnamed.BannerLoadRunnable
import unnamed.BannerScope
import unnamed.BannerTask
import unnamed.BillingManager
import unnamed.ButtonClickListener
import unnamed.FastScrollCallback
import unnamed.IdGenerator
import unnamed.InstrumentAdapter
import unnamed.InstrumentMoveCallback
import unnamed.KeyComparator
import unnamed.Lesson
import unnamed.LessonCallbacks
import unnamed.LessonExitRunnable
import unnamed.LessonFileFunction
import unnamed.LessonNoteEvent
import unnamed.LessonTimeline
import unnamed.MainActivityTask
import unnamed.MeterEvent
import unnamed.MixerSettings
import unnamed.GrowGridClickListener
import unnamed.ShrinkGridClickListener
import unnamed.PlaybackSettings
import unnamed.RowDropCallbacks
import unnamed.SampleNotes
import unnamed.ScrollInitRunnable
import unnamed.ScrollTouchListener
import unnamed.SequencerAdapterCallbacks
import unnamed.SequencerData
import unnamed.SequencerLoop
import unnamed.SequencerNote
import unnamed.SequencerRow
import unnamed.SequencerStore
import unnamed.SequencerTask
import unnamed.SortKeySelector
import unnamed.StepIndexer
import unnamed.StepToggleListener
import unnamed.TickGridScore
import unnamed.TimeGridScore
import unnamed.dpToPx

class SequencerActivity : AppCompatActivity() {

    /**
     * The lateinit views are assigned in onCreate; the refresh, playhead and timer methods below
     * assume onCreate has already run.
     */
    lateinit var headerCanvas: StepHeaderCanvasView
    lateinit var hScroll: HorizontalScrollView
    lateinit var vScroll: ScrollView
    lateinit var instrumentRecycler: RecyclerView
    lateinit var instrumentAdapter: InstrumentAdapter
    lateinit var timerText: TextView
    lateinit var playHead: View

    var loopId: String? = null
    var loopBeats: Int? = null
    var loopSteps: Int? = null
    var presetName: String? = null
    var sequenceName: String? = null
    /**
     * Filled from the loaded data's timestamp, not from a separate id field.
     */
    var sequenceId: Long? = null
    var defaultBpm: Int = 120
    var beatUnit: Int? = null
    /**
     * Read only by tempoValue, and only in lesson mode.
     */
    var tempoOverride: Double? = null
    /**
     * Default swing; loadLessonData also writes 90 for lesson sequences.
     */
    var swing: Int = 90
    /**
     * Null unless the intent carried a positive lesson id.
     */
    var lessonId: Int? = null
    var isLessonMode = false
    var copyLessonOnSave = false
    var lesson: Lesson? = null

    /**
     * Measure length is beats * stepsPerBeat; with the defaults 4 * 4 a measure is 16 steps.
     */
    var beats: Int = 4
    var stepsPerBeat: Int = 4
    /**
     * Includes the two trailing marker columns, so 4 beats of 4 steps gives at least 18.
     */
    var stepCount: Int = 0
    var minSteps: Int = 0

    /**
     * Holds every row, hidden ones included; the grid shows only rows whose visible flag is set
     * (see selectedRows).
     */
    val rows = ArrayList<SequencerRow>()

    val mainHandler = Handler(Looper.getMainLooper())
    var loopThread: HandlerThread? = null
    var loopHandler: Handler? = null
    var playState: PlayState = PlayState.STOPPED
    var tickTask: ActivityRunnable? = null
    /**
     * Both values are in SystemClock.uptimeMillis units; elapsed play time is now - startTime +
     * pausedOffset.
     */
    var startTime = 0L
    var pausedOffset = 0L
    /**
     * -1 means no step has been played since the last start or stop.
     */
    var lastStep = -1

    var helper: ActionBar? = null

    var scrollAnimator: ValueAnimator? = null
    /**
     * Together with userScrolling, this gates scrollToPlayhead unless the call forces the scroll.
     */
    var followPlayhead: Boolean = true
    var userScrolling: Boolean = false
    var soundPool: SoundPool? = null
    var soundId: Int = 0

    enum class PlayState { STOPPED, PLAYING, PAUSED }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_sequencer)

        // isAds holds the premium flag, so true means premium, and the banner below is loaded only
        // when it is false.
        val isAds = AppPrefs.getInstance(this).isPremium()

        // Bottom banner for non-premium users
        if (!isAds) {
            val sequencerBottomBanner = findViewById<View>(R.id.sequencerBottomBanner)

            sequencerBottomBanner.post(BannerLoadRunnable(sequencerBottomBanner, this, 17))
        }

        loopId = intent.getStringExtra(EXTRA_LOOP_ID)
        // getIntExtra has a default, so loopBeats and loopSteps are never null; they are used only
        // when no data was loaded.
        loopBeats = intent.getIntExtra(EXTRA_BEATS, 4)
        loopSteps = intent.getIntExtra(EXTRA_STEPS, 4)

        presetName = intent.getStringExtra(EXTRA_PRESET_NAME)
        // Zero or negative ids, including the -1 default, become null, which skips the lesson
        // branch below.
        lessonId = intent.getIntExtra(EXTRA_LESSON_ID, -1).takeIf { it > 0 }
        isLessonMode = intent.getBooleanExtra(EXTRA_LESSON_MODE, false)
        copyLessonOnSave = intent.getBooleanExtra(EXTRA_COPY_LESSON_ON_SAVE, false)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.show()

        findViewById<View>(R.id.editButton).visibility = View.GONE
        if (isAds) {
            findViewById<View>(R.id.bannerLayout).visibility = View.GONE
        } else {
            // Reached only for non-premium users, and shouldShowSavePrompt itself returns false
            // for premium ones.
            findViewById<View>(R.id.editButton).visibility =
                if (shouldShowSavePrompt()) View.VISIBLE else View.GONE
        }

        val cutoutWidth = AppPrefs.getInstance(this).getSafeMargin()

        // A positive safe margin is applied on both sides; otherwise fixed 16dp paddings are used.
        if (cutoutWidth > 0) {
            toolbar.setPadding(cutoutWidth, 0, cutoutWidth, 0)
            findViewById<View>(R.id.timerContainer).setPadding(cutoutWidth, 0, cutoutWidth, 0)
            findViewById<View>(R.id.instrumentRecycler).setPadding(cutoutWidth + dpToPx(4), 0, 0, 0)
            findViewById<View>(R.id.sequencerContent).setPadding(0, 0, dpToPx(4), 0)
        } else {
            toolbar.setPadding(cutoutWidth, 0, dpToPx(16), 0)
            findViewById<View>(R.id.timerContainer).setPadding(dpToPx(16), 0, dpToPx(16), 0)
            findViewById<View>(R.id.instrumentRecycler).setPadding(dpToPx(16), 0, 0, 0)
            findViewById<View>(R.id.sequencerContent).setPadding(0, 0, dpToPx(4), 0)
        }

        hScroll = findViewById(R.id.hScroll)
        vScroll = findViewById(R.id.vScroll)

        hScroll.setOnTouchListener(ScrollTouchListener(this, 3))
        playHead = findViewById(R.id.playHead)
        playHead.visibility = View.GONE
        timerText = findViewById(R.id.timerText)
        instrumentRecycler = findViewById(R.id.instrumentRecycler)

        val sequencerContent = findViewById<View>(R.id.sequencerContent) as LinearLayout
        headerCanvas = findViewById(R.id.stepHeaderCanvas)

        // Starts as the sample notes and is reassigned near the end of onCreate before being
        // handed to the background task.
        var allNotes: Collection<SequencerNote> = SampleNotes.notes
        val currentLessonId = lessonId
        val currentLoopId = loopId
        // A lesson id takes priority over a loop id; when neither is set the screen starts from an
        // empty sequence.
        val existing: SequencerData? =
            when {
                currentLessonId != null -> {
                    // Stored in the field so isValidLesson can check it; an inaccessible lesson
                    // yields null here and makes onCreate exit further down.
                    lesson = SequencerStore.loadLesson(this, currentLessonId)
                    if (isValidLesson()) {
                        loadLessonData(currentLessonId, allNotes)
                    } else null
                }

                currentLoopId != null -> {
                    // Saved loops live in filesDir/sequencers under a file named by the loop id.
                    val loopFile = File(File(filesDir, "sequencers"), currentLoopId)
                    val data = if (!loopFile.exists()) null else SequencerStore.readSequence(loopFile)
                    if (data == null) {
                        // Not a saved loop: open it as a preset without its id
                        loopId = null

                        // The same id is tried as a preset name when no saved loop file could be
                        // read.
                        val preset = SequencerStore.loadPreset(this, currentLoopId)
                        if (preset != null && isLessonMode) {
                            allNotes.take(12)
                        }

                        preset
                    } else data
                }
                else -> null
            }

        // MUST happen before minSteps/maxSteps/refreshGrid
        beats = existing?.beats ?: (loopBeats ?: 4)
        stepsPerBeat = existing?.stepsPerBeat ?: (loopSteps ?: 4)

        sequenceName = existing?.name
        sequenceId = existing?.timestamp
        // Missing values fall back to 120 bpm and swing 90.
        defaultBpm = existing?.bpm ?: 120
        beatUnit = existing?.beatUnit
        tempoOverride = existing?.tempo
        swing = existing?.swing ?: 90

        // Title priority: a non-blank saved name, then the preset name, then the toolbar's
        // existing title.
        val rawTitle: CharSequence? = existing?.name?.takeIf { it.isNotBlank() }
        val titleCs: CharSequence? = rawTitle ?: presetName ?: toolbar.title
        toolbar.title = titleCs

        // Outside lesson mode `lesson` stays null, so this check passes.
        if (!isValidLesson()) {
            exitWith(finishToMain = true); return
        }

        // With 4 beats of 4 steps, minSteps is 18, and for a non-premium user maxSteps is 66.
        minSteps = beats * stepsPerBeat + 2
        stepCount = minSteps
        val maxSteps = maxSteps()
        if (stepCount > maxSteps) stepCount = maxSteps

        rows.clear()

        if (existing != null) {
            // A saved step count replaces the computed one; it is capped at maxSteps but not
            // raised to minSteps.
            stepCount = existing.stepCount
            if (stepCount > maxSteps()) stepCount = maxSteps()

            for (noteIndex in existing.notes.indices) {
                val note = existing.notes[noteIndex]
                val saved = existing.matrix.getOrNull(noteIndex)

                // Each row gets a copy of its saved steps, or all false, and is then padded or
                // trimmed to stepCount; saved 20 with stepCount 18 drops the last two.
                val matrix =
                    if (saved != null) ArrayList(saved)
                    else ArrayList<Boolean>(stepCount).apply { repeat(stepCount) { add(false) } }

                if (matrix.size < stepCount) {
                    repeat(stepCount - matrix.size) { matrix.add(false) }
                } else if (matrix.size > stepCount) {
                    matrix.subList(stepCount, matrix.size).clear()
                }

                // Lesson mode forces every row enabled and visible; otherwise a missing flag for a
                // row defaults to true.
                val selected =
                    if (isLessonMode) true
                    else existing.enabled.getOrNull(noteIndex) ?: true

                val realGuitarEnabled =
                    if (isLessonMode) true
                    else {
                        existing.visible?.let { flags ->
                            flags.getOrNull(noteIndex)
                        } ?: true
                    }

                rows.add(
                    SequencerRow(
                        note,
                        selected,
                        realGuitarEnabled,
                        existing.mixers.getOrNull(noteIndex) ?: MixerSettings(),
                        matrix
                    )
                )
            }
        } else {
            // For a new sequence, lesson mode uses only the first 12 notes; otherwise all notes
            // are added and the first 12 start both selected and visible.
            val base = if (isLessonMode) allNotes.take(12) else allNotes
            base.forEachIndexed { index, note ->
                val selected = if (isLessonMode) true else index < 12
                rows.add(
                    SequencerRow(
                        note,
                        selected,
                        selected,
                        MixerSettings(),
                        ArrayList<Boolean>(stepCount).apply { repeat(stepCount) { add(false) } }
                    )
                )
            }
        }

        // The header draws only the playable columns and is given a measure of beats *
        // stepsPerBeat steps.
        headerCanvas.setCols(stepCount - 2)
        headerCanvas.setStepsPerMeasure(stepsPerBeat * beats)

        instrumentAdapter =
            InstrumentAdapter(
                SequencerAdapterCallbacks(this, 0),
                LessonCallbacks(this, 0),
                LessonCallbacks(this, 1)
            )

        instrumentRecycler.layoutManager = LinearLayoutManager(this)
        instrumentRecycler.adapter = instrumentAdapter

        // Drag and drop of instrument rows goes through ItemTouchHelper on the instrument list.
        val callback = InstrumentMoveCallback(SequencerAdapterCallbacks(this, 1), RowDropCallbacks(this, 0))
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(instrumentRecycler)

        val gridView = findViewById<SequencerGridView>(R.id.sequencerGrid)

        // The grid is sized to the visible rows only, and its column count includes the two marker
        // columns.
        val rowsSelectedReorder = selectedRows()
        gridView.setStepsPerMeasure(stepsPerBeat)
        gridView.setRows(rowsSelectedReorder.size)
        gridView.setCols(stepCount)
        gridView.setMatrix(ArrayList(rowsSelectedReorder.map { it.steps }))
        gridView.setOnToggleStep(StepToggleListener(this, gridView, 5))
        gridView.requestLayout()
        gridView.invalidate()

        val playButton = findViewById<ImageButton>(R.id.playButton)
        playButton.setOnClickListener(ButtonClickListener(this, 3))

        val stopButton = findViewById<ImageButton>(R.id.stopButton)
        stopButton.setOnClickListener(ButtonClickListener(this, 4))

        val clearButton = findViewById<ImageButton>(R.id.clearButton)
        clearButton.setOnClickListener(ButtonClickListener(this, 5))

        val manageSamplesButton = findViewById<ImageButton>(R.id.manageSamplesButton)
        // In lesson mode the button appears only when some MIDI note has several variants among
        // the rows, e.g. two rows on note 36 with variants 0 and 1.
        val shouldShowManage = if (isLessonMode) {
            val distinct = distinctNotes()
            val grouped = distinct.groupBy { it.midiNote }
            grouped.isNotEmpty() && grouped.any { it.value.size > 1 }
        } else true
        manageSamplesButton.visibility = if (shouldShowManage) View.VISIBLE else View.GONE
        manageSamplesButton.setOnClickListener(ButtonClickListener(this, 6))

        val followButton = findViewById<ImageButton>(R.id.followButton)
        followButton.isSelected = followPlayhead
        followButton.setOnClickListener(ButtonClickListener(this, 7))

        val subdivisionLeft = findViewById<TextView>(R.id.subdivisionLeft)
        val leftArrow = findViewById<ImageView>(R.id.leftArrow)
        leftArrow.visibility = View.GONE

        val subdivisionText = findViewById<TextView>(R.id.subdivisionText)
        val subdivisionRight = findViewById<ImageView>(R.id.subdivisionRight)
        val rightArrowNone = findViewById<ImageView>(R.id.rightArrowNone)
        rightArrowNone.visibility = View.GONE

        val isPremium = AppPrefs.getInstance(this).isPremium()

        subdivisionLeft.setOnClickListener(
            GrowGridClickListener(
                this,
                subdivisionLeft,
                isPremium,
                leftArrow,
                rightArrowNone,
                subdivisionText,
                subdivisionRight
            )
        )
        subdivisionText.setOnClickListener(
            ShrinkGridClickListener(
                this,
                leftArrow,
                rightArrowNone,
                subdivisionText,
                subdivisionLeft,
                subdivisionRight
            )
        )
        subdivisionRight.setOnClickListener(
            GrowGridClickListener(
                this,
                subdivisionRight,
                isPremium,
                leftArrow,
                rightArrowNone,
                subdivisionText,
                subdivisionLeft
            )
        )
        // Sets the initial enabled state of the subdivision buttons from stepCount, minSteps and
        // maxSteps.
        updateNavButtons(this, subdivisionText, subdivisionLeft, subdivisionRight)

        val bpmMenuText = findViewById<TextView>(R.id.bpmMenuText)
        // tempoValue is null outside lesson mode, so the label then falls back to defaultBpm.
        val bpmValue = tempoValue()

        val bpmStr = if (bpmValue != null) {
            // Whole values drop the decimal, e.g. 120.0 shows "120" while 97.5 shows "97.5".
            if (bpmValue % 1.0 == 0.0) {
                bpmValue.toInt().toString()
            } else {
                bpmValue.toString()
            }
        } else {
            defaultBpm.toString()
        }

        bpmMenuText.text = bpmStr

        findViewById<LinearLayout>(R.id.gridMenuButton).setOnClickListener(ButtonClickListener(this, 2))

        val fastScroll = findViewById<FastScrollView>(R.id.vScroll)
        fastScroll.post(ScrollInitRunnable(this, 0))

        fastScroll.setOnFastScrollListener(
            FastScrollCallback(this, false)
        )

        val searchBar = findViewById<FrameLayout>(R.id.searchNotesBar)
        searchBar.setOnClickListener(ButtonClickListener(this, 0))
        val closeSearchButton = findViewById<FrameLayout>(R.id.closeSearchButton)
        closeSearchButton.setOnClickListener(ButtonClickListener(this, 1))

        // The list passed to the background task is widened: lesson mode merges sample and lesson
        // notes, removing duplicate ids, otherwise saved notes replace the samples.
        if (isLessonMode) {
            val lessonNotes = existing?.notes ?: allNotes
            allNotes = (allNotes + lessonNotes).distinctBy { it.id }
        } else {
            allNotes = existing?.notes ?: allNotes
        }

        CoroutineScope(Dispatchers.IO).launch(block = SequencerTask(allNotes, null, 13))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping first quits the loop thread and removes the tick task before the remaining
        // main-thread callbacks are dropped.
        stopPlayback()
        mainHandler.removeCallbacksAndMessages(null)
        instrumentRecycler.adapter = null
        BannerScope.launch(block = BannerTask("sequencer_bottom", null, 0))
    }

    override fun onPause() {
        super.onPause()
        Log.d("Ads.Banner", "BANNER[sequencer_bottom] - onPause (no Next-Gen pause hook)")
    }

    override fun onResume() {
        super.onResume()
        BannerScope.launch(block = BannerTask("sequencer_bottom", null, 1))
        // Lesson access is checked again on each resume; if it no longer holds, playback stops and
        // exitWith(false) runs.
        if (!isFinishing && !isValidLesson()) {
            stopPlayback()
            exitWith(finishToMain = false)
        }
    }

    /** Builds the sequence for a lesson from its note events. */
    fun loadLessonData(lessonId: Int, pool: Collection<SequencerNote>): SequencerData? {
        // Candidates are the first 12 pool notes, with duplicate ids removed. loopId is cleared so
        // the result is not tied to a saved loop file. The method returns null when the lesson,
        // its song or any pitched note is missing.
        val candidates = (ArrayList<SequencerNote>() + pool.take(12)).distinctBy { it.id }
        loopId = null

        val lessonData = SequencerStore.loadLesson(this, lessonId)
        val song = if (lessonData == null) {
            null
        } else {
            // A stored song is preferred; otherwise one is built from the lesson's own notes.
            SequencerStore.loadLessonSong(this, lessonData)
                ?: SequencerStore.buildLessonSong(lessonData, lessonData.notes)
        }
        if (song == null) return null

        val songLesson = Lesson.withNotes(song.lesson, ArrayList(song.events))
        val events = songLesson.notes
        val timing = song.timing
        // Only pitched events (note > 0) at non-negative times count as notes; rests (note 0) are
        // used further down only to extend the length.
        val notes = events
            .filter { it.note > 0 && it.time >= 0.0 }
            .sortedWith(KeyComparator(SortKeySelector(4), 7))
        if (notes.isEmpty()) return null

        val tempoEvent = timing.tempoEvents.firstOrNull { it.bpm.isFinite() }
        // Uses the first finite tempo event, then the lesson's bpm, then 120. The result is
        // clamped to 20..400, so 500 becomes 400, and also rounded to an Int for the timeline.
        val rawBpm = tempoEvent?.bpm ?: songLesson.bpm ?: 120.0
        val bpm = rawBpm.takeIf { it.isFinite() }?.coerceIn(20.0, 400.0) ?: 120.0
        val roundedBpm = bpm.roundToInt()

        // Takes the first meter with a positive numerator and a power-of-two denominator up to 32,
        // falling back to 4/4.
        val meter = timing.meterEvents.firstOrNull {
            it.numerator > 0 && listOf(1, 2, 4, 8, 16, 32).contains(it.denominator)
        } ?: MeterEvent(4, 4, 0L)
        val numerator = meter.numerator.coerceAtLeast(1)
        val denominator = meter.denominator

        var ticksPerBeat = timing.ticksPerBeat?.takeIf { it > 0 }
        val tickedEvents = events.filter { it.tick != null && it.tick!! >= 0L }
        // Tick positions are only usable when every note carries one
        if (ticksPerBeat != null && !notes.all { it.tick != null && it.tick!! >= 0L }) {
            ticksPerBeat = null
        }

        // An explicit subdivision from the timing wins; otherwise one is picked by scoring either
        // tick positions or event times. It is always at least 1.
        val subdivision = (timing.subdivision ?: if (ticksPerBeat != null) {
            val ticks = tickedEvents.mapNotNull { it.tick }.filter { it >= 0L }
            SequencerStore.pickSubdivision(TickGridScore(3, ticksPerBeat, ticks.toSet().sorted().toList()))
        } else {
            SequencerStore.pickSubdivision(TimeGridScore(60000.0 / bpm, events))
        }).coerceAtLeast(1)

        // Grow the quarter-note resolution until a whole note splits evenly into beat units
        var stepsPerQuarter = subdivision
        var stepsPerWhole: Int
        // The loop ends within 8 rounds because 32 * subdivision divides by every allowed
        // denominator. Example: subdivision 3 over 8 gives 12 (not divisible), then 24, so
        // beatSteps is 3.
        while (true) {
            stepsPerWhole = stepsPerQuarter shl 2
            if (stepsPerWhole % denominator == 0) break
            stepsPerQuarter += subdivision
        }
        val beatSteps = stepsPerWhole / denominator

        // Maps an event to a step index: tick mode uses ticksPerBeat / stepsPerQuarter ticks per
        // step, time mode uses 60000 / (stepsPerQuarter * bpm) ms per step, e.g. 125 ms at 120 bpm
        // with 4 steps per quarter.
        val stepOf: (LessonNoteEvent) -> Int = if (ticksPerBeat != null) {
            StepIndexer(ticksPerBeat.toDouble() / stepsPerQuarter, 0)
        } else {
            StepIndexer(60000.0 / (stepsPerQuarter * bpm), 1)
        }

        val lastNoteStep = notes.maxOfOrNull { stepOf(it) } ?: return null
        val lastRestStep = events
            .filter { it.note == 0 && it.time >= 0.0 }
            .maxOfOrNull { stepOf(it) }
        // The length covers the last note plus one step and the latest rest step, then rounds up
        // to whole measures: 20 steps with 16-step measures gives 2 measures, so 32 steps.
        val totalSteps = max(lastRestStep ?: 0, lastNoteStep + 1).coerceAtLeast(1)
        val measureSteps = (numerator * beatSteps).coerceAtLeast(1)
        val measures = ceil(totalSteps.toDouble() / measureSteps).roundToInt().coerceAtLeast(1)
        val timeline = LessonTimeline(roundedBpm, bpm, numerator, denominator, beatSteps, measures * measureSteps, stepOf)

        val steps = timeline.steps
        // Insertion-ordered set of the pitches that are actually played.
        val usedNotes = LinkedHashSet<Int>()
        for (event in notes) {
            usedNotes.add(event.note)
        }

        // Pick one sample variant per note, preferring the lesson's variants in order
        val preferredVariants = listOf(songLesson.accessory, songLesson.accessory2)
        // groupBy keeps first-appearance order. The first group prefers accessory, the second
        // accessory2 and any later group variant 0; each then falls back to variant 0, then to the
        // group's first note.
        val chosenByNote = candidates
            .filter { it.midiNote != null && it.variant != null }
            .groupBy { it.midiNote!! }
            .entries
            .mapIndexed { index, (midiNote, variants) ->
                val wanted = preferredVariants.getOrElse(index) { 0 }
                val chosen = variants.firstOrNull { it.variant == wanted }
                    ?: variants.firstOrNull { it.variant == 0 }
                    ?: variants.first()
                midiNote to chosen
            }
            .toMap()

        // Keeps candidate order: notes with a MIDI note and a variant collapse to one chosen note
        // at the position of that note's first occurrence, while the other notes pass through
        // unchanged.
        val rowNotes = ArrayList<SequencerNote>()
        val seenNotes = LinkedHashSet<Int>()
        for (note in candidates) {
            val midiNote = note.midiNote
            if (midiNote != null && note.variant != null) {
                if (seenNotes.add(midiNote)) {
                    val chosen = chosenByNote[midiNote]
                    if (chosen != null) rowNotes.add(chosen)
                }
                continue
            }
            rowNotes.add(note)
        }

        // A row's key is its MIDI note, or its id when it has none; each played pitch still
        // lacking a row gets a generic "Note N" row appended.
        val rowKeys = LinkedHashSet<Int>()
        for (note in rowNotes) {
            rowKeys.add(note.midiNote ?: note.id)
        }
        for (midiNote in usedNotes.toList()) {
            if (rowKeys.add(midiNote)) {
                rowNotes.add(SequencerNote(midiNote, "Note $midiNote", "", null, null, null))
            }
        }

        // associate keeps the last index when two rows share a key.
        val rowIndex = rowNotes.withIndex().associate { (index, note) -> (note.midiNote ?: note.id) to index }
        // Two extra columns stay false as markers; events mapping outside 0 until steps are
        // skipped.
        val matrix = List(rowNotes.size) { MutableList(steps + 2) { false } }
        for (event in notes) {
            val row = rowIndex[event.note]
            if (row != null) {
                val col = timeline.stepOf(event)
                if (col >= 0 && col < steps) {
                    matrix[row][col] = true
                }
            }
        }

        // True for rows whose key was played; this list is passed twice to SequencerData.
        val flags = rowNotes.map { usedNotes.contains(it.midiNote ?: it.id) }
        val now = System.currentTimeMillis()
        val id = IdGenerator.newId()
        // A blank lesson name falls back to "Lesson <id>".
        val title = songLesson.name.takeUnless { it.isBlank() } ?: "Lesson ${songLesson.id}"
        val mixers = rowNotes.map { MixerSettings() }
        return SequencerData(
            id,
            title,
            now,
            now,
            timeline.bpm,
            timeline.beats,
            timeline.stepsPerBeat,
            steps + 2,
            matrix,
            flags,
            rowNotes,
            90,
            mixers,
            flags,
            timeline.beatUnit,
            timeline.exactBpm
        )
    }

    /**
     * Brings every row's step list to exactly stepCount, then clears the two marker columns. With
     * stepCount 34, columns 32 and 33 are forced false. The grid is re-laid out only when its
     * column count changed.
     */
    fun refreshStepCount() {
        val target = stepCount
        val markerCol = target - 2

        rows.forEach { row ->
            val steps = row.steps

            // 1) Pad up to target
            if (steps.size < target) {
                val needed = target - steps.size
                repeat(needed) { steps.add(false) }
            }

            // 2) Trim down to target
            if (steps.size > target) {
                steps.subList(target, steps.size).clear()
            }

            // 3) Clear the marker columns, even if the user set steps there
            if (markerCol >= 0) {
                for (i in markerCol until steps.size) if (steps[i]) steps[i] = false
            }
        }

        headerCanvas.setCols(stepCount - 2)
        headerCanvas.setStepsPerMeasure(stepsPerBeat * beats)

        val grid = findViewById<SequencerGridView>(R.id.sequencerGrid)
        if (grid.getCols() != target) {
            grid.setCols(target)
            grid.requestLayout()
        }
        grid.invalidate()
    }

    /**
     * isInit skips the adapter notification. The grid's rows are rebuilt from the visible rows,
     * and the playhead is hidden as INVISIBLE, not GONE.
     */
    fun refreshGrid(isInit: Boolean) {
        if (!isInit) {
            instrumentAdapter.notifyDataSetChanged()
        }

        headerCanvas.setCols(stepCount - 2)
        headerCanvas.setStepsPerMeasure(stepsPerBeat * beats)
        headerCanvas.invalidate()

        val grid = findViewById<SequencerGridView>(R.id.sequencerGrid)
        val rowsSelected = selectedRows()
        grid.setRows(rowsSelected.size)
        grid.setMatrix(ArrayList(rowsSelected.map { it.steps }))

        grid.requestLayout()
        grid.invalidate()

        playHead.visibility = View.INVISIBLE
    }

    /**
     * While playing, the playhead view is hidden. The icon is centered at half the vertical scroll
     * height plus offsetY, corrected by its own half height and top; the header and spacer move by
     * offsetY only.
     */
    fun positionPlayHead(offsetY: Int) {
        if (playState == PlayState.PLAYING) {
            playHead.visibility = View.INVISIBLE
        }

        val icon = findViewById<View>(R.id.playHeadIcon)
        val line = headerCanvas
        val spacer = findViewById<View>(R.id.playHeadSpacer)

        val spacerY = vScroll.height / 2f

        icon.translationY = spacerY + offsetY.toFloat() - icon.height / 2f - icon.top
        line.translationY = offsetY.toFloat()
        spacer.translationY = offsetY.toFloat()
    }

    /**
     * Shows minutes:seconds:hundredths. Example: 125 ms steps over 16 playable steps give a 2000
     * ms loop, so 2500 ms elapsed wraps to 500 and shows "0:00:50".
     */
    fun updateTimer() {
        val now = SystemClock.uptimeMillis()
        val steps = stepCount - 2
        if (steps <= 0) {
            timerText.text = "0:00:00"
            return
        }
        val duration = (stepIntervalMs() * steps).toLong()
        // The floor of 1 ms keeps the modulo below from dividing by zero.
        val safeDuration = if (duration < 1L) 1L else duration
        val since = now - startTime + pausedOffset

        // Wrap at the loop length unless the timer counts continuously
        val elapsed = if (!PlaybackSettings.getInstance().countContinuously) since % safeDuration else since
        val centis = (elapsed / 10L).toInt()
        val minutes = centis / 6000
        val seconds = centis / 100 % 60
        val hundredths = centis % 100
        timerText.text = String.format("%d:%02d:%02d", minutes, seconds, hundredths)
    }

    /**
     * 60000 / bpm is ms per quarter, * 4 / beatUnit converts to the beat unit, and / stepsPerBeat
     * gives one step: 120 bpm in 4 with 4 steps is 125 ms, and in 8 it is 62.5 ms.
     */
    fun stepIntervalMs(): Double {
        val bpm = tempoValue() ?: defaultBpm.toDouble()
        return 60000.0 / bpm * 4.0 / (beatUnit ?: 4) / stepsPerBeat
    }

    /**
     * Null outside lesson mode. The override is used only when it rounds to defaultBpm: with
     * default 97, 96.8 is kept but 100 yields 97.0.
     */
    fun tempoValue(): Double? {
        if (!isLessonMode) return null
        val override = tempoOverride
        return if (override == null) {
            defaultBpm.toDouble()
        } else {
            if (override.roundToInt() == defaultBpm) override else defaultBpm.toDouble()
        }
    }

    /**
     * Any earlier loop thread is shut down first so one loop runs at a time. The step interval is
     * computed once here and passed to the loop.
     */
    fun startLoop() {
        loopHandler?.removeCallbacksAndMessages(null)
        loopThread?.quitSafely()
        loopThread = null
        loopHandler = null

        loopThread = HandlerThread("sequencer-loop-thread").apply { start() }
        loopHandler = Handler(loopThread!!.looper)

        val stepMs = stepIntervalMs()
        val settings = PlaybackSettings.getInstance()

        loopHandler?.post(SequencerLoop(this, stepMs, settings))
    }

    /**
     * STOPPED restarts from zero. PAUSED only resets startTime and keeps pausedOffset, so now -
     * startTime + pausedOffset continues from the paused time. A call while already playing does
     * nothing.
     */
    fun startPlayback() {
        if (!isValidLesson()) {
            exitWith(finishToMain = false)
            return
        }
        if (playState == PlayState.PLAYING) return

        val now = SystemClock.uptimeMillis()

        when (playState) {
            PlayState.STOPPED -> {
                // Start fresh
                lastStep = -1
                pausedOffset = 0L
                startTime = now
            }

            PlayState.PAUSED -> {
                // Resume
                startTime = now
            }

            PlayState.PLAYING -> Unit
        }

        playState = PlayState.PLAYING
        try {
            val task = ActivityRunnable(this, 16)
            tickTask = task
            mainHandler.post(task)
            startLoop()
        } catch (_: Exception) {
        }
    }

    /**
     * Resets the clock and step state, quits the loop thread, removes the pending tick task and
     * resets the timer, playhead and play icon. It is called from onDestroy and when access fails
     * on resume.
     */
    fun stopPlayback() {
        playState = PlayState.STOPPED

        // Reset for next play
        pausedOffset = 0L
        lastStep = -1

        // Clear the start point so the timer doesn't keep "counting up" from a stale startTime
        startTime = SystemClock.uptimeMillis()

        loopHandler?.removeCallbacksAndMessages(null)
        loopThread?.quitSafely()
        loopThread = null
        loopHandler = null
        tickTask?.let { mainHandler.removeCallbacks(it) }

        timerText.text = "0:00:00"
        playHead.visibility = View.GONE
        updatePlayButton()
    }

    fun updatePlayButton() {
        val playBtn = findViewById<ImageButton>(R.id.playButton)
        // The pause icon shows only while playing; stopped and paused both show play.
        when (playState) {
            PlayState.STOPPED -> playBtn.setImageResource(R.drawable.ic_player_play)
            PlayState.PAUSED -> playBtn.setImageResource(R.drawable.ic_player_play)
            PlayState.PLAYING -> playBtn.setImageResource(R.drawable.ic_player_pause)
        }
    }

    /**
     * A non-forced call does nothing when follow is off or the user is scrolling. The target is
     * the column's x plus three 32dp look-ahead cells, centered in the viewport and clamped to the
     * scroll range. Moves of 1px or less are skipped, and a running animation is cancelled before
     * a new one starts.
     */
    fun scrollToPlayhead(duration: Long, col: Int, force: Boolean) {
        try {
            if (!force) {
                if (!followPlayhead) return
                if (userScrolling) return
            }

            val inner = hScroll.getChildAt(0) ?: return
            val viewport = hScroll.width
            if (viewport <= 0) return

            val max = (inner.width - viewport).coerceAtLeast(0)

            // Keep playhead slightly right of center
            // How many columns to "look ahead" of playhead
            val lookAheadCols = 3
            val targetX = headerCanvas.leftPadding + (col * headerCanvas.cellWidth) + (headerCanvas.dp(32) * lookAheadCols)

            val desired = (targetX + headerCanvas.dp(32) - viewport / 2).coerceIn(0, max)

            if (abs(hScroll.scrollX - desired) <= 1) return

            scrollAnimator?.cancel()
            scrollAnimator = ValueAnimator.ofInt(hScroll.scrollX, desired).apply {
                this.duration = duration.coerceAtLeast(1L)
                interpolator = LinearInterpolator()
                addUpdateListener { hScroll.scrollX = it.animatedValue as Int }
                start()
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Premium allows the largest whole number of measures within 512 steps, at least one measure:
     * a 12-step measure gives 504, a 16-step one 512. Non-premium allows 4 measures. Both add the
     * 2 marker columns, giving 514 or 66 for 16-step measures.
     */
    fun maxSteps(): Int {
        val sub = (beats * stepsPerBeat).coerceAtLeast(1)
        val maxCells = if (AppPrefs.getInstance(this).isPremium()) {
            // Largest multiple of the measure that fits in 512 steps
            (512 / sub * sub).coerceAtLeast(sub)
        } else {
            sub shl 2
        }
        return maxCells + 2
    }

    /**
     * Returns the visible rows in their current order; this list defines the grid's row order.
     */
    fun selectedRows(): ArrayList<SequencerRow> {
        val list = ArrayList<SequencerRow>()
        rows.forEach { row ->
            if (row.visible) list.add(row)
        }
        return list
    }

    /**
     * With no lesson loaded this is always true.
     */
    fun isValidLesson(): Boolean {
        return lesson?.let { it.isAccessible(AppPrefs.getInstance(this).isPremium()) } ?: true
    }

    /**
     * Premium users never get the prompt. In lesson mode it is skipped when the target lesson is
     * already saved; copyLessonOnSave bypasses that check. Otherwise it shows once 4 or more saved
     * and edited lesson files exist. In loop mode an existing saved loop file means no prompt;
     * otherwise it shows at 4 or more saved loops.
     */
    fun shouldShowSavePrompt(): Boolean {
        val isAds = AppPrefs.getInstance(this).isPremium()
        if (isAds) return false

        if (isLessonMode) {
            val targetId = if (copyLessonOnSave) null else lessonId
            if (targetId != null && SequencerStore.isLessonSaved(this, targetId)) {
                return false
            }
            val loopCount = SequencerStore.lessonsDir(this)
                .listFiles()
                ?.asSequence()
                ?.filter(LessonFileFunction(7))
                ?.mapNotNull(LessonFileFunction<SequencerData?>(8))
                ?.count { it.isSaved && it.isEdited }
                ?: 0
            return loopCount >= 4
        }

        // Loop edit mode: an already saved loop needs no prompt
        val currentLoopId = loopId
        if (currentLoopId != null) {
            val loopFile = File(File(filesDir, "sequencers"), currentLoopId)
            val existing = if (loopFile.exists()) SequencerStore.readSequence(loopFile) else null
            if (existing != null) return false
        }
        return SequencerStore.savedLoops(this).size >= 4
    }

    /**
     * Keeps the first row for each (midiNote, variant) pair, then sorts the unique notes.
     */
    fun distinctNotes(): List<SequencerNote> {
        val notes = ArrayList<SequencerNote>()
        rows.forEach { notes.add(it.note) }
        val seen = HashSet<Pair<Int?, Int?>>()
        val unique = ArrayList<SequencerNote>()
        for (note in notes) {
            if (seen.add(Pair(note.midiNote, note.variant))) {
                unique.add(note)
            }
        }
        return unique.sortedWith(KeyComparator(SortKeySelector(2), 5))
    }

    /**
     * Matches on MIDI note and variant only, not on id.
     */
    fun containsNote(note: SequencerNote): Boolean {
        for (row in rows) {
            if (row.note.midiNote == note.midiNote && row.note.variant == note.variant) {
                return true
            }
        }
        return false
    }

    /**
     * With finishToMain, a task is launched on the registered main activity if one exists, then
     * this screen finishes. Otherwise premium users return at once, and others get a
     * LessonExitRunnable posted on the main looper.
     */
    fun exitWith(finishToMain: Boolean) {
        BillingManager.PLACEHOLDER_TAG = "FROM_LESSON_ACTIVITY"
        if (finishToMain) {
            val main = ActivityRegistry.mainActivity
            if (main != null) {
                main.lifecycleScope.launch(Dispatchers.Main.immediate, block = MainActivityTask(main, 1, null, 0))
            }
            finish()
        } else {
            if (AppPrefs.getInstance(this).isPremium()) {
                return
            }
            Handler(Looper.getMainLooper()).post(LessonExitRunnable(this, 1, null, 7))
        }
    }

    companion object {
        const val EXTRA_LOOP_ID = "loop_id"
        const val EXTRA_BEATS = "loop_beats"
        const val EXTRA_STEPS = "loop_steps"
        const val EXTRA_PRESET_NAME = "preset_name"
        const val EXTRA_LESSON_ID = "lesson_id"
        const val EXTRA_LESSON_MODE = "lesson_mode"
        const val EXTRA_COPY_LESSON_ON_SAVE = "copy_lesson_on_save"

        /**
         * Growing or shrinking moves by one whole measure. Shrinking must stay at or above
         * minSteps, and growing at or below maxSteps: stepCount 18 with minSteps 18 cannot shrink,
         * and 66 for a non-premium 16-step measure cannot grow.
         */
        fun updateNavButtons(
            activity: SequencerActivity,
            shrinkView: TextView,
            growView: TextView,
            growArrow: ImageView,
        ) {
            val stepsPerMeasure = activity.beats * activity.stepsPerBeat
            val subdivisionsPerStep = max(1, stepsPerMeasure)
            val maxSteps = activity.maxSteps()
            val minSteps = activity.minSteps
            val canShrink = (activity.stepCount - subdivisionsPerStep) >= minSteps
            val canGrow = (activity.stepCount + subdivisionsPerStep) <= maxSteps
            setEnabledWithAlpha(shrinkView, canShrink)
            setEnabledWithAlpha(growView, canGrow)
            setEnabledWithAlpha(growArrow, canGrow)
        }

        /**
         * Needs the view to have a background drawable; disabled views get alpha 51 of 255.
         */
        fun setEnabledWithAlpha(btn: View, enabled: Boolean) {
            btn.isEnabled = enabled
            btn.background.alpha = if (enabled) 255 else 51
        }

        /**
         * Example: -3 gives "PAN: L3", 5 gives "PAN: R5" and 0 gives "PAN: C".
         */
        fun panLabel(pan: Int): String {
            return when {
                pan == 0 -> "PAN: C"
                pan < 0 -> "PAN: L${abs(pan)}"
                else -> "PAN: R$pan"
            }
        }
    }
}
