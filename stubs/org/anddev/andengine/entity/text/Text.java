// Stand-in for AndEngine's Text: a node that draws a string in a font.
package org.anddev.andengine.entity.text;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

public class Text extends Entity {
    private final Font font;
    private String text;

    public Text(float x, float y, Font font, String text) {
        super(x, y);
        this.font = font;
        setText(text);
    }

    public String getText() { return text; }

    /**
     * Public here, unlike AndEngine's Text, which has no setText; its ChangeableText subclass has
     * one.
     */
    public void setText(String text) {
        this.text = text;
        Paint p = font.paint();
        width = p.measureText(text);
        height = font.size;
    }

    @Override
    protected void drawSelf(Canvas canvas, float alpha) {
        Paint p = font.paint();
        p.setAlpha(Math.round(alpha * 255));
        canvas.drawText(text, 0, -p.ascent(), p);
    }
}
