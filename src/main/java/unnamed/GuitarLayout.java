/*
 * Computes screen geometry for a six-string fretboard scene and builds textured shapes, fret
 * slots, fret boxes, buttons, labels, sliders and knobs at those spots, keeping each in a public
 * field. The constructor derives margins, usable height and base cell width from the screen size.
 * Later placements all go through rowPosition, barPosition, fretSpacing and cellSize, which
 * combine those values with the mutable scale and the activity's gameMode and hasLetRing flags.
 * layoutPanels and buildLayout set scale first and then build, so shapes built before a scale
 * change keep their old sizes. hasLetRing reverses the row order of the six strings. buildAll
 * drops the built references, and the lookup methods return null while their lists are unset.
 */
package unnamed;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.ArrayList;

public final class GuitarLayout {

    /**
     * Full screen width. String lines and game-mode-0 fret slots span all of it, and cell rows are
     * centred on its midpoint.
     */
    public final float width;
    /**
     * Size multiplier read by every geometry helper. layoutPanels sets it from gameMode and
     * buildLayout sets it from loopCount. Any value outside their switch cases leaves the previous
     * scale in place.
     */
    public float scale = 1.0f;
    /**
     * Y coordinate where the drawable area starts. Every row and slot is offset from it.
     */
    public final float top;
    /**
     * Height below top (screen height minus top). Aspect tests, centring and the bottom-reaching
     * slots all use it.
     */
    public final float innerHeight;

    // Panel margins
    public float topMargin;
    /**
     * Margin under the fretboard band, 0.203125 of the fretboard height. In game modes 1 and 2,
     * rowPosition adds it (scaled) above row 1.
     */
    public float bottomMargin;

    /**
     * Vertical shift applied before the top margin in modes 1 and 2. It is zero or negative in
     * every constructor branch traced so far, so the band can start above top.
     */
    public final float gap;

    // The entire panel group height.
    public final float totalHeight;
    /**
     * Neck width, totalHeight times 4.419922. buildLayout sizes the body edge and neck pieces from
     * it.
     */
    public final float neckWidth;
    /**
     * Fretboard height minus bottomMargin. The six string rows share this height: each row is
     * usableHeight * scale / 6.
     */
    public final float usableHeight;
    /**
     * Neck width times 0.062306672. For totalHeight 600 this gives about 165.23. It is the fret-0
     * width in buildBounds and the body width in buildLayout.
     */
    public final float cellWidth;
    /**
     * panelWidth stored as a float. The button grid starts this far from the left edge, and the
     * game-mode-0 knobs end this far from the right edge.
     */
    public final float offset;
    public final ImageSet images;
    public final MainActivity activity;
    public final Host host;
    public final FontLoader fontLoader;

    /**
     * Side image at the left edge, inner height tall and inner height / 2.81 wide.
     */
    public TexturedRect backdrop;
    /**
     * One horizontal string line per string. line5 is the thickest and line0 the thinnest. Each is
     * built by its buildLine method.
     */
    public TexturedRect line5;
    public TexturedRect line4;
    public TexturedRect line3;
    public TexturedRect line2;
    public TexturedRect line1;
    public TexturedRect line0;
    public TexturedRect body;
    public TexturedRect bodyEdge;
    public TexturedRect bridgeTop;
    public TexturedRect bridgeBottom;
    /**
     * Slider controller under the fretboard, built by buildLayout. resetSliders does nothing while
     * it is null.
     */
    public SliderController controlPanel;
    /**
     * FretBox lists for frets 0 to 22, one list per string. The list index equals the fret number,
     * as the stringXFret getters expect.
     */
    public ArrayList stringSixFrets;
    public ArrayList stringFiveFrets;
    public ArrayList stringFourFrets;
    public ArrayList stringThreeFrets;
    public ArrayList stringTwoFrets;
    public ArrayList stringOneFrets;
    /**
     * Markers built by layoutMarkers, one per string row.
     */
    public Marker marker1;
    public Marker marker2;
    public Marker marker3;
    public Marker marker4;
    public Marker marker5;
    public Marker marker6;
    /**
     * Marker buttons built alongside the markers with the same geometry plus an overlay image.
     */
    public MarkerButton marker1Button;
    public MarkerButton marker2Button;
    public MarkerButton marker3Button;
    public MarkerButton marker4Button;
    public MarkerButton marker5Button;
    public MarkerButton marker6Button;
    public Knob2 dialKnob;
    public Switch controlSwitch;
    /**
     * Sliders built at the end of buildLayout. Their rows and flip flags depend on hasLetRing.
     */
    public Slider slider1;
    public Slider slider2;
    public Slider slider3;
    public Slider slider4;
    public Slider slider5;
    public Slider slider6;
    /**
     * Full-width slots, one per string row, built only in game mode 0 with fret number -1.
     */
    public FretSlot fretSlot6;
    public FretSlot fretSlot5;
    public FretSlot fretSlot4;
    public FretSlot fretSlot3;
    public FretSlot fretSlot2;
    public FretSlot fretSlot1;
    /**
     * Per-fret slots built by buildSlots. Index f - 1 holds fret f, which is why the hit-area
     * getters subtract one.
     */
    public ArrayList headSlots;
    public ArrayList sixthSlots;
    public ArrayList fifthSlots;
    public ArrayList fourthSlots;
    public ArrayList thirdSlots;
    public ArrayList secondSlots;
    public ArrayList firstSlots;
    public TexturedRect fretboardBar;
    /**
     * Eight switches in a two-column, four-row grid placed by controlX and controlY.
     */
    public Switch button1;
    public Switch button2;
    public Switch button3;
    public Switch button4;
    public Switch button5;
    public Switch button6;
    public Switch button7;
    public Switch button8;
    /**
     * Eight labels across a centred cell row. Each addLabel call also builds the matching fret
     * group.
     */
    public LabelButton label1;
    public LabelButton label2;
    public LabelButton label3;
    public LabelButton label4;
    public LabelButton label5;
    public LabelButton label6;
    public LabelButton label7;
    public LabelButton label8;
    /**
     * Groups of six hidden dots, one group per label column, from buildFretGroup.
     */
    public FretGroup fretGroup1;
    public FretGroup fretGroup2;
    public FretGroup fretGroup3;
    public FretGroup fretGroup4;
    public FretGroup fretGroup5;
    public FretGroup fretGroup6;
    public FretGroup fretGroup7;
    public FretGroup fretGroup8;
    /**
     * Four knobs stacked at the right edge, built only in game mode 0.
     */
    public Knob2 knob1;
    public Knob2 knob2;
    public Knob2 knob3;
    public Knob2 knob4;

