/*
 * Builds the sprites and touch areas of the game screen's play area from the screen size, the
 * settings and the current zoom. The constructor fixes the menu bar's height and gives the strings
 * three quarters of the height below it. layoutPlain or layoutFretboard then sets zoom and
 * rebuilds the strings, and the chord setters and setChordCount use the geometry of the last
 * layout. Pieces are kept in fields for the getters; only the mode 1 string names are attached to
 * activity.root here.
 */
package app.chord;

import app.carousel.PlayedNoteMarker;
import app.carousel.LessonNoteMarker;

import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.PadChords;
import br.com.dalvelio.realguitar.PadSolo;
import br.com.dalvelio.realguitar.SeekBar;
import br.com.dalvelio.realguitar.TextureRegions;
import br.com.dalvelio.realguitar.menu.chords.ChordsEasyX;
import br.com.dalvelio.realguitar.menu.chords.ChordsManager;

import game.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The play area of the game screen in scene coordinates: the six strings below the menu bar, with
 * layoutPlain for the chord modes (mode 0: eight chord buttons, autoplay buttons and one touch band
 * per string; mode 1: a column of pads per chord and a strum row) and layoutFretboard for solo
 * (mode 2: a sliding neck of frets 0 to 22 with a seek bar, stop and sustain buttons). String 6 is
 * at the bottom unless the strings are reversed.
 */
public final class FretboardLayout {
    /** The neck's full width over its height, and the nut's share of that width. */
    private static final float NECK_ASPECT = 2226f / 512f;
    private static final float NUT_SHARE = 104f / 2226f;
    /**
     * Widths of the two fret pictures as shares of the neck: 104 + 601 + 1521 = 2226, so the nut
     * and both pictures together span the whole neck width.
     */
    private static final float SCALE1_SHARE = 601f / 2226f;
    private static final float SCALE2_SHARE = 1521f / 2226f;
    /**
     * Indexed by string number, with slot 0 unused; strings 1 and 6 are both E.
     */
    private static final String[] STRING_NAMES = {"", "E", "B", "G", "D", "A", "E"};

    public final float width;
    public final float height;
    public final float density;
    public final TextureRegions sprites;
    public final MainActivity activity;
    public final Entity slidesHolder;
    public final Font font;
    public final ChordsManager chordLibrary;
    /**
     * Pixels kept clear at the screen's left edge and, for the right-hand buttons, at its right
     * edge.
     */
    public final int safeMargin;
    private final float headerHeight;
    private final float availableHeight;
    /**
     * Height of the six string bands at zoom 1: with 900 pixels below the bar it is 675, so one
     * band is 112.5.
     */
    private final float neckRealHeight;
    /**
     * Each layout sets this before building anything, because every band and button measure
     * multiplies by it; setChordCount and the chord setters reuse the last value.
     */
    private float zoom = 1.0f;
    private float neckWidth;
    private float nutWidth;

    /**
     * The mode 0 chord buttons 1..8, replaced by each setChord call.
     */
    public TiledSprite glowSprite1, glowSprite2, glowSprite3, glowSprite4, glowSprite5, glowSprite6, glowSprite7, glowSprite8;
    /**
     * The mode 1 chord columns 1..8, set together with their marks by setGridChord.
     */
    public TiledSprite label1, label2, label3, label4, label5, label6, label7, label8;
    public ChordsEasyX chordSlot1, chordSlot2, chordSlot3, chordSlot4, chordSlot5, chordSlot6, chordSlot7, chordSlot8;
    public Sprite stringLine1, stringLine2, stringLine3, stringLine4, stringLine5, stringLine6;
    /**
     * Numbered the other way round from the strings: playedMarker1 is string 6 and playedMarker6
     * is string 1.
     */
    public PlayedNoteMarker playedMarker1, playedMarker2, playedMarker3, playedMarker4, playedMarker5, playedMarker6;
    /**
     * Same reversed numbering as the played markers; only layoutFretboard builds them.
     */
    public LessonNoteMarker lessonMarker1, lessonMarker2, lessonMarker3, lessonMarker4, lessonMarker5, lessonMarker6;
    /**
     * 1 and 2 are the background halves, 3 the sliding frets, 4 the nut.
     */
    public Sprite fretboardPart1, fretboardPart2, fretboardPart3, fretboardPart4;
    public SeekBar seekBar;
    public Sprite trackToggle;
    public TiledSprite soloSustain;
    /**
     * The four autoplay buttons of mode 0, patterns 1 to 4 from the top.
     */
    public Sprite chordSlide, ringB, ringC, touchA;
    public Sprite chordBox1, chordBox2, chordBox3, chordBox4, chordBox5, chordBox6, chordBox7;
    public Sprite chordBox8, chordBox9, chordBox10, chordBox11, chordBox12, chordBox13;
    public Sprite guitarBackground;
    public Sprite fretboardOverlay;
    /**
     * Each list holds frets 0..22 of one string at index fret; slideButtons1 is string 6 and
     * slideButtons6 is string 1.
     */
    public List<PadSolo> slideButtons1, slideButtons2, slideButtons3, slideButtons4, slideButtons5, slideButtons6;

