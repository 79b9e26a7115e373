// Stand-in for AndEngine's AlphaModifier: changes the alpha of a node over a duration.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public class AlphaModifier extends SingleValueSpanEntityModifier {
    public AlphaModifier(float duration, float from, float to) {
        super(duration, from, to);
    }

    @Override
    protected void apply(Entity entity, float value) {
        entity.alpha = value;
    }
}
