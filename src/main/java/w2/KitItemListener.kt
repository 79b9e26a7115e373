package w2

import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity

/** A tap on a kit on this device: it becomes the current kit. */
class KitItemListener(val activity: MilaNiaActivity) : (Int) -> Unit {
    override fun invoke(kitId: Int) = activity.finishWithKit(kitId)
}