    /**
     * Mode 0 touch bands by string number 1..6; slot 0 is unused.
     */
    private final Sprite[] covers = new Sprite[7];
    /** The chord modes' picture and shade as last made, taken off when the next layout is made. */
    private Sprite shownBackground, shownOverlay;
    /** pads[row][chord]: rows 1..6 are strings 6..1, row 7 the strum row; chords 1..8. */
    private final Sprite[][] pads = new Sprite[8][9];
    /**
     * Slots 1..6 hold the left string names and slots 7..12 the right ones, by string number; slot
     * 0 is unused.
     */
    private final Text[] labels = new Text[13];

    public FretboardLayout(int width, int height, float density, TextureRegions sprites, MainActivity activity,
                           Entity slidesHolder, Font font, ChordsManager chordLibrary, int safeMargin) {
        this.width = width;
        this.height = height;
        this.density = density;
        this.sprites = sprites;
        this.activity = activity;
        this.slidesHolder = slidesHolder;
        this.font = font;
        this.chordLibrary = chordLibrary;
        this.safeMargin = safeMargin;
        // The menu bar's height comes from the game scene's share, so the play area lines up below
        // the bar.
        headerHeight = height * GameScene.BAR_SHARE;
        availableHeight = height - headerHeight;
        neckRealHeight = availableHeight * 0.75f;
    }

    private SettingsStore settings() {
        return SettingsStore.getInstance(activity);
    }

    /** Position 1..6 from the top of string 1..6. */
    private int position(int string) {
        // With reversed strings, string 1 sits at position 6, at the bottom.
        return settings().isReverseStrings() ? 7 - string : string;
    }

    private float bandHeight() {
        return neckRealHeight / 6 * zoom;
    }

    /** Top of the band at position 1..6 (0 is the band above position 1). */
    private float bandY(int position) {
        // Centres the zoomed neck in the area below the bar: with 900 available, a 675 neck and
        // zoom 1, position 1 starts 112.5 below the bar and position 3 starts at 337.5.
        return headerHeight + (availableHeight - neckRealHeight * zoom) / 2.0f + (position - 1) * bandHeight();
    }

    private float stringCenterY(int string) {
        return bandY(position(string)) + bandHeight() / 2;
    }

    private TextureRegion stringTexture(int string) {
        // The guitar setting picks the string textures. Kind 3 gets nylon for strings 1..3 and
        // bronze for the rest. Other kinds get steel for strings 1 and 2, then bronze for kind 0
        // and flat for any other kind.
        int guitar = settings().getMilaNia();
        if (guitar == 3) {
            return string <= 3 ? sprites.getStringNylon() : sprites.getStringBronze();
        }
        if (string <= 2) {
            return sprites.getStringSteel();
        }
        return guitar == 0 ? sprites.getStringBronze() : sprites.getStringFlat();
    }

    private TextureRegion dot(int string, boolean lesson) {
        // Any string number outside 1..5 falls through to the string 6 dots.
        switch (string) {
            case 1: return lesson ? sprites.geteSmallDotLessonNow() : sprites.geteSmallDot();
            case 2: return lesson ? sprites.getbDotLessonNow() : sprites.getbDot();
            case 3: return lesson ? sprites.getgDotLessonNow() : sprites.getgDot();
            case 4: return lesson ? sprites.getdDotLessonNow() : sprites.getdDot();
            case 5: return lesson ? sprites.getaDotLessonNow() : sprites.getaDot();
            default: return lesson ? sprites.geteBigDotLessonNow() : sprites.geteBigDot();
        }
    }

