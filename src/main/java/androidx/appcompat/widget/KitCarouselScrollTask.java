package androidx.appcompat.widget;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.chord.SettingsStore;

import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.select.menuMilaNia.MilaNiaActivity;

import gb.KitAdapter;
import gb.KitItem;

/**
 * The kit carousel's start (the app's code, under this package name). Kind 2: once the list is
 * laid out, it scrolls the chosen kit (the intent's, else the current one) to the centre and shows
 * the list; on any failure the list is shown unscrolled.
 */
public final class KitCarouselScrollTask implements Runnable {
    private final MilaNiaActivity activity;
    private final int kind;

    public KitCarouselScrollTask(MilaNiaActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            RecyclerView rv = activity.findViewById(R.id.rv_menu);
            try {
                Integer selected = activity.getSelectedKitId();
                int kitId = selected != null && selected > 0 ? selected : SettingsStore.getInstance(activity).getMilaNia();
                // Position 0 is the blank cell before the kits
                int position = 1;
                List<KitItem> items = ((KitAdapter) rv.getAdapter()).getItems();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).getThumbnail() != null && items.get(i).getId() == kitId) {
                        position = i;
                        break;
                    }
                }
                activity.getLayoutManager().scrollToPositionWithOffset(position, rv.getWidth() / 2 - rv.getChildAt(1).getWidth() / 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv.setAlpha(1f);
        }
    }
}
