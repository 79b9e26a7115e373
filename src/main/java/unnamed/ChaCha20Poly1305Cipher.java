/*
 * Wraps ChaCha20-Poly1305 primitive creation behind a permission check that stops construction
 * when PrefsAccess disallows it.
 */
package unnamed;

public final class ChaCha20Poly1305Cipher extends CloseUtil {
    public final byte variant;

    public ChaCha20Poly1305Cipher(byte[] inputKey, byte variant) {
        super();
        this.variant = variant;
        if (!PrefsAccess.isAllowed(1)) {
            Failures.raise("Can not use ChaCha20Poly1305 in FIPS-mode.");
            throw null;
        }
        // Builds primitives for both index values once during construction; each call yields a new
        // ChaChaAead for the key.
        createPrimitive(1, inputKey);
        createPrimitive(0, inputKey);
    }

    @Override
    public final CipherPrimitive createPrimitive(int i, byte[] bArr) {
        byte b = this.variant;
        switch (b) {
            case 0:
                return new ChaChaAead(bArr);
            default:
                return new ChaChaAead(bArr);
        }
    }
}
