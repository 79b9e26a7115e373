// Stand-in for AndEngine's BitmapTextureAtlas: a sized texture that lists the regions placed on it.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlas implements ITexture {
    private final int width;
    private final int height;
    public final TextureOptions options;
    public final List<TextureRegion> regions = new ArrayList<>();

    /**
     * Any size is accepted here, unlike AndEngine, which throws IllegalArgumentException unless
     * width and height are powers of two.
     */
    public BitmapTextureAtlas(int width, int height, TextureOptions options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public int getWidth() { return width; }

    @Override
    public int getHeight() { return height; }

    public void clearTextureAtlasSources() {
        regions.clear();
    }

    public void clear() { clearTextureAtlasSources(); }
}
