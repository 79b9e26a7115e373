package xi

/**
 * The audio core's state.
 */
class AudioState
