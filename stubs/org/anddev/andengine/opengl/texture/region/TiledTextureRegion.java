// Stand-in for AndEngine's TiledTextureRegion: an image cut into columns x rows tiles.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TiledTextureRegion extends TextureRegion {
    public final int columns;
    public final int rows;

    public TiledTextureRegion(BitmapTextureAtlas atlas, int x, int y, Bitmap bitmap, int columns, int rows) {
        super(atlas, x, y, bitmap);
        this.columns = columns;
        this.rows = rows;
    }

    public int getTileCount() { return columns * rows; }

    /**
     * Width and height here are one tile's, unlike AndEngine, whose getWidth/getHeight give the
     * whole region and getTileWidth/getTileHeight a tile.
     */
    @Override
    public int getWidth() { return bitmap.getWidth() / columns; }

    @Override
    public int getHeight() { return bitmap.getHeight() / rows; }

    @Override
    public Rect sourceRect(int tile) {
        int col = tile % columns;
        int row = (tile / columns) % rows;
        return new Rect(col * getWidth(), row * getHeight(), (col + 1) * getWidth(), (row + 1) * getHeight());
    }
}
