package unnamed;

import android.app.Activity;

import com.ralvaria.kolb_general.sequencer.SequencerActivity;

/**
 * Work posted for a screen, told apart by kind. Kind 7 offers the paywall of the given type
 * (PaywallActivity.TYPE_*). Kind 16: the sequencer's timer follows on the main thread while it
 * plays, every 16 ms.
 */
public final class ActivityRunnable implements Runnable {
    private final Activity activity;
    private final int type;
    private final int kind;

    public ActivityRunnable(Activity activity, int type, Object extra, byte kind) {
        this.activity = activity;
        this.type = type;
        this.kind = kind;
    }

    public ActivityRunnable(SequencerActivity activity, int kind) {
        this.activity = activity;
        this.type = 0;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7) {
            ActivityRegistry.openPaywall(activity, type);
        } else if (kind == 16) {
            SequencerActivity sequencer = (SequencerActivity) activity;
            if (sequencer.getPlayState() != SequencerActivity.PlayState.PLAYING) return;
            sequencer.updateTimer();
            sequencer.getMainHandler().postDelayed(this, kind);
        }
    }
}
