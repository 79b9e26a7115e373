/*
 * Builds the on-screen geometry for a six-string guitar neck and keeps every scene node it creates
 * in public fields. The constructor fixes the neck proportions from the screen area. buildLayout
 * then picks a scale from activity.neckSizeLevel and creates the frames, slider, string lines, one
 * key per string and fret, side tags and switch pads, and optionally scale markers. layoutControls
 * picks a scale from activity.layoutMode and creates the string lines, holder, panel, mode-0
 * strips and dials. defineKeyWidths, addLabelN and addTitleN place column cells, labels and
 * titles. Almost every position runs through getKeyY, so scale must be set before nodes are built,
 * and left-handed mode mirrors string rows 1 to 6.
 */
package unnamed;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.ArrayList;

public final class FretboardLayout {

    /**
     * Touch keys for one string row each, filled by buildLayout with 23 entries indexed by fret 0
     * to 22; keysSix and keysFive are declared further down.
     */
    public ArrayList keysFour;
    public ArrayList keysThree;
    public ArrayList keysTwo;
    public ArrayList keysOne;

    /**
     * Per-string tags, rebuilt by layoutKeyboard at the row each string occupies for the current
     * handedness.
     */
    public Tag tagSix;
    public Tag tagFive;
    public Tag tagFour;
    public Tag tagThree;
    public Tag tagTwo;
    public Tag tagOne;

    /**
     * Per-string rails, built together with the matching tag and sharing its position, size and
     * tag texture.
     */
    public Rail railSix;
    public Rail railFive;
    public Rail railFour;
    public Rail railThree;
    public Rail railTwo;
    public Rail railOne;

    /**
     * Built by buildLayout: the dial sits just left of the slider track bounds and the knob just
     * right of them.
     */
    public Dial sliderDial;
    public Knob sliderKnob;

    /**
     * Switch pads built by buildLayout; each is three of its own widths tall, so it spans several
     * string rows.
     */
    public SwitchPad switchOne;
    public SwitchPad switchTwo;
    public SwitchPad switchThree;
    public SwitchPad switchFour;
    public SwitchPad switchFive;
    public SwitchPad switchSix;

    /**
     * Full-width touch strips, one per string, created by layoutControls only when
     * activity.layoutMode is 0.
     */
    public StripCell stripSix;
    public StripCell stripFive;
    public StripCell stripFour;
    public StripCell stripThree;
    public StripCell stripTwo;
    public StripCell stripOne;

    /**
     * Per-column touch cells from defineKeyWidths; position k in each list holds column k+1, and
     * the getters below take 1-based columns.
     */
    public ArrayList rootStrips;
    public ArrayList sixthStrips;
    public ArrayList fifthStrips;
    public ArrayList fourthStrips;
    public ArrayList thirdStrips;
    public ArrayList secondStrips;
    public ArrayList firstStrips;

    /**
     * leftPanel is the side panel from layoutControls; barBottom2 holds the centred holder image
     * from the same method.
     */
    public TrackPlayer leftPanel;
    public TrackPlayer barBottom2;

    /**
     * Horizontal string lines, one per string, each rebuilt whenever its addRule method runs.
     */
    public TrackPlayer ruleFirst;
    public TrackPlayer ruleFifth;
    public TrackPlayer ruleFourth;
    public TrackPlayer ruleThird;
    public TrackPlayer ruleSecond;
    public TrackPlayer ruleSixth;

    /**
     * Background and neck images from buildLayout; midFrame is the parent of the fretboard and its
     * two edge images.
     */
    public TrackPlayer leftFrame;
    public TrackPlayer midFrame;
    public TrackPlayer topFrame;
    public TrackPlayer bottomFrame;

    /**
     * Built by buildLayout; resetPositions does nothing while this is null.
     */
    public SliderController slider;

    public ArrayList keysSix;
    public ArrayList keysFive;

    /**
     * Title nodes from addTitleN, laid out as two columns of four; titleThree2 and titleFour2 are
     * distinct from the Dial fields titleThree and titleFour.
     */
    public Knob titleOne;
    public Knob titleTwo;
    public Knob titleThree2;
    public Knob titleFour2;
    public Knob titleFive;
    public Knob titleSix;
    public Knob titleSeven;
    public Knob titleEight;

    /**
     * Label nodes from addLabelN, one per column, each with a text child.
     */
    public TrackPlayer labelOne;
    public TrackPlayer labelTwo;
    public TrackPlayer labelThree;
    public TrackPlayer labelFour;
    public TrackPlayer labelFive;
    public TrackPlayer labelSix;
    public TrackPlayer labelSeven;
    public TrackPlayer labelEight;

    /**
     * Hidden marker rows from buildButtonRow, created alongside the label of the same number.
     */
    public ButtonRow buttonsOne;
    public ButtonRow buttonsTwo;
    public ButtonRow buttonsThree;
    public ButtonRow buttonsFour;
    public ButtonRow buttonsFive;
    public ButtonRow buttonsSix;
    public ButtonRow buttonsSeven;
    public ButtonRow buttonsEight;

    /**
     * Four stacked dials on the right edge, created only in layout mode 0; barBottom, titleThree
     * and titleFour are Dial fields despite their names.
     */
    public Dial dialOne;
    public Dial barBottom;
    public Dial titleThree;
    public Dial titleFour;

    /**
     * Multiplier applied to string spacing, neck size and key sizes; buildLayout and
     * layoutControls overwrite it, and every geometry getter reads it live, so values computed
     * before a change go stale.
     */
    public float scale = 1.0F;

    public final Skin skin;

    public final MainActivity activity;

    public final PatternController patternController;

    public final Typeface2 typeface;

    /**
     * Horizontal inset: subtracted from the right edge for the dials and used as the x of the
     * first title column.
     */
    public final float offset;
    public final float width;
    public final float top;
    public final float height;
    /**
     * topBorder and sliderBand are not final, but in this class they are only assigned in the
     * constructor.
     */
    public float topBorder;
    public float sliderBand;
    /**
     * neckOffset is zero or negative: it shifts the neck up when the full neck is taller than the
     * area.
     */
    public final float neckOffset;
    public final float neckHeight;
    public final float neckLength;
    public final float stringsHeight;
    public final float nutWidth;

    /**
     * Derives the fixed neck metrics from the area. topBorder and sliderBand are 25/192 and 39/192
     * of the neck body, together one third, so neckHeight is always 4/3 of the final neck body.
     */
    public FretboardLayout(float width, float bottom, float top, Skin skin, MainActivity activity, Typeface2 typeface, PatternController patternController, int offset) {
        this.skin = skin;
        this.activity = activity;
        this.patternController = patternController;
        this.typeface = typeface;
        this.offset = offset;
        this.width = width;
        this.top = top;
        // bottom is an absolute coordinate, so height is the distance between the two edges; the
        // aspect ratio below divides by it.
        float height = bottom - top;
        this.height = height;
        float aspect = width / height;
        float neckBody;
        // Example: width 1400 and height 500 give aspect 2.8, so the body takes the full 500;
        // width 900 and height 600 give aspect 1.5, so the body is 900 / 2.3333 = 385.7.
        if (aspect >= 2.3333333F) {
            neckBody = height;
        } else if (aspect >= 1.8666667F) {
            neckBody = 0.95F * height;
        } else {
            neckBody = width / 2.3333333F;
        }
        float border = neckBody * 0.13020833F;
        this.topBorder = border;
        float band = neckBody * 0.203125F;
        sliderBand = band;
        // When the whole neck fits with room to spare, the body is reset to three quarters of the
        // height; then neckHeight = 4/3 * 0.75 * height equals the area height exactly and no
        // offset is needed. Example 900 x 600: 385.7 + 50.2 + 78.3 = 514.3 < 600, so body 450,
        // border 58.6, band 91.4, neck height 600.
        if (neckBody + border + band < height) {
            neckBody = 0.75F * height;
            border = neckBody * 0.13020833F;
            this.topBorder = border;
            band = neckBody * 0.203125F;
            sliderBand = band;
            neckOffset = 0.0F;
        } else if (height > band + neckBody) {
            // Neck is taller than the area but body plus band still fit: the neck is moved up by
            // the excess so its bottom lines up with the area bottom, hiding part of the top
            // border.
            neckOffset = height - border - neckBody - band;
        } else {
            // Otherwise the whole top border is pushed above the area. Example 1400 x 500: body
            // 500, border 65.1, band 101.6; 601.6 > 500, so the offset is -65.1 and the slider
            // band starts at the area top.
            neckOffset = 0.0F - border;
        }
        neckHeight = border + neckBody + band;
        // Length grows with the neck height; the nut, neck part and fretboard widths used in
        // buildLayout are fractions of it that add up to 1.
        this.neckLength = neckHeight * 4.419922F;
        // Example 1400 x 500: 500 - 101.6 = 398.4, which becomes six string rows of 66.4 each at
        // scale 1.
        this.stringsHeight = neckBody - band;
        // Example 1400 x 500: neck height 666.7, length 2946.6, nut width about 183.6.
        nutWidth = this.neckLength * 0.062306672F;
    }

