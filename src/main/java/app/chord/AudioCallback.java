package app.chord;

/**
 * Told by the sound manager when a string's sound is faded out.
 */
public interface AudioCallback {
    void scheduleLessonAction(int string);
}
