package app.carousel;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The marker of the point where a string was played: restart shows it and fades it out again.
 */
public final class PlayedNoteMarker extends Entity {
    public static final float FADE_SECONDS = 1.4f;

    public final Sprite indicator;

    public PlayedNoteMarker(float x, float y, float size, TextureRegion dot) {
        super(x, y);
        width = size;
        height = size;
        indicator = new Sprite(0, 0, size, size, dot);
        attachChild(indicator);
    }

    public void restart() {
        clearModifiers();
        alpha = 1.0f;
        addModifier(new AlphaModifier(FADE_SECONDS, 1.0f, 0.0f));
    }
}
