/*
 * Detects and reads AVIF, HEIF or WebP files, with the format chosen by the kind byte given at
 * construction. sniff peeks two four-byte tags through a shared scratch buffer without consuming
 * input. read, init and seek pass unchanged to an ImageFormatReader built for the matching MIME
 * type, and the remaining hooks do nothing.
 */
package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.datasource.DataSourceException;
import androidx.media3.datasource.cache.CacheDataSink;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public final class ImageExtractor implements MediaExtractor {
    /**
     * The constructor maps 1 to HEIF, 2 to WebP, and every other value, including 0, to AVIF.
     */
    public final byte kind;
    /**
     * Reused across sniff calls and reset to four bytes before each peek, so each comparison sees
     * only the bytes just peeked.
     */
    public final ByteScratchBuffer scratch;
    public final ImageFormatReader delegate;

    public ImageExtractor(byte b) {
        this.kind = b;
        switch (b) {
            case 1:
                this.scratch = new ByteScratchBuffer(4);
                this.delegate = new ImageFormatReader(-1, -1, "image/heif");
                return;
            case 2:
                this.scratch = new ByteScratchBuffer(4);
                this.delegate = new ImageFormatReader(-1, -1, "image/webp");
                return;
            default:
                this.scratch = new ByteScratchBuffer(4);
                this.delegate = new ImageFormatReader(-1, -1, "image/avif");
                return;
        }
    }

    /**
     * clearCache, flushOutput and releaseBuffers have only a default branch, so they return
     * immediately for every kind.
     */
    private final void clearCache() {
        switch (this.kind) {
            default:
                return;
        }
    }

    private final void flushOutput() {
        switch (this.kind) {
            default:
                return;
        }
    }

    private final void releaseBuffers() {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // unnamed.MediaExtractor
    public final int read(ExtractorInput extractorInput, ExtractorArgs seekRequest) throws ParserException,
            DataSourceException, CacheDataSink.CacheDataSinkException, InterruptedIOException,
            UnsupportedEncodingException {
        // Every branch makes the same call, so the result is whatever the delegate returns for
        // this input and position request.
        switch (this.kind) {
            case 0:
                return this.delegate.read(extractorInput, seekRequest);
            case 1:
                return this.delegate.read(extractorInput, seekRequest);
            default:
                return this.delegate.read(extractorInput, seekRequest);
        }
    }

    @Override // unnamed.MediaExtractor
    public final void release() {
        // release returns at once for every kind.
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // unnamed.MediaExtractor
    public final boolean sniff(ExtractorInput extractorInput) {
        switch (this.kind) {
            case 0:
                // "ftyp" box followed by the "avif" brand
                PeekableInput peekableInput = (PeekableInput) extractorInput;
                // Skips the first four bytes, so the first tag compared is bytes 4 to 7 and the
                // second is bytes 8 to 11.
                peekableInput.advancePeekPosition(4, false);
                this.scratch.reset(4);
                // peekFully fills scratch.data from the peek position and advances only that
                // position, leaving the read position for the later read call.
                peekableInput.peekFully(this.scratch.data, 0, 4, false);
                // The second tag is peeked and compared only when the first one matches.
                if (this.scratch.readUnsignedInt() == 1718909296) {
                    // The reset moves the buffer's offset back to 0, so the next four peeked bytes
                    // overwrite the first tag.
                    this.scratch.reset(4);
                    peekableInput.peekFully(this.scratch.data, 0, 4, false);
                    if (this.scratch.readUnsignedInt() == 1635150182) {
                        return true;
                    }
                }
                return false;
            case 1:
                // "ftyp" box followed by the "heic" brand
                PeekableInput peekableInput2 = (PeekableInput) extractorInput;
                // Same layout as the AVIF check, differing only in the expected second value.
                peekableInput2.advancePeekPosition(4, false);
                this.scratch.reset(4);
                peekableInput2.peekFully(this.scratch.data, 0, 4, false);
                if (this.scratch.readUnsignedInt() == 1718909296) {
                    this.scratch.reset(4);
                    peekableInput2.peekFully(this.scratch.data, 0, 4, false);
                    if (this.scratch.readUnsignedInt() == 1751476579) {
                        return true;
                    }
                }
                return false;
            default:
                // "RIFF" header with the "WEBP" form type
                this.scratch.reset(4);
                PeekableInput peekableInput3 = (PeekableInput) extractorInput;
                peekableInput3.peekFully(this.scratch.data, 0, 4, false);
                if (this.scratch.readUnsignedInt() == 1380533830) {
                    peekableInput3.advancePeekPosition(4, false);
                    this.scratch.reset(4);
                    peekableInput3.peekFully(this.scratch.data, 0, 4, false);
                    if (this.scratch.readUnsignedInt() == 1464156752) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override // unnamed.MediaExtractor
    public final void init(ExtractorOutput extractorOutput) {
        switch (this.kind) {
            case 0:
                // init, like read and seek, goes to the delegate on every branch.
                this.delegate.init(extractorOutput);
                return;
            case 1:
                this.delegate.init(extractorOutput);
                return;
            default:
                this.delegate.init(extractorOutput);
                return;
        }
    }

    @Override // unnamed.MediaExtractor
    public final void seek(long position, long timeUs) {
        switch (this.kind) {
            case 0:
                this.delegate.seek(position, timeUs);
                return;
            case 1:
                this.delegate.seek(position, timeUs);
                return;
            default:
                this.delegate.seek(position, timeUs);
                return;
        }
    }
}
