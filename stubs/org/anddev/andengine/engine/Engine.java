// Stand-in for AndEngine's Engine: holds the scene, camera, textures and fonts, and runs the
// update loop (modifiers, queued runnables) on the main looper about 60 times a second while
// started. Touches from the view reach the scene in scene coordinates. Timer handlers registered on
// it run on the same loop; a screen whose options need sound gets a SoundManager.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class Engine {
    private static final long FRAME_MS = 16;

    public final Camera camera;
    public final FontManager fontManager = new FontManager();
    public final TextureManager textureManager = new TextureManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scene scene;
    private RenderSurfaceView view;
    private boolean running;
    private long lastTick;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            long now = SystemClock.uptimeMillis();
            onUpdate((now - lastTick) / 1000f);
            lastTick = now;
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public Engine(Camera camera) {
        this.camera = camera;
    }

    public EngineOptions options;
    public MultiTouchController touchController;
    private SoundManager soundManager;
    private final List<TimerHandler> updateHandlers = new ArrayList<>();

    public Engine(EngineOptions options) {
        this(options.camera);
        this.options = options;
        if (options.needsSound) soundManager = new SoundManager();
    }

    /**
     * Returns null when the options did not ask for sound, whereas AndEngine's getSoundManager
     * throws an IllegalStateException in that case.
     */
    public SoundManager getSoundManager() { return soundManager; }

    public void setTouchController(MultiTouchController touchController) {
        this.touchController = touchController;
    }

    public void registerUpdateHandler(TimerHandler handler) {
        updateHandlers.add(handler);
    }

    public void unregisterUpdateHandler(TimerHandler handler) {
        updateHandlers.remove(handler);
    }

    public Camera getCamera() { return camera; }
    public FontManager getFontManager() { return fontManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public Scene getScene() { return scene; }
    public boolean isRunning() { return running; }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public void onLoadComplete(Scene scene) {
        setScene(scene);
    }

    public void attachView(RenderSurfaceView view) {
        this.view = view;
    }

    public void start() {
        if (running) return;
        running = true;
        lastTick = SystemClock.uptimeMillis();
        handler.postDelayed(frame, FRAME_MS);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(frame);
    }

    /** Runs on the main looper, which is this engine's update thread. */
    public void runOnUpdateThread(Runnable runnable) {
        // The runnable is posted straight to the main looper, so it runs even while the engine is
        // stopped, not in the next engine update as in AndEngine.
        handler.post(runnable);
    }

    public void onUpdate(float secondsElapsed) {
        for (TimerHandler h : new ArrayList<>(updateHandlers)) h.onUpdate(secondsElapsed);
        if (scene != null) scene.onUpdate(secondsElapsed);
        if (view != null) view.invalidate();
    }

    /** Maps each pointer action of a view touch to a scene touch. */
    public boolean onTouch(MotionEvent event, float scaleX, float scaleY) {
        // The touch controller stored on this engine takes no part here. A scene coordinate is the
        // camera's min plus the view position divided by the scale, so x 300 at scaleX 1.5 with
        // min 0 gives 200.
        if (scene == null) return false;
        int masked = event.getActionMasked();
        int action;
        if (masked == MotionEvent.ACTION_DOWN || masked == MotionEvent.ACTION_POINTER_DOWN) action = TouchEvent.ACTION_DOWN;
        else if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_POINTER_UP || masked == MotionEvent.ACTION_CANCEL) action = TouchEvent.ACTION_UP;
        else action = TouchEvent.ACTION_MOVE;
        boolean handled = false;
        if (action == TouchEvent.ACTION_MOVE) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                handled |= scene.onSceneTouchEvent(new TouchEvent(camera.getMinX() + event.getX(i) / scaleX,
                        camera.minY + event.getY(i) / scaleY, action, event.getPointerId(i), event));
            }
        } else {
            int i = event.getActionIndex();
            handled = scene.onSceneTouchEvent(new TouchEvent(camera.getMinX() + event.getX(i) / scaleX,
                    camera.minY + event.getY(i) / scaleY, action, event.getPointerId(i), event));
        }
        if (view != null) view.invalidate();
        return handled;
    }
}
