/*
 * Trims a number of frames from the start of 16-bit PCM audio (encoding 2) and keeps back a tail
 * the size of the end trim. configure only marks setup as pending. The next flush sizes the tail
 * buffer and the start skip, while queueInput skips leading bytes and emits everything except the
 * newest buffer.length bytes. totalFrames counts the frames skipped.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor$UnhandledAudioFormatException;

import java.nio.ByteBuffer;

public final class TrimmingAudioProcessor extends AudioProcessorBase {
    public int trimEndFrames;
    public int trimStartFrames;
    public int bufferedBytes;
    public byte[] buffer;
    public boolean pendingConfigure;
    public int remainingTrimFrames;
    public long totalFrames;

    @Override
    public final AudioFormatInfo configure(AudioFormatInfo inputAudioFormat)
        throws AudioProcessor$UnhandledAudioFormatException {
        // Any encoding other than 2 is rejected with UnhandledAudioFormatException.
        if (inputAudioFormat.encoding != 2)
            throw new AudioProcessor$UnhandledAudioFormatException(inputAudioFormat);
            
        this.pendingConfigure = true;
        return trimStartFrames != 0 || trimEndFrames != 0 ? inputAudioFormat : AudioFormatInfo.NOT_SET;
    }

    @Override
    public final void flush() {
        if (pendingConfigure) {
            pendingConfigure = false;
            buffer = new byte[inputFormat.bytesPerFrame * trimEndFrames];
            // remainingTrimFrames holds bytes, not frames: 4 bytes per frame and 100 start frames
            // give 400 bytes to skip.
            remainingTrimFrames = inputFormat.bytesPerFrame * trimStartFrames;
        }
        bufferedBytes = 0;
    }

    @Override
    public final void queueEndOfStream() {
        if (pendingConfigure) {
            int bufferedBytes = this.bufferedBytes;
            if (bufferedBytes > 0) {
                // While setup is still pending, the held-back bytes are counted as trimmed frames
                // and dropped.
                this.totalFrames += bufferedBytes / inputFormat.bytesPerFrame;
            }
            this.bufferedBytes = 0;
        }
    }

    @Override
    public final void resetBuffers() {
        this.buffer = MediaUtil.EMPTY_BYTE_ARRAY;
    }

    @Override
    public final ByteBuffer getOutput() {
        ByteBuffer byteBuffer;
        // After the base class reports the end, the held-back bytes are emitted once, and isEnded
        // stays false until they are.
        if (super.isEnded() && bufferedBytes > 0) {
            byteBuffer = replaceOutputBuffer(bufferedBytes);
            byteBuffer.put(buffer, 0, bufferedBytes).flip();
            bufferedBytes = 0;
        }
        return super.getOutput();
    }

    @Override
    public final boolean isEnded() {
        return super.isEnded() && bufferedBytes == 0;
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        int remaining = limit - position;
        if (remaining == 0) return;

        int min = Math.min(remaining, remainingTrimFrames);
        this.totalFrames += min / inputFormat.bytesPerFrame;
        remainingTrimFrames -= min;
        inputBuffer.position(position + min);
        if (remainingTrimFrames <= 0) {
            int i2 = remaining - min;
            // Output is the new input plus held bytes minus the tail size. With an 8-byte buffer
            // holding 8 bytes and 12 new bytes, 12 go out: 8 from the buffer, then 4 from the
            // input. The last 8 input bytes become the new tail.
            int length = (i2 + bufferedBytes) - buffer.length;
            ByteBuffer f = replaceOutputBuffer(length);
            int h = MediaUtil.constrainValue(length, 0, bufferedBytes);
            f.put(buffer, 0, h);
            int h2 = MediaUtil.constrainValue(length - h, 0, i2);
            inputBuffer.limit(inputBuffer.position() + h2);
            f.put(inputBuffer);
            inputBuffer.limit(limit);
            int i3 = i2 - h2;
            int i4 = bufferedBytes - h;
            bufferedBytes = i4;
            byte[] bArr = buffer;
            // Held bytes that were not emitted are shifted to the front before the leftover input
            // is appended.
            System.arraycopy(bArr, h, bArr, 0, i4);
            inputBuffer.get(buffer, bufferedBytes, i3);
            bufferedBytes += i3;
            f.flip();
        }
    }
}
