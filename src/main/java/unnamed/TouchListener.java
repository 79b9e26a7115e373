/*
 * Declares three callbacks, taking a RecyclerView with a MotionEvent or a disallow flag. Only
 * onInterceptTouch returns a value, a boolean.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public interface TouchListener {
    void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent);

    void onRequestDisallow(boolean disallowIntercept);

    boolean onInterceptTouch(RecyclerView recyclerView, MotionEvent motionEvent);
}
