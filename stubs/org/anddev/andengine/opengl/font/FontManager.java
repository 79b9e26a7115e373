// Stand-in for AndEngine's FontManager: the fonts loaded for drawing.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;
import java.util.List;

public class FontManager {
    public final List<Font> fonts = new ArrayList<>();

    public synchronized void loadFont(Font font) {
        if (font == null) throw new IllegalArgumentException("pFont must not be null!");
        fonts.add(font);
    }
}
