package unnamed

import android.content.Context
import android.net.Uri
import java.io.FileInputStream

/**
 * The user's sequencer lessons: the lessons the step sequencer saved (SequencerStore's
 * "lesson_<lesson id>" files), in lesson id order.
 */
object LessonLoader {
    fun loadLessons(context: Context): List<Lesson> =
        SequencerStore.lessonsDir(context).listFiles().orEmpty()
            .filter { it.name.startsWith(SequencerStore.LESSON_PREFIX) }
            .mapNotNull { it.name.removePrefix(SequencerStore.LESSON_PREFIX).toIntOrNull() }
            .sorted()
            .mapNotNull { SequencerStore.loadLesson(context, it) }

    /** Unpacks a picked zip of saved sequencer files beside the others; false when it can't be read. */
    fun importZip(context: Context, uri: Uri): Boolean {
        val stream = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull() as? FileInputStream
            ?: return false
        return StorageFiles.unzipTo(stream, SequencerStore.lessonsDir(context))
    }
}
