// Stand-in for AndEngine's FontFactory: the assets folder fonts are read from.
package org.anddev.andengine.opengl.font;

public class FontFactory {
    public static String assetBasePath = "";

    public static void setAssetBasePath(String path) {
        assetBasePath = path;
    }
}
