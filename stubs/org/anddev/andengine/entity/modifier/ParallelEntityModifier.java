// Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers side by side.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ParallelEntityModifier implements IEntityModifier {
    private final IEntityModifier[] modifiers;

    public ParallelEntityModifier(IEntityModifier... modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public float onUpdate(float secondsElapsed, Entity entity) {
        float used = 0;
        for (IEntityModifier m : modifiers) used = Math.max(used, m.onUpdate(secondsElapsed, entity));
        return used;
    }

    @Override
    public boolean isFinished() {
        for (IEntityModifier m : modifiers) if (!m.isFinished()) return false;
        return true;
    }
}
