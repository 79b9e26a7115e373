/*
 * Builds a game engine during onCreate, then loads textures and fonts and starts the engine only
 * once the activity is both resumed and focused. onCreate reads and updates preferences, registers
 * result launchers, sizes a landscape camera and creates the engine. It also tries to enable
 * multi-touch, sets up the window and binds the render surface to the engine. The flags resumed,
 * windowFocused and needsSetup tie the lifecycle together: onResume and onWindowFocusChanged each
 * call loadGameResources when the other condition already holds. onPause sets needsSetup again and
 * stops the engine, so the next resume plus focus runs the restart half of loadGameResources again
 * while atlas creation is skipped. Every method casts this to MainActivity, so any other subclass
 * fails at those casts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class GameActivityBase extends OrientedActivity
{

    public GameActivityBase(byte b) {
        super(b);
    }

    /**
     * Created at the end of onCreate's setup; null until then, so queueOnUpdateThread, onPause and
     * onDestroy need onCreate to have reached this point.
     */
    public GameEngine engine;
    /**
     * A new lock is created on every run of loadGameResources and released in onPause only if it
     * is still held.
     */
    public PowerManager.WakeLock wakeLock;
    public RenderSurfaceView surfaceView;

    /**
     * Runnables are only appended here; adding happens inside the queue's monitor so it is
     * serialized with any other code that locks the same queue. Calling this before onCreate has
     * set engine throws NullPointerException.
     */
    public final void queueOnUpdateThread(final Runnable runnable) {
        final UpdateQueue queue = this.engine.updateQueue;
        synchronized (queue) {
            queue.runnables.add(runnable);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else so that the first time the activity is both resumed and
        // focused, loadGameResources runs in full.
        this.needsSetup = true;
        final MainActivity activity = (MainActivity) this;
        final PreferencesProvider provider = AppPreferences.provider;

        // Inlined typed preference read of ".liteversionchecked"
        final AppPreferences preferences = provider.get(activity);
        final SharedPreferences sharedPreferences = preferences.sharedPreferences;
        final Object defaultValue = Boolean.FALSE;
        final String checkedKey = preferences.keyPrefix.concat(".liteversionchecked");
        final TypeRef type = TypeRefs.of(Boolean.class);
        final Class<Boolean> booleanType = boolean.class;
        final boolean isBoolean = type.equals(TypeRefs.of(booleanType));
        final Class<Long> longType = long.class;
        final Class<Float> floatType = float.class;
        final Class<Integer> intType = int.class;
        Boolean liteVersionChecked;
        // The requested type is compared against each primitive type in turn, and the matching
        // typed reader is used with Boolean.FALSE as the default. Which branch runs depends only
        // on how TypeRefs.of compares Boolean.class with the primitive classes.
        if (isBoolean) {
            liteVersionChecked = sharedPreferences.getBoolean(checkedKey, false);
        }
        else if (type.equals(TypeRefs.of(intType))) {
            liteVersionChecked = (Boolean) (Object) TypedPrefs.readInt((Integer) defaultValue, sharedPreferences, checkedKey);
        }
        else if (type.equals(TypeRefs.of(floatType))) {
            liteVersionChecked = (Boolean) (Object) TypedPrefs.readFloat((Float) defaultValue, sharedPreferences, checkedKey);
        }
        else if (type.equals(TypeRefs.of(longType))) {
            liteVersionChecked = (Boolean) (Object) TypedPrefs.readLong((Long) defaultValue, sharedPreferences, checkedKey);
        }
        else {
            // Any type outside boolean, int, float, long and String reports a failure and returns
            // from onCreate. The engine, camera and surface are then never created, and later
            // lifecycle methods that use them would fail.
            if (!type.equals(TypeRefs.of(String.class))) {
                Failures.fail(TypedPrefs.withTypeName(TypeRefs.of(Boolean.class), "Unsupported type "));
                return;
            }
            final Object string = sharedPreferences.getString(checkedKey, null);
            liteVersionChecked = (Boolean) (string == null ? defaultValue : string);
        }

        // Runs only while the stored checked flag reads false. It writes the flag as true and, on
        // API levels below 29 only, also sets ".liteversion" to true, so on newer devices that key
        // keeps whatever it held.
        if (!liteVersionChecked)
        {
            final AppPreferences checkedPreferences = provider.get(activity);
            final Boolean enabled = Boolean.TRUE;
            checkedPreferences.put(".liteversionchecked", enabled);
            if (Build.VERSION.SDK_INT < 29)
            {
                provider.get(activity).put(".liteversion", enabled);
            }
        }

        // Inlined typed preference read of ".liteversion"; the value is not used
        final AppPreferences litePreferences = provider.get(activity);
        final SharedPreferences liteSharedPreferences = litePreferences.sharedPreferences;
        final String liteKey = litePreferences.keyPrefix.concat(".liteversion");
        final TypeRef liteType = TypeRefs.of(Boolean.class);
        Boolean liteVersion;
        if (liteType.equals(TypeRefs.of(booleanType))) {
            liteVersion = liteSharedPreferences.getBoolean(liteKey, false);
        }
        else if (liteType.equals(TypeRefs.of(intType))) {
            liteVersion = (Boolean) (Object) TypedPrefs.readInt((Integer) defaultValue, liteSharedPreferences, liteKey);
        }
        else if (liteType.equals(TypeRefs.of(floatType))) {
            liteVersion = (Boolean) (Object) TypedPrefs.readFloat((Float) defaultValue, liteSharedPreferences, liteKey);
        }
        else if (liteType.equals(TypeRefs.of(longType))) {
            liteVersion = (Boolean) (Object) TypedPrefs.readLong((Long) defaultValue, liteSharedPreferences, liteKey);
        }
        else {
            // The same unsupported-type path as above, again leaving onCreate before the engine
            // exists.
            if (!liteType.equals(TypeRefs.of(String.class))) {
                Failures.fail(TypedPrefs.withTypeName(TypeRefs.of(Boolean.class), "Unsupported type "));
                return;
            }
            final String string = liteSharedPreferences.getString(liteKey, null);
            liteVersion = (Boolean) (string != null ? string : defaultValue);
        }

        // Runs before the static holder is filled, so code inside prepareBeforeEngine cannot rely
        // on ActivityHolder yet.
        activity.prepareBeforeEngine();
        final AppPreferences holderPreferences = provider.get(activity);
        // Static references to this activity and its preferences; they stay set after the activity
        // is destroyed until something overwrites them.
        ActivityHolder.activity = activity;
        ActivityHolder.preferences = holderPreferences;

        final LessonController lessonController = new LessonController(activity);

        // Preferences are read through the context obtained from AppState here, not through the
        // activity. A missing or empty value under key "1" is replaced with "rock_blues", so later
        // readers always find a non-empty value.
        final Context appContext = AppState.contexts.from(activity).context;
        final String style = provider.get(appContext).getString("1");
        if (style == null || style.equals("")) {
            provider.get(appContext).putString("1", "rock_blues");
        }
        AppState.singleTrack = false;
        lessonController.dualTrack = true;

        activity.lessonController = lessonController;

        // Six launchers share the same contract and differ only in the byte given to
        // ResultCallback (1, 2, 3, 0, 5 and 6), which selects how each result is handled; no
        // launcher uses 4.
        activity.firstResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 1));
        activity.secondResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 2));
        activity.thirdResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 3));
        activity.fourthResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 0));
        activity.fifthResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 5));
        activity.sixthResultLauncher = (ResultLauncher) activity.registerForResult(new ResultContract((byte) 3), new ResultCallback(activity, (byte) 6));

        activity.displayMetrics = new DisplayMetrics();
        // getRealMetrics fills in the full physical display size, including areas covered by
        // system bars.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(activity.getMetrics());

        final int widthPixels = activity.getMetrics().widthPixels;
        final int heightPixels = activity.getMetrics().heightPixels;
        // The longer side always becomes the camera's x range and the shorter its y range, so the
        // scene uses landscape coordinates whatever the current orientation. For a 1080 by 2340
        // display held in portrait, maxX is 2340 and maxY is 1080.
        final int max = Math.max(widthPixels, heightPixels);
        final int min = Math.min(widthPixels, heightPixels);
        final GameCamera camera = new GameCamera();
        camera.minX = 0.0f;
        camera.maxX = max + 0.0f;
        camera.minY = 0.0f;
        camera.maxY = 0.0f + min;
        activity.camera = camera;
        activity.rotationEnabled = provider.get(activity).isRotationEnabled();
        // The orientation code is 3 when the rotation preference is on and 1 otherwise; it reaches
        // setRequestedOrientation through the switch further down.
        final int orientation = provider.get(activity).isRotationEnabled() ? 3 : 1;

        final ScreenResolution resolution = new ScreenResolution(max, min, (byte) 1);
        final GameCamera engineCamera = activity.camera;
        if (engineCamera == null) {
            NullChecks.throwUninitialized("mCamera");
            throw null;
        }
        final EngineSettings settings = new EngineSettings(orientation, resolution, engineCamera);
        // A fixed priority value for the engine's update thread, passed through the settings
        // object.
        settings.updateThreadPriority = -4;
        final GameEngine engine = new GameEngine(settings);
        final EngineSettings engineSettings = engine.settings;
        try {
            // Multi-touch is installed only when the device reports the feature. The SDK check is
            // an extra guard: below level 5 the MultiTouchException is thrown and then swallowed
            // by the catch.
            if (RewardAds.hasMultitouchFeature((Context) activity)) {
                final MultiTouchHandler touchHandler = new MultiTouchHandler((byte) 0);
                boolean touchEventSupported = false;
                if (Integer.parseInt(Build.VERSION.SDK) >= 5) {
                    touchEventSupported = true;
                }

                if (!touchEventSupported) {
                    throw new MultiTouchException();
                }

                engine.touchController = touchHandler;
                final Object touchOptions = engineSettings.touchOptions;
                touchHandler.engine = engine;
            }
        }
        // Multi-touch stays disabled when it is not supported
        catch (Throwable t) {}

        this.engine = engine;
        final Window window = this.getWindow();
        // All window changes are made before setContentView, because a window feature requested
        // after content has been set is rejected with an exception.
        window.addFlags(1024);
        window.clearFlags(2048);
        window.requestFeature(1);
        // Maps the engine's orientation ordinal to a requested screen orientation; any ordinal
        // other than 0, 1 or 2 leaves the current request unchanged.
        switch (MessageFormatter.ordinal(engineSettings.orientation)) {
            case 0: {
                this.setRequestedOrientation(0);
                break;
            }
            case 1: {
                this.setRequestedOrientation(1);
                break;
            }
            case 2: {
                this.setRequestedOrientation(6);
                break;
            }
            default: {
                break;
            }
        }
        final MainActivity mainActivity = (MainActivity) this;
        mainActivity.setContentView(R.layout.main2);
        mainActivity.surfaceView = (RenderSurfaceView) mainActivity.findViewById(R.id.gameSurfaceView);
        // setEGLConfigChooser must come before setRenderer on a GL surface view, and setRenderer
        // may only be called once. The engine acts as the renderer, so it draws on the surface's
        // GL thread.
        mainActivity.surfaceView.setEGLConfigChooser(false);
        mainActivity.surfaceView.setRenderer(mainActivity.engine);
    }

    @Override
    public void onResume() {
        // The call to super comes first so the platform's resume work is done before loading can
        // start.
        super.onResume();
        this.resumed = true;
        // Loading needs both resume and window focus. Whichever of onResume and
        // onWindowFocusChanged comes last triggers it, and needsSetup keeps it from running twice.
        if (this.needsSetup && this.windowFocused) {
            this.loadGameResources();
        }
    }

    @Override
    public void onPause() {
        this.resumed = false;
        // Teardown happens only if a setup has completed; a pause between onCreate and the first
        // load leaves everything untouched. Setting needsSetup here makes the next resume plus
        // focus restart the engine.
        if (!this.needsSetup) {
            this.needsSetup = true;
            if (this.wakeLock != null && this.wakeLock.isHeld()) {
                this.wakeLock.release();
            }
            final GameEngine engine = this.engine;
            // The running flag is cleared under the engine's monitor, so this pairs with any
            // engine code that reads it under the same lock.
            synchronized (engine) {
                if (engine.running) {
                    engine.running = false;
                }
            }
            // Pausing the surface is done before super.onPause, after the engine has been told to
            // stop.
            this.surfaceView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting the update thread is how the engine's update loop is asked to end when the
        // activity goes away.
        this.engine.updateThread.interrupt();
        this.engine.settings.getClass();
        this.engine.settings.getClass();
    }

    @Override
    public void onWindowFocusChanged(final boolean windowFocused) {
        super.onWindowFocusChanged(windowFocused);
        this.windowFocused = windowFocused;
        // Mirrors onResume: focus gained while already resumed and not yet set up starts loading.
        if (windowFocused && this.resumed && this.needsSetup) {
            this.loadGameResources();
        }
    }

    /**
     * Last focus state reported by onWindowFocusChanged.
     */
    public boolean windowFocused;
    /**
     * True from onCreate, and again after each completed onPause, until loadGameResources finishes
     * its restart half.
     */
    public boolean needsSetup;
    /**
     * Set once the atlases, fonts and screen layout have been built; it is never reset, so they
     * are built at most once per activity instance.
     */
    public boolean resourcesLoaded;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;

    public final void loadGameResources()
    {
        // Everything inside this block builds scenes, atlases, fonts, the home layout and banner
        // sizes only on the first call. Everything after it (wake lock, reload marking, surface
        // resume, engine start) runs on every call.
        if (!this.resourcesLoaded)
        {
            final MainActivity activity = (MainActivity) this;
            activity.mainScene = new GameScene();
            activity.getMainScene().touchBindingEnabled = true;
            this.engine.scene = new GameScene();

            final View gameLayout = (LinearLayout) activity.findViewById(R.id.gamelayout);
            // Display cutout insets are read only on API 28 and above. safeMargin only grows: it
            // becomes the largest of its current value and the left and right insets. With insets
            // of left 0 and right 88, the margin becomes 88, is saved under ".safemargin", and is
            // applied as the game layout's right margin.
            if (Build.VERSION.SDK_INT >= 28)
            {
                final SafeInsets insets = ConfigReader.getSafeInsets(activity);
                activity.safeMargin = Math.max(activity.safeMargin, Math.max(insets.left, insets.right));
                if (activity.safeMargin > 0)
                {
                    AppPreferences.provider.get(activity).put(".safemargin", activity.safeMargin);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.setMargins(0, 0, activity.safeMargin, 0);
                    gameLayout.setLayoutParams(layoutParams);
                }
            }

            // The hint is 70% of the screen height in density-independent pixels, rounded by
            // NetworkUtil.round. With a height of 1080 px and a density of 2.75, that is about
            // 392.7 × 0.7 ≈ 274.9.
            final int bannerSizeHint = NetworkUtil.round(ConfigReader.getScreenHeight(activity) / activity.getResources().getDisplayMetrics().density * 0.7f);
            final BannerSize standardSize = BannerSize.standard;
            activity.bannerHeight = AdaptiveSize.forWidth(activity, bannerSizeHint, 2).height;
            // The banner width is kept at 6.4 times the adaptive height, so a height of 50 gives a
            // width of 320.
            activity.bannerWidth = NetworkUtil.round(activity.bannerHeight * 6.4f);
            final TextureSettings imageSettings = TextureSettings.forImages;
            final GameTexture homeAtlas = new GameTexture(1024, 2048, imageSettings);
            homeAtlas.textureSources.clear();
            homeAtlas.dirty = true;
            activity.homeTextures = new HomeTextures();
            // Asset names below are relative to this base path, so it must be set before the first
            // createFromAsset call.
            TextureRegions.setAssetBasePath("gfx/");
            // Each region is placed at fixed pixel offsets inside the 1024 by 2048 atlas, mostly
            // on a 256-pixel grid. Moving one image means checking that its new rectangle does not
            // overlap a neighbour's.
            activity.getHomeTextures().backButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_back.png", 0, 0);
            activity.getHomeTextures().configButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_config.png", 256, 0);
            activity.getHomeTextures().playButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_play.png", 512, 0);
            activity.getHomeTextures().recordButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_record.png", 768, 0);
            activity.getHomeTextures().next10Button = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_next10.png", 0, 256);
            activity.getHomeTextures().back10Button = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_back10.png", 256, 256);
            activity.getHomeTextures().pauseButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_pause.png", 512, 256);
            activity.getHomeTextures().flipButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_flip.png", 768, 256);
            activity.getHomeTextures().setupDrumButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_setup_drum.png", 0, 512);
            activity.getHomeTextures().setupGuitarButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_setup_guitar.png", 256, 512);
            activity.getHomeTextures().setupBassButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_setup_bass.png", 512, 512);
            activity.getHomeTextures().chordsButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_chords.png", 768, 512);
            activity.getHomeTextures().howToPlayButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_how_to_play.png", 0, 768);
            activity.getHomeTextures().skipButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_skip.png", 768, 768);
            // Tiled regions split the image into columns by rows; this one is 2 by 2 and
            // metronomo_lesson further down is 3 by 1.
            activity.getHomeTextures().loopCountdown = TextureRegions.createTiledFromAsset(homeAtlas, (Context) activity, "loop_countdown.png", 0, 1024, 2, 2);
            activity.getHomeTextures().listen = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "listen.png", 512, 1024);
            activity.getHomeTextures().start = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "start.png", 512, 1280);
            activity.getHomeTextures().premiumHeader = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "premium_header.png", 0, 1536);
            activity.getHomeTextures().setupPercussionButton = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "bt_setup_percussion.png", 0, 1792);
            activity.getHomeTextures().header = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "header.png", 257, 1792);

            TextureRegions.createFromAsset(homeAtlas, (Context) activity, "header_background.png", 256, 1792);
            activity.getHomeTextures().logo = TextureRegions.createFromAsset(homeAtlas, (Context) activity, "logo.png", 286, 1792);

            // The first atlas is registered on its own; the second atlas and the font atlas follow
            // together once the font exists.
            activity.engine.textureRegistry.loadTexture(homeAtlas);

            final GameTexture homeAtlas2 = new GameTexture(1024, 1024, imageSettings);
            homeAtlas2.textureSources.clear();
            homeAtlas2.dirty = true;

            activity.getHomeTextures().tablaLoopButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_tabla_loop.png", 0, 0);
            activity.getHomeTextures().stopButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_stop.png", 256, 0);
            activity.getHomeTextures().addDrumButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_adddrum.png", 512, 0);
            activity.getHomeTextures().trashButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_trash.png", 768, 0);
            activity.getHomeTextures().upButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_up.png", 0, 256);
            activity.getHomeTextures().editDrumButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_editdrum.png", 256, 256);
            activity.getHomeTextures().removeAdsButton = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "bt_remove_ads.png", 512, 256);
            activity.getHomeTextures().guideIcon = TextureRegions.createFromAsset(homeAtlas2, (Context) activity, "guia_icon.png", 768, 256);
            activity.getHomeTextures().metronomeLesson = TextureRegions.createTiledFromAsset(homeAtlas2, (Context) activity, "metronomo_lesson.png", 0, 512, 3, 1);

            final TextureSettings fontSettings = TextureSettings.forFonts;
            final GameTexture fontAtlas = new GameTexture(1024, 1024, fontSettings);

            final GameCamera camera = activity.camera;
            if (camera == null) {
                NullChecks.throwUninitialized("mCamera");
                throw null;
            }
            // The font size is 5% of the camera's width, for example 2340 × 0.05 = 117 when the
            // longer side is 2340.
            final float fontSize = (camera.maxX - camera.minX) * 0.05f;
            final Typeface typeface = FontResources.getFont(2131296257, activity);
            activity.font = new GameFont(fontAtlas, typeface, fontSize);
            activity.engine.fontRegistry.loadFonts(new GameFont[] { activity.font });

            activity.engine.textureRegistry.loadTextures(homeAtlas2, fontAtlas);

            final LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.adView1);
            // These sizes come from the laid-out ad container. Before the first layout pass
            // getWidth and getHeight return 0, which is one reason loading waits for window focus.
            final int width = adLayout.getWidth();
            final int height = adLayout.getHeight();
            final float density = activity.getMetrics().density;
            final HomeTextures homeTextures = activity.getHomeTextures();
            final GameFont font = activity.font;
            if (font == null) {
                NullChecks.throwUninitialized("font");
                throw null;
            }
            activity.homeScreen = new HomeScreenLayout(width, height, density, homeTextures, (Context) activity, activity.bannerWidth, activity.bannerHeight, activity.compactLayout, activity.safeMargin, font);

            // The header's bottom edge in pixels, less the layout's top offset, is converted to dp
            // by dividing by density. With y 40, height 300, offset 0 and density 2.75, that gives
            // about 123.6, which would not widen a 320-wide banner.
            float headerBottom = activity.getScreenLayout().getHeader().y + activity.getScreenLayout().getHeader().height - activity.getScreenLayout().topOffset;
            headerBottom /= activity.getMetrics().density;
            if (headerBottom > activity.bannerWidth) {
                activity.bannerWidth = NetworkUtil.round(headerBottom);
            }

            // Built only after the possible widening, so the final size includes the header check.
            activity.bannerSize = new BannerSize(activity.bannerWidth, activity.bannerHeight);

            activity.guitarTextures = new GuitarTextures();
            activity.guitarTextures.regionList = new ArrayList<>();
            TextureRegions.setAssetBasePath("gfx/");
            activity.guitarAtlas = new GameTexture(2048, 1024, imageSettings);
            // The slots are filled in a fixed order: 0 with the chords atlas, 1 with the guitar
            // atlas, 2 with the spare atlas and 3 with the Anton font atlas. All four must be set
            // before loadTextures reads the array.
            final GameTexture[] guitarAtlases = new GameTexture[4];
            final GameTexture chordsAtlas = new GameTexture(2048, 1024, imageSettings);

            activity.guitarTextures.seekBackground = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "seekbackground.png", 0, 16);
            activity.guitarTextures.seekIndicator = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "seekindicator.png", 0, 76);
            activity.guitarTextures.pad = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "pad.jpg", 321, 110);

            activity.guitarTextures.soloBackgroundTop = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "background_solo_top.png", 0, 204);
            activity.guitarTextures.soloBackgroundBottom = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "background_solo_bottom.png", 0, 490);
            activity.guitarTextures.bigEDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_big_dot.png", 0, 777);
            activity.guitarTextures.aDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "a_dot.png", 120, 777);
            activity.guitarTextures.dDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "d_dot.png", 240, 777);
            activity.guitarTextures.gDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "g_dot.png", 360, 777);
            activity.guitarTextures.bDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "b_dot.png", 480, 777);
            activity.guitarTextures.smallEDot = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_small_dot.png", 600, 777);
            activity.guitarTextures.bigEDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_big_dot_lesson.png", 0, 898);
            activity.guitarTextures.aDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "a_dot_lesson.png", 120, 898);
            activity.guitarTextures.dDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "d_dot_lesson.png", 240, 898);
            activity.guitarTextures.gDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "g_dot_lesson.png", 360, 898);
            activity.guitarTextures.bDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "b_dot_lesson.png", 480, 898);
            activity.guitarTextures.smallEDotLesson = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_small_dot_lesson.png", 600, 898);
            activity.guitarTextures.scaleNormal = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "scale_normal.png", 720, 898);
            activity.guitarTextures.scaleSelect = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "scale_select.png", 840, 898);
            activity.guitarTextures.stopAllButton = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "bt_stop_all.png", 128, 76);

            activity.guitarTextures.sustainButton = TextureRegions.createTiledFromAsset(activity.guitarAtlas, (Context) activity, "bt_sustain.png", 421, 76, 2, 1);
            activity.guitarTextures.chordsEasyX = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "chords_easy_x.png", 684, 16);

            activity.guitarTextures.bigEBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_big_bend_1.png", 1050, 100);
            activity.guitarTextures.aBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "a_bend_1.png", 1180, 100);
            activity.guitarTextures.dBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "d_bend_1.png", 1310, 100);
            activity.guitarTextures.gBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "g_bend_1.png", 1440, 100);
            activity.guitarTextures.bBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "b_bend_1.png", 1570, 100);
            activity.guitarTextures.smallEBend1 = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_small_bend_1.png", 1700, 100);

            activity.guitarTextures.bigEBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_big_bend.png", 1050, 480);
            activity.guitarTextures.aBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "a_bend.png", 1180, 480);
            activity.guitarTextures.dBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "d_bend.png", 1310, 480);
            activity.guitarTextures.gBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "g_bend.png", 1440, 480);
            activity.guitarTextures.bBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "b_bend.png", 1570, 480);
            activity.guitarTextures.smallEBend = TextureRegions.createFromAsset(activity.guitarAtlas, (Context) activity, "e_small_bend.png", 1700, 480);

            activity.guitarTextures.fadeIn = TextureRegions.createFromAsset(chordsAtlas, (Context) activity, "fade_in.png", 1376, 64);
            guitarAtlases[0] = chordsAtlas;
            activity.guitarTextures.chordsEasy = TextureRegions.createTiledFromAsset(chordsAtlas, (Context) activity, "chords_easy.png", 1024, 64, 2, 1);
            activity.guitarTextures.chordsNormal = TextureRegions.createTiledFromAsset(chordsAtlas, (Context) activity, "chords_normal.png", 1024, 664, 2, 1);

            activity.guitarTextures.autoplay1 = TextureRegions.createFromAsset(chordsAtlas, (Context) activity, "autoplay1.png", 1586, 64);
            activity.guitarTextures.autoplay2 = TextureRegions.createFromAsset(chordsAtlas, (Context) activity, "autoplay2.png", 1586, 253);
            activity.guitarTextures.autoplay3 = TextureRegions.createFromAsset(chordsAtlas, (Context) activity, "autoplay3.png", 1586, 442);
            activity.guitarTextures.autoplay4 = TextureRegions.createFromAsset(chordsAtlas, (Context) activity, "autoplay4.png", 1586, 631);

            // Registered with the engine below even though no regions are placed on it here.
            activity.spareAtlas = new GameTexture(2048, 2048, imageSettings);

            // Changes the shared asset prefix to "font/"; the Anton path built next depends on it.
            AssetPaths.prefix = "font/";
            final GameTexture antonAtlas = new GameTexture(1024, 1024, fontSettings);
            final GameCamera antonCamera = activity.camera;
            // Uses the camera already null-checked above, so no second check is needed here.
            final float antonSize = (antonCamera.maxX - antonCamera.minX) * 0.05f;
            activity.antonFont = new GameFont(antonAtlas, Typeface.createFromAsset(activity.getAssets(), AssetPaths.prefix.concat("anton_regular.ttf")), antonSize);
            activity.engine.fontRegistry.loadFonts(new GameFont[] { activity.antonFont });

            guitarAtlases[1] = activity.guitarAtlas;
            guitarAtlases[2] = activity.spareAtlas;
            guitarAtlases[3] = antonAtlas;
            activity.engine.textureRegistry.loadTextures(guitarAtlases);
            // Started with an empty argument array; the work it does continues after this method
            // returns.
            final MainLoadTask mainLoadTask = new MainLoadTask(activity);
            final Void[] array = new Void[0];
            mainLoadTask.execute(array);

            GuitarKitsManager.getInstance((Context) activity).load((Context) activity);

            this.resourcesLoaded = true;
        }
        // Marks setup as complete, which is what lets onPause tear down next time.
        this.needsSetup = false;
        this.engine.settings.getClass();
        // A new wake lock is created on every call. The previous one was released in onPause,
        // provided it was still held.
        final PowerManager.WakeLock lock = this.wakeLock = ((PowerManager) this.getSystemService("power"))
                .newWakeLock(536870922, "org.anddev.andengine:WakeLock");
        try {
            lock.acquire();
        }
        catch (SecurityException e) {
            Logs.error("You have to add\n\t<uses-permission android:name=\"android.permission.WAKE_LOCK\"/>\nto your AndroidManifest.xml !", e);
        }
        final GameEngine engine = this.engine;

        // Mark all textures, glyphs and buffers for reloading after the GL context was lost
        final TextureRegistry textures = engine.textureRegistry;
        // Textures waiting to be unloaded are dropped from the managed set, not reloaded; every
        // other loaded texture is moved to the pending-load list with its loaded flag cleared.
        synchronized (textures) {
            final Iterator iterator = ((HashSet) textures.managed).iterator();
            while (iterator.hasNext()) {
                ((GameTexture) iterator.next()).loaded = false;
            }
            ((ArrayList) textures.pendingLoad).addAll((ArrayList) textures.loaded);
            ((ArrayList) textures.loaded).clear();
            ((HashSet) textures.managed).removeAll((ArrayList) textures.pendingUnload);
            ((ArrayList) textures.pendingUnload).clear();
        }

        final FontRegistry fontRegistry = engine.fontRegistry;

        synchronized (fontRegistry) {
            final ArrayList fonts = fontRegistry.fonts;
            // Walks fonts and glyphs from the end, queueing every existing glyph for update so it
            // is redrawn into the new GL context.
            int i = fonts.size() - 1;
            while (i >= 0) {
                final GameFont gameFont = (GameFont) fonts.get(i);
                synchronized (gameFont) {
                    final ArrayList glyphsToUpdate = gameFont.glyphsToUpdate;
                    final SparseArray glyphs = gameFont.glyphs;
                    for (int j = glyphs.size() - 1; j >= 0; --j) {
                        glyphsToUpdate.add((Glyph) glyphs.valueAt(j));
                    }
                }
                --i;
            }
        }

        // Makes the engine's buffer registry the current one and locks on it. The loaded and
        // pendingReload lists are read as static fields, so they are shared rather than tied to
        // this registry object.
        synchronized (BufferRegistry.current = engine.bufferRegistry) {
            final ArrayList buffers = BufferRegistry.loaded;
            for (int index = buffers.size() - 1; index >= 0; --index) {
                ((GpuBuffer) buffers.get(index)).loaded = false;
            }
            BufferRegistry.pendingReload.addAll(buffers);
            buffers.clear();
        }
        // The surface is resumed before the engine starts, so the GL thread exists when the engine
        // begins updating.
        this.surfaceView.onResume();
        this.engine.start();
    }


}