    /** The six strings, thinner from 6 to 1, with their markers. */
    private void layoutStrings() {
        Sprite[] lines = new Sprite[7];
        PlayedNoteMarker[] playedMarks = new PlayedNoteMarker[7];
        // Markers are 1.3 bands tall, so they overlap the neighbouring bands.
        float size = bandHeight() * 1.3f;
        for (int s = 1; s <= 6; s++) {
            // Thickness grows with the string number: with a 675 neck at zoom 1, string 1 is about
            // 4.2 pixels and string 6 about 9.1, and no string is thinner than 2.
            float h = Math.max(2f, neckRealHeight * 0.012f * (0.4f + s * 0.12f) * zoom);
            // Every line spans the full screen width from x 0 and is centred on its band.
            lines[s] = new Sprite(0, stringCenterY(s) - h / 2, width, h, stringTexture(s));
            playedMarks[s] = new PlayedNoteMarker(0, stringCenterY(s) - size / 2, size, dot(s, false));
        }
        stringLine1 = lines[1];
        stringLine2 = lines[2];
        stringLine3 = lines[3];
        stringLine4 = lines[4];
        stringLine5 = lines[5];
        stringLine6 = lines[6];
        // Played markers are stored reversed: the sixth one built becomes marker 1.
        playedMarker1 = playedMarks[6];
        playedMarker2 = playedMarks[5];
        playedMarker3 = playedMarks[4];
        playedMarker4 = playedMarks[3];
        playedMarker5 = playedMarks[2];
        playedMarker6 = playedMarks[1];
    }

