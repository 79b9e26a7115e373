/*
 * Loads picking patterns from a bundled JSON asset when constructed and replays one on a
 * background coroutine, timing each note from the metronome tempo. play chooses a pattern, either
 * one remembered in preferences for slots 1 to 4 or one looked up by its id. A polling loop on
 * Dispatchers.Default then switches to the main thread to strum or pluck through the static
 * delegate activity. The playing flag and lastNoteTime are shared between the caller and that
 * loop. stop clears the flag and cancels the running jobs, and delegate must be assigned before
 * play is called.
 */
package br.com.dalvelio.realguitar

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.Gson
import guitar.guitarStringOf
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import metronome.Metronome
import preferences.Preferences

class Autoplay(val context: Context) {

    /**
     * Filled once in init; if the asset fails to load or parse it stays empty, so every lookup
     * returns null and play sounds nothing.
     */
    val types = arrayListOf<PikingType>()
    var playing = false
    var currentType: PikingType? = null
    /**
     * Milliseconds when the pattern last started; note times are measured from this, not from the
     * previous note.
     */
    var lastNoteTime = 0L

    val scope = CoroutineScope(Dispatchers.Default)

    @Keep
    data class PikingData(
        @SerializedName("time") val time: Int,
        @SerializedName("string") val string: Int
    )

    @Keep
    data class PikingType(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("notes") val notes: List<PikingData>
    )

    /**
     * Reads the whole asset as text and parses it with Gson; any failure is only printed, leaving
     * types as it was.
     */
    init {
        try {
            val reader = BufferedReader(
                InputStreamReader(
                    context.assets.open("picks/piking.json")
                )
            )
            val json = reader.use { it.readText() }
            // A TypeToken keeps the list's element type, which a plain class literal would lose to
            // erasure.
            val listType: Type = object : TypeToken<ArrayList<PikingType?>?>() {}.type
            val data: List<PikingType> = Gson().fromJson(json, listType)

            types.addAll(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun findTypeById(id: Int): PikingType? {
        return types.find { it.id == id }
    }

    /**
     * Slots 1 to 4 read a stored pattern id whose default equals the slot number, and any other
     * value is used directly as a pattern id.
     */
    fun play(typeId: Int) {
        playing = true
        currentType = when (typeId) {
            1 -> {
                Preferences.getInstance(context)
                findTypeById(Preferences.sharedPreferences.getInt(".picktype1id", 1))
            }
            2 -> {
                Preferences.getInstance(context)
                findTypeById(Preferences.sharedPreferences.getInt(".picktype2id", 2))
            }
            3 -> {
                Preferences.getInstance(context)
                findTypeById(Preferences.sharedPreferences.getInt(".picktype3id", 3))
            }
            4 -> {
                Preferences.getInstance(context)
                findTypeById(Preferences.sharedPreferences.getInt(".picktype4id", 4))
            }
            else -> findTypeById(typeId)
        }

        scope.launch {
            currentType?.let { piou ->
                var iterator = 1

                val nextTime = piou.notes[iterator - 1].time
                var nextString = piou.notes[iterator - 1].string
                // Scales the note time by 120 over the tempo, so a time of 500 at 60 bpm waits
                // 1000 ms and at 120 bpm waits 500 ms.
                var voltas = 120L * nextTime / Metronome.getInstance(context).getBpm()

                lastNoteTime = System.currentTimeMillis()

                while(playing) {
                    // Because lastNoteTime is reset only on restart, each note's time acts as an
                    // offset from the start of the pattern.
                    if(System.currentTimeMillis() - lastNoteTime >= voltas) {
                        // a zero string restarts the pattern from its first note
                        if(nextString == 0) {
                            lastNoteTime = System.currentTimeMillis()
                            // Set to 0 so that the increment below reloads the first note.
                            iterator = 0
                        } else {
                            withContext(Dispatchers.Main) {
                                val activity = delegate
                                try {
                                    // The value 99 strums the whole chord instead of a single
                                    // string.
                                    if (nextString == 99) {
                                        activity.strumChord()
                                    } else {
                                        val chords = activity.chordBank
                                        // Only selected chords 1 to 8 map to a chord; anything
                                        // else plucks the raw string number with no chord applied.
                                        val chord = when (chords.selectedChord) {
                                            1 -> chords.chord1
                                            2 -> chords.chord2
                                            3 -> chords.chord3
                                            4 -> chords.chord4
                                            5 -> chords.chord5
                                            6 -> chords.chord6
                                            7 -> chords.chord7
                                            8 -> chords.chord8
                                            else -> null
                                        }
                                        if (chord == null) {
                                            activity.playString(-1f, nextString, -1)
                                        } else {
                                            // With a chord, the chord's value for the string at
                                            // guitarStringOf's ordinal is passed in place of the
                                            // string number; ordinals past 5 pass 6.
                                            activity.playString(
                                                -1f,
                                                when (guitarStringOf(nextString).ordinal) {
                                                    0 -> chord.string1
                                                    1 -> chord.string2
                                                    2 -> chord.string3
                                                    3 -> chord.string4
                                                    4 -> chord.string5
                                                    5 -> chord.string6
                                                    else -> 6
                                                },
                                                -1
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                            }
                        }

                        // The index only grows until a zero-string note resets it, so each
                        // pattern's notes must end with such an entry to stay within bounds.
                        iterator += 1
                        // The tempo is read again for every note, so a change to the metronome
                        // takes effect at the next note.
                        voltas = 120L * piou.notes[iterator - 1].time / Metronome.getInstance(context).getBpm()
                        nextString = piou.notes[iterator - 1].string
                    }
                }
            }
        }
    }

    fun stop() {
        playing = false
        // Cancels only the children of the scope's job, leaving the scope usable for the next
        // play.
        scope.coroutineContext[Job]?.children?.forEach { it.cancel() }
    }

    companion object {
        /**
         * Static reference to the activity; it is used only inside withContext(Dispatchers.Main).
         */
        lateinit var delegate: MainActivity
    }
}
