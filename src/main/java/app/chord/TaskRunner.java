package app.chord;

import android.view.View;
import android.widget.Toast;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

/**
 * Kind 1: tells the player which solo tuning the fretboard is in (target: MainActivity).
 * Kind 3: after a mode button's fade-out, hides its background and translucent views and shows its
 * detail view (target: ModeActivity.ModeAnimationListener).
 */
public final class TaskRunner implements Runnable {
    private final Object target;
    private final int kind;

    public TaskRunner(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) target;
                String[] tunings = activity.getResources().getStringArray(R.array.tunings);
                int tuning = SettingsStore.getInstance(activity).getSoloTuning();
                if (tuning >= 0 && tuning < tunings.length) {
                    Toast.makeText(activity, tunings[tuning], Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 3: {
                ModeActivity.ModeAnimationListener listener = (ModeActivity.ModeAnimationListener) target;
                if (listener.animResId == R.anim.activity_anim_off) {
                    listener.firstView.setVisibility(View.INVISIBLE);
                    listener.secondView.setVisibility(View.INVISIBLE);
                    listener.thirdView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
