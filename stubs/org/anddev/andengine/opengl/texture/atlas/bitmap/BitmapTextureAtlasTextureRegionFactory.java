// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: loads an image from the assets
// as a region of an atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String assetBasePath = "";

    /**
     * Any path is accepted here, unlike AndEngine, which throws IllegalStateException unless it
     * ends with '/' or is empty.
     */
    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }

    /**
     * x and y are not checked against the atlas bounds here, unlike AndEngine, which rejects a
     * region outside them.
     */
    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y) {
        TextureRegion region = new TextureRegion(atlas, x, y, load(context, name));
        region.name = assetBasePath + name;
        atlas.regions.add(region);
        return region;
    }

    public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y, int columns, int rows) {
        TiledTextureRegion region = new TiledTextureRegion(atlas, x, y, load(context, name), columns, rows);
        region.name = assetBasePath + name;
        atlas.regions.add(region);
        return region;
    }

    private static Bitmap load(Context context, String name) {
        try (InputStream in = context.getAssets().open(assetBasePath + name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalArgumentException("not an image: " + assetBasePath + name);
            return bitmap;
        } catch (IOException e) {
            throw new IllegalArgumentException("missing asset " + assetBasePath + name, e);
        }
    }
}
