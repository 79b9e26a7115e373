/*
 * Keeps Slot objects in a SparseArray keyed by int.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class IndexedSlotMap {
    public SparseArray slots;
    public int count;
    public Set keys;

    /**
     * Repeated calls with one index return the same Slot; count and keys stay untouched.
     */
    public final Slot getOrCreateSlot(int index) {
        SparseArray slots = this.slots;
        Slot slot = (Slot) slots.get(index);
        if (slot != null) {
            return slot;
        }
        Slot newSlot = new Slot();
        slots.put(index, newSlot);
        return newSlot;
    }
}
