/*
 * Plays one audio file through a pool of MediaPlayer instances so that non-looping sounds can
 * overlap. Each play() takes the next player in round-robin order, starts it at startMs and posts
 * a 20 ms poller on the main looper that jumps back to startMs once endMs is passed. A companion
 * map of ids registers every initialized instance, which lets play(toStopId), stopAll and
 * releaseAll reach other sounds. An initialize method must run first; id -1 marks an unset or
 * released player, and many members return early or give zero in that state. stop(fadeOutSecs)
 * lowers the volume step by step through FadeOutTask before doing a plain stop.
 */
package ralvaria.com.kolbaudiolib.player

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

import java.io.IOException
import java.lang.ref.WeakReference

import kotlin.NotImplementedError
import kotlin.random.Random

class MusicPlayer(context: Context) : IKolbAudioPlayer {

    /**
     * -1 means not initialized or released; any other value is this instance's key in sounds.
     */
    override var id = -1

    /**
     * Index of the player the next play() uses; play() advances it modulo poolSize.
     */
    private var currentPoolItem = 0
    private var poolSize = 0

    private var fadeOutTask: FadeOutTask? = null

    override var isLooping = false

    /**
     * True only if every pooled player is playing, so a pool of 3 with one playing reads false.
     * Because reduce needs at least one element, reading this with an empty pool throws.
     */
    override val isPlaying: Boolean
        get() = soundPool.map { it.isPlaying }.reduce { acc, b -> acc && b }

    override var path: String? = null

    /**
     * context.get() can return null once the context is collected; initializeFromAssets then
     * throws at its !!.
     */
    private val context = WeakReference(context)
    private val soundPool: MutableList<MediaPlayer> = mutableListOf()

    override var duration: Int
        get() = if (id != -1) soundPool.first().duration else 0
        set(value) {
            if (id == -1) { return }
            throw NotImplementedError("Not supported")
        }
    /**
     * A position of 30000 in a duration of 120000 reads 0.25. The setter seeks only the first
     * pooled player.
     */
    override var currentPercentage: Double
        get() = if (id != -1) soundPool.first().currentPosition.toDouble() / duration.toDouble() else 0.0
        set(value) {
            if (id == -1) { return }
            soundPool.first().seekTo((duration * value).toInt())
        }
    override var currentMs: Int
        get() = if (id != -1) soundPool.first().currentPosition else 0
        set(value) = soundPool.first().seekTo(value)

    override var startMs: Int = 0
    override var endMs: Int = 0

    /**
     * With a duration of 120000, setting 0.1 gives startMs 12000.
     */
    override var startPercentage: Double
        get() = if (id != -1) startMs.toDouble() / duration else 0.0
        set(value) {
            if (id == -1) { return }
            startMs = (duration * value).toInt()
        }
    override var endPercentage: Double
        get() = if (id != -1) endMs.toDouble() / duration else 0.0
        set(value) {
            if (id == -1) { return }
            endMs = (duration * value).toInt()
        }

    private val loopHandler = Handler(Looper.getMainLooper())
    private val fadeOutHandler = Handler(Looper.getMainLooper())

    /**
     * Stored so that whichever player play() picks later, and FadeOutTask, start from the last
     * volumes set.
     */
    private var leftVolume = 1f
    private var rightVolume = 1f

    override fun setVolume(volume: Float) {
        setPan(volume, volume)
    }

    override fun setPan(volumeLeft: Float, volumeRight: Float) {
        soundPool.forEach { it.setVolume(volumeLeft, volumeRight) }
        leftVolume = volumeLeft
        rightVolume = volumeRight
    }

    override fun setRate(rate: Float) {
        // Only the player that plays next takes the rate: a non-zero speed starts a prepared
        // player, so setting it on the whole pool would start every pooled player at once.
        soundPool.getOrNull(currentPoolItem)?.let {
            it.playbackParams = it.playbackParams.setSpeed(rate).setPitch(rate)
        }
    }

    override fun initialize(rawFileId: Int, loop: Boolean, usePool: Boolean) {
        if (id != -1) {
            release()
        }
        isLooping = loop
        id = genId()
        // Only non-looping sounds with usePool get SOUND_POOL_SIZE players; looping sounds always
        // get one.
        poolSize = if (!loop and usePool) SOUND_POOL_SIZE else 1
        for (i in 0 until poolSize) {
            // create returns an already prepared player, which is why there is no prepare call
            // here, unlike the other initializers.
            val mp = MediaPlayer.create(context.get(), rawFileId)
            mp.isLooping = isLooping
            soundPool += mp
        }
        sounds[id] = this
        // endMs resets to the full duration, but startMs is not reset and keeps any value set
        // before.
        endMs = soundPool.first().duration
    }

    override fun initializeFromAssets(fileName: String, loop: Boolean, usePool: Boolean) {
        if (id != -1) {
            release()
        }
        path = fileName
        isLooping = loop
        id = genId()
        val ctx = context.get()!!
        // All pooled players read from this one descriptor, which the finally block closes once
        // they are prepared or a step fails.
        val afd = ctx.assets.openFd(fileName)
        try {
            poolSize = if (!loop and usePool) SOUND_POOL_SIZE else 1
            for (i in 0 until poolSize) {
                val mp = MediaPlayer()
                // startOffset and length select the asset's bytes within the packaged file.
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                mp.prepare()
                mp.isLooping = isLooping
                soundPool += mp
            }
        } finally {
            afd.close()
        }
        sounds[id] = this
        endMs = soundPool.first().duration
    }