    public GuitarLayout(float screenW, float screenH, float top, ImageSet images,
                        MainActivity activity, FontLoader fontLoader, Host host, int panelWidth) {
        this.images = images;
        this.activity = activity;
        this.host = host;
        this.fontLoader = fontLoader;
        this.offset = panelWidth;
        this.width = screenW;
        this.top = top;
        this.innerHeight = screenH - top;

        // The aspect ratio picks the base height. Example: width 1500 over inner height 600 gives
        // 2.5, the first branch, so basis = 600. Width 1000 over 600 gives about 1.667, the last
        // branch, so basis = 1000 / 2.3333333 ≈ 428.57.
        float aspect = screenW / this.innerHeight;
        float basis;

        if (aspect >= 2.3333333f) {
            // Wide screen: full height
            basis = this.innerHeight;
        } else if (aspect >= 1.8666667f) {
            // Medium screen: 95% height
            basis = 0.95f * this.innerHeight;
        } else {
            // Narrow screen: fit to width
            basis = screenW / 2.3333333f;
        }

        // Both margins scale with basis. For basis 600 they are 78.125 and 121.875, making a band
        // of 800 against an inner height of 600.
        topMargin = basis * 0.13020833f;
        bottomMargin = basis * 0.203125f;
        float fretboardHeight = basis;

        // If basis plus both margins fits inside the inner height, the fretboard is reset to 75%
        // of it and the margins are rescaled. Example: basis 428.57 gives a sum of about 571.43,
        // which is under 600. The fretboard becomes 450 and the margins 58.59 and 91.41, so
        // totalHeight comes back to exactly 600 with no gap.
        if (fretboardHeight + topMargin + bottomMargin < this.innerHeight) {
            fretboardHeight = 0.75f * this.innerHeight;
            topMargin = fretboardHeight * 0.13020833f;
            bottomMargin = fretboardHeight * 0.203125f;
            gap = 0.0f;
        } else if (this.innerHeight > bottomMargin + fretboardHeight) {
            gap = (this.innerHeight - topMargin - fretboardHeight - bottomMargin);
        } else {
            // The band overflows even without the top margin, so the gap cancels the top margin.
            // In modes 1 and 2, rowPosition then starts the band at top itself. With basis 600 the
            // gap is -78.125.
            gap = 0.0f - topMargin;
        }

        // totalHeight reflects the branch taken. It is 800 for the basis-600 example and 600 for
        // the narrow example.
        totalHeight = topMargin + fretboardHeight + bottomMargin;
        neckWidth = totalHeight * 4.419922f;
        // For the narrow example, usableHeight = 450 - 91.41 ≈ 358.59, which gives a row height of
        // about 59.77 at scale 1.
        usableHeight = fretboardHeight - bottomMargin;
        cellWidth = neckWidth * 0.062306672f;
    }

    /**
     * Adds the fret number to the string's interval from IntervalTable. A missing interval counts
     * as zero semitones. The fret may be negative when it comes from applyFretShift.
     */
    public static NoteKey fretNote(int strIdx, int fretNum) {
        Interval interval = IntervalTable.forString(strIdx);
        int semitones = (interval != null ? interval.semitones() : 0) + fretNum;
        return NoteFactory.fromSemitones(semitones);
    }

    /**
     * selectedString is used as a column index for cellX, not as a string row. nFrets is the
     * number of cells in the row. Each dot is a square one row height tall, centred horizontally
     * in its cell and aligned with a string row's top edge. All six dots start hidden.
     */
    public final FretGroup buildFretGroup(int selectedString, int nFrets) {
        FretGroup group = new FretGroup();
        float size = this.fretSpacingHalf();
        float e = this.cellX(selectedString, nFrets);
        // Centres the dot in the cell. Example: cell 124.56 wide starting at 250.88 with a dot of
        // 59.77 gives x ≈ 250.88 + 62.28 - 29.89 = 283.27.
        float f = this.cellSize(nFrets) / 2.0f + e - size / 2.0f;

        // Without hasLetRing, the sixth dot goes on the bottom row 6. With it, the sixth dot goes
        // on row 1. The other five follow the same mirroring.
        float a = this.activity.hasLetRing ? this.rowPosition(1) : this.rowPosition(6);
        SceneEntity dot6 = new TexturedRect(f, a, size, size, (Image) this.images.fretDotImage);
        group.sixthDot = dot6;
        dot6.visible = false;

        float b = this.activity.hasLetRing ? this.rowPosition(2) : this.rowPosition(5);
        SceneEntity dot5 = new TexturedRect(f, b, size, size, (Image) this.images.fretDotImage);
        group.fifthDot = dot5;
        dot5.visible = false;

        float c = this.activity.hasLetRing ? this.rowPosition(3) : this.rowPosition(4);
        SceneEntity dot4 = new TexturedRect(f, c, size, size, (Image) this.images.fretDotImage);
        group.fourthDot = dot4;
        dot4.visible = false;

        float d = this.activity.hasLetRing ? this.rowPosition(4) : this.rowPosition(3);
        SceneEntity dot3 = new TexturedRect(f, d, size, size, (Image) this.images.fretDotImage);
        group.thirdDot = dot3;
        dot3.visible = false;

        float e2 = this.activity.hasLetRing ? this.rowPosition(5) : this.rowPosition(2);
        SceneEntity dot2 = new TexturedRect(f, e2, size, size, (Image) this.images.fretDotImage);
        group.secondDot = dot2;
        dot2.visible = false;

        float f2 = this.activity.hasLetRing ? this.rowPosition(6) : this.rowPosition(1);
        SceneEntity dot1 = new TexturedRect(f, f2, size, size, (Image) this.images.fretDotImage);
        group.firstDot = dot1;
        dot1.visible = false;

        return group;
    }

    /**
     * Replaces all seven slot lists with fresh ones and fills each with one slot per fret, 1 to
     * totalFrets. Cells are centred like cellX, but the first and last cells are stretched to the
     * screen edges so the row covers the whole width. If totalFrets is zero or less, the lists
     * stay empty and every hit-area getter returns null.
     */
    public final void buildSlots(int totalFrets) {
        this.headSlots = new ArrayList<>();
        this.sixthSlots = new ArrayList<>();
        this.fifthSlots = new ArrayList<>();
        this.fourthSlots = new ArrayList<>();
        this.thirdSlots = new ArrayList<>();
        this.secondSlots = new ArrayList<>();
        this.firstSlots = new ArrayList<>();

        for (int f = 1; f <= totalFrets; ++f) {
            // cs is recomputed on every pass, so the edge widening below affects only the first
            // and last iteration.
            float cs = this.cellSize(totalFrets);
            float cx = this.width / 2.0f - totalFrets * cs / 2.0f;
            float f3 = cx + (f - 1) * cs;

            // If first fret, extend cell width to fill left boundary
            if (f == 1) {
                // Example: width 1000, 4 frets of 200 gives a row start of 100. Fret 1 becomes x
                // 0, width 300. Fret 4 starts at 700 and becomes width 300.
                cs += f3;
                f3 = 0.0f;
            }
            // If last fret, fill to right boundary
            if (f == totalFrets) {
                cs = this.width - f3;
            }

            // Head slot (string 0)
            float headY = this.rowPosition(0);
            float headH = this.fretSpacingHalf();
            // The head slot runs from top down to the bottom of row 0, which sits one row above
            // row 1.
            headH = headH + (headY - this.top);
            FretSlot headSlot = new FretSlot(f3, this.top, cs, headH, (Image) this.images.slotImage, 0, f, true);

            FretSlot fretSlot6;
            // The string on the edge row reaches the screen edge. Without hasLetRing, string 6
            // sits on row 6 and its slot extends to top + innerHeight. With hasLetRing, string 6
            // is a single row at row 1, and string 1 takes the bottom-reaching slot instead.
            if (this.activity.hasLetRing) {
                float y = this.rowPosition(1);
                float h = this.fretSpacingHalf();
                fretSlot6 = new FretSlot(f3, y, cs, h, (Image) this.images.slotImage, 6, f, false);
            } else {
                float y = this.rowPosition(6);
                float h = this.top + this.innerHeight - y;
                fretSlot6 = new FretSlot(f3, y, cs, h, (Image) this.images.slotImage, 6, f, false);
            }

            float y5, h5;
            if (this.activity.hasLetRing) {
                y5 = this.rowPosition(2);
                h5 = this.fretSpacingHalf();
            } else {
                y5 = this.rowPosition(5);
                h5 = this.fretSpacingHalf();
            }
            FretSlot fretSlot5 = new FretSlot(f3, y5, cs, h5, (Image) this.images.slotImage, 5, f, false);

            float y4, h4;
            if (this.activity.hasLetRing) {
                y4 = this.rowPosition(3);
                h4 = this.fretSpacingHalf();
            } else {
                y4 = this.rowPosition(4);
                h4 = this.fretSpacingHalf();
            }
            FretSlot fretSlot4 = new FretSlot(f3, y4, cs, h4, (Image) this.images.slotImage, 4, f, false);

            float y3, h3;
            if (this.activity.hasLetRing) {
                y3 = this.rowPosition(4);
                h3 = this.fretSpacingHalf();
            } else {
                y3 = this.rowPosition(3);
                h3 = this.fretSpacingHalf();
            }
            FretSlot fretSlot3 = new FretSlot(f3, y3, cs, h3, (Image) this.images.slotImage, 3, f, false);

            float y2, h2;
            if (this.activity.hasLetRing) {
                y2 = this.rowPosition(5);
                h2 = this.fretSpacingHalf();
            } else {
                y2 = this.rowPosition(2);
                h2 = this.fretSpacingHalf();
            }
            FretSlot fretSlot2 = new FretSlot(f3, y2, cs, h2, (Image) this.images.slotImage, 2, f, false);

            // String 1 mirrors string 6: it reaches the bottom when hasLetRing is set, and is one
            // row tall otherwise.
            float y1, f1;
            if (this.activity.hasLetRing) {
                y1 = this.rowPosition(6);
                f1 = this.top + this.innerHeight - y1;
            } else {
                y1 = this.rowPosition(1);
                f1 = this.fretSpacingHalf();
            }
            FretSlot fretSlot1 = new FretSlot(f3, y1, cs, f1, (Image) this.images.slotImage, 1, f, false);

            // All seven lists grow in step, so the same index addresses the same fret in every
            // list.
            this.headSlots.add(headSlot);
            this.sixthSlots.add(fretSlot6);
            this.fifthSlots.add(fretSlot5);
            this.fourthSlots.add(fretSlot4);
            this.thirdSlots.add(fretSlot3);
            this.secondSlots.add(fretSlot2);
            this.firstSlots.add(fretSlot1);
        }
    }

