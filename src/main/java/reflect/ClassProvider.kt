package reflect

import app.ads.contract.b_2

/**
 * Exposes the Java class that backs a class reference.
 */
public interface ClassProvider : b_2 {
    /**
     * Returns the runtime Java class corresponding to this class.
     */
    public val jClass: Class<*>
}
