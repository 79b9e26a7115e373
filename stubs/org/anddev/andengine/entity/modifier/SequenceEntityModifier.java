// Stand-in for AndEngine's SequenceEntityModifier: runs its modifiers one after the other.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class SequenceEntityModifier implements IEntityModifier {
    private final IEntityModifier[] modifiers;
    private int current;

    public SequenceEntityModifier(IEntityModifier... modifiers) {
        this.modifiers = modifiers;
    }

    @Override
    public float onUpdate(float secondsElapsed, Entity entity) {
        float used = 0;
        while (current < modifiers.length && used < secondsElapsed) {
            used += modifiers[current].onUpdate(secondsElapsed - used, entity);
            if (modifiers[current].isFinished()) current++;
            else break;
        }
        return used;
    }

    @Override
    public boolean isFinished() {
        return current >= modifiers.length;
    }
}
