package app.chord;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import androidx.annotation.NonNull;

import adtracking.StickerHelper;

import app.music.LessonPlayer;

import br.com.dalvelio.realguitar.LessonNota;
import br.com.dalvelio.realguitar.R;

import game.GameScene;
import game.ui.MenuPanel;

import guitar.IActivityBridge;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;
import ralvaria.com.kolbaudiolib.player.OboePlayer;

import unnamed.ActivityRegistry;
import unnamed.BillingManager;
import unnamed.KitsLoadCoroutine;
import unnamed.UiBundle;

/**
 * Base of the game screen: it owns the audio core and hosts the engine's view in R.layout.main,
 * whose LinearLayout mainFrame sizes the scene. It calls the screen's hooks in this order: on
 * create refreshAds, initPanels, createLessonPlayer; once the layout is measured initScreens, then
 * initButtons and refreshScene; when loaded playOpeningSound.
 */
public abstract class AudioActivity extends LayoutGameActivity implements AudioCallback, IActivityBridge {

    public static OboeAudioCore audioCore;

    public Scene root;
    public GameScene gameScene;
    public DisplayMetrics displayMetrics;
    public Entity slidesHolder;
    public Camera camera;
    public Engine assets;
    public LessonPlayer lesson;
    public StickerHelper stickerHelper;
    public boolean soundsLoaded;
    public boolean openingActivity;
    public boolean stopped;
    /** The billing client: it checks the store's purchases and fetches product details. */
    public BillingManager purchaseInfo;

    /**
     * Resumes the audio thread that releaseAudioCore paused; does nothing without an audio core.
     */
    public static void releaseCore() {
        if (AudioActivity.audioCore != null) {
            OboeAudioCore.resumeThread();
        }
    }

    /**
     * Does nothing without an audio core; any Error or Exception from the core is swallowed.
     */
    public static void releaseAudioCore() {
        if (AudioActivity.audioCore != null) {
            try {
                OboeAudioCore.prepareBackground();
            } catch (Error | Exception e) {
            }
        }
    }

    /**
     * Returns null when no audio core exists, so callers must handle a null player.
     */
    public static OboePlayer createPlayer(ContextWrapper wrapper) {
        if (AudioActivity.audioCore == null) {
            return null;
        }
        return new OboePlayer(wrapper);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the core holds its screen weakly: each new game screen gets its own
        audioCore = new OboeAudioCore(this);
        audioCore.startAudio("");
        super.onCreate(savedInstanceState);
        ActivityRegistry.mainActivity = this;
        purchaseInfo = new BillingManager(this, new UiBundle(this, null));
        refreshAds();
        initPanels();
        createLessonPlayer();
        // the kit server's list, for the kit carousel
        KitsLoadCoroutine.start();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.renderSurface;
    }

    /**
     * The camera takes the longer side of the display as its width.
     */
    @Override
    public Engine onLoadEngine() {
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        camera = new Camera(0, 0, max, min);
        return assets = new Engine(camera);
    }

    @Override
    public void onLoadResources() {
        initScreens();
    }

    /**
     * The menu is attached here for the first build; refreshScene rebuilds it on a mode change.
     */
    @Override
    public Scene onLoadScene() {
        root = new Scene();
        slidesHolder = new Entity();
        gameScene = new GameScene(this);
        gameScene.attach(SettingsStore.getInstance(this).getMode() == 2 ? 1 : 2);
        root.attachChild(gameScene.mainMenu);
        gameScene.mainMenu.zIndex = 1000;
        gameScene.mainMenu.attachToScene(root);
        initButtons();
        refreshScene();
        return root;
    }

    @Override
    public void onLoadComplete() {
        playOpeningSound();
        openLesson(getIntent());
    }

    /** The extra of an intent that opens a lesson here: the lesson's file under assets/examples. */
    public static final String EXTRA_LESSON = "lesson";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (root != null) {
            openLesson(intent);
        }
    }

    /**
     * Plays the lesson an intent names: lessons are played on the fretboard (solo mode) in standard
     * tuning with sustain; the demo comes first, then the player's turn.
     */
    private void openLesson(Intent intent) {
        String name = intent == null ? null : intent.getStringExtra(EXTRA_LESSON);
        if (name == null) {
            return;
        }
        intent.removeExtra(EXTRA_LESSON);
        String text;
        try (InputStream in = getAssets().open("examples/" + name)) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("xxx", "openLesson: " + e.getMessage());
            return;
        }
        SettingsStore settings = SettingsStore.getInstance(this);
        settings.putValue(".solotuning", 0);
        settings.putValue(".solosustain", true);
        if (settings.getMode() != 2) {
            settings.putValue(".mode", 2);
            refreshScene();
        }
        lesson.load(this, name, text);
        ((PlaybackTask) lesson).playDemo();
    }

    public void post(Runnable runnable) {
        runOnUpdateThread(runnable);
    }

    public void setMenuMode(int mode) {
        MenuPanel.mode = mode;
    }

    /**
     * Called before another screen of the app is opened; the players are left as they are.
     */
    public void persistState(boolean keep) {
    }

    public void startActivitySafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("xxx", "startActivitySafely: " + e.getMessage());
        }
    }

    @Override
    public void scheduleLessonAction(int string) {
        onSceneNote(new LessonNota(string, 99));
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        initBilling();
    }

    @Override
    public void onPause() {
        // The base pause runs first, stopping the engine, before the audio core is sent to the
        // background.
        super.onPause();
        OboeAudioCore oboeAudioCore = AudioActivity.audioCore;
        // Unregisters the headset receiver that onResume registered; the exception is swallowed
        // because unregistering a receiver that is not registered throws.
        if (oboeAudioCore != null) {
            try {
                Activity activity = oboeAudioCore.activityRef.get();
                if (activity != null) {
                    activity.unregisterReceiver(oboeAudioCore.headsetReceiver);
                }
            } catch (Exception e) {
            }
            try {
                Log.e("xxx", "Oboe prepareBackground()");
                releaseAudioCore();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12345 is handled; any result other than 0, PERMISSION_GRANTED, is only
        // logged.
        if (requestCode == 12345) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults.length == permissions.length) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Log.w("kolb_audio_lib", "Permission not granted and it's needed by KolbAudio: " + result);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AudioActivity.audioCore != null) {
            OboeAudioCore audioCore1 = AudioActivity.audioCore;
            IntentFilter intentFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            Activity activity = audioCore1.activityRef.get();
            if (activity != null) {
                activity.registerReceiver(audioCore1.headsetReceiver, intentFilter);
            }
            Log.e("xxx", "Oboe prepareForeground()");
        }
    }
}
