/*
 * Handles touches on one pedal image on the pedal board. Each down event first passes a gate that
 * decides whether the pedal may be used at all; gestures that pass are turned into image changes,
 * togglePedal calls on the activity, or the pedal editor being opened. The shared TouchState
 * records whether the current gesture was blocked, and only an up or cancel event clears that
 * flag.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralvaria.kolb_general.pedals.PedalBoardActivity;
import com.ralvaria.kolb_general.pedals.PedalEditorActivity;

public final class PedalTouchListener implements View.OnTouchListener {

    public PedalTouchListener(TouchState state, Pedal pedal, PedalBoardActivity activity, float tolerance) {
        this.state = state;
        this.pedal = pedal;
        this.activity = activity;
        this.tolerance = tolerance;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Pedal pedal = this.pedal;
        int onImage = pedal.onImage;
        int offImage = pedal.offImage;
        ImageView image = pedal.imageView;
        // The masked action drives the gate below, and getAction drives the handling after it;
        // masked value 0 is down, 1 is up and 3 is cancel.
        int actionMasked = event.getActionMasked();
        TouchState state = this.state;
        PedalBoardActivity activity = this.activity;

        // A locked pedal consumes the whole gesture until it ends
        if (actionMasked != 0) {
            // An up or cancel resets state.value and consumes the event, so the next down is
            // judged afresh; any other action arriving while the flag is set is consumed
            // unchanged.
            if (actionMasked != 1 && actionMasked != 3) {
                if (state.value) {
                    return true;
                }
            } else if (state.value) {
                state.value = false;
                return true;
            }
        } else {
            boolean locked;
            // The pedal passes if its containerId equals that constant or the prefs report
            // unlocked; otherwise an ActivityRunnable is posted to the main looper and the whole
            // gesture is blocked.
            if (pedal.containerId == 2131363040 || PrefsStore.instance.from(activity).isUnlocked()) {
                locked = false;
            } else {
                new Handler(Looper.getMainLooper()).post(new ActivityRunnable(activity, 3, null, (byte) 7));
                locked = true;
            }
            state.value = locked;
            if (locked) {
                // Records where navigation started before consuming the blocked down event.
                NavigationState.origin = "FROM_EFFECTS_ACTIVITY";
                return true;
            }
        }

        int action = event.getAction();
        float tolerance = this.tolerance;
        // Only events that passed the gate reach this point; any action other than down, up or
        // cancel returns false and is not consumed.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                // A cancel switches the pedal off and shows the off image before the activity is
                // told.
                pedal.isActive = false;
                image.setImageResource(offImage);
                activity.togglePedal(pedal);
                return true;
            }
            // A release inside the image, widened by the tolerance, is split by height using
            // integer division: for a 201 px image the split is at 100, so y 100 opens the editor
            // and y 100.5 toggles. A release outside switches the pedal off.
            if (PedalBoardActivity.isPointInsideView(event.getRawX(), event.getRawY(), image, tolerance)) {
                // The upper half opens the editor, the lower half toggles the pedal
                if (event.getY() <= image.getHeight() / 2) {
                    Intent intent = new Intent(v.getContext(), PedalEditorActivity.class);
                    intent.putExtra("pedalKey", pedal.info);
                    intent.putExtra("keepEffect", pedal.isActive);
                    v.getContext().startActivity(intent);
                    return true;
                }
                boolean wasActive = pedal.isActive;
                pedal.isActive = !wasActive;
                // The image follows the state before the flip, so a pedal that was on shows the
                // off image.
                image.setImageResource(wasActive ? offImage : onImage);
                activity.togglePedal(pedal);
                return true;
            }
            pedal.isActive = false;
            image.setImageResource(offImage);
            activity.togglePedal(pedal);
            return true;
        }

        // On a down press, the on image is shown only for a press inside the lower half of the
        // image, but togglePedal runs for every down that gets past the gate, wherever it lands.
        if (PedalBoardActivity.isPointInsideView(event.getRawX(), event.getRawY(), image, tolerance) && !(event.getY() <= image.getHeight() / 2)) {
            image.setImageResource(onImage);
        }
        activity.togglePedal(pedal);
        return true;
    }
    public final Pedal pedal;
    public final PedalBoardActivity activity;
    public final float tolerance;
    public final TouchState state;
}
