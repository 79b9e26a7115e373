package menu;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * The game screen's menu bar. Its items are buttons that are also touch areas of the scene while
 * the menu is on it; items 4 to 8 are free slots.
 */
public final class MainMenu extends Entity {
    public Sprite item1;
    public Sprite item2;
    public Sprite item3;
    public Sprite item4;
    public Sprite item5;
    public Sprite item6;
    public Sprite item7;
    public Sprite item8;

    private ArrayList<Sprite> items() {
        ArrayList<Sprite> list = new ArrayList<>();
        for (Sprite s : new Sprite[]{item1, item2, item3, item4, item5, item6, item7, item8}) {
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    /** Puts the items on the menu and makes them touch areas of root. */
    public void attachToScene(Scene root) {
        for (Sprite item : items()) {
            if (item.parent != this) {
                attachChild(item);
            }
            root.registerTouchArea(item);
        }
    }

    /** Takes an item off the menu and out of root's touch areas. */
    public void detachFrom(Sprite item, Scene root) {
        if (item != null) {
            detachChild(item);
            root.unregisterTouchArea(item);
        }
    }

    /** Draws the eye to the first item with a short pulse. */
    public void pulseTab() {
        if (item1 != null) {
            item1.clearModifiers();
            item1.addModifier(new SequenceEntityModifier(new ScaleModifier(0.3f, 1.0f, 1.2f), new ScaleModifier(0.3f, 1.2f, 1.0f)));
        }
    }
}
