package br.com.dalvelio.realguitar.audio

import android.content.ContextWrapper
import android.util.Log
import br.com.dalvelio.realguitar.AbstractAudioGameActivity
import br.com.dalvelio.realguitar.PadSolo
import br.com.dalvelio.realguitar.Preferences
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Random
import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer
import kotlin.math.min

object SoundManager {

    private const val STOP_FADE_OUT_SECS = 0.075f
    const val STOP_STRING = 99

    private lateinit var preferences: Preferences
    private lateinit var context: WeakReference<ContextWrapper>
    /**
     * Kept apart from sounds, so releaseAll and the per-sound stops in stopAll never reach it;
     * only stopLoop does.
     */
    private var loop: IKolbAudioPlayer? = null

    /**
     * Together with lastPlayedTime, used for the 100 ms and 250 ms windows in play().
     */
    private var lastPlayedString: SoundId = SoundId.NONE
    private var lastPlayedTime: Long = 0

    // Loaded players, keyed by sound.
    private val sounds = HashMap<SoundId, IKolbAudioPlayer>()

    // Strings currently being held down (to allow stopping or muting).
    private val currentStrings = HashMap<SoundId, IKolbAudioPlayer>()

    fun initialize(
        context: ContextWrapper,
        preferences: Preferences
    ) {
        this.context = WeakReference(context)
        this.preferences = preferences
    }

    fun loadAll() {
        Log.e("xxx", "SoundManager loadAll")
        for ((soundId, fileName) in SoundName.asPair(preferences)) {
            val newPlayer = AbstractAudioGameActivity.factoryPlayer(context.get())
            newPlayer.initializeFromAssets("sfx/$fileName.mp3", false, true)
            sounds[soundId] = newPlayer
        }

        // Resumed only once every sample player is created; releaseAll pauses before stopping and
        // releasing them.
        AbstractAudioGameActivity.resumeAudioThread()
    }

    fun releaseAll() {
        Log.e("xxx", "SoundManager releaseAll")
        AbstractAudioGameActivity.pauseAudioThread()
        for (player in sounds.values) {
            player.stop()
            player.release()
        }

        sounds.clear()
        // currentStrings holds the same player objects as sounds, so it is cleared with them.
        currentStrings.clear()

        System.gc()
    }


    // Playback rate for a shift of the given number of semitones.
    private fun calculatePitch(semitone: Int): Double =
        Math.pow(1.059463094359, semitone.toDouble())

