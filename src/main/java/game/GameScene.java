package game;

import app.chord.AudioActivity;

import menu.MainMenu;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The game screen's head-up display: the menu bar across the top (settings, mode, chords) and the
 * bar behind it. The other HUD pieces and the banner are absent in this build (left null); the
 * screen skips what is null.
 */
public final class GameScene {
    /** Height of the menu bar as a share of the screen height. */
    public static final float BAR_SHARE = 0.12f;

    private final AudioActivity activity;
    private final TextureRegion settings;
    private final TextureRegion mode;
    private final TextureRegion chords;

    public MainMenu mainMenu = new MainMenu();
    public Entity hudTop;
    public Entity hudLeft;
    public Entity hudDetail1;
    public Entity hudDetail2;
    public Entity hudDetail3;
    public Entity hudDetail4;
    public Entity hudDetail5;
    public Entity hudDetail7;
    public Entity hudCenter;
    public Entity hudRight;
    public Entity hudPulse;
    public Entity hudBottom = new Entity();

    public GameScene(AudioActivity activity) {
        this.activity = activity;
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        settings = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "menu_settings.png", 0, 0);
        mode = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "menu_mode.png", 256, 0);
        chords = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, activity, "menu_chords.png", 512, 0);
        activity.assets.textureManager.loadTexture(atlas);
    }

    /** The banner ad's node; there is none without an ad. */
    public Entity getBanner() {
        return null;
    }

    /**
     * Lays the menu out from the left of the bar: layout 1 is the fretboard (settings and mode;
     * the bar's right side holds the fretboard's seek bar), layout 2 the chord screens (settings,
     * mode and chords).
     */
    public void attach(int layout) {
        float barHeight = activity.camera.getHeight() * BAR_SHARE;
        float itemHeight = barHeight * 0.8f;
        float itemWidth = itemHeight * 2.5f;
        float gap = barHeight * 0.1f;
        mainMenu.item1 = button(gap, gap, itemWidth, itemHeight, settings, () -> activity.initTimers());
        mainMenu.item2 = button(2 * gap + itemWidth, gap, itemWidth, itemHeight, mode, () -> activity.onReset2());
        mainMenu.item3 = layout == 2 ? button(3 * gap + 2 * itemWidth, gap, itemWidth, itemHeight, chords, () -> activity.onPause2()) : null;
    }

    private static Sprite button(float x, float y, float w, float h, TextureRegion region, Runnable action) {
        return new Sprite(x, y, w, h, region) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionDown()) {
                    alpha = 0.5f;
                } else if (event.isActionUp()) {
                    alpha = 1.0f;
                    action.run();
                }
                return true;
            }
        };
    }
}
