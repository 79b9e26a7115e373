// Stand-in for AndEngine's Entity (the 2D engine is on no registry): a scene-graph node with
// position, size, alpha, scale, z-order, children and entity modifiers run by the update loop.
// No OpenGL: nodes draw themselves on a Canvas. Members are the ones the app calls.
package org.anddev.andengine.entity;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.input.touch.TouchEvent;

public class Entity {
    public float x;
    public float y;
    public float width;
    public float height;
    public float initialX;
    public float initialY;
    public float alpha = 1.0f;
    public float scale = 1.0f;
    public boolean visible = true;
    public int zIndex;
    public Entity parent;
    public final List<Entity> children = new ArrayList<>();
    private final List<IEntityModifier> modifiers = new ArrayList<>();

    public Entity() {
    }

    public Entity(float x, float y) {
        this.x = this.initialX = x;
        this.y = this.initialY = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getInitialY() { return initialY; }
    public float getAlpha() { return alpha; }
    public boolean isVisible() { return visible; }
    public int getZIndex() { return zIndex; }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAlpha(float alpha) { this.alpha = alpha; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
    public void setScale(float scale) { this.scale = scale; }
    public void setScaleAll(float scale) { setScale(scale); }
    public void setCullingEnabled(boolean enabled) { }

    public void attachChild(Entity child) {
        if (child.parent != null) child.parent.detachChild(child);
        child.parent = this;
        children.add(child);
    }

    public boolean detachChild(Entity child) {
        child.parent = null;
        return children.remove(child);
    }

    /** -1 when the node is not a child of this one. */
    public int getChildIndex(Entity child) {
        return children.indexOf(child);
    }

    /** Stable sort by zIndex: the draw order, back to front. */
    public void sortChildren() {
        Collections.sort(children, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
    }

    public void registerEntityModifier(IEntityModifier modifier) {
        modifiers.add(modifier);
    }

    public void addModifier(IEntityModifier modifier) { registerEntityModifier(modifier); }

    public void clearEntityModifiers() { modifiers.clear(); }

    public void clearModifiers() { clearEntityModifiers(); }

    /** The update handlers live in the engine here, so a node has none of its own to clear. */
    public void clearUpdateHandlers() { }

    public void clearHandlers() { clearUpdateHandlers(); }

    /** Runs this node's modifiers, then its children's. */
    public void onUpdate(float secondsElapsed) {
        for (IEntityModifier m : new ArrayList<>(modifiers)) {
            m.onUpdate(secondsElapsed, this);
            if (m.isFinished()) modifiers.remove(m);
        }
        for (Entity child : new ArrayList<>(children)) child.onUpdate(secondsElapsed);
    }

    public float getSceneX() { return parent == null ? x : parent.getSceneX() + x; }
    public float getSceneY() { return parent == null ? y : parent.getSceneY() + y; }

    /** Hit test in scene coordinates. */
    public boolean contains(float sceneX, float sceneY) {
        float left = getSceneX();
        float top = getSceneY();
        return sceneX >= left && sceneX <= left + width && sceneY >= top && sceneY <= top + height;
    }

    /** A touch area's handler; false lets the touch go on to the next area. */
    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
        return false;
    }

    public void draw(Canvas canvas, float parentAlpha) {
        if (!visible) return;
        float a = parentAlpha * Math.max(0f, Math.min(1f, alpha));
        int save = canvas.save();
        canvas.translate(x, y);
        if (scale != 1.0f) canvas.scale(scale, scale, width / 2f, height / 2f);
        drawSelf(canvas, a);
        for (Entity child : new ArrayList<>(children)) child.draw(canvas, a);
        canvas.restoreToCount(save);
    }

    protected void drawSelf(Canvas canvas, float alpha) {
    }
}
