package reflect

import kotlin.reflect.KDeclarationContainer

/**
 * Exposes the Java class that backs a class reference.
 */
public interface ClassProvider : KDeclarationContainer {
    /**
     * Returns the runtime Java class corresponding to this class.
     */
    public val jClass: Class<*>
}
