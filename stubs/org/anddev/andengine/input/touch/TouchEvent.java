// Stand-in for AndEngine's TouchEvent: one pointer's action at a point in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
    /**
     * Only down, up and move are named here, unlike AndEngine's TouchEvent, which also has
     * ACTION_CANCEL and ACTION_OUTSIDE.
     */
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

    private final float x;
    private final float y;
    private final int action;
    private final int pointerId;
    private final MotionEvent motionEvent;

    public TouchEvent(float x, float y, int action, int pointerId, MotionEvent motionEvent) {
        this.x = x;
        this.y = y;
        this.action = action;
        this.pointerId = pointerId;
        this.motionEvent = motionEvent;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public int getAction() { return action; }
    public int getPointerID() { return pointerId; }
    public MotionEvent getMotionEvent() { return motionEvent; }
    public boolean isActionDown() { return action == ACTION_DOWN; }
    public boolean isActionUp() { return action == ACTION_UP; }
    public boolean isActionMove() { return action == ACTION_MOVE; }
}
