package unnamed

import android.content.Context
import analytics.AppPrefs
import br.com.dalvelio.realguitar.audio.StringNote
import com.google.gson.Gson
import com.ralvaria.kolb_general.records.RecordRepository
import java.io.File

/** A lesson with its notes and the timing read from them, as the sequencer lays it out. */
class LessonSong(val lesson: Lesson, val events: List<TimingInfo>, val timing: LessonTiming)

class LessonTiming(
    val tempoEvents: List<LessonTempoEvent>,
    val meterEvents: List<MeterEvent>,
    val ticksPerBeat: Int?,
    val subdivision: Int?,
)

/**
 * The sequencer's files: patterns saved in filesDir/sequencers (a lesson's under
 * "lesson_<lesson id>"), presets in assets/sequencers, and the lessons of assets/examples, the ones
 * the records screen lists, by their place in that list from 1.
 */
object SequencerStore {
    const val LESSON_PREFIX = "lesson_"
    private val gson = Gson()

    fun lessonsDir(context: Context): File = File(context.filesDir, "sequencers")

    fun readSequence(file: File): SequencerData? =
        try {
            gson.fromJson(file.readText(), SequencerData::class.java)
        } catch (e: Exception) {
            null
        }

    fun loadPreset(context: Context, name: String): SequencerData? =
        try {
            context.assets.open("sequencers/$name").bufferedReader().use { gson.fromJson(it, SequencerData::class.java) }
        } catch (e: Exception) {
            null
        }

    fun savedLoops(context: Context): List<File> =
        lessonsDir(context).listFiles()?.filter { it.isFile && !it.name.startsWith(LESSON_PREFIX) } ?: emptyList()

    fun isLessonSaved(context: Context, lessonId: Int): Boolean = File(lessonsDir(context), LESSON_PREFIX + lessonId).exists()

    /**
     * The lesson file "Name;stars;thumbnail" of assets/examples: one "time ms;string;fret" line a
     * note, string 6 the low E, string 0 the end (a rest). Locked unless unlocked or premium.
     */
    fun loadLesson(context: Context, lessonId: Int): Lesson? {
        val file = RecordRepository.getInstance().getLessonsList(context).getOrNull(lessonId - 1) ?: return null
        val fields = file.split(";")
        val notes = ArrayList<TimingInfo>()
        context.assets.open("examples/$file").bufferedReader().useLines { lines ->
            lines.filter { it.isNotBlank() && !it.startsWith("K;") }.forEach { line ->
                val v = line.split(";").map { it.trim().toIntOrNull() ?: 0 }
                val string = StringNote.entries.firstOrNull { it.note == v.getOrElse(1) { 0 } }
                val fret = v.getOrElse(2) { 0 }
                val key = if (string == null) 0 else SequencerLoop.FIRST_NOTE + string.affination() + fret
                notes.add(TimingInfo(v[0].toDouble(), key, fret, null, null, null, null, null, null))
            }
        }
        val unlocked = AppPrefs.getInstance(context).getLessonsUnlocked().contains(fields[0])
        return Lesson(
            lessonId, fields[0], fields.getOrNull(1)?.toIntOrNull() ?: 0, "", "", "examples/$file",
            fields.getOrElse(2) { "" }, "", 0, "", 0, 0, 0, 0, notes, 0, 0, 6, null, false, null, !unlocked, false
        )
    }

    /**
     * The lesson's saved pattern ("lesson_<id>"): each set step a note at its time,
     * keyed as the rows are (MIDI note, else id). Null when the lesson has no saved pattern.
     */
    fun loadLessonSong(context: Context, lesson: Lesson): LessonSong? {
        val data = readSequence(File(lessonsDir(context), LESSON_PREFIX + lesson.id)) ?: return null
        val bpm = data.tempo ?: data.bpm.toDouble()
        val beatUnit = data.beatUnit ?: 4
        val stepsPerQuarter = data.stepsPerBeat * beatUnit / 4
        val stepMs = 60000.0 / bpm * 4.0 / beatUnit / data.stepsPerBeat
        val events = data.matrix.withIndex().flatMap { (row, steps) ->
            val key = data.notes.getOrNull(row)?.let { it.midiNote ?: it.id } ?: 0
            steps.take(data.stepCount - 2).withIndex().filter { it.value }.map { TimingInfo(it.index * stepMs, key, null) }
        }
        val timing = LessonTiming(
            listOf(LessonTempoEvent(0, bpm)), listOf(MeterEvent(data.beats, beatUnit, 0L)), null, stepsPerQuarter.takeIf { it > 0 }
        )
        return LessonSong(lesson, events, timing)
    }

    /** Tempo, meter, ticks per beat and steps per beat as the first note carries them. */
    fun buildLessonSong(lesson: Lesson, events: List<TimingInfo>): LessonSong {
        val first = events.firstOrNull()
        val tempo = first?.tempoMap ?: lesson.bpm?.let { listOf(LessonTempoEvent(0, it)) } ?: emptyList()
        return LessonSong(lesson, events, LessonTiming(tempo, first?.meterMap ?: emptyList(), first?.ppq, first?.stepsPerBeat))
    }

    /** The fewest steps per beat (1, 2, 3, 4, 6 or 8) the notes lie on, else the closest fit. */
    fun pickSubdivision(score: GridScore): Int {
        val candidates = listOf(1, 2, 3, 4, 6, 8)
        return candidates.firstOrNull { score.error(it) < 0.01 } ?: candidates.minBy { score.error(it) }
    }
}
