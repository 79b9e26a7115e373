package app.carousel;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The marker of a lesson note to play: indicator shows where, progress fills over the note's
 * duration. restart clears both, leaving the marker ready to be shown again.
 */
public final class LessonNoteMarker extends Entity {
    public final Sprite indicator;
    public final Sprite progress;

    public LessonNoteMarker(float x, float y, float size, TextureRegion dot, TextureRegion bar) {
        super(x, y);
        width = size;
        height = size;
        indicator = new Sprite(0, 0, size, size, dot);
        progress = new Sprite(0, size * 0.85f, size, size * 0.15f, bar);
        attachChild(indicator);
        attachChild(progress);
        restart();
    }

    public void restart() {
        alpha = 1.0f;
        indicator.alpha = 0.0f;
        progress.clearModifiers();
        progress.alpha = 0.0f;
        progress.setScale(0.0f);
    }
}
