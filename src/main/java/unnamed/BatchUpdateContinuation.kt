/*
 * Reads a snapshot from the store, runs each registered listener against one shared scope holding
 * the mutex, closed flag and current value, then closes that scope. It returns a Snapshot built
 * from the final value's hash and the tracker's current version.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

suspend fun batchUpdate(store: Store, dropCounter: DropCounter): Snapshot {
    val mutex = Mutex()
    val closed = Ref.BooleanRef()
    val current = Ref.ObjectRef<Any?>()

    val snapshot = store.readSnapshot(true)
    current.element = snapshot.value
    val parameters = UpdateScope(mutex, closed, current, store)

    (dropCounter.listeners as List<suspend (UpdateScope) -> Unit>?)?.let { listeners ->
        for (listener in listeners) {
            listener.invoke(parameters)
        }
    }

    // Clearing the list means a later call on the same counter runs no listeners.
    dropCounter.listeners = null
    // Mark the scope as closed while holding the same lock the listeners use
    mutex.lock()
    try {
        closed.element = true
    } finally {
        mutex.unlock(null)
    }

    val value = current.element
    // A null value gets hash 0.
    val hash = value?.hashCode() ?: 0
    val tracker = store.versionTracker()
    val version = tracker.currentVersion().toInt()
    return Snapshot(hash, version, value)
}
