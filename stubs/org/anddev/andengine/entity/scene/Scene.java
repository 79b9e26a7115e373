// Stand-in for AndEngine's Scene: the root node, which also holds the touch areas and hands each
// touch to the topmost registered area under it. With touch-area binding on, the area that took a
// pointer's down gets that pointer's later moves and its up, wherever they are.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
    public final List<Entity> touchAreas = new ArrayList<>();
    private boolean touchAreaBindingEnabled;
    private final java.util.Map<Integer, Entity> boundAreas = new java.util.HashMap<>();

    public void setTouchAreaBindingEnabled(boolean enabled) {
        touchAreaBindingEnabled = enabled;
        boundAreas.clear();
    }

    public void registerTouchArea(Entity area) {
        if (area != null && !touchAreas.contains(area)) touchAreas.add(area);
    }

    public void unregisterTouchArea(Entity area) {
        touchAreas.remove(area);
    }

    /** Areas are asked in the order they were registered; the first one that handles the touch ends it. */
    public boolean onSceneTouchEvent(TouchEvent event) {
        Entity bound = touchAreaBindingEnabled && !event.isActionDown() ? boundAreas.get(event.getPointerID()) : null;
        if (bound != null) {
            if (event.isActionUp()) boundAreas.remove(event.getPointerID());
            return bound.onAreaTouched(event, event.getX() - bound.getSceneX(), event.getY() - bound.getSceneY());
        }
        for (Entity area : new java.util.ArrayList<>(touchAreas)) {
            if (area.contains(event.getX(), event.getY())
                    && area.onAreaTouched(event, event.getX() - area.getSceneX(), event.getY() - area.getSceneY())) {
                if (touchAreaBindingEnabled && event.isActionDown()) boundAreas.put(event.getPointerID(), area);
                return true;
            }
        }
        return false;
    }
}
