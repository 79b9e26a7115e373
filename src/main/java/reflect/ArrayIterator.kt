/*
 * Walks an array from front to back with a shared cursor, and never allows removal.
 */
package reflect

class ArrayIterator<T>(val array: Array<T>) : MutableIterator<T> {
    var index = 0
    override fun hasNext() = index < array.size
    /**
     * On overrun, the cursor steps back and stays at the array size.
     */
    override fun next() = try { array[index++] } catch (e: ArrayIndexOutOfBoundsException) { index--; throw NoSuchElementException(e.message) }
    override fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