    /**
     * Plays the sample of the given note, pitched by the semitone offset of its variation.
     *
     * @param note The note number (string tuning plus fret).
     * @return The sound that was played, or [SoundId.NONE] if the note has no variation.
     */
    private fun playNote(note: Int): SoundId {
        try {
            // Volume percent to gain, floored at 0.1 and capped at 1.0: 0 gives 0.1, 50 gives 0.6,
            // 90 or more gives 1.0.
            val basePrimary = min(preferences.guitarVolume / 100.0f + 0.1f, 1.0f)

            val (soundId, semitone) = StringVariation.fromNote(note)?.variation() ?: return SoundId.NONE

            // With no loaded player for soundId nothing sounds, yet the id is still returned.
            sounds[soundId]?.play(
                calculatePitch(semitone).toFloat(),
                basePrimary,
                basePrimary,
                -1
            )

            return soundId
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        return SoundId.NONE
    }

    /**
     * Plays or stops a string sound.
     *
     * @param string sound ID of the guitar string to play.
     * @param fret Fret value: [STOP_STRING] stops the sound; otherwise, it plays the note.
     * @param letRing When false, the other strings still sounding are stopped.
     */
    fun play(string: SoundId, fret: Int, letRing: Boolean) {
        // The loop bypasses all string state and timing.
        if(string == SoundId.LOOP) {
            playLoop()
            return
        }

        val currentTimeMillis = Calendar.getInstance().timeInMillis
        // String tuning plus fret, e.g. STRING_A (5) at fret 3 gives 7 + 3 = 10; an unknown string
        // counts as tuning 0.
        val variation = (StringNote.fromNote(string.id)?.affination() ?: 0) + fret

        // Within 100 ms of the last play, other strings are not silenced even when letRing is
        // false, so a fast strum rings together.
        if (currentTimeMillis - lastPlayedTime > 100) {
            if (fret == STOP_STRING) {
                // This early stop leaves lastPlayedString and lastPlayedTime untouched, so it does
                // not count as a touch.
                currentStrings[string]?.stop(STOP_FADE_OUT_SECS)
                return
            }

            if (!letRing) {
                currentStrings.values.forEach { it.stop(STOP_FADE_OUT_SECS) }
            }
        }

        try {
            // A different string within 250 ms with solo sustain off flags a second touch; any
            // exception here is ignored.
            if (!preferences.isSoloSustain
                && lastPlayedString != string
                && currentTimeMillis - lastPlayedTime < 250
            ) {
                PadSolo.setSecondTouch(true)
            }
        } catch (e: Exception) {
        }

        lastPlayedString = string
        lastPlayedTime = currentTimeMillis

        // Se esta corda já está tocando, para ela
        currentStrings[string]?.stop(STOP_FADE_OUT_SECS)

        // Reached with STOP_STRING inside the 100 ms window, after the timing has already been
        // updated.
        if (fret == STOP_STRING) {
            return
        }

        val newSoundId = playNote(variation)
        // Two strings that land on the same sample share one player object here. NONE has no
        // player, so nothing is recorded for it.
        sounds[newSoundId]?.let { p ->
            currentStrings[string] = p // associa essa corda a esse player
        }
    }

    /**
     * Stops the given sound with a fade-out.
     *
     * @param id The sound to stop.
     * @param fadeOutSecs Fade-out duration; [STOP_FADE_OUT_SECS] when null.
     */
    fun stop(id: SoundId, fadeOutSecs: Float? = null) =
        sounds[id]?.stop(fadeOutSecs ?: STOP_FADE_OUT_SECS)

    fun playLoop() {
        // Same percent-to-gain mapping as the guitar, from loopsVolume, at normal rate.
        val changedPrimary = min(preferences.loopsVolume / 100.0f + 0.1f, 1.0f)

        loop?.play(1f, changedPrimary, changedPrimary, -1)
    }

    fun stopLoop() = loop?.stop()

    fun stopAll(fadeOutSecs: Float? = null) {
        Log.e("xxx", "stopAll: ")
        stopLoop()

        for (sound in SoundId.allSounds()) {
            stop(sound, fadeOutSecs)
        }
    }

    fun playIntro() {
        sounds[SoundId.INTRO]?.play()
    }

    fun loadLoop(loopName: String) {
        val loopFileName = SoundName.loopNameToFileName(loopName)
        loop?.stop()
        loop?.releaseSecure()
        val newPlayer = AbstractAudioGameActivity.factoryPlayer(context.get())
        loop = newPlayer
        // loop is replaced even when the factory returns null, leaving nothing to play.
        if (newPlayer != null) {
            newPlayer.initializeFromAssets("sfx/$loopFileName.mp3", true, true)
        }
    }

    fun playStick() {
        sounds[SoundId.STICK]?.play()
    }

    fun playMetro(metroHead: Boolean) {
        if (metroHead) {
            sounds[SoundId.METRO_HEAD]?.play()
        } else {
            sounds[SoundId.METRO_NORMAL]?.play()
        }
    }

    fun playNoise() {
        val changedPrimary = min(preferences.guitarVolume / 100.0f + 0.1f, 1.0f)
        // 0 to 2 semitones: rate 1.0, about 1.059 or about 1.122.
        val pitchNoise = Random().nextInt(3)

        sounds[SoundId.NOISE]?.play(
            calculatePitch(pitchNoise).toFloat(),
            changedPrimary,
            changedPrimary,
            -1
        )
    }

    /**
     * Stops all currently held string sounds with a short fade-out.
     */
    fun muteAll() {
        // Para todas as strings ativas (não as one-shot como intros)
        currentStrings.values.forEach { it.stop(STOP_FADE_OUT_SECS) }
    }
}