    /**
     * Adds the fret to the open-string note index and converts back to a NoteName; an unknown
     * string number falls back to index 0.
     */
    public static NoteName getNote(int stringNumber, int fret) {
        OpenString openString = OpenStrings.fromNumber(stringNumber);
        int index = (openString != null ? openString.getNoteIndex() : 0) + fret;
        return NoteNames.fromIndex(index);
    }

    public final void addRuleThird() {
        // Left-handed mode mirrors rows, so the third string line moves from row 3 to row 4.
        float centerY = activity.leftHanded ? getStringCenterY(4) : getStringCenterY(3);
        TextureHandle texture = skin.getStringTexture(2);
        // String thickness factors run from 1.0 for addRuleFirst down to 0.25 for addRuleSixth;
        // this one uses 0.55.
        float thickness = stringsHeight * 0.035F * 0.55F * scale;
        (ruleThird = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }

    /**
     * Dial rows are one dial unit apart, a quarter of the scaled strings height, which is 1.5
     * string spacings; index 1 lines up with string row 1.
     */
    public final float getDialY(int index) {
        float step = getDialUnit() * (index - 1);
        return getKeyY(1) + step;
    }

    /**
     * Centres a block of total equal keys on the screen and returns the left edge of the 1-based
     * position. Example: width 1000, key width 100, total 4: the block starts at 300, so position
     * 3 returns 500.
     */
    public final float getKeysX(int position, int total) {
        float keyWidth = getKeyWidth(total);
        return keyWidth * (position - 1) + (width / 2.0F - total * keyWidth / 2.0F);
    }

    /**
     * Seven string spacings plus 2%; used as the label height and, divided down, as the nominal
     * key width.
     */
    public final float getKeysWidth() {
        return stringsHeight * scale / 6.0F * 7.0F * 1.02F;
    }

    /**
     * Shrinks the key width so total keys never exceed the screen width. Example: width 1000 and
     * nominal width 120 with total 10 gives 1200 > 1000, so each key gets 100.
     */
    public final float getKeyWidth(int total) {
        float keyWidth = getKeysWidth() / 3.4261F;
        float count = total;
        float width = this.width;
        if (keyWidth * count > width) {
            return width / count;
        }
        return keyWidth;
    }

    /**
     * Labels start 1.1 string spacings above row 1, so they overlap the top of the string area.
     */
    public final float getKeysY() {
        return getKeyY(1) - stringsHeight * scale / 6.0F * 1.1F;
    }

    /**
     * Returns 1.2828 dial units; used as the title height and, multiplied by 1.2953 in
     * getRowHeight, as the title width.
     */
    public final float getRowY() {
        float lower = getDialUnit() * 0.1842F;
        float unit = getDialUnit();
        return getDialUnit() * 0.0986F + unit + lower;
    }

    public final float getRowHeight() {
        return getRowY() * 1.2953F;
    }

    /**
     * Title column x: column 1 sits at offset and column 2 one title width to its right.
     */
    public final float getRowY(int row) {
        return getRowHeight() * (row - 1) + offset;
    }

    /**
     * Title rows follow the dial rows one dial unit apart, lifted by 0.0986 dial units.
     */
    public final float getTitleY(int row) {
        float firstY = getKeyY(1);
        return getDialUnit() * (row - 1) + firstY - getDialUnit() * 0.0986F;
    }

    /**
     * Returns null when defineKeyWidths has not run or the 1-based column is past the end; column
     * must be at least 1, since column 0 would ask the list for index -1.
     */
    public final Strip getFifthStrip(int column) {
        ArrayList fifthStrips = this.fifthStrips;
        if (fifthStrips == null || fifthStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.fifthStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on secondStrips.
     */
    public final Strip getSecondStrip(int column) {
        ArrayList secondStrips = this.secondStrips;
        if (secondStrips == null || secondStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.secondStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on fourthStrips.
     */
    public final Strip getFourthStrip(int column) {
        ArrayList fourthStrips = this.fourthStrips;
        if (fourthStrips == null || fourthStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.fourthStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on sixthStrips.
     */
    public final Strip getSixthStrip(int column) {
        ArrayList sixthStrips = this.sixthStrips;
        if (sixthStrips == null || sixthStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.sixthStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on firstStrips.
     */
    public final Strip getFirstStrip(int column) {
        ArrayList firstStrips = this.firstStrips;
        if (firstStrips == null || firstStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.firstStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on thirdStrips.
     */
    public final Strip getThirdStrip(int column) {
        ArrayList thirdStrips = this.thirdStrips;
        if (thirdStrips == null || thirdStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.thirdStrips.get(column - 1)).strip;
    }

    /**
     * Same 1-based column lookup on rootStrips, the cells above the string rows.
     */
    public final Strip getRootStrip(int column) {
        ArrayList rootStrips = this.rootStrips;
        if (rootStrips == null || rootStrips.size() < column) {
            return null;
        }
        return ((StripCell) this.rootStrips.get(column - 1)).strip;
    }

    /**
     * Height of one string row: a sixth of the scaled strings height.
     */
    public final float getStringSpacing() {
        return stringsHeight / 6.0F * scale;
    }

    /**
     * Returns the top edge of the 1-based string row; index 0 gives the row above row 1, which
     * defineKeyWidths relies on.
     */
    public final float getKeyY(int stringIndex) {
        float stringsHeight = this.stringsHeight;
        float scale = this.scale;
        float spacing = stringsHeight / 6.0F * scale;
        int layoutMode = activity.layoutMode;
        float top = this.top;
        // Outside layout modes 1 and 2, the scaled string block is centred in the area. Example:
        // height 500, strings height 398.4, scale 1: the margin is 50.8, so row 1 starts at 50.8
        // and row 6 at 50.8 + 5 * 66.4 = 382.8.
        if (layoutMode != 2 && layoutMode != 1) {
            return spacing * (stringIndex - 1) + ((height - stringsHeight * scale) / 2.0F + top);
        }
        // In modes 1 and 2 the rows follow the neck: neck top, then the scaled top border and
        // slider band, then the strings.
        float neckTop = top + neckOffset;
        float bandTop = this.topBorder * scale + neckTop;
        float y = spacing * (stringIndex - 1) + (sliderBand * scale + bandTop);
        // Adds half of the height the neck loses when scaled, so a smaller neck stays centred in
        // the unscaled neck band. Example: scale 0.8 and neck height 600 shift everything down by
        // 60.
        return (1.0F - scale) * neckHeight / 2.0F + y;
    }

    /**
     * Chooses the root-note texture when the note's name matches the normalised root name,
     * ignoring case; any other note gets the plain note texture.
     */
    public final TextureHandle getTexture(String rootName, NoteName note) {
        String normalized = ScaleLookup.normalizeNoteName(rootName);
        boolean isRoot = ScaleLookup.getNoteName(note).equalsIgnoreCase(normalized);
        Skin skin = this.skin;
        if (isRoot) {
            return skin.rootNoteTexture;
        }
        return skin.noteTexture;
    }

    /**
     * A quarter of the scaled strings height, shared by dial size, dial spacing and title size.
     */
    public final float getDialUnit() {
        return stringsHeight * scale * 0.25F;
    }

    /**
     * Builds the touch rectangle for one string and fret: fret 0 is the nut, and each later fret
     * starts where the previous one ends.
     */
    public final FretRect getFretRect(int stringNumber, int fret) {
        FretRect rect = new FretRect();
        float x = 0.0F;
        rect.x = 0.0F;
        rect.y = 0.0F;
        rect.width = 0.0F;
        rect.height = 0.0F;
        float nutWidth = this.nutWidth;
        // First fret width is 0.738 of the scaled nut width. Example: nut 100 at scale 1: fret 1
        // is 73.8 wide at x 100; fret 3 sums 73.8 + 73.062 for x 246.86 and is 72.33 wide.
        float fretWidth = 0.738F * nutWidth * scale;
        float fretsWidth = 0.0F;
        if (fret > 1) {
            // each following fret is 1% narrower than the one before it
            for (int current = 2; current <= fret; current++) {
                fretsWidth += fretWidth;
                fretWidth *= 0.99F;
            }
        }
        float currentScale = scale;
        // Fret 0 keeps x at 0 and takes the full scaled nut width instead of a fret width.
        if (fret > 0) {
            x = nutWidth * currentScale + fretsWidth;
        } else {
            fretWidth = nutWidth * currentScale;
        }
        rect.x = x;
        rect.width = fretWidth;
        // Left-handed mode swaps string 1 with 6, 2 with 5 and 3 with 4, so strings show in
        // mirrored rows.
        if (activity.leftHanded) {
            switch (stringNumber) {
                case 1:
                    stringNumber = 6;
                    break;
                case 2:
                    stringNumber = 5;
                    break;
                case 3:
                    stringNumber = 4;
                    break;
                case 4:
                    stringNumber = 3;
                    break;
                case 5:
                    stringNumber = 2;
                    break;
                case 6:
                    stringNumber = 1;
                    break;
                default:
                    break;
            }
        }
        // The row comes from the mirrored number, while x and width depend only on the fret.
        rect.y = getKeyY(stringNumber);
        float stringHeight = rect.height = getStringSpacing();
        // The rectangle at row 6 is four spacings tall, so the bottom row's keys reach below the
        // last string.
        if (stringNumber == 6) {
            rect.height = stringHeight * 4.0F;
        }
        return rect;
    }

    /**
     * Returns null only while the list is missing or empty; otherwise fret is a 0-based index from
     * 0 to 22 and anything outside that throws.
     */
    public final KeyView getKeyFive(int fret) {
        ArrayList keysFive = this.keysFive;
        if (keysFive == null || keysFive.size() == 0) {
            return null;
        }
        // Fret 0 is the nut key, so the list index equals the fret number.
        return (KeyView) this.keysFive.get(fret);
    }

    public final KeyView getKeyTwo(int fret) {
        ArrayList list = keysTwo;
        if (list == null || list.size() == 0) {
            return null;
        }
        return (KeyView) keysTwo.get(fret);
    }

    public final KeyView getKeyFour(int fret) {
        ArrayList list = keysFour;
        if (list == null || list.size() == 0) {
            return null;
        }
        return (KeyView) keysFour.get(fret);
    }

    public final KeyView getKeySix(int fret) {
        ArrayList keysSix = this.keysSix;
        if (keysSix == null || keysSix.size() == 0) {
            return null;
        }
        return (KeyView) this.keysSix.get(fret);
    }

    /**
     * Label for column 1 of count: its height is getKeysWidth and its width matches one key cell,
     * so it lines up with the defineKeyWidths columns.
     */
    public final void addLabelOne(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(1, count);
        float y = getKeysY();
        (labelOne = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        // Text drops from scale 0.6 to 0.3 when it would be wider than the cell; no smaller step
        // is tried.
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        // Centres the text horizontally and sets it 2% of the label height from the top.
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelOne.attachChild(label);
        // Each label comes with a hidden marker row for the same column.
        buttonsOne = buildButtonRow(1, count);
    }

    public final KeyView getKeyOne(int fret) {
        ArrayList list = keysOne;
        if (list == null || list.size() == 0) {
            return null;
        }
        return (KeyView) keysOne.get(fret);
    }

    /**
     * Same as addLabelOne, but for column 2.
     */
    public final void addLabelTwo(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(2, count);
        float y = getKeysY();
        (labelTwo = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelTwo.attachChild(label);
        buttonsTwo = buildButtonRow(2, count);
    }

    public final KeyView getKeyThree(int fret) {
        ArrayList list = keysThree;
        if (list == null || list.size() == 0) {
            return null;
        }
        return (KeyView) keysThree.get(fret);
    }

    /**
     * Same as addLabelOne, but for column 3.
     */
    public final void addLabelThree(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(3, count);
        float y = getKeysY();
        (labelThree = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelThree.attachChild(label);
        buttonsThree = buildButtonRow(3, count);
    }

    /**
     * Returns the slider field, or null before buildLayout or after clear.
     */
    public final SliderController getSlider() {
        SliderController slider = this.slider;
        return slider == null ? null : slider;
    }

    /**
     * Same as addLabelOne, but for column 4.
     */
    public final void addLabelFour(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(4, count);
        float y = getKeysY();
        (labelFour = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelFour.attachChild(label);
        buttonsFour = buildButtonRow(4, count);
    }

    /**
     * Same as addLabelOne, but for column 5.
     */
    public final void addLabelFive(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(5, count);
        float y = getKeysY();
        (labelFive = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelFive.attachChild(label);
        buttonsFive = buildButtonRow(5, count);
    }

    // Shifts the fret down according to the selected tuning (half step, whole step or drop on string 6)
    public final int getTunedFret(int stringNumber, int fret) {
        // Example: on fret 5, mode 1 gives 4 and mode 2 gives 3; mode 3 gives 3 on string 6 and 5
        // elsewhere; any other mode returns 5.
        int tuning = activity.tuningMode;
        if (tuning != 1) {
            if (tuning != 2) {
                return tuning == 3 && stringNumber == 6 ? fret - 2 : fret;
            }
            return fret - 2;
        }
        return fret - 1;
    }

    /**
     * Same as addLabelOne, but for column 6.
     */
    public final void addLabelSix(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(6, count);
        float y = getKeysY();
        (labelSix = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelSix.attachChild(label);
        buttonsSix = buildButtonRow(6, count);
    }

    /**
     * Vertical middle of a string row: getKeyY plus half a spacing, computed the same way for both
     * layout mode groups; the string lines are centred on it.
     */
    public final float getStringCenterY(int stringIndex) {
        float stringsHeight = this.stringsHeight;
        float scale = this.scale;
        float spacing = stringsHeight / 6.0F * scale;
        int layoutMode = activity.layoutMode;
        float top = this.top;
        if (layoutMode != 2 && layoutMode != 1) {
            return spacing / 2.0F + ((stringIndex - 1) * spacing + ((height - stringsHeight * scale) / 2.0F + top));
        }
        float neckTop = top + neckOffset;
        float bandTop = this.topBorder * scale + neckTop;
        float y = spacing / 2.0F + ((stringIndex - 1) * spacing + (sliderBand * scale + bandTop));
        return (1.0F - scale) * neckHeight / 2.0F + y;
    }

    /**
     * Same as addLabelOne, but for column 7.
     */
    public final void addLabelSeven(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(7, count);
        float y = getKeysY();
        (labelSeven = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelSeven.attachChild(label);
        buttonsSeven = buildButtonRow(7, count);
    }

    /**
     * Drops references to most built nodes so the next build starts empty; the button rows, rails,
     * switch pads, slider dial and slider knob fields are left unchanged.
     */
    public final void clear() {
        ruleFirst = null;
        ruleFifth = null;
        ruleFourth = null;
        ruleThird = null;
        ruleSecond = null;
        ruleSixth = null;
        stripSix = null;
        stripFive = null;
        stripFour = null;
        stripThree = null;
        stripTwo = null;
        stripOne = null;
        barBottom2 = null;
        leftPanel = null;
        titleOne = null;
        titleTwo = null;
        titleThree2 = null;
        titleFour2 = null;
        titleFive = null;
        titleSix = null;
        titleSeven = null;
        titleEight = null;
        labelOne = null;
        labelTwo = null;
        labelThree = null;
        labelFour = null;
        labelFive = null;
        labelSix = null;
        labelSeven = null;
        labelEight = null;
        rootStrips = null;
        sixthStrips = null;
        fifthStrips = null;
        fourthStrips = null;
        thirdStrips = null;
        secondStrips = null;
        firstStrips = null;
        dialOne = null;
        barBottom = null;
        titleThree = null;
        titleFour = null;
        leftFrame = null;
        midFrame = null;
        topFrame = null;
        bottomFrame = null;
        slider = null;
        keysSix = null;
        keysFive = null;
        keysFour = null;
        keysThree = null;
        keysTwo = null;
        keysOne = null;
        tagSix = null;
        tagFive = null;
        tagFour = null;
        tagThree = null;
        tagTwo = null;
        tagOne = null;
    }

    /**
     * Same as addLabelOne, but for column 8.
     */
    public final void addLabelEight(int count, String text) {
        float labelHeight = getKeysWidth();
        float labelWidth = getKeyWidth(count);
        float x = getKeysX(8, count);
        float y = getKeysY();
        (labelEight = new TrackPlayer(x, y, labelWidth, labelHeight, skin.labelTexture.deepCopy())).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > labelWidth) {
            label.setScale(0.3F);
        }
        label.setPosition(labelWidth / 2.0F - label.width / 2.0F, labelHeight * 0.02F);
        labelEight.attachChild(label);
        buttonsEight = buildButtonRow(8, count);
    }

    /**
     * Resets the slider and the fret scroll; it only runs when a slider exists, and the key lists
     * are read without a null check.
     */
    public final void resetPositions() {
        SliderController slider = this.slider;
        if (slider != null) {
            // The track value is zeroed first so the callback below receives 0.
            slider.sliderTrackinternalLayout = 0.0F;
            SceneNode knob = slider.sliderKnobinternalLayout;
            knob.setPosition(0.0F, knob.y);
            // Tells the slider callback about the reset, then moves each string's first key back
            // to scroll 0.
            slider.sliderCallback.onValueChanged(slider.sliderTrackinternalLayout);
            ((KeyView) keysSix.get(0)).setScrollX(0.0F);
            ((KeyView) keysFive.get(0)).setScrollX(0.0F);
            ((KeyView) keysFour.get(0)).setScrollX(0.0F);
            ((KeyView) keysThree.get(0)).setScrollX(0.0F);
            ((KeyView) keysTwo.get(0)).setScrollX(0.0F);
            ((KeyView) keysOne.get(0)).setScrollX(0.0F);
        }
    }

    /**
     * Title for column 1, row 1, with Knob id 2; the ids for later titles count up to 8, and
     * addTitleEight uses 0.
     */
    public final void addTitleOne(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        // getRowY(int) gives the x of a title column and getRowY() the title height; titles 1 to 4
        // use column 1 and titles 5 to 8 use column 2.
        float x = getRowY(1);
        float y = getTitleY(1);
        (titleOne = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 2)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        // Titles fall back to scale 0.35, not the 0.3 used by labels.
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        // Centres the text in both directions within the title.
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleOne.attachChild(label);
    }

    /**
     * Same as addTitleOne, but at row 2 with Knob id 3.
     */
    public final void addTitleTwo(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(1);
        float y = getTitleY(2);
        (titleTwo = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 3)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleTwo.attachChild(label);
    }

    /**
     * Same as addTitleOne, but at row 3 with Knob id 4, stored in titleThree2.
     */
    public final void addTitleThree(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(1);
        float y = getTitleY(3);
        (titleThree2 = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 4)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleThree2.attachChild(label);
    }

    /**
     * Same as addTitleOne, but at row 4 with Knob id 5, stored in titleFour2.
     */
    public final void addTitleFour(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(1);
        float y = getTitleY(4);
        (titleFour2 = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 5)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleFour2.attachChild(label);
    }

    /**
     * Same as addTitleOne, but in column 2, row 1, with Knob id 6.
     */
    public final void addTitleFive(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(2);
        float y = getTitleY(1);
        (titleFive = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 6)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleFive.attachChild(label);
    }

    /**
     * Column 2, row 2, id 7; unlike its siblings, this title also turns on culling.
     */
    public final void addTitleSix(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(2);
        float y = getTitleY(2);
        Knob knob = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 7);
        titleSix = knob;
        knob.cullingEnabled = true;
        knob.setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleSix.attachChild(label);
    }

    /**
     * Same as addTitleOne, but in column 2, row 3, with Knob id 8.
     */
    public final void addTitleSeven(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(2);
        float y = getTitleY(3);
        (titleSeven = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 8)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleSeven.attachChild(label);
    }

    /**
     * Same as addTitleOne, but in column 2, row 4, with Knob id 0.
     */
    public final void addTitleEight(String text) {
        float titleWidth = getRowHeight();
        float titleHeight = getRowY();
        float x = getRowY(2);
        float y = getTitleY(4);
        (titleEight = new Knob(this, x, y, titleWidth, titleHeight, skin.titleTexture.deepCopy(), (byte) 0)).setZIndex(0);
        TextLabel label = new TextLabel(typeface, text);
        label.setScale(0.6F);
        if (label.scaledWidth > titleWidth) {
            label.setScale(0.35F);
        }
        label.setPosition(titleWidth / 2.0F - label.width / 2.0F, titleHeight / 2.0F - label.height / 2.0F);
        titleEight.attachChild(label);
    }

    /**
     * Builds six square markers, one string spacing on a side, centred horizontally in the given
     * column and placed on each string's row.
     */
    public final ButtonRow buildButtonRow(int position, int total) {
        ButtonRow row = new ButtonRow();
        float size = getStringSpacing();
        float keysX = getKeysX(position, total);
        // Column left edge plus half the key width, minus half a marker. Example: key x 300, width
        // 100, marker 66: x = 317.
        float x = getKeyWidth(total) / 2.0F + keysX - size / 2.0F;
        MainActivity activity = this.activity;
        // Rows mirror in left-handed mode, so markerSix sits on row 1 there and on row 6
        // otherwise.
        float ySix = activity.leftHanded ? getKeyY(1) : getKeyY(6);
        Skin skin = this.skin;
        SceneNode markerSix = new TrackPlayer(x, ySix, size, size, skin.markerTexture);
        row.markerSix = markerSix;
        // Markers start hidden, so building a row never shows anything by itself.
        markerSix.visible = false;
        float yFive = activity.leftHanded ? getKeyY(2) : getKeyY(5);
        SceneNode markerFive = new TrackPlayer(x, yFive, size, size, skin.markerTexture);
        row.markerFive = markerFive;
        markerFive.visible = false;
        float yFour = activity.leftHanded ? getKeyY(3) : getKeyY(4);
        SceneNode markerFour = new TrackPlayer(x, yFour, size, size, skin.markerTexture);
        row.markerFour = markerFour;
        markerFour.visible = false;
        float yThree = activity.leftHanded ? getKeyY(4) : getKeyY(3);
        SceneNode markerThree = new TrackPlayer(x, yThree, size, size, skin.markerTexture);
        row.markerThree = markerThree;
        markerThree.visible = false;
        float yTwo = activity.leftHanded ? getKeyY(5) : getKeyY(2);
        SceneNode markerTwo = new TrackPlayer(x, yTwo, size, size, skin.markerTexture);
        row.markerTwo = markerTwo;
        markerTwo.visible = false;
        float yOne = activity.leftHanded ? getKeyY(6) : getKeyY(1);
        SceneNode markerOne = new TrackPlayer(x, yOne, size, size, skin.markerTexture);
        row.markerOne = markerOne;
        markerOne.visible = false;
        return row;
    }

    /**
     * Rebuilds all seven strip lists from scratch, one cell per column and list; each cell gets
     * its string number (0 for the root row) and 1-based column.
     */
    public final void defineKeyWidths(int count) {
        rootStrips = new ArrayList<>();
        sixthStrips = new ArrayList<>();
        fifthStrips = new ArrayList<>();
        fourthStrips = new ArrayList<>();
        thirdStrips = new ArrayList<>();
        secondStrips = new ArrayList<>();
        firstStrips = new ArrayList<>();
        for (int column = 1; column <= count; column++) {
            // The same key width is used by getKeysX and addLabelN, so cells line up with labels.
            float cellWidth = getKeyWidth(count);
            float width = this.width;
            // Example: width 1000, count 4, cell 100: columns start at 300, 400, 500 and 600;
            // column 1 becomes x 0 wide 400, and column 4 stays x 600 but is 400 wide. With count
            // 1 both rules apply and the cell covers the whole width.
            float cellX = (column - 1) * cellWidth + (width / 2.0F - count * cellWidth / 2.0F);
            // the outer columns stretch to the screen edges
            if (column == 1) {
                cellWidth += cellX;
                cellX = 0.0F;
            }
            if (column == count) {
                cellWidth = width - cellX;
            }
            // getKeyY(0) is one spacing above row 1, so the root cell runs from the area top down
            // to the top of row 1.
            float firstY = getKeyY(0);
            float spacing = getStringSpacing();
            float top = this.top;
            Skin skin = this.skin;
            StripCell rootCell = new StripCell(cellX, top, cellWidth, spacing + (firstY - top), skin.touchAreaTexture, 0, column, true);
            MainActivity activity = this.activity;
            boolean leftHanded = activity.leftHanded;
            float height = this.height;
            float sixY;
            float sixHeight;
            // The string shown on the bottom row also covers everything below it to the area
            // bottom: string 6 normally and string 1 when left-handed.
            if (leftHanded) {
                sixY = getKeyY(1);
                sixHeight = getStringSpacing();
            } else {
                sixY = getKeyY(6);
                // top + height is the absolute bottom of the area.
                sixHeight = top + height - sixY;
            }
            StripCell cellSix = new StripCell(cellX, sixY, cellWidth, sixHeight, skin.touchAreaTexture, 6, column, false);
            float fiveY;
            float fiveHeight;
            if (activity.leftHanded) {
                fiveY = getKeyY(2);
                fiveHeight = getStringSpacing();
            } else {
                fiveY = getKeyY(5);
                fiveHeight = getStringSpacing();
            }
            StripCell cellFive = new StripCell(cellX, fiveY, cellWidth, fiveHeight, skin.touchAreaTexture, 5, column, false);
            float fourY;
            float fourHeight;
            if (activity.leftHanded) {
                fourY = getKeyY(3);
                fourHeight = getStringSpacing();
            } else {
                fourY = getKeyY(4);
                fourHeight = getStringSpacing();
            }
            StripCell cellFour = new StripCell(cellX, fourY, cellWidth, fourHeight, skin.touchAreaTexture, 4, column, false);
            float threeY;
            float threeHeight;
            if (activity.leftHanded) {
                threeY = getKeyY(4);
                threeHeight = getStringSpacing();
            } else {
                threeY = getKeyY(3);
                threeHeight = getStringSpacing();
            }
            StripCell cellThree = new StripCell(cellX, threeY, cellWidth, threeHeight, skin.touchAreaTexture, 3, column, false);
            float twoY;
            float twoHeight;
            if (activity.leftHanded) {
                twoY = getKeyY(5);
                twoHeight = getStringSpacing();
            } else {
                twoY = getKeyY(2);
                twoHeight = getStringSpacing();
            }
            StripCell cellTwo = new StripCell(cellX, twoY, cellWidth, twoHeight, skin.touchAreaTexture, 2, column, false);
            float oneY;
            float oneHeight;
            if (activity.leftHanded) {
                oneY = getKeyY(6);
                oneHeight = top + height - oneY;
            } else {
                oneY = getKeyY(1);
                oneHeight = getStringSpacing();
            }
            StripCell cellOne = new StripCell(cellX, oneY, cellWidth, oneHeight, skin.touchAreaTexture, 1, column, false);
            rootStrips.add(rootCell);
            sixthStrips.add(cellSix);
            fifthStrips.add(cellFive);
            fourthStrips.add(cellFour);
            thirdStrips.add(cellThree);
            secondStrips.add(cellTwo);
            firstStrips.add(cellOne);
        }
    }

    /**
     * Sets the scale for the layout mode (1.1 in mode 0, 1.0 in mode 1, unchanged otherwise, so
     * mode 2 keeps buildLayout's scale), then rebuilds the string lines and controls and ends with
     * layoutKeyboard.
     */
    public final void layoutControls(boolean hidePanel) {
        MainActivity activity = this.activity;
        int layoutMode = activity.layoutMode;
        if (layoutMode == 0) {
            scale = 1.1F;
        } else if (layoutMode == 1) {
            scale = 1.0F;
        }
        // The string lines are rebuilt after the scale change so their thickness and rows match
        // the new scale.
        addRuleFirst();
        addRuleFifth();
        addRuleFourth();
        addRuleThird();
        addRuleSecond();
        addRuleSixth();
        // Holder is 4 by 3 scaled strings heights, centred horizontally and starting a third of
        // its height above row 1.
        float unit = stringsHeight * scale;
        float holderWidth = unit * 4.0F;
        float holderHeight = unit * 3.0F;
        float width = this.width;
        float holderY = getKeyY(1) - holderHeight / 3.0F;
        Skin skin = this.skin;
        TextureHandle holderTexture = skin.holderTexture;
        (barBottom2 = new TrackPlayer((width - holderWidth) / 2.0F, holderY, holderWidth, holderHeight, holderTexture)).cullingEnabled = true;
        // The panel is always created, one 2.81th of the height wide; with hidePanel it is only
        // made fully transparent.
        if (!hidePanel) {
            float height = this.height;
            TextureHandle panelTexture = skin.leftPanelTexture;
            float top = this.top;
            this.leftPanel = new TrackPlayer(0.0F, top, height / 2.81F, height, panelTexture);
        } else {
            float height = this.height;
            TextureHandle panelTexture = skin.leftPanelTexture;
            float top = this.top;
            (this.leftPanel = new TrackPlayer(0.0F, top, height / 2.81F, height, panelTexture)).alpha = 0.0F;
        }
        // Mode 0 adds full-width string strips and the right-hand dials; other modes leave those
        // fields as they were.
        if (activity.layoutMode == 0) {
            boolean leftHanded = activity.leftHanded;
            float height = this.height;
            float top = this.top;
            float sixHeight;
            float sixY;
            // The strip on the top row also covers everything above it up to the area top: string
            // 6 when left-handed, string 1 otherwise.
            if (leftHanded) {
                sixHeight = getKeyY(1) - top + getStringSpacing();
                sixY = top;
            } else {
                sixY = getKeyY(6);
                sixHeight = height + top - sixY;
            }
            stripSix = new StripCell(0.0F, sixY, width, sixHeight, skin.touchAreaTexture, 6, -1, false);
            float fiveY;
            float fiveHeight;
            if (activity.leftHanded) {
                fiveY = getKeyY(2);
                fiveHeight = getStringSpacing();
            } else {
                fiveY = getKeyY(5);
                fiveHeight = getStringSpacing();
            }
            stripFive = new StripCell(0.0F, fiveY, width, fiveHeight, skin.touchAreaTexture, 5, -1, false);
            float fourY;
            float fourHeight;
            if (activity.leftHanded) {
                fourY = getKeyY(3);
                fourHeight = getStringSpacing();
            } else {
                fourY = getKeyY(4);
                fourHeight = getStringSpacing();
            }
            stripFour = new StripCell(0.0F, fourY, width, fourHeight, skin.touchAreaTexture, 4, -1, false);
            float threeY;
            float threeHeight;
            if (activity.leftHanded) {
                threeY = getKeyY(4);
                threeHeight = getStringSpacing();
            } else {
                threeY = getKeyY(3);
                threeHeight = getStringSpacing();
            }
            stripThree = new StripCell(0.0F, threeY, width, threeHeight, skin.touchAreaTexture, 3, -1, false);
            float twoY;
            float twoHeight;
            if (activity.leftHanded) {
                twoY = getKeyY(5);
                twoHeight = getStringSpacing();
            } else {
                twoY = getKeyY(2);
                twoHeight = getStringSpacing();
            }
            stripTwo = new StripCell(0.0F, twoY, width, twoHeight, skin.touchAreaTexture, 2, -1, false);
            float oneY;
            float oneHeight;
            if (activity.leftHanded) {
                oneY = getKeyY(6);
                oneHeight = top + height - oneY;
            } else {
                oneHeight = getKeyY(1) - top + getStringSpacing();
                oneY = top;
            }
            stripOne = new StripCell(0.0F, oneY, width, oneHeight, skin.touchAreaTexture, 1, -1, false);
            // Each dial is 1.2434 dial units tall and 1.3121 times as wide, right-aligned at width
            // minus offset and stacked with getDialY rows 1 to 4; the byte is the dial id 0 to 3.
            float offset = this.offset;
            (dialOne = new Dial(this, width - offset - getDialUnit() * 1.2434F * 1.3121F, getDialY(1), getDialUnit() * 1.2434F * 1.3121F, getDialUnit() * 1.2434F, skin.dialTextureOne, (byte) 0)).cullingEnabled = true;
            (barBottom = new Dial(this, width - offset - getDialUnit() * 1.2434F * 1.3121F, getDialY(2), getDialUnit() * 1.2434F * 1.3121F, getDialUnit() * 1.2434F, skin.dialTextureTwo, (byte) 1)).cullingEnabled = true;
            (titleThree = new Dial(this, width - offset - getDialUnit() * 1.2434F * 1.3121F, getDialY(3), getDialUnit() * 1.2434F * 1.3121F, getDialUnit() * 1.2434F, skin.dialTextureThree, (byte) 2)).cullingEnabled = true;
            (titleFour = new Dial(this, width - offset - getDialUnit() * 1.2434F * 1.3121F, getDialY(4), getDialUnit() * 1.2434F * 1.3121F, getDialUnit() * 1.2434F, skin.dialTextureFour, (byte) 3)).cullingEnabled = true;
        }
        // Tags and rails are rebuilt last so they use the scale set above.
        layoutKeyboard();
    }

    /**
     * Places a square tag and rail on each string row: 1.3 string spacings on a side and lifted by
     * 0.15 spacings, so each overlaps its row evenly above and below.
     */
    public final void layoutKeyboard() {
        float spacing = getStringSpacing();
        float margin = 0.3F * spacing;
        MainActivity activity = this.activity;
        float sixY = activity.leftHanded ? getKeyY(1) : getKeyY(6);
        float halfMargin = margin / 2.0F;
        float size = spacing + margin;
        float sixPosition = sixY - halfMargin;
        Skin skin = this.skin;
        // Tag and rail share the tag texture; the rail also gets its own rail texture.
        tagSix = new Tag(sixPosition, size, size, skin.tagTextureSix);
        railSix = new Rail(sixPosition, size, size, skin.tagTextureSix, skin.railTextureSix);
        float fiveY = activity.leftHanded ? getKeyY(2) : getKeyY(5);
        float fivePosition = fiveY - halfMargin;
        tagFive = new Tag(fivePosition, size, size, skin.tagTextureFive);
        railFive = new Rail(fivePosition, size, size, skin.tagTextureFive, skin.railTextureFive);
        float fourY = activity.leftHanded ? getKeyY(3) : getKeyY(4);
        float fourPosition = fourY - halfMargin;
        tagFour = new Tag(fourPosition, size, size, skin.tagTextureFour);
        railFour = new Rail(fourPosition, size, size, skin.tagTextureFour, skin.railTextureFour);
        float threeY = activity.leftHanded ? getKeyY(4) : getKeyY(3);
        float threePosition = threeY - halfMargin;
        tagThree = new Tag(threePosition, size, size, skin.tagTextureThree);
        railThree = new Rail(threePosition, size, size, skin.tagTextureThree, skin.railTextureThree);
        float twoY = activity.leftHanded ? getKeyY(5) : getKeyY(2);
        float twoPosition = twoY - halfMargin;
        tagTwo = new Tag(twoPosition, size, size, skin.tagTextureTwo);
        railTwo = new Rail(twoPosition, size, size, skin.tagTextureTwo, skin.railTextureTwo);
        float oneY = activity.leftHanded ? getKeyY(6) : getKeyY(1);
        float onePosition = oneY - halfMargin;
        tagOne = new Tag(onePosition, size, size, skin.tagTextureOne);
        railOne = new Rail(onePosition, size, size, skin.tagTextureOne, skin.railTextureOne);
    }

    /**
     * Builds the neck, slider, strings, keys, tags and switches for the current handedness, and
     * optionally marks scale notes on the keys.
     */
    public final void buildLayout(boolean showScale) {
        MainActivity activity = this.activity;
        int sizeLevel = activity.neckSizeLevel;
        // neckSizeLevel 0 to 3 maps to scale 1.0, 0.9, 0.8 and 0.7; any other value keeps the
        // current scale.
        if (sizeLevel != 0) {
            if (sizeLevel != 1) {
                if (sizeLevel != 2) {
                    if (sizeLevel == 3) {
                        scale = 0.7F;
                    }
                } else {
                    scale = 0.8F;
                }
            } else {
                scale = 0.9F;
            }
        } else {
            scale = 1.0F;
        }
        float width = this.width;
        // Background halves are 1.3 screen widths wide and 0.2792 of that tall; the top half ends
        // at the vertical centre of the area and the bottom half starts there.
        float frameWidth = width * 1.3F;
        float frameHeight = frameWidth * 0.2792F;
        float halfHeight = height / 2.0F;
        float top = this.top;
        float centerY = halfHeight + top;
        Skin skin = this.skin;
        (topFrame = new TrackPlayer(0.0F, centerY - frameHeight, frameWidth, frameHeight, skin.backgroundTopTexture)).cullingEnabled = true;
        (bottomFrame = new TrackPlayer(0.0F, centerY, frameWidth, frameHeight, skin.backgroundBottomTexture)).cullingEnabled = true;
        float neckTop = top + this.neckOffset;
        float currentScale = scale;
        float neckHeight = this.neckHeight;
        float nutWidth = this.nutWidth;
        // The nut sits at x 0, scaled and centred in the unscaled neck band the same way getKeyY
        // centres the rows.
        leftFrame = new TrackPlayer(0.0F, (1.0F - currentScale) * neckHeight / 2.0F + neckTop, nutWidth * currentScale, neckHeight * currentScale, skin.nutTexture);
        float neckLength = this.neckLength;
        // The nut (0.0623), neck part (0.2656) and fretboard (0.6721) fractions add up to the
        // whole neck length.
        float neckPartWidth = 0.26557666F * neckLength;
        midFrame = new TrackPlayer(nutWidth * scale, (1.0F - scale) * neckHeight / 2.0F + neckTop, neckPartWidth * scale, neckHeight * scale, skin.neckTexture);
        float fretboardWidth = neckLength * 0.67211664F;
        // Fretboard and edges are children of midFrame; the fretboard gets y 0 while midFrame
        // carries the neck's vertical position.
        TrackPlayer fretboard = new TrackPlayer(neckPartWidth * scale, 0.0F, fretboardWidth * scale, neckHeight * scale, skin.fretboardTexture);
        float halfFretboardWidth = fretboardWidth * scale / 2.0F;
        float halfNeckHeight = scale * neckHeight / 2.0F;
        // The two edge images each cover the right half of the fretboard, and their 2-unit offsets
        // make them overlap the neck by 2 at the top and bottom.
        TrackPlayer topEdge = new TrackPlayer(halfFretboardWidth + neckPartWidth * scale, 2.0F - halfNeckHeight, halfFretboardWidth, halfNeckHeight, skin.neckTopEdgeTexture);
        float scaledNeckHeight = neckHeight * scale;
        TrackPlayer bottomEdge = new TrackPlayer(halfFretboardWidth + neckPartWidth * scale, scaledNeckHeight - 2.0F, halfFretboardWidth, scaledNeckHeight / 2.0F, skin.neckBottomEdgeTexture);
        midFrame.attachChild(fretboard);
        midFrame.attachChild(topEdge);
        midFrame.attachChild(bottomEdge);
        float sliderBand = this.sliderBand;
        // The slider is 70% of the band height and 11.4 times as wide, centred horizontally and on
        // the band's vertical middle; it is not multiplied by scale.
        float sliderHeight = sliderBand * 0.7F;
        float sliderWidth = sliderHeight * 11.4F;
        float sliderY = sliderBand / 2.0F + (neckTop + this.topBorder) - sliderHeight / 2.0F;
        SliderController slider = new SliderController(width / 2.0F - sliderWidth / 2.0F, sliderY, sliderWidth, sliderHeight, sliderHeight * 1.1F, skin.sliderTrackTexture, skin.sliderThumbTexture);
        this.slider = slider;
        // The slider reports value changes through this callback; resetPositions also calls it
        // directly with 0.
        slider.sliderCallback = new LayoutCallback(this, (byte) 20);
        Bounds dialTrack = slider.sliderBoundsLayout;
        float dialHeight = dialTrack.height;
        float dialWidth = dialHeight * 1.51F;
        // The dialWidth * 0.0 term is zero, so the dial ends exactly at the track's left edge; the
        // knob below starts exactly at its right edge.
        float dialX = dialTrack.x - dialWidth * 0.0F - dialWidth;
        float dialY = dialTrack.y;
        sliderDial = new Dial(this, dialX, dialY, dialWidth, dialHeight, skin.sliderDialTexture, (byte) 4);
        Bounds knobTrack = this.slider.sliderBoundsLayout;
        float knobHeight = knobTrack.height;
        float knobWidth = knobHeight * 1.51F;
        float knobX = knobTrack.x + knobTrack.width + 0.0F * knobWidth;
        float knobY = knobTrack.y;
        sliderKnob = new Knob(this, knobX, knobY, knobWidth, knobHeight, skin.sliderKnobTexture, (byte) 1);
        // String lines are built after the scale is chosen above, so their rows and thickness
        // follow the neck size.
        addRuleFirst();
        addRuleFifth();
        addRuleFourth();
        addRuleThird();
        addRuleSecond();
        addRuleSixth();
        keysSix = new ArrayList<>();
        this.keysFive = new ArrayList<>();
        keysFour = new ArrayList<>();
        keysThree = new ArrayList<>();
        keysTwo = new ArrayList<>();
        keysOne = new ArrayList<>();
        // Frets 0 to 22 give 23 keys per string, and getKeyN relies on list index equalling fret.
        for (int fret = 0; fret <= 22; fret++) {
            FretRect rectSix = getFretRect(6, fret);
            FretRect rectFive = getFretRect(5, fret);
            FretRect rectFour = getFretRect(4, fret);
            FretRect rectThree = getFretRect(3, fret);
            FretRect rectTwo = getFretRect(2, fret);
            FretRect rectOne = getFretRect(1, fret);
            keysSix.add(new KeyView(rectSix.x, rectSix.y, rectSix.width, rectSix.height, skin.touchAreaTexture, 6, fret));
            this.keysFive.add(new KeyView(rectFive.x, rectFive.y, rectFive.width, rectFive.height, skin.touchAreaTexture, 5, fret));
            keysFour.add(new KeyView(rectFour.x, rectFour.y, rectFour.width, rectFour.height, skin.touchAreaTexture, 4, fret));
            keysThree.add(new KeyView(rectThree.x, rectThree.y, rectThree.width, rectThree.height, skin.touchAreaTexture, 3, fret));
            keysTwo.add(new KeyView(rectTwo.x, rectTwo.y, rectTwo.width, rectTwo.height, skin.touchAreaTexture, 2, fret));
            keysOne.add(new KeyView(rectOne.x, rectOne.y, rectOne.width, rectOne.height, skin.touchAreaTexture, 1, fret));
        }
        // Tags and rails are needed before the switch pads, which reuse the same tag textures.
        layoutKeyboard();
        float spacing = getStringSpacing();
        // Switch pads are 1.16 spacings wide and three times that tall, and are lifted by 0.08
        // spacings.
        float margin = 0.16F * spacing;
        // Right-handed, switches one to three start two margins above rows 4, 3 and 2 and switches
        // four to six start on rows 3, 2 and 1; left-handed, one to three start on rows 1 to 3 and
        // four to six two margins above rows 2 to 4.
        float oneY = activity.leftHanded ? getKeyY(1) : getKeyY(4) - margin * 2.0F;
        float halfMargin = margin / 2.0F;
        float switchWidth = spacing + margin;
        float switchHeight = switchWidth * 3.0F;
        switchOne = new SwitchPad(oneY - halfMargin, switchWidth, switchHeight, skin.switchTextureSix, skin.switchPressedTextureSix, skin.tagTextureSix);
        float twoY = activity.leftHanded ? getKeyY(2) : getKeyY(3) - margin * 2.0F;
        switchTwo = new SwitchPad(twoY - halfMargin, switchWidth, switchHeight, skin.switchTextureFive, skin.switchPressedTextureFive, skin.tagTextureFive);
        float threeY = activity.leftHanded ? getKeyY(3) : getKeyY(2) - margin * 2.0F;
        switchThree = new SwitchPad(threeY - halfMargin, switchWidth, switchHeight, skin.switchTextureFour, skin.switchPressedTextureFour, skin.tagTextureFour);
        float fourY = activity.leftHanded ? getKeyY(2) - margin * 2.0F : getKeyY(3);
        switchFour = new SwitchPad(fourY - halfMargin, switchWidth, switchHeight, skin.switchTextureThree, skin.switchPressedTextureThree, skin.tagTextureThree);
        float fiveY = activity.leftHanded ? getKeyY(3) - margin * 2.0F : getKeyY(2);
        switchFive = new SwitchPad(fiveY - halfMargin, switchWidth, switchHeight, skin.switchTextureTwo, skin.switchPressedTextureTwo, skin.tagTextureTwo);
        float sixY = activity.leftHanded ? getKeyY(4) - margin * 2.0F : getKeyY(1);
        SwitchPad lastSwitch = switchSix = new SwitchPad(sixY - halfMargin, switchWidth, switchHeight, skin.switchTextureOne, skin.switchPressedTextureOne, skin.tagTextureOne);
        // Switches four to six get flipped indicators when left-handed, and switches one to three
        // when right-handed.
        boolean leftHanded = activity.leftHanded;
        lastSwitch.topIndicator.setFlipped(leftHanded);
        switchSix.bottomIndicator.setFlipped(leftHanded);
        switchFive.topIndicator.setFlipped(leftHanded);
        switchFive.bottomIndicator.setFlipped(leftHanded);
        switchFour.topIndicator.setFlipped(leftHanded);
        switchFour.bottomIndicator.setFlipped(leftHanded);
        Indicator firstIndicator = switchOne.topIndicator;
        boolean rightHanded = !leftHanded;
        firstIndicator.setFlipped(rightHanded);
        switchOne.bottomIndicator.setFlipped(rightHanded);
        switchTwo.topIndicator.setFlipped(rightHanded);
        switchTwo.bottomIndicator.setFlipped(rightHanded);
        switchThree.topIndicator.setFlipped(rightHanded);
        switchThree.bottomIndicator.setFlipped(rightHanded);
        // Marks every in-scale note on the keys; any exception inside this block stops marker
        // placement silently, keeping the markers attached up to that point.
        if (showScale) {
            try {
                float markerSize = getStringSpacing();
                // Scale type and root come from the activity's current selection.
                ScaleFormula formula = ScaleType.valueOf(activity.scaleTypeName).formula;
                String rootName = activity.scaleRootName;
                for (int fret = 0; fret <= 22; fret++) {
                    // Note names follow the tuning: the fret is shifted by getTunedFret before the
                    // open-string note is added.
                    NoteName noteSix = getNote(6, getTunedFret(6, fret));
                    NoteName noteFive = getNote(5, getTunedFret(5, fret));
                    NoteName noteFour = getNote(4, getTunedFret(4, fret));
                    NoteName noteThree = getNote(3, getTunedFret(3, fret));
                    NoteName noteTwo = getNote(2, getTunedFret(2, fret));
                    NoteName noteOne = getNote(1, getTunedFret(1, fret));
                    FretRect rectSix = getFretRect(6, fret);
                    FretRect rectFive = getFretRect(5, fret);
                    FretRect rectFour = getFretRect(4, fret);
                    FretRect rectThree = getFretRect(3, fret);
                    FretRect rectTwo = getFretRect(2, fret);
                    FretRect rectOne = getFretRect(1, fret);
                    // The scale note list is fetched again for every fret with the same arguments.
                    ArrayList scaleNotes = ScaleLookup.getScaleNotes(rootName, formula);
                    float halfSize = markerSize / 2.0F;
                    // Markers are children of the key sprite, so x centres them within the fret
                    // rectangle's width; each shows the note name and uses the root texture when
                    // the note is the root.
                    Rail markerSix = new Rail(rectSix.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteSix), ScaleLookup.getNoteName(noteSix), typeface);
                    Rail markerFive = new Rail(rectFive.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteFive), ScaleLookup.getNoteName(noteFive), typeface);
                    Rail markerFour = new Rail(rectFour.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteFour), ScaleLookup.getNoteName(noteFour), typeface);
                    Rail markerThree = new Rail(rectThree.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteThree), ScaleLookup.getNoteName(noteThree), typeface);
                    Rail markerTwo = new Rail(rectTwo.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteTwo), ScaleLookup.getNoteName(noteTwo), typeface);
                    Rail markerOne = new Rail(rectOne.width / 2.0F - halfSize, markerSize, markerSize, getTexture(rootName, noteOne), ScaleLookup.getNoteName(noteOne), typeface);
                    // Only notes in the scale get a marker attached and stored in the key's
                    // noteMarker; markers for other notes are created but never attached.
                    if (scaleNotes.contains(noteSix)) {
                        KeyView key = getKeySix(fret);
                        key.noteMarker = markerSix;
                        key.sprite.attachChild(markerSix);
                    }
                    if (scaleNotes.contains(noteFive)) {
                        KeyView key = getKeyFive(fret);
                        key.noteMarker = markerFive;
                        key.sprite.attachChild(markerFive);
                    }
                    if (scaleNotes.contains(noteFour)) {
                        KeyView key = getKeyFour(fret);
                        key.noteMarker = markerFour;
                        key.sprite.attachChild(markerFour);
                    }
                    if (scaleNotes.contains(noteThree)) {
                        KeyView key = getKeyThree(fret);
                        key.noteMarker = markerThree;
                        key.sprite.attachChild(markerThree);
                    }
                    if (scaleNotes.contains(noteTwo)) {
                        KeyView key = getKeyTwo(fret);
                        key.noteMarker = markerTwo;
                        key.sprite.attachChild(markerTwo);
                    }
                    if (scaleNotes.contains(noteOne)) {
                        KeyView key = getKeyOne(fret);
                        key.noteMarker = markerOne;
                        key.sprite.attachChild(markerOne);
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Fifth string line: row 5, or row 2 when left-handed, texture 4, thickness factor 0.85.
     */
    public final void addRuleFifth() {
        float centerY = activity.leftHanded ? getStringCenterY(2) : getStringCenterY(5);
        TextureHandle texture = skin.getStringTexture(4);
        // Example: strings height 398.4 at scale 1 gives a base of 13.94, so this line is 11.85
        // thick.
        float thickness = stringsHeight * 0.035F * 0.85F * scale;
        (ruleFifth = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }

    /**
     * Second string line: row 2, or row 5 when left-handed, texture 1, thickness factor 0.4.
     */
    public final void addRuleSecond() {
        float centerY = activity.leftHanded ? getStringCenterY(5) : getStringCenterY(2);
        TextureHandle texture = skin.getStringTexture(1);
        float thickness = stringsHeight * 0.035F * 0.4F * scale;
        (ruleSecond = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }

    /**
     * Fourth string line: row 4, or row 3 when left-handed, texture 3, thickness factor 0.7.
     */
    public final void addRuleFourth() {
        float centerY = activity.leftHanded ? getStringCenterY(3) : getStringCenterY(4);
        TextureHandle texture = skin.getStringTexture(3);
        float thickness = stringsHeight * 0.035F * 0.7F * scale;
        (ruleFourth = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }

    /**
     * Thickest line, factor 1.0 with texture 5, on row 6 (row 1 when left-handed); example:
     * strings height 398.4 at scale 1 gives 13.94.
     */
    public final void addRuleFirst() {
        float centerY = activity.leftHanded ? getStringCenterY(1) : getStringCenterY(6);
        TextureHandle texture = skin.getStringTexture(5);
        float thickness = stringsHeight * 0.035F * 1.0F * scale;
        (ruleFirst = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }

    /**
     * Thinnest line, factor 0.25 with texture 0, on row 1 (row 6 when left-handed); with the same
     * numbers it is 3.49 thick.
     */
    public final void addRuleSixth() {
        float centerY = activity.leftHanded ? getStringCenterY(6) : getStringCenterY(1);
        TextureHandle texture = skin.getStringTexture(0);
        float thickness = stringsHeight * 0.035F * 0.25F * scale;
        (ruleSixth = new TrackPlayer(0.0F, centerY - thickness / 2.0F, width, thickness, texture)).cullingEnabled = true;
    }
}
