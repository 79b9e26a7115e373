// Stand-in for AndEngine's Scene: the root node, which also holds the touch areas and hands each
// touch to the topmost registered area under it.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    public final List<Entity> touchAreas = new ArrayList<>();

    public void registerTouchArea(Entity area) {
        if (area != null && !touchAreas.contains(area)) touchAreas.add(area);
    }

    public void unregisterTouchArea(Entity area) {
        touchAreas.remove(area);
    }

    /** Areas are asked in the order they were registered; the first one that handles the touch ends it. */
    public boolean onSceneTouchEvent(TouchEvent event) {
        for (Entity area : new java.util.ArrayList<>(touchAreas)) {
            if (area.contains(event.getX(), event.getY())
                    && area.onAreaTouched(event, event.getX() - area.getSceneX(), event.getY() - area.getSceneY())) {
                return true;
            }
        }
        return false;
    }
}
