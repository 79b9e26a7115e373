package reflect

import ri.a_2

/**
 * A function type that also reports how many parameters it takes.
 */
public interface ArityFunction<R> : a_2<R> {
    /**
     * Returns the arity of this function.
     */
    public val arity: Int
}