    /**
     * Sets scale from gameMode first, because the string lines, bar, slots and knobs below all
     * read it. Only modes 0 and 1 change scale. Any other mode keeps the previous value. Finishes
     * by rebuilding the markers at the new scale.
     */
    public final void layoutPanels(boolean layoutControls) {
        switch (this.activity.gameMode) {
            case 0:
                this.scale = 1.1f;
                break;
            case 1:
                this.scale = 1.0f;
                break;
        }

        this.buildLine5();
        this.buildLine4();
        this.buildLine3();
        this.buildLine2();
        this.buildLine1();
        this.buildLine0();

        // The bar is 4 by 3 scaled usable heights and centred horizontally. Its top sits a third
        // of its height above row 1. Example: s = 358.59 gives 1434.36 by 1075.77, with the top
        // 358.59 above row 1.
        float s = this.usableHeight * this.scale;
        float barW = s * 4.0f;
        float barH = s * 3.0f;
        float barX = (this.width - barW) / 2.0f;
        float barY = this.rowPosition(1) - barH / 3.0f;

        this.fretboardBar = new TexturedRect(barX, barY, barW, barH, (Image) this.images.centerImage);
        this.fretboardBar.enabled = true;

        // Both branches build the same backdrop. When layoutControls is true, it is also made
        // fully transparent with alpha 0.
        if (!layoutControls) {
            float h = this.innerHeight;
            this.backdrop = new TexturedRect(0.0f, this.top, h / 2.81f, h, (Image) this.images.sideImage);
        } else {
            float h = this.innerHeight;
            this.backdrop = new TexturedRect(0.0f, this.top, h / 2.81f, h, (Image) this.images.sideImage);
            this.backdrop.setAlpha(0.0f);
        }

        // Mode 0 adds full-width string slots with fret -1 and the knob column. The outer slots
        // stretch to the screen edge: the one on row 1 up to top, and the one on row 6 down to the
        // bottom. hasLetRing swaps which string owns each edge.
        if (this.activity.gameMode == 0) {
            float y, ht;
            if (this.activity.hasLetRing) {
                y = this.top;
                float rp1 = this.rowPosition(1);
                ht = rp1 - y + this.fretSpacingHalf();
            } else {
                y = this.rowPosition(6);
                ht = this.innerHeight + this.top - y;
            }
            this.fretSlot6 = new FretSlot(0.0f, y, this.width, ht, (Image) this.images.slotImage, 6, -1, false);

            float y5, h5;
            if (this.activity.hasLetRing) {
                y5 = this.rowPosition(2);
                h5 = this.fretSpacingHalf();
            } else {
                y5 = this.rowPosition(5);
                h5 = this.fretSpacingHalf();
            }
            this.fretSlot5 = new FretSlot(0.0f, y5, this.width, h5, (Image) this.images.slotImage, 5, -1, false);

            float y4, h4;
            if (this.activity.hasLetRing) {
                y4 = this.rowPosition(3);
                h4 = this.fretSpacingHalf();
            } else {
                y4 = this.rowPosition(4);
                h4 = this.fretSpacingHalf();
            }
            this.fretSlot4 = new FretSlot(0.0f, y4, this.width, h4, (Image) this.images.slotImage, 4, -1, false);

            float y3, h3;
            if (this.activity.hasLetRing) {
                y3 = this.rowPosition(4);
                h3 = this.fretSpacingHalf();
            } else {
                y3 = this.rowPosition(3);
                h3 = this.fretSpacingHalf();
            }
            this.fretSlot3 = new FretSlot(0.0f, y3, this.width, h3, (Image) this.images.slotImage, 3, -1, false);

            float y2, h2;
            if (this.activity.hasLetRing) {
                y2 = this.rowPosition(5);
                h2 = this.fretSpacingHalf();
            } else {
                y2 = this.rowPosition(2);
                h2 = this.fretSpacingHalf();
            }
            this.fretSlot2 = new FretSlot(0.0f, y2, this.width, h2, (Image) this.images.slotImage, 2, -1, false);

            float y1, f1;
            if (this.activity.hasLetRing) {
                y1 = this.rowPosition(6);
                f1 = this.top + this.innerHeight - y1;
            } else {
                y1 = this.top;
                // This slot covers from top through the end of row 1, so its height is row 1's
                // offset from top plus one row.
                f1 = this.rowPosition(1) - y1 + this.fretSpacingHalf();
            }
            this.fretSlot1 = new FretSlot(0.0f, y1, this.width, f1, (Image) this.images.slotImage, 1, -1, false);

            // Four knobs along the right edge
            float knobW = this.fretSpacing() * 1.2434f * 1.3121f;
            float knobH = this.fretSpacing() * 1.2434f;
            // The knob column's right edge sits offset in from the screen's right edge. Example:
            // fretSpacing 89.65 gives knobs about 146.26 wide and 111.47 tall. Knobs n = 1 to 4
            // sit at fretPosition(n) with tags 0 to 3.
            float knobX = this.width - this.offset - this.fretSpacing() * 1.2434f * 1.3121f;

            float knob1Y = this.fretPosition(1);
            this.knob1 = new Knob2(this, knobX, knob1Y, knobW, knobH, (Image) this.images.knobImage1, (byte) 0);
            this.knob1.enabled = true;

            float knob2Y = this.fretPosition(2);
            this.knob2 = new Knob2(this, knobX, knob2Y, knobW, knobH, (Image) this.images.knobImage2, (byte) 1);
            this.knob2.enabled = true;

            float knob3Y = this.fretPosition(3);
            this.knob3 = new Knob2(this, knobX, knob3Y, knobW, knobH, (Image) this.images.knobImage3, (byte) 2);
            this.knob3.enabled = true;

            float knob4Y = this.fretPosition(4);
            this.knob4 = new Knob2(this, knobX, knob4Y, knobW, knobH, (Image) this.images.knobImage4, (byte) 3);
            this.knob4.enabled = true;
        }

        this.layoutMarkers();
    }

