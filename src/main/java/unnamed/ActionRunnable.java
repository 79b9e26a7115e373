/*
 * Runs one of several activity tasks, picked by a byte code fixed at construction, so each task
 * can be passed around as a Runnable and run later against the same MainActivity. Codes 0 and 3
 * both call perform, codes 4 and 8 both call restoreState, and code 7 and any code outside 0 to 10
 * call onSceneLoaded. Code 5 builds and wires the main scene once. Code 6 starts push registration
 * and content and loop syncing. Code 9 shows a toast naming the selected instrument, and code 10
 * loads the banner and starts ad preloading.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.dalvelio.realguitar.MainActivity;

import com.ralvaria.kolb_general.pns.FCMGeneral;

import java.util.LinkedHashMap;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch of run; values outside 0 to 10 reach the default branch, which calls
     * onSceneLoaded like code 7.
     */
    public final byte action;
    public final MainActivity activity;

    public ActionRunnable(MainActivity mainActivity, byte b) {
        this.action = b;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // Each case returns directly, so exactly one branch runs per call.
        switch (this.action) {
            case 0:
                this.activity.perform();
                return;
            case 1: {
                MainActivity mainActivity = this.activity;
                // The fade runs only when a scene exists. Existing modifiers are cleared first, so
                // only the new alpha modifier (arguments 0.8, 1.0, 0.0) drives the background. An
                // exception from either call is swallowed.
                if (mainActivity.scene != null) {
                    mainActivity.requireScene().getBackground();
                    Entity background = mainActivity.requireScene().getBackground();
                    try {
                        background.clearModifiers();
                        background.registerModifier(new AlphaModifier(0.8F, 1.0F, 0.0F, (byte) 0));
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 2:
                this.activity.handleDeferredAction();
                return;
            case 3:
                this.activity.perform();
                return;
            case 4: {
                MainActivity mainActivity = this.activity;
                int unused = MainActivity.sessionCount;
                mainActivity.restoreState();
                return;
            }
            case 5: {
                MainActivity mainActivity = this.activity;
                int unused = MainActivity.sessionCount;
                SingletonHolder settingsHolder = AppSettings.HOLDER;
                // Builds the scene only once, while the background is not yet attached
                if (mainActivity.sceneLayer.indexOfChild(mainActivity.scene.getBackground()) <= -1) {
                    GameScene scene = mainActivity.scene;
                    // Layout mode 2 gives chord panel mode 1; any other layout mode gives 2.
                    int chordMode = GuitarSettings.HOLDER.from(mainActivity).getLayoutMode() == 2 ? 1 : 2;
                    float unit;
                    // Each panel sits at column 0 and the scene top, with a width of unit times 6
                    // (5 for the control panel) and a height of one unit; for example, unit 40
                    // gives a 240 by 40 chord panel.
                    scene.chordPanel = new ChordPanel(scene.getColumnX(0), scene.top, (unit = scene.unit) * 6.0F, unit, chordMode, scene.textures, scene.buffers);
                    GameScene scene1 = mainActivity.scene;
                    float unit1;
                    scene1.rhythmPanel = new RhythmPanel(scene1.getColumnX(0), scene1.top, (unit1 = scene1.unit) * 6.0F, unit1, 9, scene1.textures, scene1.buffers);
                    GameScene scene2 = mainActivity.scene;
                    float unit2;
                    scene2.controlPanel = new ControlPanel(scene2.getColumnX(0), scene2.top, (unit2 = scene2.unit) * 5.0F, unit2, scene2.textures, scene2.buffers, Boolean.TRUE);
                    // prepareLayer runs after all three panels exist and before anything is
                    // attached to sceneLayer.
                    mainActivity.prepareLayer();
                    Entity layer = mainActivity.sceneLayer;
                    HeaderBar header = mainActivity.scene.header;
                    // A null header stops setup with the uninitialized-property report before any
                    // child is attached; the throw after the helper ensures control never
                    // continues past it.
                    if (header == null) {
                        LateinitChecks.throwUninitialized("header");
                        throw null;
                    }
                    // The background is attached first, ahead of the buttons, header, panels and
                    // selector, and it is what the one-time check above looks for on later runs.
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getBackground());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getRecordButton());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getLoopButton());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getMetronomeButton());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getSettingsButton());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getHeader());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getChordControls());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getRhythmControls());
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getStringSelector());
                    // When tips are enabled, a 512 by 256 atlas is built and the tip region is
                    // loaded from a localized asset under gfx/, named from a string resource.
                    if (settingsHolder.get(mainActivity).isTipEnabled()) {
                        TextureRegionFactory.setAssetBasePath("gfx/");
                        TextureAtlas atlas = new TextureAtlas(512, 256, TextureOptions.DEFAULT);
                        atlas.sources.clear();
                        atlas.modified = true;
                        try {
                            mainActivity.getTextures().tipTexture = TextureRegionFactory.createFromAsset(atlas, mainActivity, "tip_" + mainActivity.getString(2131952357) + ".png", 0, 0);
                        } catch (Exception e) {
                            // If the localized tip asset cannot be loaded, tip_en.png is used; an
                            // exception from this fallback is not caught.
                            mainActivity.getTextures().tipTexture = TextureRegionFactory.createFromAsset(atlas, mainActivity, "tip_en.png", 0, 0);
                        }
                        // The atlas is handed to the engine's texture manager only after its
                        // region has been created.
                        mainActivity.engine.textureManager.loadTexture(atlas);
                        GameScene scene3 = mainActivity.requireScene();
                        float unit3 = scene3.unit;
                        // The tip sits just right of the header and one unit below the top. With
                        // unit 40, a header 4 units wide and left 10, x is 170, y is top plus 40,
                        // and the button is 200 by 100.
                        float x = scene3.getHeader().widthInUnits * unit3 + scene3.left;
                        float y = scene3.top + unit3;
                        TextureRegion tipTexture = scene3.textures.tipTexture;
                        SpriteButton tipButton = new SpriteButton(scene3, x, y, unit3 * 5.0F, unit3 * 2.5F, tipTexture, (byte) 2);
                        tipButton.touchEnabled = true;
                        scene3.tipButton = tipButton;
                        mainActivity.sceneLayer.attachChild(mainActivity.scene.tipButton);
                    }
                    // The overlay is attached after the other children and gets zIndex 2000, above
                    // the play-games button's 999 and below the tip button's 10000.
                    mainActivity.sceneLayer.attachChild(mainActivity.scene.getOverlay());
                    mainActivity.sceneLayer.registerTouchArea(mainActivity.scene.getOverlay());
                    mainActivity.scene.getOverlay().zIndex = 2000;
                    // When extra buttons are disabled, these four stay attached and registered
                    // where applicable but are hidden.
                    if (!mainActivity.featureFlags.extraButtonsEnabled) {
                        mainActivity.scene.getMetronomeButton().visible = false;
                        mainActivity.scene.getLoopButton().visible = false;
                        mainActivity.scene.getRecordButton().visible = false;
                        mainActivity.scene.getSettingsButton().visible = false;
                    }
                    // Touch registration follows attachment; the header registers its own areas on
                    // the layer.
                    mainActivity.scene.getHeader().registerTouchAreas(mainActivity.sceneLayer);
                    StringSelector selector = mainActivity.scene.getStringSelector();
                    TouchLayer touchLayer = mainActivity.sceneLayer;
                    // All six string toggles of the selector get touch areas.
                    TouchAreas.register(selector.thirdToggle, touchLayer);
                    TouchAreas.register(selector.fourthToggle, touchLayer);
                    TouchAreas.register(selector.firstToggle, touchLayer);
                    TouchAreas.register(selector.sixthToggle, touchLayer);
                    TouchAreas.register(selector.secondToggle, touchLayer);
                    TouchAreas.register(selector.fifthToggle, touchLayer);
                    ControlPanel chordControls = mainActivity.scene.getChordControls();
                    TouchLayer touchLayer1 = mainActivity.sceneLayer;
                    // Chord panel controls are cast to SwitchControl and rhythm panel controls to
                    // KnobControl; a control of another type throws ClassCastException here.
                    TouchAreas.register((SwitchControl) chordControls.primary, touchLayer1);
                    TouchAreas.register((SwitchControl) chordControls.secondary, touchLayer1);
                    TouchAreas.register((SwitchControl) chordControls.primary, touchLayer1);
                    ControlPanel rhythmControls = mainActivity.scene.getRhythmControls();
                    TouchLayer touchLayer2 = mainActivity.sceneLayer;
                    TouchAreas.register((KnobControl) rhythmControls.primary, touchLayer2);
                    TouchAreas.register((KnobControl) rhythmControls.secondary, touchLayer2);
                    // The tip button is registered only when tips are enabled, matching the branch
                    // that created it.
                    if (settingsHolder.get(mainActivity).isTipEnabled()) {
                        mainActivity.sceneLayer.registerTouchArea(mainActivity.scene.tipButton);
                    }
                    mainActivity.sceneLayer.registerTouchArea(mainActivity.scene.getRecordButton());
                    mainActivity.sceneLayer.registerTouchArea(mainActivity.scene.getSettingsButton());
                    if (settingsHolder.get(mainActivity).isTipEnabled()) {
                        Entity tipButton = mainActivity.scene.tipButton;
                        if (tipButton != null) {
                            tipButton.zIndex = 10000;
                        }
                    }
                    // The play-games button is added only when the device reports this system
                    // feature and no such button exists yet.
                    if (mainActivity.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
                        GameScene scene4 = mainActivity.scene;
                        if (scene4.playGamesButton == null) {
                            float width = scene4.width;
                            float height = scene4.height;
                            // Sizes are fractions of the scene. For a 1280 by 720 scene, the
                            // button height is about 97.5, the margin about 30 and the width about
                            // 84, so the button sits at x 30, y about 592.6.
                            float buttonHeight = height * 0.1354F;
                            float margin = width * 0.0234F;
                            TextureRegion buttonTexture = scene4.textures.playGamesTexture;
                            (scene4.playGamesButton = new SpriteButton(margin, height - buttonHeight - margin, width * 0.0656F, buttonHeight, scene4, buttonTexture)).touchEnabled = true;
                            mainActivity.sceneLayer.attachChild(mainActivity.scene.playGamesButton);
                            mainActivity.sceneLayer.registerTouchArea(mainActivity.scene.playGamesButton);
                            Entity playGamesButton = mainActivity.scene.playGamesButton;
                            if (playGamesButton != null) {
                                playGamesButton.zIndex = 999;
                            }
                        }
                    }
                    // onSceneLoaded is reached only after a first-time build; later runs with the
                    // background already attached skip it.
                    mainActivity.onSceneLoaded();
                }
                return;
            }
            case 6: {
                MainActivity mainActivity = this.activity;
                int unused = MainActivity.sessionCount;
                // A push registration failure is swallowed, so content and loop syncing still
                // start.
                try {
                    FCMGeneral.register(mainActivity);
                } catch (Exception e) {
                }
                try {
                    ContentManager contentManager = ContentManager.Companion.getInstance(mainActivity);
                    SelectorCallback callback = new SelectorCallback((byte) 7);
                    // The manager's app key and listener are set before the sync coroutine is
                    // launched on the IO dispatcher scope.
                    contentManager.appKey = "real_guitar";
                    contentManager.listener = callback;
                    ContentRequest request = new ContentRequest("real_guitar", callback);
                    Dispatcher defaultDispatcher = DefaultDispatchers.DEFAULT;
                    CoroutineBuilders.launch(Scopes.of(BackgroundDispatchers.IO), null, null, new SyncCoroutine(request, contentManager, mainActivity, null, (byte) 15), 3);
                    LoopsManager loopsManager = LoopsManager.instance;
                    // If LoopsManager was never initialized, this exception is caught below. The
                    // content sync already launched keeps going, but loops are not synced.
                    if (loopsManager == null) {
                        throw new IllegalStateException("LoopsManager not initialized. Call LoopsManager.init(appContext) first.");
                    }
                    loopsManager.syncLoops(new SelectorCallback((byte) 7), mainActivity);
                } catch (Exception e) {
                }
                return;
            }
            case 7:
                this.activity.onSceneLoaded();
                return;
            case 8: {
                MainActivity mainActivity = this.activity;
                int unused = MainActivity.sessionCount;
                mainActivity.restoreState();
                return;
            }
            case 9: {
                MainActivity mainActivity2 = this.activity;
                int unused = MainActivity.sessionCount;
                // The toast shows the resource string, a space, then the name at index
                // selectedInstrument in the string array; an index past the array end throws
                // ArrayIndexOutOfBoundsException.
                String[] stringArray = mainActivity2.getResources().getStringArray(2130903048);
                String string = mainActivity2.getResources().getString(2131952354);
                Toast.makeText(mainActivity2, MessageFormatter.concat(string, " ").append(stringArray[mainActivity2.selectedInstrument]).toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            case 10: {
                MainActivity mainActivity3 = this.activity;
                int unused = MainActivity.sessionCount;
                LinkedHashMap banners = BannerAds.loadedBanners;
                // Loads the main banner into the LinearLayout found by id with callbacks for codes
                // 1 and 2, then launches three ad coroutines on the app scope using ids from
                // string resources. None of them is awaited, so run returns at once.
                BannerAds.loadBanner(mainActivity3, (LinearLayout) mainActivity3.findViewById(2131362519), mainActivity3.getString(2131951717), mainActivity3.adConfig, new BannerCallback(mainActivity3, (byte) 1), new BannerCallback(mainActivity3, (byte) 2), "main");
                String string2 = mainActivity3.getString(2131951720);
                CoroutineBuilders.launch(AppScope.INSTANCE, null, null, new AdPreloadCoroutine(string2, mainActivity3, null, (byte) 2), 3);
                String string3 = mainActivity3.getString(2131951724);
                String string4 = mainActivity3.getString(2131951722);
                CoroutineBuilders.launch(AppScope.INSTANCE, null, null, new AdsCoroutine(string3, string4, mainActivity3, null, (byte) 10), 3);
                String string5 = mainActivity3.getString(2131951714);
                CoroutineBuilders.launch(AppScope.INSTANCE, null, null, new AdPreloadCoroutine(string5, mainActivity3, null, (byte) 0), 3);
                return;
            }
            default:
                this.activity.onSceneLoaded();
                return;
        }
    }
}
