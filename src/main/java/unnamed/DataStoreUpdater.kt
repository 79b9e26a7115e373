/*
 * Applies a caller's transform to the value in dataHolder inside an initializer session.
 * initialize runs first, and finish(null) runs in the finally block even when the check or the
 * transform throws. A changed result is written through updateFn before it is stored back.
 */
package unnamed

class DataStoreUpdater(
    val initializer: Initializer,
    val initState: InitState,
    val dataHolder: DataHolder,
    val updateFn: StoreFactory,
) {
    suspend fun <T> updateData(operation: UpdateScope<T>): T {
        initializer.initialize()

        try {
            check(!initState.isComplete) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }

            val scopeData = @Suppress("UNCHECKED_CAST") (dataHolder.value as T)

            val current = operation.invoke(scopeData)

            // An equal result returns early, so updateFn is called only for real changes.
            if (current == dataHolder.value) {
                return (@Suppress("UNCHECKED_CAST") (dataHolder.value as T))
            }

            updateFn.write(current, false)
            dataHolder.value = current

            return (@Suppress("UNCHECKED_CAST") (dataHolder.value as T))
        } finally {
            initializer.finish(null)
        }
    }
}
