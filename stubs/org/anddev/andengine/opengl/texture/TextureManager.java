// Stand-in for AndEngine's TextureManager: the textures loaded for drawing.
package org.anddev.andengine.opengl.texture;

import java.util.ArrayList;
import java.util.List;

public class TextureManager {
    public final List<ITexture> loaded = new ArrayList<>();

    /**
     * Only records the texture; nothing is uploaded, unlike AndEngine, which loads it into OpenGL.
     */
    public boolean loadTexture(ITexture texture) {
        if (loaded.contains(texture)) return false;
        return loaded.add(texture);
    }

    public void loadTextures(ITexture... textures) {
        for (ITexture t : textures) loadTexture(t);
    }
}
