// Stand-in for AndEngine's TiledSprite: a sprite that shows one tile of a tiled region.
package org.anddev.andengine.entity.sprite;

import android.graphics.Rect;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TiledSprite extends Sprite {
    private int currentTileIndex;

    public TiledSprite(float x, float y, float width, float height, TiledTextureRegion region) {
        super(x, y, width, height, region);
    }

    public int getCurrentTileIndex() { return currentTileIndex; }

    public void setCurrentTileIndex(int index) { currentTileIndex = index; }

    @Override
    protected Rect sourceRect() {
        return textureRegion.sourceRect(currentTileIndex);
    }
}