    /**
     * Builds one marker and one marker button per string row. The row order follows hasLetRing, as
     * in buildFretGroup. The size fretHalf + markerSize is 1.3 row heights. The first argument is
     * the row's top minus half of markerSize, so the shape spans from 0.15 row before the row to
     * 0.15 row past it.
     */
    public final void layoutMarkers() {
        float fretHalf = this.fretSpacingHalf();
        float markerSize = fretHalf * 0.3f;

        float y1 = this.activity.hasLetRing ? this.rowPosition(1) : this.rowPosition(6);
        float x1 = y1 - markerSize / 2.0f;
        this.marker1 = new Marker(x1, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage1);
        this.marker1Button = new MarkerButton(x1, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage1, (Image) this.images.markerOverlayImage1);

        float y2 = this.activity.hasLetRing ? this.rowPosition(2) : this.rowPosition(5);
        float x2 = y2 - markerSize / 2.0f;
        this.marker2 = new Marker(x2, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage2);
        this.marker2Button = new MarkerButton(x2, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage2, (Image) this.images.markerOverlayImage2);

        float y3 = this.activity.hasLetRing ? this.rowPosition(3) : this.rowPosition(4);
        float x3 = y3 - markerSize / 2.0f;
        this.marker3 = new Marker(x3, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage3);
        this.marker3Button = new MarkerButton(x3, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage3, (Image) this.images.markerOverlayImage3);

        float y4 = this.activity.hasLetRing ? this.rowPosition(4) : this.rowPosition(3);
        float x4 = y4 - markerSize / 2.0f;
        this.marker4 = new Marker(x4, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage4);
        this.marker4Button = new MarkerButton(x4, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage4, (Image) this.images.markerOverlayImage4);

        float y5 = this.activity.hasLetRing ? this.rowPosition(5) : this.rowPosition(2);
        float x5 = y5 - markerSize / 2.0f;
        this.marker5 = new Marker(x5, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage5);
        this.marker5Button = new MarkerButton(x5, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage5, (Image) this.images.markerOverlayImage5);

        float y6 = this.activity.hasLetRing ? this.rowPosition(6) : this.rowPosition(1);
        float x6 = y6 - markerSize / 2.0f;
        this.marker6 = new Marker(x6, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage6);
        this.marker6Button = new MarkerButton(x6, fretHalf + markerSize, fretHalf + markerSize, (Image) this.images.markerImage6, (Image) this.images.markerOverlayImage6);
    }

    /**
     * Sets scale from loopCount first: 0 to 3 give 1.0, 0.9, 0.8 and 0.7, and other counts keep
     * the previous scale. Then builds bridge, body, neck, control panel, string lines, the 23
     * FretBoxes per string, markers and sliders. With isDemo it also attaches note buttons. The
     * FretBox lists must exist before the demo block and resetSliders use them.
     */
    public final void buildLayout(boolean isDemo) {
        switch (this.activity.loopCount) {
            case 0:
                this.scale = 1.0f;
                break;
            case 1:
                this.scale = 0.9f;
                break;
            case 2:
                this.scale = 0.8f;
                break;
            case 3:
                this.scale = 0.7f;
                break;
        }

        // Both bridge pieces are 1.3 screen widths wide and 0.2792 of that tall. The top piece
        // ends and the bottom piece starts at the inner area's vertical midpoint.
        float bridgePieceW = this.width * 1.3f;
        float bridgePieceH = bridgePieceW * 0.2792f;
        float bridgeMidY = this.innerHeight / 2.0f + this.top;

        this.bridgeTop = new TexturedRect(0.0f, bridgeMidY - bridgePieceH, bridgePieceW, bridgePieceH, (Image) this.images.bridgeTopImage);
        this.bridgeTop.enabled = true;
        this.bridgeBottom = new TexturedRect(0.0f, bridgeMidY, bridgePieceW, bridgePieceH, (Image) this.images.bridgeBottomImage);
        this.bridgeBottom.enabled = true;

        float bodyStartY = this.top + this.gap;
        // Moves the scaled body down by half the height it lost, so it stays centred on the
        // unscaled band. Example: scale 0.8, totalHeight 600 shifts by 60 and gives a body 480
        // tall.
        float bodyY = (1.0f - this.scale) * this.totalHeight / 2.0f + bodyStartY;
        float bodyW = this.cellWidth * this.scale;
        float bodyH = this.totalHeight * this.scale;
        this.body = new TexturedRect(0.0f, bodyY, bodyW, bodyH, (Image) this.images.bodyImage);

        // The body edge starts where the scaled body ends. Its width is 0.26557666 of neckWidth,
        // scaled.
        float edgeBaseW = 0.26557666f * this.neckWidth;
        float edgeW = edgeBaseW * this.scale;
        float edgeH = this.totalHeight * this.scale;
        float edgeX = this.cellWidth * this.scale;
        float edgeY = (1.0f - this.scale) * this.totalHeight / 2.0f + bodyStartY;
        this.bodyEdge = new TexturedRect(edgeX, edgeY, edgeW, edgeH, (Image) this.images.bodyEdgeImage);

        float midBaseW = this.neckWidth * 0.67211664f;
        float midX = edgeBaseW * this.scale;
        float midW = midBaseW * this.scale;
        float midH = this.totalHeight * this.scale;
        TexturedRect midSection = new TexturedRect(midX, 0.0f, midW, midH, (Image) this.images.neckMiddleImage);

        float rightSecW = midBaseW * this.scale / 2.0f;
        float rightSecH = this.scale * this.totalHeight / 2.0f;
        float rightSecX = rightSecW + edgeBaseW * this.scale;
        // The top neck piece is half the scaled height and sits with its lower edge at y = 2. It
        // overlaps the middle piece, which starts at y = 0, by 2 units.
        TexturedRect rightSectionTop = new TexturedRect(rightSecX, 2.0f - rightSecH, rightSecW, rightSecH, (Image) this.images.neckTopImage);

        float rightBotW = midBaseW * this.scale / 2.0f;
        float rightBotFullH = this.totalHeight * this.scale;
        float rightBotX = rightBotW + edgeBaseW * this.scale;
        // The bottom piece starts 2 units above the scaled full height and is half the height
        // tall.
        TexturedRect rightSectionBottom = new TexturedRect(rightBotX, rightBotFullH - 2.0f, rightBotW, rightBotFullH / 2.0f, (Image) this.images.neckBottomImage);

        // The three neck pieces are attached as children of bodyEdge, not stored in fields.
        this.bodyEdge.attachChild(midSection);
        this.bodyEdge.attachChild(rightSectionTop);
        this.bodyEdge.attachChild(rightSectionBottom);

        // The panel is 0.7 of the bottom margin tall and 11.4 times that wide, centred
        // horizontally. Vertically it is centred on the middle of a bottomMargin band below the
        // top margin. Example: bottomMargin 91.41 gives 63.99 by 729.47.
        float panelH = this.bottomMargin * 0.7f;
        float panelW = panelH * 11.4f;
        float panelX = this.width / 2.0f - panelW / 2.0f;
        float panelY = this.bottomMargin / 2.0f + (bodyStartY + this.topMargin) - panelH / 2.0f;
        this.controlPanel = new SliderController(panelX, panelY, panelW, panelH, panelH * 1.1f, (Image) this.images.sliderTrackImage, (Image) this.images.sliderThumbImage);
        // Slider events go through a TaggedDispatcher tagged 21.
        this.controlPanel.listener = new TaggedDispatcher(this, (byte) 21);

        float knobSize = this.controlPanel.track.height * 1.51f;
        float knobY = this.controlPanel.track.y;
        // The knob sits immediately left of the track; the zero-weighted term adds nothing. The
        // switch below sits immediately right of the track, and both use the track's height.
        float knobX = this.controlPanel.track.x - knobSize * 0.0f - knobSize;
        this.dialKnob = new Knob2(this, knobX, knobY, knobSize, this.controlPanel.track.height, (Image) this.images.dialImage, (byte) 4);

        float switchX = this.controlPanel.track.x + this.controlPanel.track.width + 0.0f * knobSize;
        float switchY = this.controlPanel.track.y;
        this.controlSwitch = new Switch(this, switchX, switchY, knobSize, this.controlPanel.track.height, (Palette) this.images.switchPalette, (byte) 1);

        // The string lines are rebuilt because scale may have just changed.
        this.buildLine5();
        this.buildLine4();
        this.buildLine3();
        this.buildLine2();
        this.buildLine1();
        this.buildLine0();

        this.stringSixFrets = new ArrayList<>();
        this.stringFiveFrets = new ArrayList<>();
        this.stringFourFrets = new ArrayList<>();
        this.stringThreeFrets = new ArrayList<>();
        this.stringTwoFrets = new ArrayList<>();
        this.stringOneFrets = new ArrayList<>();

        // Builds frets 0 to 22 inclusive, which is 23 boxes per string. Index equals fret, so
        // stringSixFret(22) is the last valid call.
        for (int f = 0; f <= 22; f++) {
            Bounds b6 = this.buildBounds(6, f);
            Bounds b5 = this.buildBounds(5, f);
            Bounds b4 = this.buildBounds(4, f);
            Bounds b3 = this.buildBounds(3, f);
            Bounds b2 = this.buildBounds(2, f);
            Bounds b1 = this.buildBounds(1, f);

            this.stringSixFrets.add(new FretBox(b6.x, b6.y, b6.width, b6.height, (Image) this.images.slotImage, 6, f));
            this.stringFiveFrets.add(new FretBox(b5.x, b5.y, b5.width, b5.height, (Image) this.images.slotImage, 5, f));
            this.stringFourFrets.add(new FretBox(b4.x, b4.y, b4.width, b4.height, (Image) this.images.slotImage, 4, f));
            this.stringThreeFrets.add(new FretBox(b3.x, b3.y, b3.width, b3.height, (Image) this.images.slotImage, 3, f));
            this.stringTwoFrets.add(new FretBox(b2.x, b2.y, b2.width, b2.height, (Image) this.images.slotImage, 2, f));
            this.stringOneFrets.add(new FretBox(b1.x, b1.y, b1.width, b1.height, (Image) this.images.slotImage, 1, f));
        }

        this.layoutMarkers();

        // Slider thickness is 0.16 row and length is 1.16 rows. A slider's first coordinate starts
        // 0.08 row before its row position.
        float markerSize = this.fretSpacingHalf();
        float sliderW = 0.16f * markerSize;
        float sliderH = markerSize + sliderW;
        // The conditional binds first, so the 2 * sliderW shift applies only to the row 4 case.
        // Without hasLetRing, sliders 1 to 3 use rows 4, 3, 2 shifted up, and 4 to 6 use rows 3,
        // 2, 1 unshifted. With it, sliders 1 to 3 use rows 1 to 3 unshifted, and 4 to 6 use rows 2
        // to 4 shifted.
        float sliderY = this.activity.hasLetRing ? this.rowPosition(1) : this.rowPosition(4) - sliderW * 2.0f;
        this.slider1 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage1, (Image) this.images.sliderOverlayImage1, (Image) this.images.markerImage1);

