// Stand-in for AndEngine's ScaleModifier: changes the scale of a node over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class ScaleModifier extends SingleValueSpanEntityModifier {
    public ScaleModifier(float duration, float from, float to) {
        super(duration, from, to);
    }

    @Override
    protected void apply(Entity entity, float value) {
        entity.setScale(value);
    }
}
