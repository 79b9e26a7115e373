/*
 * Zip extra-field handler with a fixed header id and no body: f returns constant a, k and l return
 * the zero-valued b, g and j return r12.a, and i rejects any data.
 */
package unnamed;

import java.util.zip.ZipException;

public final class JarMarker implements fa5
{
    public static final ka5 a;
    public static final ka5 b;
    
    @Override
    public final ka5 f() {
        return JarMarker.a;
    }
    
    @Override
    public final byte[] g() {
        return r12.a;
    }
    
    @Override
    public final void i(final int n, final int n2, final byte[] array) throws ZipException {
        // Any non-zero second argument raises ZipException, so only an empty field is accepted.
        if (n2 != 0) {
            throw new ZipException("JarMarker doesn't expect any data");
        }
    }
    
    @Override
    public final byte[] j() {
        return r12.a;
    }
    
    @Override
    public final ka5 k() {
        return JarMarker.b;
    }
    
    @Override
    public final ka5 l() {
        return JarMarker.b;
    }
    
    static {
        a = new ka5(51966);
        b = new ka5(0);
    }
}
