/*
 * Wraps a Java class as a declaration container whose equality and hash come only from that class.
 */
package reflect

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class ClassReference(override val jClass: Class<*>) : ClassProvider {

    /**
     * Every access throws, so members can never be listed through this type.
     */
    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean =
            other is ClassReference &&
                    this.jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
