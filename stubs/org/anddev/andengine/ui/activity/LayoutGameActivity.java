// Stand-in for AndEngine's LayoutGameActivity: a screen whose layout holds the engine's
// RenderSurfaceView. It asks for the engine when created and, once its layout has been measured,
// for the resources and the scene (one time), then runs the engine while resumed. A screen built
// from engine options gets the orientation they ask for.
package org.anddev.andengine.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends ComponentActivity {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean gameLoaded;

    protected abstract int getLayoutID();

    protected abstract int getRenderSurfaceViewID();

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();

    public Engine getEngine() {
        return mEngine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEngine = onLoadEngine();
        if (mEngine.options != null) {
            setRequestedOrientation(mEngine.options.screenOrientation == EngineOptions.ScreenOrientation.PORTRAIT
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(getLayoutID());
        mRenderSurfaceView = findViewById(getRenderSurfaceViewID());
        mRenderSurfaceView.setRenderer(mEngine);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // posted: it runs after the first layout pass, when the views have their sizes
        mRenderSurfaceView.post(this::doResume);
    }

    private void doResume() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        if (!gameLoaded) {
            onLoadResources();
            mEngine.onLoadComplete(onLoadScene());
            gameLoaded = true;
            onLoadComplete();
        }
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }

    public void runOnUpdateThread(Runnable runnable) {
        mEngine.runOnUpdateThread(runnable);
    }
}
