package reflect

/**
 * A function type that also reports how many parameters it takes.
 */
public interface ArityFunction<R> : Function<R> {
    /**
     * Returns the arity of this function.
     */
    public val arity: Int
}
