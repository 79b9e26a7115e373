package p2;

import androidx.recyclerview.widget.PagerSnapHelper;

import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity;

/**
 * The kit carousel's tasks. Kind 2, once the list holds its kits: a scroll settles with a kit in
 * the centre.
 */
public final class KitsLoadTask implements Runnable {
    private final MilaNiaActivity activity;
    private final int kind;

    public KitsLoadTask(MilaNiaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            new PagerSnapHelper().attachToRecyclerView(activity.findViewById(R.id.rv_menu));
        }
    }
}
