package ralvaria.com.kolbaudiolib

import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object KolbAudioUtils {

    /** True when the stream opens as an MP3: an ID3 tag or an MPEG audio frame sync. */
    fun isMp3(inputStream: InputStream): Boolean {
        val head = ByteArray(3)
        val read = inputStream.use { it.read(head) }
        if (read < 3) return false
        return String(head, Charsets.ISO_8859_1) == "ID3" ||
            (head[0].toInt() and 0xFF == 0xFF && head[1].toInt() and 0xE0 == 0xE0)
    }

    /** The 16-bit samples of a WAV stream (the recorder's files), interleaved as stored. */
    fun readAudioSample(inputStream: InputStream): ShortArray {
        DataInputStream(inputStream.buffered()).use { input ->
            val chunk = ByteArray(8)
            input.skipBytes(12) // "RIFF", its size, "WAVE"
            while (true) {
                input.readFully(chunk)
                val size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int
                if (String(chunk, 0, 4) != "data") {
                    input.skipBytes(size)
                    continue
                }
                val data = ByteArray(size)
                input.readFully(data)
                val samples = ShortArray(size / 2)
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
                return samples
            }
        }
    }
}
