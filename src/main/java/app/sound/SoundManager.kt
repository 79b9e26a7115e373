/*
 * Plays instrument samples, metronome clicks, noise and a looping backing track through OboePlayer
 * instances held in one process-wide object. loadAll must run after context is set: it builds one
 * player per sample from asset files chosen by a settings value and keeps them in loadedSounds.
 * playSound turns a column and a sound number into a StringVariation entry, plays that entry's
 * sample shifted by semitones, and records the player in playingSounds so a later note on the same
 * id can fade it. lastPlayTime and currentSound carry timing between calls to decide fades and
 * quick note changes.
 */
package app.sound

import android.annotation.SuppressLint
import android.content.ContextWrapper
import android.util.Log

import app.chord.AudioActivity
import app.chord.AudioCallback
import app.chord.PlaybackState
import app.chord.SettingsStore

import analytics.AppPrefs

import app.motion.SoundPlayer

import br.com.dalvelio.realguitar.audio.SoundId
import br.com.dalvelio.realguitar.audio.StringNote
import br.com.dalvelio.realguitar.audio.StringVariation

import java.util.Calendar
import java.util.Random

import ralvaria.com.kolbaudiolib.player.OboePlayer

import kotlin.math.ln
import kotlin.math.pow

@SuppressLint("StaticFieldLeak")
object SoundManager {

    /**
     * Must be assigned before any method runs; every settings, preferences and player lookup reads
     * it.
     */
    lateinit var context: ContextWrapper

    /**
     * Looping backing-track player, replaced by loadLoop and driven by applyVolume and
     * stopPlayback.
     */
    var player: OboePlayer? = null
    val loadedSounds = HashMap<SoundId, SoundPlayer>()
    /**
     * Maps each id passed to playSound to the sample player last started for it; entries are
     * overwritten, never removed.
     */
    val playingSounds = HashMap<SoundId, SoundPlayer>()

    var currentSound: SoundId = SoundId.NONE
    private var masterVolume = 1f
    /**
     * Epoch milliseconds of the last non-LOOP playSound; drives the 100 ms and 250 ms windows.
     */
    var lastPlayTime: Long = 0L

    fun loadAll() {
        Log.e("xxx", "SoundManager loadAll")
        // Settings value 0 to 4 picks the instrument's file prefix.
        val prefix = mapOf(
            0 to "acguitar",
            1 to "clnguitar",
            2 to "dstguitar",
            3 to "nylon",
            4 to "crunch"
        )[SettingsStore.getInstance(context).milaNia]
        // NONE and LOOP yield null and are dropped by filterNotNull; the other ids become asset
        // names, e.g. prefix nylon and F2 give sfx/nylon_f_2.mp3.
        SoundId.entries.map { soundId ->
            val name = when (soundId) {
                SoundId.NONE -> return@map null
                SoundId.F1 -> prefix + "_f_1"
                SoundId.G_SHARP_1 -> prefix + "_g_sharp_1"
                SoundId.B1 -> prefix + "_b_1"
                SoundId.D2 -> prefix + "_d_2"
                SoundId.F2 -> prefix + "_f_2"
                SoundId.G_SHARP_2 -> prefix + "_g_sharp_2"
                SoundId.B2 -> prefix + "_b_2"
                SoundId.D3 -> prefix + "_d_3"
                SoundId.F3 -> prefix + "_f_3"
                SoundId.G_SHARP_3 -> prefix + "_g_sharp_3"
                SoundId.B3 -> prefix + "_b_3"
                SoundId.D4 -> prefix + "_d_4"
                SoundId.F4 -> prefix + "_f_4"
                SoundId.G_SHARP_4 -> prefix + "_g_sharp_4"
                SoundId.B4 -> prefix + "_b_4"
                SoundId.METRO_HEAD   -> "metro_head"
                SoundId.METRO_NORMAL -> "metro_normal"
                SoundId.STICK        -> "stick"
                SoundId.INTRO        -> "intro"
                SoundId.NOISE        -> "noise"
                SoundId.LOOP         -> return@map null
            }
            Pair(soundId, name)
        }.filterNotNull().forEach { (soundId, name) ->
            val c = AudioActivity.createPlayer(context)
            (c as OboePlayer).loadFromAsset("sfx/$name.mp3", false)
            loadedSounds[soundId] = c
        }
        AudioActivity.releaseCore()
    }

