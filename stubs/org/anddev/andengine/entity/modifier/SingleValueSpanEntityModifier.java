// Stand-in for AndEngine's SingleValueSpanEntityModifier: moves one value from a start to an end
// value, linearly, over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public abstract class SingleValueSpanEntityModifier implements IEntityModifier {
    private final float duration;
    private final float from;
    private final float to;
    private float elapsed;
    private boolean started;

    protected SingleValueSpanEntityModifier(float duration, float from, float to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    protected abstract void apply(Entity entity, float value);

    @Override
    public float onUpdate(float secondsElapsed, Entity entity) {
        if (isFinished()) return 0;
        if (!started) {
            started = true;
            apply(entity, from);
        }
        float used = Math.min(secondsElapsed, duration - elapsed);
        elapsed += used;
        apply(entity, duration <= 0 ? to : from + (to - from) * (elapsed / duration));
        return used;
    }

    @Override
    public boolean isFinished() {
        return elapsed >= duration;
    }
}
