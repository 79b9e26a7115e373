package app.chord;

/**
 * Shared play state: quickNoteChange is set when a different string sounds less than 250 ms after
 * the previous note with solo sustain off.
 */
public final class PlaybackState {
    public static boolean quickNoteChange;

    private PlaybackState() {
    }
}
