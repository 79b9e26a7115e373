// Stand-in for AndEngine's IEntityModifier: a timed change of a node, run by the update loop.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.Entity;

public interface IEntityModifier {
    /** Advances by secondsElapsed; returns the seconds it used (less at its end). */
    float onUpdate(float secondsElapsed, Entity entity);

    boolean isFinished();
}
