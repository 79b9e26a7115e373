package app.motion

/**
 * A sound as the sound manager drives it: play(rate, left, right) plays it at that rate
 * and those volumes, stop(fadeOutSecs) fades it out over that many seconds, play() plays it
 * as it is.
 */
interface SoundPlayer {
    fun stop(fadeOutSecs: Float)

    fun play(rate: Float, volumeLeft: Float, volumeRight: Float)

    fun play()
}