    fun playSound(soundId: SoundId, sound: Int, isChord: Boolean, callback: AudioCallback?) {
        // LOOP only reapplies the loop volume and leaves all timing state untouched.
        if (soundId == SoundId.LOOP) {
            applyVolume()
            return
        }
        val now = Calendar.getInstance().timeInMillis
        // Column is the ordinal of the StringNote whose note equals the id; an id with no match
        // gets offset 0.
        val actualColumn = StringNote.entries.firstOrNull { it.note == soundId.id }?.ordinal
        // Starting StringVariation index for each column, e.g. column 3 starts at 17.
        val noteOffset = when (actualColumn) {
            0 -> 2
            1 -> 7
            2 -> 12
            3 -> 17
            4 -> 21
            5 -> 26
            else -> 0
        }

        // Index into StringVariation, e.g. column 2 and sound 3 give 15.
        val pitchShift = noteOffset + sound

        // Within 100 ms of the previous note these stops and lesson callbacks are skipped, so
        // notes on other ids keep sounding.
        if (now - lastPlayTime > 100L) {
            // Sound 99 is a release: it fades this id's note, reports the id and plays nothing.
            if (sound == 99) {
                playingSounds[soundId]?.stop(0.075f)
                callback?.scheduleLessonAction(soundId.id)
                return
            }

            // A single note silences every playing sample and reports ids 1 to 5 other than this
            // one.
            if (!isChord) {
                playingSounds.values.forEach { it.stop(0.075f) }
                for (i in 1..5) {
                    if (soundId.id != i) callback?.scheduleLessonAction(i)
                }
            }
        }

        val settings = SettingsStore.getInstance(context)
        // A different id within 250 ms raises the quick-change flag unless solo sustain is on.
        if (!settings.isSoloSustain && currentSound != soundId) {
            if (now - lastPlayTime < 250L) PlaybackState.quickNoteChange = true
        }
        currentSound = soundId
        lastPlayTime = now

        // Fades the previous note on this id before a new one starts.
        playingSounds[soundId]?.stop(0.075f)

        // A release inside the 100 ms window still updates timing and fades this id, but plays
        // nothing.
        if (sound == 99) return

        var ts = SoundId.NONE

        try {
            val volPercent = AppPrefs.getInstance(context).getInstrumentVolume()
            // Log curve: volume 100 gives 1, 90 about 0.48, 50 about 0.15, 0 gives 0.
            val volScale = minOf((1.0 - ln((101 - volPercent).toDouble()).div(ln(100.0))).toFloat(), 1f).coerceAtLeast(0f)

            // A pitchShift outside StringVariation leaves ts as NONE, so nothing is recorded as playing.
            val note = StringVariation.entries.firstOrNull { it.ordinal == pitchShift }
            if (note != null) {
                // variation gives the sample to use and the semitones to shift it, e.g. 2
                // semitones plays at a pitch ratio of about 1.1225.
                val (temp, temp2) = note.variation()
                val notePlayer = loadedSounds[temp]
                // 1.059463094359 is the ratio of one semitone
                notePlayer?.play(1.059463094359.pow(temp2).toFloat(), volScale * masterVolume, volScale * masterVolume)
                ts = temp
            }

        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        // Records the sample just started under the requested id; ts stays NONE when no variation
        // matched, and NONE has no loaded player.
        loadedSounds[ts]?.let {
            playingSounds[soundId] = it
        }
    }

    /**
     * Plays the loop player at the user's volume scale; it does nothing before loadLoop has
     * created a player.
     */
    fun applyVolume() {
        val volume = AppPrefs.getInstance(context).getVolumeScale()
        player?.play(1f, volume, volume)
    }

    /**
     * Loads a backing loop into player, looping: "Hip Hop 01" is sfx/hip_hop_01.mp3. applyVolume
     * then plays it.
     */
    fun loadLoop(loopName: String) {
        // The old loop is stopped and released before its player is replaced.
        player?.stop()
        player?.release()
        player = AudioActivity.createPlayer(context)
        player?.loadFromAsset("sfx/" + loopName.replace(" ", "_").lowercase() + ".mp3", true)
    }

    fun playMetronome(isHead: Boolean) {
        if (isHead) loadedSounds[SoundId.METRO_HEAD]?.play()
        else loadedSounds[SoundId.METRO_NORMAL]?.play()
    }

    fun playNoise() {
        val volPercent = AppPrefs.getInstance(context).getInstrumentVolume()
        // Same log volume curve as playSound.
        val volScale = minOf((1.0 - ln((101 - volPercent).toDouble()) / ln(100.0)).toFloat(), 1f).coerceAtLeast(0f)
        // Random shift of 0, 1 or 2 semitones: ratio 1, about 1.0595 or about 1.1225.
        val pitch = Math.pow(1.059463094359, Random().nextInt(3).toDouble()).toFloat()
        loadedSounds[SoundId.NOISE]?.play(pitch, volScale * masterVolume, volScale * masterVolume)
    }

    /**
     * Scales note and noise volume on later play calls; the loop and metronome ignore it.
     */
    fun setMasterVolume(volume: Float) {
        masterVolume = volume
    }

    /**
     * Stops the loop, then fades each of the 15 note samples; a null fadeOut uses 0.075.
     */
    @JvmOverloads
    fun stopAll(fadeOut: Float? = null) {
        Log.e("xxx", "stopAll: " )
        stopPlayback()

        listOf(
            SoundId.F1, SoundId.G_SHARP_1, SoundId.B1, SoundId.D2, SoundId.F2,
            SoundId.G_SHARP_2, SoundId.B2, SoundId.D3, SoundId.F3,
            SoundId.G_SHARP_3, SoundId.B3, SoundId.D4, SoundId.F4,
            SoundId.G_SHARP_4, SoundId.B4
        ).forEach { loadedSounds[it]?.stop(fadeOut ?: 0.075f) }
    }
    /**
     * Stops only the backing loop and evaluates to null when no loop player exists.
     */
    fun stopPlayback() = player?.stop()
}
