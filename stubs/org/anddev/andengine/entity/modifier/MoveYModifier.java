// Stand-in for AndEngine's MoveYModifier: changes the y position of a node over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class MoveYModifier extends SingleValueSpanEntityModifier {
    public MoveYModifier(float duration, float from, float to) {
        super(duration, from, to);
    }

    @Override
    protected void apply(Entity entity, float value) {
        entity.y = value;
    }
}
