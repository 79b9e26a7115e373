// Stand-in for AndEngine's ITexture: a texture the texture manager can hold.
package org.anddev.andengine.opengl.texture;

public interface ITexture {
    int getWidth();

    int getHeight();
}
