// Stand-in for AndEngine's RenderSurfaceView: a plain View that draws the engine's scene with a
// Canvas (the camera scaled to the view) and passes touches to the engine. No OpenGL.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine engine;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(Engine engine) {
        this.engine = engine;
        engine.attachView(this);
    }

    private float scaleX() {
        return getWidth() / engine.getCamera().getWidth();
    }

    private float scaleY() {
        return getHeight() / engine.getCamera().getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (engine == null || engine.getScene() == null || getWidth() == 0) return;
        int save = canvas.save();
        canvas.scale(scaleX(), scaleY());
        canvas.translate(-engine.getCamera().getMinX(), -engine.getCamera().minY);
        engine.getScene().draw(canvas, 1f);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return engine != null && getWidth() > 0 && engine.onTouch(event, scaleX(), scaleY());
    }
}