    /**
     * Chord modes: the guitar picture, a shade behind the chord buttons, the strings and, in mode
     * 0, the touch band of each string and the four autoplay buttons.
     */
    public void layoutPlain() {
        // Removes the mode 1 string names and the previous picture and shade from the root before
        // new ones are made.
        clearLabels();
        clearBackground();
        zoom = settings().getMode() == 0 ? 1.1f : 1.0f;
        shownBackground = guitarBackground = new Sprite(0, 0, width, height, sprites.getChordsFundo());
        // As wide as two chord button columns plus the margin, which matches where chordButton
        // places them.
        shownOverlay = fretboardOverlay = new Sprite(0, headerHeight, buttonWidth() * 2 + safeMargin, availableHeight, sprites.getFadeIn());
        layoutStrings();
        if (settings().getMode() == 0) {
            for (int s = 1; s <= 6; s++) {
                float y = bandY(position(s));
                float h = bandHeight();
                // The top band stretches up to the menu bar and the bottom band down to the
                // screen's bottom, so the whole area under the bar is touchable.
                if (position(s) == 1) {
                    h += y - headerHeight;
                    y = headerHeight;
                } else if (position(s) == 6) {
                    h = height - y;
                }
                // Built with chord 0, where setChordCount passes the column's chord number; only
                // the sprite is kept.
                covers[s] = new PadChords(0, y, width, h, sprites.getPad(), s, 0, false).getSprite();
            }
            TextureRegion[] autoplay = {null, sprites.getAutoplay1(), sprites.getAutoplay2(), sprites.getAutoplay3(), sprites.getAutoplay4()};
            // Four buttons fit down the right edge: with 900 available and a width of 1920, the
            // size is min(204.5, 230.4) = 204.5.
            float size = Math.min(availableHeight / 4.4f, width * 0.12f);
            Sprite[] nuts = new Sprite[5];
            for (int i = 1; i <= 4; i++) {
                final int pattern = i;
                // Each button starts at the top of its own quarter of the area below the bar and
                // is right-aligned inside the margin.
                nuts[i] = new Sprite(width - size - safeMargin, headerHeight + (i - 1) * (availableHeight / 4), size, size, autoplay[i]) {
                    @Override
                    public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                        // held: autoplay runs while the button is down
                        if (event.isActionDown()) {
                            activity.startAutoplay(pattern);
                            alpha = 0.5f;
                        } else if (event.isActionUp()) {
                            activity.stopAutoplay();
                            alpha = 1.0f;
                        }
                        return true;
                    }
                };
            }
            chordSlide = nuts[1];
            ringB = nuts[2];
            ringC = nuts[3];
            touchA = nuts[4];
        }
    }

    private float buttonHeight() {
        // A quarter of the zoomed neck, so four buttons stack to the neck's height.
        return neckRealHeight * zoom * 0.25f;
    }

    private float buttonWidth() {
        return buttonHeight() * 1.2953f;
    }

    /** A chord button of mode 0 with its label; chords 1..4 fill the left column, 5..8 the next. */
    private TiledSprite chordButton(final int index, String label) {
        float w = buttonWidth();
        float h = buttonHeight();
        // Integer division picks the column and the remainder picks the row: index 6 gives column
        // 1 and row 1, so x is the margin plus w and y is one button below the neck's top.
        float x = safeMargin + w * ((index - 1) / 4);
        float y = bandY(1) + h * ((index - 1) % 4);
        TiledSprite button = new TiledSprite(x, y, w, h, sprites.getBotaoChordsNormal()) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionDown()) {
                    // Selects the chord on touch down only; every event is consumed.
                    chordLibrary.selectChord(index, false);
                    activity.animatePulse(this);
                }
                return true;
            }
        };
        addLabel(button, label, h / 2);
        return button;
    }

    private void addLabel(Entity button, String label, float centerY) {
        Text text = new Text(0, 0, font, label);
        // A label wider than 90 percent of the button is scaled down to that width, then centred
        // horizontally and on centerY.
        if (text.width > button.width * 0.9f) {
            text.setScale(button.width * 0.9f / text.width);
        }
        text.setPosition(button.width / 2 - text.width / 2, centerY - text.height / 2);
        button.attachChild(text);
    }

    /**
     * Each setter builds a new button; an older one held in the field is not detached here.
     */
    public void setChord1(String label) { glowSprite1 = chordButton(1, label); }
    public void setChord2(String label) { glowSprite2 = chordButton(2, label); }
    public void setChord3(String label) { glowSprite3 = chordButton(3, label); }
    public void setChord4(String label) { glowSprite4 = chordButton(4, label); }
    public void setChord5(String label) { glowSprite5 = chordButton(5, label); }
    public void setChord6(String label) { glowSprite6 = chordButton(6, label); }
    public void setChord7(String label) { glowSprite7 = chordButton(7, label); }
    public void setChord8(String label) { glowSprite8 = chordButton(8, label); }

    public TiledSprite getChordModel1() { return glowSprite1; }
    public TiledSprite getChordModel2() { return glowSprite2; }
    public TiledSprite getChordModel3() { return glowSprite3; }
    public TiledSprite getChordModel4() { return glowSprite4; }
    public TiledSprite getChordModel5() { return glowSprite5; }
    public TiledSprite getChordModel6() { return glowSprite6; }
    public TiledSprite getChordModel7() { return glowSprite7; }
    public TiledSprite getChordModel8() { return glowSprite8; }

    /**
     * Covers are read by letter from string 6 down: CoverA is string 6 and CoverF is string 1.
     */
    public Sprite getCoverA() { return covers[6]; }
    public Sprite getCoverB() { return covers[5]; }
    public Sprite getCoverC() { return covers[4]; }
    public Sprite getCoverD() { return covers[3]; }
    public Sprite getCoverE() { return covers[2]; }
    public Sprite getCoverF() { return covers[1]; }

    public Sprite getNut1() { return chordSlide; }
    public Sprite getNut2() { return ringB; }
    public Sprite getNut3() { return ringC; }
    public Sprite getNut4() { return touchA; }

    /** Width of one chord column of mode 1 when count chords are shown. */
    private float columnWidth(int count) {
        // A column is seven bands times 1.02 tall and that height over 3.4261 wide, and columns
        // that would overflow share the screen instead. A band of 112.5 gives a width of about
        // 234.4, so 8 columns need 1875 and fit on a 1920 screen, but take 200 each on a 1600
        // screen.
        float w = (bandHeight() * 7 * 1.02f) / 3.4261f;
        return w * count > width ? width / count : w;
    }

    private float columnX(int index, int count) {
        // Centres the group: three columns of 234.4 on a 1920 screen start at 960 - 351.6 = 608.4.
        return width / 2 - count * columnWidth(count) / 2 + columnWidth(count) * (index - 1);
    }

    /** A chord column of mode 1, its label near the top, and its marks for strings not played. */
    private TiledSprite gridChord(int index, String label, int count) {
        float w = columnWidth(count);
        float h = bandHeight() * 7 * 1.02f;
        // Starts 1.1 bands above the top string so that the label sits above the strings.
        TiledSprite column = new TiledSprite(columnX(index, count), bandY(1) - bandHeight() * 1.1f, w, h,
                sprites.getBotaoChordsEasy());
        addLabel(column, label, bandHeight() * 0.5f);
        return column;
    }

    private ChordsEasyX slotMarks(int index, int count) {
        ChordsEasyX marks = new ChordsEasyX();
        float size = bandHeight();
        // Marks are one band square, centred in the column, with one per string band.
        float x = columnX(index, count) + columnWidth(count) / 2 - size / 2;
        Sprite[] x6 = new Sprite[7];
        for (int s = 1; s <= 6; s++) {
            x6[s] = new Sprite(x, bandY(position(s)), size, size, sprites.getChordsEasyX());
        }
        marks.setxESmall(x6[1]);
        marks.setxB(x6[2]);
        marks.setxG(x6[3]);
        marks.setxD(x6[4]);
        marks.setxA(x6[5]);
        marks.setxEBig(x6[6]);
        return marks;
    }

    public void setGridChord1(String label, int count) { label1 = gridChord(1, label, count); chordSlot1 = slotMarks(1, count); }
    public void setGridChord2(String label, int count) { label2 = gridChord(2, label, count); chordSlot2 = slotMarks(2, count); }
    public void setGridChord3(String label, int count) { label3 = gridChord(3, label, count); chordSlot3 = slotMarks(3, count); }
    public void setGridChord4(String label, int count) { label4 = gridChord(4, label, count); chordSlot4 = slotMarks(4, count); }
    public void setGridChord5(String label, int count) { label5 = gridChord(5, label, count); chordSlot5 = slotMarks(5, count); }
    public void setGridChord6(String label, int count) { label6 = gridChord(6, label, count); chordSlot6 = slotMarks(6, count); }
    public void setGridChord7(String label, int count) { label7 = gridChord(7, label, count); chordSlot7 = slotMarks(7, count); }
    public void setGridChord8(String label, int count) { label8 = gridChord(8, label, count); chordSlot8 = slotMarks(8, count); }

    public TiledSprite getGridChord1() { return label1; }
    public TiledSprite getGridChord2() { return label2; }
    public TiledSprite getGridChord3() { return label3; }
    public TiledSprite getGridChord4() { return label4; }
    public TiledSprite getGridChord5() { return label5; }
    public TiledSprite getGridChord6() { return label6; }
    public TiledSprite getGridChord7() { return label7; }
    public TiledSprite getGridChord8() { return label8; }

    public ChordsEasyX getLabel1Holder() { return chordSlot1; }
    public ChordsEasyX getLabel2Holder() { return chordSlot2; }
    public ChordsEasyX getLabel3Holder() { return chordSlot3; }
    public ChordsEasyX getLabel4Holder() { return chordSlot4; }
    public ChordsEasyX getLabel5Holder() { return chordSlot5; }
    public ChordsEasyX getLabel6Holder() { return chordSlot6; }
    public ChordsEasyX getLabel7Holder() { return chordSlot7; }
    public ChordsEasyX getLabel8Holder() { return chordSlot8; }

    /**
     * Mode 1 with count chords: the pads of each chord column (the first and last stretched to the
     * screen edges), the strum row above the strings, and the string names at both edges.
     */
    public void setChordCount(int count) {
        clearLabels();
        chordLibrary.setQtdChords(count);
        for (int i = 1; i <= count; i++) {
            float x = columnX(i, count);
            float w = columnWidth(count);
            // The first column's pads reach the left edge and the last column's pads reach the
            // right edge; with one chord, its pads span the whole width.
            if (i == 1) {
                w += x;
                x = 0;
            }
            if (i == count) {
                w = width - x;
            }
            // The strum row fills the space from the menu bar down to the top string band.
            float strumY = headerHeight;
            pads[7][i] = new PadChords(x, strumY, w, bandY(1) - strumY, sprites.getPad(), 0, i, true).getSprite();
            for (int s = 1; s <= 6; s++) {
                float y = bandY(position(s));
                float h = position(s) == 6 ? height - y : bandHeight();
                // Row 7 - s puts string 6 in row 1 and string 1 in row 6, the order
                // getPadA..getPadF read; the bottom band reaches the screen's bottom.
                pads[7 - s][i] = new PadChords(x, y, w, h, sprites.getPad(), s, i, false).getSprite();
            }
        }
        for (int s = 1; s <= 6; s++) {
            // Each name is centred on its string, one just inside the left margin and one near the
            // right edge.
            float y = stringCenterY(s) - font.size / 2;
            labels[s] = new Text(safeMargin + font.size * 0.3f, y, font, STRING_NAMES[s]);
            labels[s + 6] = new Text(width - font.size * 1.2f, y, font, STRING_NAMES[s]);
            // Attached at once, so clearLabels has to run before new names are made, or the old
            // ones stay on screen.
            activity.root.attachChild(labels[s]);
            activity.root.attachChild(labels[s + 6]);
        }
    }

    private void clearLabels() {
        for (int i = 1; i <= 12; i++) {
            if (labels[i] != null) {
                activity.root.detachChild(labels[i]);
                labels[i] = null;
            }
        }
    }

    private void clearBackground() {
        // Background and shade are made and cleared together, so one check covers both; nulling
        // them makes a second call do nothing.
        if (shownBackground != null) {
            activity.root.detachChild(shownBackground);
            activity.root.detachChild(shownOverlay);
            shownBackground = shownOverlay = null;
        }
    }

    public Sprite getPadA(int i) { return pads[1][i]; }
    public Sprite getPadB(int i) { return pads[2][i]; }
    public Sprite getPadC(int i) { return pads[3][i]; }
    public Sprite getPadD(int i) { return pads[4][i]; }
    public Sprite getPadE(int i) { return pads[5][i]; }
    public Sprite getPadF(int i) { return pads[6][i]; }
    public Sprite getPadG(int i) { return pads[7][i]; }

    public Text getLabel1() { return labels[1]; }
    public Text getLabel2() { return labels[2]; }
    public Text getLabel3() { return labels[3]; }
    public Text getLabel4() { return labels[4]; }
    public Text getLabel5() { return labels[5]; }
    public Text getLabel6() { return labels[6]; }
    public Text getLabel7() { return labels[7]; }
    public Text getLabel8() { return labels[8]; }
    public Text getLabel9() { return labels[9]; }
    public Text getLabel10() { return labels[10]; }
    public Text getLabel11() { return labels[11]; }
    public Text getLabel12() { return labels[12]; }

    /**
     * Solo: the background in two halves, the neck (nut, then the frets in a part that slides),
     * the strings with their play and lesson markers, the seek bar that slides the neck with the
     * stop and sustain buttons beside it, and the touch area of each fret 0..22 of each string.
     * The scale length setting shrinks the neck (zoom 1, 0.9, 0.8, 0.7).
     */
    public void layoutFretboard() {
        clearLabels();
        clearBackground();
        int scaleLength = settings().getScaleLength();
        // Scale length 0..3 gives zoom 1.0, 0.9, 0.8 or 0.7; any other value keeps 1.0.
        zoom = scaleLength >= 0 && scaleLength <= 3 ? 1.0f - 0.1f * scaleLength : 1.0f;
        // The neck width comes from the full available height, not the zoomed one: 900 gives about
        // 3913, with a nut of about 182.8.
        neckWidth = availableHeight * NECK_ASPECT;
        nutWidth = neckWidth * NUT_SHARE;
        // The zoomed neck picture is centred vertically: zoom 0.8 on 900 starts it 90 below the
        // bar and makes it 720 tall.
        float neckTop = headerHeight + (1.0f - zoom) * availableHeight / 2;
        float neckHeight = availableHeight * zoom;

        // The background is 1.3 screens wide, so after sliding by up to a tenth of a width it
        // still covers the screen.
        float backgroundWidth = width * 1.3f;
        fretboardPart1 = new Sprite(0, headerHeight, backgroundWidth, availableHeight / 2, sprites.getFundoSoloTop());
        fretboardPart2 = new Sprite(0, headerHeight + availableHeight / 2, backgroundWidth, availableHeight / 2, sprites.getFundoSoloBotton());
        float scale1Width = neckWidth * SCALE1_SHARE * zoom;
        float scale2Width = neckWidth * SCALE2_SHARE * zoom;
        // The fret pictures start after the nut; the pieces attached below move with part 3 when
        // it slides.
        fretboardPart3 = new Sprite(nutWidth * zoom, neckTop, scale1Width, neckHeight, sprites.getSoloEscalaPt1());
        fretboardPart3.attachChild(new Sprite(scale1Width, 0, scale2Width, neckHeight, sprites.getSoloEscalaPt2()));
        // Two half-width pieces sit over the right half of the second picture, one reaching above
        // the neck and one below, each overlapping it by 2 pixels.
        fretboardPart3.attachChild(new Sprite(scale1Width + scale2Width / 2, 2 - neckHeight / 2, scale2Width / 2, neckHeight / 2, sprites.getSoloEscalaPt2Top()));
        fretboardPart3.attachChild(new Sprite(scale1Width + scale2Width / 2, neckHeight - 2, scale2Width / 2, neckHeight / 2, sprites.getSoloEscalaPt2Bottom()));
        fretboardPart4 = new Sprite(0, neckTop, nutWidth * zoom, neckHeight, sprites.getSoloCasaZero());

        layoutStrings();
        float size = bandHeight() * 1.3f;
        LessonNoteMarker[] lessonMarks = new LessonNoteMarker[7];
        for (int s = 1; s <= 6; s++) {
            lessonMarks[s] = new LessonNoteMarker(0, stringCenterY(s) - size / 2, size, dot(s, true), sprites.getPad());
        }
        lessonMarker1 = lessonMarks[6];
        lessonMarker2 = lessonMarks[5];
        lessonMarker3 = lessonMarks[4];
        lessonMarker4 = lessonMarks[3];
        lessonMarker5 = lessonMarks[2];
        lessonMarker6 = lessonMarks[1];

        List<List<PadSolo>> slides = new ArrayList<>();
        // Strings run from 6 down to 1, so list 0 is string 6.
        for (int s = 6; s >= 1; s--) {
            List<PadSolo> row = new ArrayList<>();
            // 23 pads per string; a pad's index equals its fret, which slideNeck relies on.
            for (int fret = 0; fret <= 22; fret++) {
                row.add(fretArea(s, fret));
            }
            slides.add(row);
        }
        slideButtons1 = slides.get(0);
        slideButtons2 = slides.get(1);
        slideButtons3 = slides.get(2);
        slideButtons4 = slides.get(3);
        slideButtons5 = slides.get(4);
        slideButtons6 = slides.get(5);

        // the seek bar and its buttons take the right of the menu bar; the menu's items the left
        float barHeight = headerHeight * 0.7f;
        // The bar is 70 percent of the menu bar tall and 11.4 times that wide, capped at 45
        // percent of the screen: a 120 bar gives 84 by 864 on a 1920 screen.
        float barWidth = Math.min(barHeight * 11.4f, width * 0.45f);
        float buttonWidth = barHeight * 1.51f;
        // Right-aligned inside the margin, with room for the sustain button on its right; the stop
        // button goes on its left.
        seekBar = new SeekBar(width - safeMargin - buttonWidth - barWidth, headerHeight / 2 - barHeight / 2, barWidth, barHeight,
                1.1f * barHeight, sprites.getSeekFundo(), sprites.getSeekIndicador());
        seekBar.setSeekBarListener(this::slideNeck);
        Sprite bar = seekBar.getSprite();
        trackToggle = new Sprite(bar.x - buttonWidth, bar.y, buttonWidth, barHeight, sprites.getBotaoStopAll()) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionDown()) {
                    // Stops autoplay and every sound on touch down; the half alpha shows the press
                    // until release.
                    activity.stopAutoplay();
                    app.sound.SoundManager.INSTANCE.stopAll();
                    alpha = 0.5f;
                } else if (event.isActionUp()) {
                    alpha = 1.0f;
                }
                return true;
            }
        };
        soloSustain = new TiledSprite(bar.x + bar.width, bar.y, buttonWidth, barHeight, sprites.getBotaoSustain()) {
            @Override
            public boolean onAreaTouched(TouchEvent event, float localX, float localY) {
                if (event.isActionDown()) {
                    // Flips the sustain setting, then calls the activity's setTrackToggleState.
                    settings().putValue(".solosustain", !settings().isSoloSustain());
                    activity.setTrackToggleState();
                    alpha = 0.5f;
                } else if (event.isActionUp()) {
                    alpha = 1.0f;
                }
                return true;
            }
        };
    }

    /**
     * The touch area of one fret of one string, in neck coordinates before sliding: fret 0 is the
     * nut, each later fret 1 percent narrower than the one before. The band of the bottom string
     * reaches to the screen's bottom.
     */
    private PadSolo fretArea(int string, int fret) {
        // Each fret's x is the nut plus the widths of the frets before it. With a 182.8 nut, fret
        // 1 starts at 182.8 and is 182.8 wide, fret 2 starts at 365.6 and is 181.0 wide, and fret
        // 3 starts at about 546.6.
        float w = nutWidth * zoom;
        float x = 0;
        for (int i = 2; i <= fret; i++) {
            x += w;
            w *= 0.99f;
        }
        if (fret > 0) {
            x += nutWidth * zoom;
        }
        float y = bandY(position(string));
        float h = position(string) == 6 ? height - y : bandHeight();
        return new PadSolo(x, y, w, h, sprites.getPad(), string, fret, activity);
    }

    /**
     * The seek bar's value, 0..1, slides the neck from its left end to its right end at the
     * screen's edge; the background follows at a tenth. With the zero-fret lock the nut and the
     * open strings stay in place.
     */
    private void slideNeck(float value) {
        // Value 1 moves the neck left by its width less the screen's: a 3913 neck on a 1920 screen
        // gives 1993, which brings the neck's right end to the screen edge.
        float offset = value * (neckWidth * zoom - width);
        fretboardPart3.setPosition(nutWidth * zoom - offset, fretboardPart3.y);
        fretboardPart1.setPosition(-value * width * 0.1f, fretboardPart1.y);
        fretboardPart2.setPosition(-value * width * 0.1f, fretboardPart2.y);
        int first = 0;
        // With the lock, the nut stays at x 0 and the fret 0 pads keep their place; otherwise
        // everything slides.
        if (settings().isSoloLockZeroFret()) {
            first = 1;
            fretboardPart4.setPosition(0, fretboardPart4.y);
        } else {
            fretboardPart4.setPosition(-offset, fretboardPart4.y);
        }
        for (int fret = first; fret <= 22; fret++) {
            slideButtons1.get(fret).setOffset(offset);
            slideButtons2.get(fret).setOffset(offset);
            slideButtons3.get(fret).setOffset(offset);
            slideButtons4.get(fret).setOffset(offset);
            slideButtons5.get(fret).setOffset(offset);
            slideButtons6.get(fret).setOffset(offset);
        }
    }

    /**
     * Each getter returns null until layoutFretboard has made the lists.
     */
    public Sprite getSlideA(int i) { return slideButtons1 == null ? null : slideButtons1.get(i).getSprite(); }
    public Sprite getSlideB(int i) { return slideButtons2 == null ? null : slideButtons2.get(i).getSprite(); }
    public Sprite getSlideC(int i) { return slideButtons3 == null ? null : slideButtons3.get(i).getSprite(); }
    public Sprite getSlideD(int i) { return slideButtons4 == null ? null : slideButtons4.get(i).getSprite(); }
    public Sprite getSlideE(int i) { return slideButtons5 == null ? null : slideButtons5.get(i).getSprite(); }
    public Sprite getSlideF(int i) { return slideButtons6 == null ? null : slideButtons6.get(i).getSprite(); }
}
