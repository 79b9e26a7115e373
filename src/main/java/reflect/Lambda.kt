/*
 * Serializable function base with arity fixed at construction; its text comes from
 * Reflection.renderer.
 */
package reflect

import java.io.Serializable

abstract class Lambda<R>(override val arity: Int) : ArityFunction<R>, Serializable {
    override fun toString(): String = Reflection.renderer.renderLambdaToString(this)
}
