/*
 * Overwrites the file with one serialized value and syncs its descriptor to disk before closing.
 * It throws once the inherited closed flag is set.
 */
package unnamed

import java.io.File
import java.io.FileOutputStream

class FileSyncWriter(
    file: File,
    writer: ObjectWriter
) : FileWriterBase(file, writer) {
    suspend fun write(value: Any?) {
        if (closed.get()) {
            error("This scope has already been closed.")
        }
        FileOutputStream(file).use { outputStream ->
            writer.writeTo(value, OutputStreamWrapper(outputStream))
            outputStream.fd.sync()
        }
    }
}
