// Stand-in for AndEngine's Font: a typeface at a size and colour, for Text nodes.
package org.anddev.andengine.opengl.font;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
    public final ITexture texture;
    public final Typeface typeface;
    public final float size;
    public final int color;

    public Font(ITexture texture, Typeface typeface, float size) {
        this(texture, typeface, size, true, Color.WHITE);
    }

    /**
     * antiAlias is ignored here, since paint() always anti-aliases, unlike AndEngine, which sets
     * anti-aliasing from it.
     */
    public Font(ITexture texture, Typeface typeface, float size, boolean antiAlias, int color) {
        this.texture = texture;
        this.typeface = typeface;
        this.size = size;
        this.color = color;
    }

    public Paint paint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(typeface);
        p.setTextSize(size);
        p.setColor(color);
        return p;
    }
}
