package ralvaria.com.kolbaudiolib.recorder.core

/**
 * The audio core's recorder.
 */
class OboeRecorder
