// Stand-in for AndEngine's Sprite: a node that draws its texture region stretched to its size.
package org.anddev.andengine.entity.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity {
    public final TextureRegion textureRegion;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public Sprite(float x, float y, TextureRegion region) {
        this(x, y, region.getWidth(), region.getHeight(), region);
    }

    public Sprite(float x, float y, float width, float height, TextureRegion region) {
        super(x, y);
        this.width = width;
        this.height = height;
        this.textureRegion = region;
    }

    public TextureRegion getTextureRegion() { return textureRegion; }

    protected Rect sourceRect() {
        return textureRegion.sourceRect(0);
    }

    @Override
    protected void drawSelf(Canvas canvas, float alpha) {
        if (textureRegion == null || textureRegion.bitmap == null) return;
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawBitmap(textureRegion.bitmap, sourceRect(), new RectF(0, 0, width, height), paint);
    }
}
