package app.modeselect;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a button to 0.75 alpha while it is pressed. Every event is consumed, so the click fires
 * through performClick on ACTION_UP; cancel restores the alpha without a click.
 */
public final class PressFeedbackListener implements View.OnTouchListener {
    public static final PressFeedbackListener INSTANCE = new PressFeedbackListener();

    private PressFeedbackListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.75f);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.performClick();
            v.setAlpha(1.0f);
        }
        return true;
    }
}
