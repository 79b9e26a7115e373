// Stand-in for AndEngine's EngineOptions: what a screen asks of the engine (full screen, orientation,
// resolution policy, camera, sound, update-thread priority).
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
    public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

    public final boolean fullscreen;
    public final ScreenOrientation screenOrientation;
    public final RatioResolutionPolicy resolutionPolicy;
    public final Camera camera;
    public boolean needsSound;
    public int updateThreadPriority;

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation, RatioResolutionPolicy resolutionPolicy, Camera camera) {
        this.fullscreen = fullscreen;
        this.screenOrientation = screenOrientation;
        this.resolutionPolicy = resolutionPolicy;
        this.camera = camera;
    }

    public EngineOptions setNeedsSound(boolean needsSound) {
        this.needsSound = needsSound;
        return this;
    }

    public void setUpdateThreadPriority(int priority) {
        updateThreadPriority = priority;
    }
}
