// Stand-in for AndEngine's TextureRegion: an image placed on an atlas, with its size.
package org.anddev.andengine.opengl.texture.region;

import android.graphics.Bitmap;
import android.graphics.Rect;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureRegion {
    public final BitmapTextureAtlas atlas;
    public final int texturePositionX;
    public final int texturePositionY;
    public final Bitmap bitmap;
    /** The image's asset path. */
    public String name;

    public TextureRegion(BitmapTextureAtlas atlas, int x, int y, Bitmap bitmap) {
        this.atlas = atlas;
        this.texturePositionX = x;
        this.texturePositionY = y;
        this.bitmap = bitmap;
    }

    public int getWidth() { return bitmap.getWidth(); }

    public int getHeight() { return bitmap.getHeight(); }

    /** The part of the image to draw for a tile; a plain region has one tile. */
    public Rect sourceRect(int tile) {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