    @Throws(IOException::class)
    override fun initialize(path: String, loop: Boolean, usePool: Boolean) {
        if (id != -1) {
            release()
        }
        this.path = path
        isLooping = loop
        id = genId()
        poolSize = if (!loop and usePool) SOUND_POOL_SIZE else 1
        for (i in 0 until poolSize) {
            val mp = MediaPlayer()
            mp.setDataSource(path)
            mp.prepare()
            mp.isLooping = isLooping
            soundPool += mp
        }
        sounds[id] = this
        endMs = soundPool.first().duration
    }

    override fun release() {
        if (id == -1) { return }
        soundPool.forEach { it.release() }
        // Released players can't be reused, so drop them before a new initialize fills the pool
        soundPool.clear()
        currentPoolItem = 0
        sounds.remove(id)
        id = -1
    }

    override fun releaseSecure() {
        release()
    }

    override fun releaseAll() {
        // release() removes entries from sounds, so iterate over a copy
        sounds.values.toList().forEach { it.release() }
        sounds.clear()
    }

    override fun play() {
        if (id == -1) { return }

        // Cancelling any fade in progress means a replayed sound returns to the stored volumes set
        // just below.
        fadeOutHandler.removeCallbacksAndMessages(null)
        fadeOutTask = null

        val player = soundPool[currentPoolItem]
        player.setVolume(leftVolume, rightVolume)
        player.start()
        player.seekTo(startMs)
        // With poolSize 3, successive plays use players 0, 1, 2, 0 and so on.
        currentPoolItem = (currentPoolItem + 1) % poolSize

        // Only looping sounds drop earlier pollers. Non-looping plays each keep their own poller
        // running while their player plays.
        if (isLooping) loopHandler.removeCallbacksAndMessages(null)

        // Polls the position and jumps back to startMs once endMs is passed
        val soundProgressTask = object : Runnable {
            override fun run() {
                try {
                    // A non-looping poller ends once its player stops; a looping poller runs until
                    // a later play or removal clears it.
                    if (!isLooping && !player.isPlaying) return
                    // Looping sounds jump back 200 ms early, so with endMs 10000 they seek once
                    // the position passes 9800; non-looping sounds seek only after 10000.
                    if (player.currentPosition > endMs - if (isLooping) 200 else 0)
                        player.seekTo(startMs)
                    loopHandler.postDelayed(this, 20)
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }

        loopHandler.postDelayed(soundProgressTask, 20)
    }

    override fun play(toStopId: Int) {
        // An unknown id is ignored and play still goes ahead.
        sounds[toStopId]?.stop()
        play()
    }

    /**
     * Pan and rate are set first, so the rate lands on the player at currentPoolItem, which play()
     * then starts.
     */
    override fun play(rate: Float, volumeLeft: Float, volumeRight: Float, toStopId: Int) {
        if (id == -1) { return }
        setPan(volumeLeft, volumeRight)
        setRate(rate)
        play(toStopId)
    }

    override fun pause() {
        if (id == -1) { return }
        soundPool.forEach { if (it.isPlaying) it.pause() }
    }

    /**
     * Only players that are playing are paused and rewound; paused players keep their position.
     */
    override fun stop() {
        if (id == -1) { return }
        soundPool.forEach {
            if (!it.isPlaying) { return@forEach }
            it.pause()
            it.seekTo(0)
        }
    }

    override fun stop(fadeOutSecs: Float) {
        if (id == -1) { return }
        // While a fade runs, further calls do nothing until it finishes or play() clears
        // fadeOutTask.
        if (fadeOutTask != null) { return }

        if (!isPlaying) { return }
        // Converts seconds to milliseconds, so 1.5 becomes 1500.
        fadeOutTask = FadeOutTask(this, fadeOutSecs * 1e3f)
        fadeOutTask!!.run()
    }

    override fun stopAll() {
        sounds.forEach { (_, player) -> player.stop() }
    }

    companion object {
        /**
         * Shared by every instance in the process and keyed by the ids from genId.
         */
        private val sounds = mutableMapOf<Int, MusicPlayer>()

        /**
         * Read by each initializer when pooling; with its default of 0, a pooled initialize
         * creates no players.
         */
        var SOUND_POOL_SIZE = 0

        fun stopAll() {
            sounds.forEach { (_, player) -> player.stop() }
        }

        fun release() {
            // release() removes entries from sounds, so iterate over a copy
            sounds.values.toList().forEach { it.release() }
            sounds.clear()
        }
    }

    private fun genId(): Int {
        var toReturn: Int
        do {
            // Draws again until the value is not already a key in sounds.
            toReturn = Random.nextInt()
        } while (sounds[toReturn] != null)
        return toReturn
    }

    private class FadeOutTask(val player: MusicPlayer, val fadeOutMillis: Float) {
        init {
            // Clears any fade callbacks still pending for this player before a new fade starts.
            player.fadeOutHandler.removeCallbacksAndMessages(null)
        }

        fun run() {
            // Every 10 ms adds 10 to timeSpent and scales each playing player by 1 - timeSpent /
            // fadeOutMillis; with 1000 ms, step 250 plays at 75%. The stored left and right
            // volumes stay unchanged, so the next play is at full level.
            player.fadeOutHandler.postDelayed({
                timeSpent += 10
                val volume = timeSpent / fadeOutMillis
                if (timeSpent > fadeOutMillis) {
                    player.stop()
                    player.fadeOutTask = null
                    return@postDelayed
                }
                player.soundPool.forEach { if (it.isPlaying) it.setVolume(player.leftVolume * (1 - volume), player.rightVolume * (1 - volume)) }
                run()
            }, 10)
        }

        /**
         * Only the posted callbacks read this field, so its position after init does not matter.
         */
        private var timeSpent = 0f
    }
}
