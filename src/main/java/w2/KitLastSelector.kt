package w2

import q2.Kit

/** Orders kits by id, so the last one is the newest kit. */
class KitLastSelector : Comparator<Kit> {
    override fun compare(a: Kit, b: Kit): Int = a.id.compareTo(b.id)
}