        sliderY = this.activity.hasLetRing ? this.rowPosition(2) : this.rowPosition(3) - sliderW * 2.0f;
        this.slider2 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage2, (Image) this.images.sliderOverlayImage2, (Image) this.images.markerImage2);

        sliderY = this.activity.hasLetRing ? this.rowPosition(3) : this.rowPosition(2) - sliderW * 2.0f;
        this.slider3 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage3, (Image) this.images.sliderOverlayImage3, (Image) this.images.markerImage3);

        sliderY = this.activity.hasLetRing ? this.rowPosition(2) - sliderW * 2.0f : this.rowPosition(3);
        this.slider4 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage4, (Image) this.images.sliderOverlayImage4, (Image) this.images.markerImage4);

        sliderY = this.activity.hasLetRing ? this.rowPosition(3) - sliderW * 2.0f : this.rowPosition(2);
        this.slider5 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage5, (Image) this.images.sliderOverlayImage5, (Image) this.images.markerImage5);

        sliderY = this.activity.hasLetRing ? this.rowPosition(4) - sliderW * 2.0f : this.rowPosition(1);
        this.slider6 = new Slider(sliderY - sliderW / 2.0f, sliderH, sliderH * 3.0f,
                (Image) this.images.sliderImage6, (Image) this.images.sliderOverlayImage6, (Image) this.images.markerImage6);

        // Flip flags split the sliders into two sets of three. hasLetRing flips sliders 4 to 6;
        // without it, sliders 1 to 3 are flipped.
        boolean letRing = this.activity.hasLetRing;
        this.slider6.trackImage.flipped = letRing;
        this.slider6.knobImage.flipped = letRing;
        this.slider5.trackImage.flipped = letRing;
        this.slider5.knobImage.flipped = letRing;
        this.slider4.trackImage.flipped = letRing;
        this.slider4.knobImage.flipped = letRing;
        this.slider1.trackImage.flipped = !letRing;
        this.slider1.knobImage.flipped = !letRing;
        this.slider2.trackImage.flipped = !letRing;
        this.slider2.knobImage.flipped = !letRing;
        this.slider3.trackImage.flipped = !letRing;
        this.slider3.knobImage.flipped = !letRing;

        // Demo mode puts a note button on each fret box whose note appears in the notes from
        // TabParser for the activity's last theme and tuning. Any exception in the block ends the
        // loop. Frets handled before the failure keep their buttons, and the rest get none.
        if (isDemo) {
            try {
                float exprHeight = this.fretSpacingHalf();
                TuningData tuning = TuningPreset.valueOf(this.activity.soundPackKey).tuning;
                String panelTheme = this.activity.lastTheme;

                for (int f = 0; f <= 22; f++) {
                    // Each string's note is its interval plus the fret after applyFretShift. With
                    // kitVariant 2, fret 0 becomes -2 semitones from the string's interval.
                    NoteKey header6 = fretNote(6, this.applyFretShift(6, f));
                    NoteKey header5 = fretNote(5, this.applyFretShift(5, f));
                    NoteKey header4 = fretNote(4, this.applyFretShift(4, f));
                    NoteKey header3 = fretNote(3, this.applyFretShift(3, f));
                    NoteKey header2 = fretNote(2, this.applyFretShift(2, f));
                    NoteKey header1 = fretNote(1, this.applyFretShift(1, f));

                    Bounds b6 = this.buildBounds(6, f);
                    Bounds b5 = this.buildBounds(5, f);
                    Bounds b4 = this.buildBounds(4, f);
                    Bounds b3 = this.buildBounds(3, f);
                    Bounds b2 = this.buildBounds(2, f);
                    Bounds b1 = this.buildBounds(1, f);

                    ArrayList chords = TabParser.notesFor(panelTheme, tuning);

                    float halfSize = exprHeight / 2.0f;
                    // The button's first coordinate centres it across its box's width. All six
                    // buttons are built for every fret, but only those whose note is listed are
                    // attached.
                    MarkerButton btn6 = new MarkerButton(b6.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header6), TabParser.noteName(header6), this.fontLoader);
                    MarkerButton btn5 = new MarkerButton(b5.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header5), TabParser.noteName(header5), this.fontLoader);
                    MarkerButton btn4 = new MarkerButton(b4.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header4), TabParser.noteName(header4), this.fontLoader);
                    MarkerButton btn3 = new MarkerButton(b3.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header3), TabParser.noteName(header3), this.fontLoader);
                    MarkerButton btn2 = new MarkerButton(b2.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header2), TabParser.noteName(header2), this.fontLoader);
                    MarkerButton btn1 = new MarkerButton(b1.width / 2.0f - halfSize, exprHeight, exprHeight, this.selectImage(panelTheme, header1), TabParser.noteName(header1), this.fontLoader);

                    // contains relies on the equality of the NoteKey values returned by fretNote.
                    // The button is stored on the box and also attached to its container.
                    if (chords.contains(header6)) {
                        FretBox box6 = this.stringSixFret(f);
                        box6.noteButton = btn6;
                        box6.container.attachChild(btn6);
                    }
                    if (chords.contains(header5)) {
                        FretBox box5 = this.stringFiveFret(f);
                        box5.noteButton = btn5;
                        box5.container.attachChild(btn5);
                    }
                    if (chords.contains(header4)) {
                        FretBox box4 = this.stringFourFret(f);
                        box4.noteButton = btn4;
                        box4.container.attachChild(btn4);
                    }
                    if (chords.contains(header3)) {
                        FretBox box3 = this.stringThreeFret(f);
                        box3.noteButton = btn3;
                        box3.container.attachChild(btn3);
                    }
                    if (chords.contains(header2)) {
                        FretBox box2 = this.stringTwoFret(f);
                        box2.noteButton = btn2;
                        box2.container.attachChild(btn2);
                    }
                    if (chords.contains(header1)) {
                        FretBox box1 = this.stringOneFret(f);
                        box1.noteButton = btn1;
                        box1.container.attachChild(btn1);
                    }
                }
            } catch (Exception e) {
                // Silently ignore
            }
        }
    }

    /**
     * Returns null until buildLayout has filled the list, or after buildAll. Otherwise the index
     * is the fret number, 0 to 22. ArrayList.get throws outside that range.
     */
    public final FretBox stringTwoFret(int frame) {
        if (this.stringTwoFrets == null || this.stringTwoFrets.size() == 0)
            return null;
        return (FretBox) this.stringTwoFrets.get(frame);
    }

    public final FretBox stringOneFret(int frame) {
        if (this.stringOneFrets == null || this.stringOneFrets.size() == 0)
            return null;
        return (FretBox) this.stringOneFrets.get(frame);
    }

    public final FretBox stringFiveFret(int frame) {
        if (this.stringFiveFrets == null || this.stringFiveFrets.size() == 0)
            return null;
        return (FretBox) this.stringFiveFrets.get(frame);
    }

    public final FretBox stringFourFret(int frame) {
        if (this.stringFourFrets == null || this.stringFourFrets.size() == 0)
            return null;
        return (FretBox) this.stringFourFrets.get(frame);
    }

    public final FretBox stringThreeFret(int frame) {
        if (this.stringThreeFrets == null || this.stringThreeFrets.size() == 0)
            return null;
        return (FretBox) this.stringThreeFrets.get(frame);
    }

    public final FretBox stringSixFret(int frame) {
        if (this.stringSixFrets == null || this.stringSixFrets.size() == 0)
            return null;
        return (FretBox) this.stringSixFrets.get(frame);
    }

    /**
     * Returns the fret lowered by the kit variant. Variant 1 lowers every string by 1. Variant 2
     * lowers every string by 2. Variant 3 lowers only string 6 by 2. Other variants return
     * baseFret unchanged. The result can be negative, e.g. variant 3, string 6, fret 0 gives -2.
     */
    public final int applyFretShift(int stringNum, int baseFret) {
        int accum = 0;
        switch (this.activity.kitVariant) {
            case 1:
                accum = accum + 1;
                break;
            case 2:
                accum = accum + 2;
                break;
            case 3:
                if (stringNum == 6) {
                    accum = accum + 2;
                }
                break;
        }
        return baseFret - accum;
    }

    /**
     * A quarter of the scaled usable height. Example: 358.59 at scale 1 gives 89.65. Knobs and the
     * button grid step by this amount.
     */
    public final float fretSpacing() {
        return this.usableHeight * this.scale * 0.25f;
    }

    /**
     * A sixth of the scaled usable height, which is one string row. Example: 358.59 gives 59.77.
     */
    public final float fretSpacingHalf() {
        return this.usableHeight / 6.0f * this.scale;
    }

    /**
     * Counts down from the top of row 1 in quarter-height steps, so row 1 is rowPosition(1) and
     * row 4 is three steps below.
     */
    public final float fretPosition(int row) {
        float step = this.fretSpacing() * (row - 1);
        return this.rowPosition(1) + step;
    }

    /**
     * String lines span the full width and are centred on the middle of their row. The thickness
     * is usableHeight * 0.035 * factor * scale, with factors from 1.0 for line5 down to 0.25 for
     * line0. Example: usableHeight 358.59 gives 12.55 for line5 and 3.14 for line0.
     */
    public final void buildLine5() {
        float y = this.activity.hasLetRing ? this.barPosition(1) : this.barPosition(6);
        Image image = this.images.stringImage(5);
        float u = this.usableHeight * 0.035f * 1.0f * this.scale;
        this.line5 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line5.enabled = true;
    }

    public final void buildLine4() {
        // line4 takes row 5 normally and row 2 with hasLetRing. The other lines mirror their rows
        // the same way.
        float y = this.activity.hasLetRing ? this.barPosition(2) : this.barPosition(5);
        Image image = this.images.stringImage(4);
        float u = this.usableHeight * 0.035f * 0.85f * this.scale;
        this.line4 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line4.enabled = true;
    }

    public final void buildLine3() {
        float y = this.activity.hasLetRing ? this.barPosition(3) : this.barPosition(4);
        Image image = this.images.stringImage(3);
        float u = this.usableHeight * 0.035f * 0.7f * this.scale;
        this.line3 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line3.enabled = true;
    }

    public final void buildLine2() {
        float y = this.activity.hasLetRing ? this.barPosition(4) : this.barPosition(3);
        Image image = this.images.stringImage(2);
        float u = this.usableHeight * 0.035f * 0.55f * this.scale;
        this.line2 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line2.enabled = true;
    }

    public final void buildLine1() {
        float y = this.activity.hasLetRing ? this.barPosition(5) : this.barPosition(2);
        Image image = this.images.stringImage(1);
        float u = this.usableHeight * 0.035f * 0.4f * this.scale;
        this.line1 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line1.enabled = true;
    }

    public final void buildLine0() {
        float y = this.activity.hasLetRing ? this.barPosition(6) : this.barPosition(1);
        Image image = this.images.stringImage(0);
        float u = this.usableHeight * 0.035f * 0.25f * this.scale;
        this.line0 = new TexturedRect(0.0f, y - u / 2.0f, this.width, u, image);
        this.line0.enabled = true;
    }

    /**
     * Picks the root-note image when the note's name matches the theme's root name, ignoring case.
     * Otherwise it picks the plain note image.
     */
    public final Image selectImage(String s, NoteKey noteKey) {
        String rootName = TabParser.rootName(s);
        boolean isMatch = TabParser.noteName(noteKey).equalsIgnoreCase(rootName);
        if (isMatch) {
            return (Image) this.images.rootNoteImage;
        }
        return (Image) this.images.noteImage;
    }

    /**
     * Buttons 1 to 4 fill column 1, rows 1 to 4, and buttons 5 to 8 fill column 2, rows 1 to 4.
     * Each switch gets its own copy of the button palette, so changing one switch's tile does not
     * touch the shared palette. Tags run 2 to 8 for buttons 1 to 7, and button 8 uses 0.
     */
    public final void addButton1(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(1);
        float y = this.controlY(1);
        this.button1 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 2);
        this.button1.setTileIndex(0);

        // Text starts at 0.6 scale and drops to 0.35 once if textWidth exceeds the button width.
        // There is no further check after the drop. It is then centred using the sprite's width
        // and height.
        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button1.attachChild(spr);
    }

    /**
     * Same as addButton1, in column 1, row 2, with tag 3.
     */
    public final void addButton2(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(1);
        float y = this.controlY(2);
        this.button2 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 3);
        this.button2.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button2.attachChild(spr);
    }

    /**
     * Column 1, row 3, tag 4.
     */
    public final void addButton3(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(1);
        float y = this.controlY(3);
        this.button3 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 4);
        this.button3.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button3.attachChild(spr);
    }

    /**
     * Column 1, row 4, tag 5.
     */
    public final void addButton4(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(1);
        float y = this.controlY(4);
        this.button4 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 5);
        this.button4.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button4.attachChild(spr);
    }

    /**
     * Column 2, row 1, tag 6.
     */
    public final void addButton5(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(2);
        float y = this.controlY(1);
        this.button5 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 6);
        this.button5.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button5.attachChild(spr);
    }

    public final void addButton6(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(2);
        float y = this.controlY(2);
        this.button6 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 7);
        // This switch alone is explicitly enabled here.
        this.button6.enabled = true;
        this.button6.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button6.attachChild(spr);
    }

    /**
     * Column 2, row 3, tag 8.
     */
    public final void addButton7(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(2);
        float y = this.controlY(3);
        this.button7 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 8);
        this.button7.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button7.attachChild(spr);
    }

    /**
     * Column 2, row 4, tag 0.
     */
    public final void addButton8(String text) {
        float w = this.controlWidth();
        float h = this.controlHeight();
        float x = this.controlX(2);
        float y = this.controlY(4);
        this.button8 = new Switch(this, x, y, w, h, ((Palette) this.images.buttonPalette).copy(), (byte) 0);
        this.button8.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.35f;
            spr.scaleY = 0.35f;
        }
        float imgX = w / 2.0f - spr.width / 2.0f;
        float imgY = h / 2.0f - spr.height / 2.0f;
        spr.x = imgX;
        spr.y = imgY;
        this.button8.attachChild(spr);
    }

    /**
     * The label number is its column in a centred row of count cells. Every label uses tag 1 and
     * its own palette copy. Text drops from 0.6 to 0.3 scale if it is too wide and sits 2% below
     * the label's top. The label's fret group is built with the same column and count, so label
     * and dots line up.
     */
    public final void addLabel1(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(1, count);
        float y = this.labelRowY();
        this.label1 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label1.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label1.attachChild(spr);
        this.fretGroup1 = this.buildFretGroup(1, count);
    }

    /**
     * Column 2 of count cells.
     */
    public final void addLabel2(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(2, count);
        float y = this.labelRowY();
        this.label2 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label2.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label2.attachChild(spr);
        this.fretGroup2 = this.buildFretGroup(2, count);
    }

    /**
     * Column 3 of count cells.
     */
    public final void addLabel3(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(3, count);
        float y = this.labelRowY();
        this.label3 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label3.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label3.attachChild(spr);
        this.fretGroup3 = this.buildFretGroup(3, count);
    }

    /**
     * Column 4 of count cells.
     */
    public final void addLabel4(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(4, count);
        float y = this.labelRowY();
        this.label4 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label4.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label4.attachChild(spr);
        this.fretGroup4 = this.buildFretGroup(4, count);
    }

    /**
     * Column 5 of count cells.
     */
    public final void addLabel5(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(5, count);
        float y = this.labelRowY();
        this.label5 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label5.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label5.attachChild(spr);
        this.fretGroup5 = this.buildFretGroup(5, count);
    }

    /**
     * Column 6 of count cells.
     */
    public final void addLabel6(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(6, count);
        float y = this.labelRowY();
        this.label6 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label6.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label6.attachChild(spr);
        this.fretGroup6 = this.buildFretGroup(6, count);
    }

    /**
     * Column 7 of count cells. If count is below 7, the label lies right of the centred row.
     */
    public final void addLabel7(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(7, count);
        float y = this.labelRowY();
        this.label7 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label7.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label7.attachChild(spr);
        this.fretGroup7 = this.buildFretGroup(7, count);
    }

    /**
     * Column 8 of count cells.
     */
    public final void addLabel8(int count, String text) {
        float h = this.labelHeight();
        float w = this.cellSize(count);
        float x = this.cellX(8, count);
        float y = this.labelRowY();
        this.label8 = new LabelButton(x, y, w, h, ((Palette) this.images.labelPalette).copy(), (byte) 1);
        this.label8.setTileIndex(0);

        TextSprite spr = new TextSprite(this.fontLoader, text);
        spr.scaleX = 0.6f;
        spr.scaleY = 0.6f;
        if (spr.textWidth > w) {
            spr.scaleX = 0.3f;
            spr.scaleY = 0.3f;
        }
        spr.x = w / 2.0f - spr.width / 2.0f;
        spr.y = h * 0.02f;
        this.label8.attachChild(spr);
        this.fretGroup8 = this.buildFretGroup(8, count);
    }

    /**
     * 1.2953 times the control height. Example: height 115.00 gives 148.96.
     */
    public final float controlWidth() {
        return this.controlHeight() * 1.2953f;
    }

    /**
     * fretSpacing times 1.2828: one spacing plus 0.0986 of a spacing above and 0.1842 below.
     * Example: 89.65 gives 115.00.
     */
    public final float controlHeight() {
        return this.fretSpacing() * 0.0986f + this.fretSpacing() + this.fretSpacing() * 0.1842f;
    }

    /**
     * Columns are 1-based and start offset from the left edge with no gaps. Column 2 starts one
     * control width further right.
     */
    public final float controlX(int column) {
        return this.controlWidth() * (column - 1) + this.offset;
    }

    /**
     * Rows step by fretSpacing from row 1. They start 0.0986 spacing higher, matching the extra
     * top part of controlHeight.
     */
    public final float controlY(int row) {
        return this.rowPosition(1) + this.fretSpacing() * (row - 1) - this.fretSpacing() * 0.0986f;
    }

    /**
     * Returns the top of string row 'row'. Row 0 is one row above row 1. Modes 1 and 2 anchor the
     * rows below the scaled top and bottom margins after the gap, then add the centring shift used
     * for the body. Every other mode centres the six rows in the inner height.
     */
    public final float rowPosition(int row) {
        float rowH = this.usableHeight / 6.0f * this.scale;
        int mode = this.activity.gameMode;

        // Example: mode 0, top 40, inner height 600, usableHeight 358.59, scale 1. The rows start
        // at 40 + 120.70 = 160.70, row 6 starts at 459.53, and row 6 ends at about 640, the bottom
        // edge.
        if (mode != 2 && mode != 1) {
            float centerOffset = (this.innerHeight - this.usableHeight * this.scale) / 2.0f;
            float startY = centerOffset + this.top;
            return rowH * (row - 1) + startY;
        } else {
            // Example: mode 1, top 40, gap 0, margins 58.59 and 91.41, scale 1. Row 1 starts at 40
            // + 58.59 + 91.41 = 190.0.
            float startY = this.topMargin * this.scale + (this.top + this.gap);
            float rowY = rowH * (row - 1) + (this.bottomMargin * this.scale + startY);
            return (1.0f - this.scale) * this.totalHeight / 2.0f + rowY;
        }
    }

    /**
     * Same as rowPosition(row) plus half a row, which is the vertical middle of the row. The
     * string lines centre on it.
     */
    public final float barPosition(int row) {
        float rowH = this.usableHeight / 6.0f * this.scale;
        int mode = this.activity.gameMode;

        if (mode != 2 && mode != 1) {
            float centerOffset = (this.innerHeight - this.usableHeight * this.scale) / 2.0f;
            float startY = centerOffset + this.top;
            return rowH / 2.0f + ((row - 1) * rowH + startY);
        } else {
            float startY = this.topMargin * this.scale + (this.top + this.gap);
            float barY = rowH / 2.0f + ((row - 1) * rowH + (this.bottomMargin * this.scale + startY));
            return (1.0f - this.scale) * this.totalHeight / 2.0f + barY;
        }
    }

    /**
     * The label row starts 1.1 rows above row 1. Example: row 1 at 160.70 with a row height of
     * 59.77 gives 94.95.
     */
    public final float labelRowY() {
        return this.rowPosition(1) - this.usableHeight * this.scale / 6.0f * 1.1f;
    }

    /**
     * 7.14 row heights. Example: 59.77 gives 426.76.
     */
    public final float labelHeight() {
        return this.usableHeight * this.scale / 6.0f * 7.0f * 1.02f;
    }

    /**
     * Cells keep labelHeight / 3.4261 unless count of them would be wider than the screen. Then
     * they share the width evenly. Example: 426.76 gives 124.56. Eight cells fit in 1000, but nine
     * would need 1121 and shrink to 111.11. A count of zero returns the unshrunk size.
     */
    public final float cellSize(int count) {
        float size = this.labelHeight() / 3.4261f;
        float n = count;
        float w = this.width;
        if (size * n > w) {
            return w / n;
        }
        return size;
    }

    /**
     * The cells are centred on the screen and column is 1-based. Example: count 4, size 124.56,
     * width 1000 gives a start of 250.88, and column 2 at 375.44.
     */
    public final float cellX(int column, int count) {
        float size = this.cellSize(count);
        return size * (column - 1) + (this.width / 2.0f - count * size / 2.0f);
    }

    public final SliderController getControlPanel() {
        return this.controlPanel == null ? null : this.controlPanel;
    }

    /**
     * Frames are 1-based to match buildSlots. It returns null when the slots are unset or frame
     * exceeds the fret count, and valid frames are 1 up to that count.
     */
    public final HitArea firstHitArea(int frame) {
        if (this.firstSlots == null || this.firstSlots.size() < frame)
            return null;
        return ((FretSlot) this.firstSlots.get(frame - 1)).hitArea;
    }

    public final HitArea secondHitArea(int frame) {
        if (this.secondSlots == null || this.secondSlots.size() < frame)
            return null;
        return ((FretSlot) this.secondSlots.get(frame - 1)).hitArea;
    }

    public final HitArea fifthHitArea(int frame) {
        if (this.fifthSlots == null || this.fifthSlots.size() < frame)
            return null;
        return ((FretSlot) this.fifthSlots.get(frame - 1)).hitArea;
    }

    public final HitArea sixthHitArea(int frame) {
        if (this.sixthSlots == null || this.sixthSlots.size() < frame)
            return null;
        return ((FretSlot) this.sixthSlots.get(frame - 1)).hitArea;
    }

    public final HitArea thirdHitArea(int frame) {
        if (this.thirdSlots == null || this.thirdSlots.size() < frame)
            return null;
        return ((FretSlot) this.thirdSlots.get(frame - 1)).hitArea;
    }

    public final HitArea fourthHitArea(int frame) {
        if (this.fourthSlots == null || this.fourthSlots.size() < frame)
            return null;
        return ((FretSlot) this.fourthSlots.get(frame - 1)).hitArea;
    }

    public final HitArea headHitArea(int frame) {
        if (this.headSlots == null || this.headSlots.size() < frame)
            return null;
        return ((FretSlot) this.headSlots.get(frame - 1)).hitArea;
    }

    /**
     * Fret 0 spans x 0 to one scaled cellWidth. Fret 1 starts there and is 0.738 of that width.
     * Each later fret starts at the previous fret's end and is 1% narrower. Example: cellWidth
     * 165.23 at scale 1 gives fret 1 at 165.23 with width 121.94, and fret 2 at 287.17 with width
     * 120.72.
     */
    public final Bounds buildBounds(int stringNum, int fret) {
        Bounds bounds = new Bounds();
        float x = 0.0f;
        bounds.x = 0.0f;
        bounds.y = 0.0f;
        bounds.width = 0.0f;
        bounds.height = 0.0f;
        float cell = this.cellWidth;
        float w = 0.738f * cell * this.scale;
        float shift = 0.0f;
        // shift accumulates the widths of frets 1 to fret-1, while w ends up as fret's own width.
        if (fret > 1) {
            // Each following fret is 1% narrower than the one before
            for (int n = 2; n <= fret; n++) {
                shift += w;
                w *= 0.99f;
            }
        }
        float currentScale = this.scale;
        if (fret > 0) {
            x = cell * currentScale + shift;
        } else {
            w = cell * currentScale;
        }
        bounds.x = x;
        bounds.width = w;
        // Mirror the string order when hasLetRing is set
        if (this.activity.hasLetRing) {
            switch (stringNum) {
                case 1:
                    stringNum = 6;
                    break;
                case 2:
                    stringNum = 5;
                    break;
                case 3:
                    stringNum = 4;
                    break;
                case 4:
                    stringNum = 3;
                    break;
                case 5:
                    stringNum = 2;
                    break;
                case 6:
                    stringNum = 1;
                    break;
                default:
                    break;
            }
        }
        bounds.y = this.rowPosition(stringNum);
        // The height is one row, but the box on row 6 is four rows tall. The check runs after
        // mirroring, so with hasLetRing the input string 1 gets the tall box.
        float h = bounds.height = this.fretSpacingHalf();
        if (stringNum == 6) {
            bounds.height = h * 4.0f;
        }
        return bounds;
    }

    /**
     * Moves the slider thumb back to x 0 while keeping its y, and tells the listener the position
     * is 0. Then it zeroes the offset of the fret-0 box on every string. buildLayout assigns the
     * panel and the box lists, and buildAll clears both, so a non-null panel is taken to mean the
     * lists exist.
     */
    public final void resetSliders() {
        SliderController panel = this.controlPanel;
        if (panel == null) {
            return;
        }

        SceneEntity thumb = panel.thumb;
        float oldY = thumb.y;
        thumb.x = 0.0f;
        thumb.y = oldY;
        // The listener is the TaggedDispatcher set in buildLayout, so the reset also goes through
        // that dispatcher.
        panel.listener.updateAnimation(0.0f);

        FretBox box6 = (FretBox) this.stringSixFrets.get(0);
        box6.setOffset(0.0f);
        FretBox box5 = (FretBox) this.stringFiveFrets.get(0);
        box5.setOffset(0.0f);
        FretBox box4 = (FretBox) this.stringFourFrets.get(0);
        box4.setOffset(0.0f);
        FretBox box3 = (FretBox) this.stringThreeFrets.get(0);
        box3.setOffset(0.0f);
        FretBox box2 = (FretBox) this.stringTwoFrets.get(0);
        box2.setOffset(0.0f);
        FretBox box1 = (FretBox) this.stringOneFrets.get(0);
        box1.setOffset(0.0f);
    }

    /**
     * Drops the references to the built lines, slots, bar, backdrop, buttons, labels, knobs, body,
     * bridge, panel, fret boxes and markers. After this the list getters return null and
     * resetSliders returns at once. Marker buttons, sliders, the dial knob, the control switch and
     * the fret groups stay assigned.
     */
    public final void buildAll() {
        this.line5 = null;
        this.line4 = null;
        this.line3 = null;
        this.line2 = null;
        this.line1 = null;
        this.line0 = null;
        this.fretSlot6 = null;
        this.fretSlot5 = null;
        this.fretSlot4 = null;
        this.fretSlot3 = null;
        this.fretSlot2 = null;
        this.fretSlot1 = null;
        this.fretboardBar = null;
        this.backdrop = null;
        this.button1 = null;
        this.button2 = null;
        this.button3 = null;
        this.button4 = null;
        this.button5 = null;
        this.button6 = null;
        this.button7 = null;
        this.button8 = null;
        this.label1 = null;
        this.label2 = null;
        this.label3 = null;
        this.label4 = null;
        this.label5 = null;
        this.label6 = null;
        this.label7 = null;
        this.label8 = null;
        this.headSlots = null;
        this.sixthSlots = null;
        this.fifthSlots = null;
        this.fourthSlots = null;
        this.thirdSlots = null;
        this.secondSlots = null;
        this.firstSlots = null;
        this.knob1 = null;
        this.knob2 = null;
        this.knob3 = null;
        this.knob4 = null;
        this.body = null;
        this.bodyEdge = null;
        this.bridgeTop = null;
        this.bridgeBottom = null;
        this.controlPanel = null;
        this.stringSixFrets = null;
        this.stringFiveFrets = null;
        this.stringFourFrets = null;
        this.stringThreeFrets = null;
        this.stringTwoFrets = null;
        this.stringOneFrets = null;
        this.marker1 = null;
        this.marker2 = null;
        this.marker3 = null;
        this.marker4 = null;
        this.marker5 = null;
        this.marker6 = null;
    }

}
