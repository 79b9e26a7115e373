/*
 * Touch surface that splits its width into six equal slots and fills them with sound pads chosen
 * by an instrument layout code. Each layout is an array of slot codes. A code's position decides
 * the pad's x offset, and the code itself picks the pad field, the sound and the pad type byte.
 * The update, draw, release and silence methods then walk every pad field in one fixed order, and
 * the effect methods add or strip a pulse effect on pad1.
 */
package unnamed;

import br.com.dalvelio.realguitar.MainActivity;

public class FretboardView extends TouchPad {
    public PadButton pad0;
    public PadButton pad1;
    public PadButton pad2;
    public PadButton pad3;
    public PadButton pad4;
    public PadButton pad5;
    public PadButton pad6;
    public PadButton pad7;
    public PadButton pad8;
    public PadButton pad9;
    public final MainActivity activity;
    public final SoundSet sounds;
    /**
     * Slot position where pad1 was placed; it is set only when the layout contains code 1.
     */
    public int loopIndex;
    /**
     * Always one sixth of the given width, even for layouts with fewer than six pads.
     */
    public final float slotWidth;

    public FretboardView(float x, float y, float w, float h, int instrument, SoundSet sounds, MainActivity activity) {
        super(x, y, w, h);
        this.activity = activity;
        this.slotWidth = w / 6.0f;
        this.sounds = sounds;
        setColor(1.0f, 1.0f, 1.0f, 0.0f);
        int[] soundSlots;
        switch (instrument) {
            case 0:
                // Example: with w = 600 and layout 0, the pads pad0, pad3, pad4, pad1, pad2 and
                // pad8 land at x 0, 100, 200, 300, 400 and 500, and loopIndex becomes 3.
                soundSlots = new int[]{0, 3, 4, 1, 2, 10};
                break;
            case 1:
                soundSlots = new int[]{0, 5, 6, 1, 2, 10};
                break;
            case 2:
                soundSlots = new int[]{0, 5, 6, 1, 2, 10};
                break;
            case 3:
                // Layouts 3, 5, 7, 8 and 9 have five codes and layout 6 has four, which leaves the
                // rightmost slots without a pad.
                soundSlots = new int[]{0, 7, 1, 2, 10};
                break;
            case 4:
                soundSlots = new int[]{0, 7, 6, 1, 2, 10};
                break;
            case 5:
                soundSlots = new int[]{0, 3, 1, 2, 10};
                break;
            case 6:
                soundSlots = new int[]{0, 1, 2, 10};
                break;
            case 7:
                soundSlots = new int[]{0, 8, 1, 2, 10};
                break;
            case 8:
                soundSlots = new int[]{0, 9, 1, 2, 10};
                break;
            case 9:
                soundSlots = new int[]{0, 4, 1, 2, 10};
                break;
            default:
                // Any other instrument gets only pad0, and every other pad field stays null.
                soundSlots = new int[]{0};
                break;
        }
        for (int slot = 0; slot < soundSlots.length; slot++) {
            switch (soundSlots[slot]) {
                case 0:
                    // Every pad is marked active and attached as a child right after creation; its
                    // height comes from the height field, not the h argument.
                    this.pad0 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad0Sound, (byte) 2);
                    this.pad0.active = true;
                    addChild(this.pad0);
                    break;
                case 1:
                    this.pad1 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad1Sound, (byte) 3);
                    this.pad1.active = true;
                    addChild(this.pad1);
                    this.loopIndex = slot;
                    break;
                case 2:
                    this.pad2 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad2Sound, (byte) 4);
                    this.pad2.active = true;
                    addChild(this.pad2);
                    break;
                case 3:
                    this.pad3 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad3Sound, (byte) 5);
                    this.pad3.active = true;
                    addChild(this.pad3);
                    break;
                case 4: {
                    // Codes 4 and 8 both fill the pad4 field; code 8 uses the alternate sound and
                    // type byte 8.
                    PadButton button = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad4Sound, (byte) 7);
                    this.pad4 = button;
                    button.active = true;
                    addChild(button);
                    break;
                }
                case 5:
                    this.pad5 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad5Sound, (byte) 6);
                    this.pad5.active = true;
                    addChild(this.pad5);
                    break;
                case 6:
                    this.pad6 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad6Sound, (byte) 0);
                    this.pad6.active = true;
                    addChild(this.pad6);
                    break;
                case 7:
                    this.pad7 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad7Sound, (byte) 10);
                    this.pad7.active = true;
                    addChild(this.pad7);
                    break;
                case 8: {
                    PadButton button = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad4AltSound, (byte) 8);
                    this.pad4 = button;
                    button.active = true;
                    addChild(button);
                    break;
                }
                case 9:
                    this.pad9 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad9Sound, (byte) 9);
                    this.pad9.active = true;
                    addChild(this.pad9);
                    break;
                case 10:
                    // Code 10 ends every layout except the default one and is stored in the pad8
                    // field.
                    this.pad8 = new PadButton(this, slot * this.slotWidth, this.slotWidth, height, this.sounds.pad8Sound, (byte) 1);
                    this.pad8.active = true;
                    addChild(this.pad8);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds to pad1 a filter effect over two envelope segments with first argument 0.5, going from
     * 1.0 to 1.18 and then back to 1.0; if the layout has no pad1, the null dereference is caught
     * and nothing is added.
     */
    public final void applyEffects() {
        try {
            this.pad1.addModifier(new FilterEffect(new EffectChain(new EffectStep[]{new EnvelopeSegment(0.5f, 1.0f, 1.18f), new EnvelopeSegment(0.5f, 1.18f, 1.0f)})));
        } catch (Exception e) {
        }
    }

    /**
     * Every pad field is passed, including ones the layout left null, in the same order that draw,
     * release and silence use.
     */
    public final void updatePads(DrawContext de) {
        TouchPad.updatePad(this.pad0, de);
        TouchPad.updatePad(this.pad3, de);
        TouchPad.updatePad(this.pad4, de);
        TouchPad.updatePad(this.pad5, de);
        TouchPad.updatePad(this.pad6, de);
        TouchPad.updatePad(this.pad7, de);
        TouchPad.updatePad(this.pad2, de);
        TouchPad.updatePad(this.pad1, de);
        TouchPad.updatePad(this.pad9, de);
        TouchPad.updatePad(this.pad8, de);
    }

    public final void drawPads(DrawContext de) {
        TouchPad.drawPad(this.pad0, de);
        TouchPad.drawPad(this.pad3, de);
        TouchPad.drawPad(this.pad4, de);
        TouchPad.drawPad(this.pad5, de);
        TouchPad.drawPad(this.pad6, de);
        TouchPad.drawPad(this.pad7, de);
        TouchPad.drawPad(this.pad2, de);
        TouchPad.drawPad(this.pad1, de);
        TouchPad.drawPad(this.pad9, de);
        TouchPad.drawPad(this.pad8, de);
    }

    /**
     * Clears the shared pressed count, resets pad3's modifiers, offset and redraw flags, then
     * releases every pad field in the fixed order.
     */
    public void releasePads(boolean quick) {
        TouchPad.pressedCount = 0;
        if (this.pad3 != null) {
            this.pad3.clearModifiers();
            this.pad3.offset = 0.0f;
            this.pad3.needsUpdate = true;
            this.pad3.needsRedraw = true;
        }
        TouchPad.releasePad(this.pad0, quick);
        TouchPad.releasePad(this.pad3, quick);
        TouchPad.releasePad(this.pad4, quick);
        TouchPad.releasePad(this.pad5, quick);
        TouchPad.releasePad(this.pad6, quick);
        TouchPad.releasePad(this.pad7, quick);
        TouchPad.releasePad(this.pad2, quick);
        TouchPad.releasePad(this.pad1, quick);
        TouchPad.releasePad(this.pad9, quick);
        TouchPad.releasePad(this.pad8, quick);
    }

    /**
     * Does the same pad3 reset as releasePads, but leaves the shared pressed count untouched.
     */
    public final void silencePads(boolean fadeOnly) {
        if (this.pad3 != null) {
            this.pad3.clearModifiers();
            this.pad3.offset = 0.0f;
            this.pad3.needsUpdate = true;
            this.pad3.needsRedraw = true;
        }
        TouchPad.silencePad(this.pad0, fadeOnly);
        TouchPad.silencePad(this.pad3, fadeOnly);
        TouchPad.silencePad(this.pad4, fadeOnly);
        TouchPad.silencePad(this.pad5, fadeOnly);
        TouchPad.silencePad(this.pad6, fadeOnly);
        TouchPad.silencePad(this.pad7, fadeOnly);
        TouchPad.silencePad(this.pad2, fadeOnly);
        TouchPad.silencePad(this.pad1, fadeOnly);
        TouchPad.silencePad(this.pad9, fadeOnly);
        TouchPad.silencePad(this.pad8, fadeOnly);
    }

    public final void clearEffects() {
        try {
            SceneEntity pad = this.pad1;
            EffectList effects = pad.modifiers;
            if (effects != null) {
                // Walks backwards so that removing index i does not shift the entries still to be
                // checked.
                for (int i = effects.size() - 1; i >= 0; i--) {
                    Animated effect = (Animated) effects.get(i);
                    if ((effect instanceof FilterEffect) || (effect instanceof EnvelopeSegment)) {
                        effects.remove(i);
                    }
                }
            }
            // Scale is forced back to 1.0 whether or not an effect was removed; errors such as a
            // missing pad1 are swallowed.
            pad.setScale(1.0f);
        } catch (Exception e) {
        }
    }
}
