// Stand-in for AndEngine's Camera: the part of the scene that fills the view.
package org.anddev.andengine.engine.camera;

public class Camera {
    public float boundsStart;
    public float boundsEnd;
    public float minY;
    public float maxY;

    public Camera(float x, float y, float width, float height) {
        boundsStart = x;
        boundsEnd = x + width;
        minY = y;
        maxY = y + height;
    }

    public float getMinX() { return boundsStart; }
    public float getMaxX() { return boundsEnd; }
    public float getWidth() { return boundsEnd - boundsStart; }
    public float getHeight() { return maxY - minY; }
}
