package w2

import q2.Kit

/** The carousel's order of kits: the most downloaded first. */
class KitFirstSelector : Comparator<Kit> {
    override fun compare(a: Kit, b: Kit): Int = b.countClick.compareTo(a.countClick)
}
