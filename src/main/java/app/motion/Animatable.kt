package app.motion

/**
 * A sound as the sound manager drives it: setTransform(rate, left, right) plays it at that rate
 * and those volumes, setProgress(fraction) fades it out over that many seconds, play() plays it
 * as it is.
 */
interface Animatable {
    fun setProgress(fraction: Float)

    fun setTransform(deltaTime: Float, horizontal: Float, vertical: Float)

    fun play()
}
