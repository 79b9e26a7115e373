/*
 * Wraps one gc1 extractor picked at construction and passes every c, d, g and seek call straight
 * to it. The byte constructor creates an n44 for PNG when given 1 and for BMP otherwise. The int
 * constructor stores kind 2 and chooses by its flags. The switches on kind differ only in the cast
 * they apply, except release, which reaches the delegate only for kinds other than 0 and 1.
 */
package unnamed;

import java.io.IOException;

public final class ImageFormatExtractor implements gc1 {
    // 0: BMP, 1: PNG, 2: chosen by the flags passed to the int constructor.
    public final byte kind;
    public final gc1 delegate;

    public ImageFormatExtractor(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.delegate = new n44(35152, 2, "image/png");
                return;
            // Any byte other than 1 gives BMP, yet the given kind is stored as is: new
            // ImageFormatExtractor((byte) 5) wraps the BMP n44 but still forwards release, since 5
            // is neither 0 nor 1.
            default:
                this.delegate = new n44(16973, 2, "image/bmp");
                return;
        }
    }

    public ImageFormatExtractor(int i) {
        this.kind = 2;
        // Only bit 0 counts: flags 3 give the JPEG n44, and flags 2 give y72.
        if ((i & 1) != 0) {
            this.delegate = new n44(65496, 2, "image/jpeg");
        } else {
            this.delegate = new y72();
        }
    }

    @Override
    public final int c(hc1 input, lh1 holder) throws IOException {
        byte b = this.kind;
        gc1 extractor = this.delegate;
        switch (b) {
            case 0:
                return ((n44) extractor).c(input, holder);
            case 1:
                return ((n44) extractor).c(input, holder);
            default:
                return extractor.c(input, holder);
        }
    }

    @Override
    public final boolean d(hc1 input) {
        byte b = this.kind;
        gc1 extractor = this.delegate;
        switch (b) {
            case 0:
                return ((n44) extractor).d(input);
            case 1:
                return ((n44) extractor).d(input);
            default:
                return extractor.d(input);
        }
    }

    @Override
    public final void g(ic1 output) {
        byte b = this.kind;
        gc1 extractor = this.delegate;
        switch (b) {
            case 0:
                ((n44) extractor).g(output);
                return;
            case 1:
                ((n44) extractor).g(output);
                return;
            default:
                extractor.g(output);
                return;
        }
    }

    @Override
    public final void release() {
        switch (this.kind) {
            // The PNG and BMP delegates built for kinds 0 and 1 are not released here.
            case 0:
            case 1:
                return;
            default:
                this.delegate.release();
                return;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        byte b = this.kind;
        gc1 extractor = this.delegate;
        switch (b) {
            case 0:
                ((n44) extractor).seek(position, timeUs);
                return;
            case 1:
                ((n44) extractor).seek(position, timeUs);
                return;
            default:
                extractor.seek(position, timeUs);
                return;
        }
    }

    private void prepareSource() {
    }

    private void resetState() {
    }
}
