/*
 * Builds and positions the AndEngine sprites for a guitar screen: a header strip with its buttons,
 * then either a chords layout or a solo fretboard, all sized from the screen dimensions given to
 * the constructor. The constructor works out the header height, button size and neck geometry once
 * and creates the header objects. criarObjetosChords or criarObjetosSolo then set the shared zoom
 * factor from Preferences and build that mode's objects from the same geometry, and the public
 * criarBotaoChord and criarChordsPadEasy methods add chord buttons and pads on request. Touch
 * handlers forward actions to Base and chord picks to ChordsManager, while the solo seek bar
 * listener scrolls the fretboard, backgrounds and fret pads together. reset and resetChordsEasyX
 * drop the mode objects so a new layout can be built.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.util.Log;

import br.com.dalvelio.realguitar.audio.StringNote;
import br.com.dalvelio.realguitar.menu.chords.ChordsEasyX;
import br.com.dalvelio.realguitar.menu.chords.ChordsManager;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.HorizontalAlign;

public class Objetos {

    // neck image dimensions in pixels
    static final float casaZeroImageWidth = 104;
    /**
     * The decimal factors used later are ratios of these sizes: 0.13020833 is neckImageTopOffset /
     * neckImageMinContentHeight (50/384), 0.203125 is 78/384, 2.3333333 is 896/384, 0.046720576 is
     * casaZeroImageWidth / neckImageWidth (104/2226), and 0.269991 and 0.6832884 are 601/2226 and
     * 1521/2226.
     */
    static final float neckImageHeight = 512;
    static final float neckImageTopOffset = 50;
    static final float neckImageSidesOffset = 78;
    static final float neckImageMinContentHeight = 384;
    static final float neckImageMinContentWidth = 896;
    static final float neckImageWidth = 2226;
    static final float escala1ImageWidth = 601;
    static final float escala2ImageWidth = 1521;
    /**
     * Multiplied by neckRealHeight, zoom and a per-string factor from 0.25 to 1 to give each
     * string sprite its thickness.
     */
    static final float stringScale = 0.035f;

    /**
     * On-screen height of the playable part of the neck image; the top and sides offsets scale
     * with it, and neckTotalHeight is the sum of all three.
     */
    float neckContentHeight;
    float neckTopOffset;
    float neckSidesOffset;
    /**
     * Vertical shift of the neck inside the area under the header: 0, the gap that bottom-aligns
     * it, or minus the top offset when it does not fit.
     */
    float neckYPos;
    float neckTotalHeight;
    float neckWidth;
    /**
     * neckContentHeight minus the sides offset; each string row is a sixth of this, times zoom.
     */
    float neckRealHeight;

    /**
     * Unzoomed width of the nut section, also used as the width of fret 1 in getSoloFretRect.
     */
    float casaZeroWidth;

    /**
     * Scale applied to all neck, string, pad and button geometry. criarObjetosChords and
     * criarObjetosSolo set it from Preferences before building anything, so the geometry helpers
     * give the intended values only after one of them has run.
     */
    float zoom = 1;

    private Context context;

    private float width, height;

    // cabecalho
    private Sprite cabecalho;
    private Sprite logo;
    private Sprite botaoConfig;
    private Sprite botaoSetup;
    private Sprite botaoChords;
    private Sprite botaoPlay;
    private Sprite botaoStop;
    private Sprite botaoRecordAtivo;
    private Sprite botaoRecordInativo;
    private Sprite botaoPlus;
    private Sprite lessonProgress;
    private Sprite lessonProgressHead;
    private Sprite listen;
    private Sprite start;
    private Sprite skip;
    private Sprite fadeIn;
    private Sprite overlay;

    // Chords Normal
    private Sprite chordsFundo;
    private Sprite stringEBig;
    private Sprite stringA;
    private Sprite stringD;
    private Sprite stringG;
    private Sprite stringB;
    private Sprite stringESmall;

    /**
     * One full-width pad per string for chords mode; these are built only when mode is 0 and stay
     * null otherwise.
     */
    private PadChords chordsPadNormalStringEBig;
    private PadChords chordsPadNormalStringA;
    private PadChords chordsPadNormalStringD;
    private PadChords chordsPadNormalStringG;
    private PadChords chordsPadNormalStringB;
    private PadChords chordsPadNormalStringESmall;

    private TiledSprite botaoChordNormal1;
    private TiledSprite botaoChordNormal2;
    private TiledSprite botaoChordNormal3;
    private TiledSprite botaoChordNormal4;
    private TiledSprite botaoChordNormal5;
    private TiledSprite botaoChordNormal6;
    private TiledSprite botaoChordNormal7;
    private TiledSprite botaoChordNormal8;

    /**
     * Easy chord buttons get no onAreaTouched override, unlike the normal chord buttons above.
     */
    private TiledSprite botaoChordEasy1;
    private TiledSprite botaoChordEasy2;
    private TiledSprite botaoChordEasy3;
    private TiledSprite botaoChordEasy4;
    private TiledSprite botaoChordEasy5;
    private TiledSprite botaoChordEasy6;
    private TiledSprite botaoChordEasy7;
    private TiledSprite botaoChordEasy8;

    /**
     * Per-button groups of six X markers, one per string row, created hidden along with each easy
     * chord button.
     */
    private ChordsEasyX botaoChordEasy1X;
    private ChordsEasyX botaoChordEasy2X;
    private ChordsEasyX botaoChordEasy3X;
    private ChordsEasyX botaoChordEasy4X;
    private ChordsEasyX botaoChordEasy5X;
    private ChordsEasyX botaoChordEasy6X;
    private ChordsEasyX botaoChordEasy7X;
    private ChordsEasyX botaoChordEasy8X;

    /**
     * Parallel lists filled by criarChordsPadEasy: index i-1 of every list holds the pad for chord
     * column i, so all seven have the same size.
     */
    private List<PadChords> chordsPadEasyStrum;
    private List<PadChords> chordsPadEasyStringEBig;
    private List<PadChords> chordsPadEasyStringA;
    private List<PadChords> chordsPadEasyStringD;
    private List<PadChords> chordsPadEasyStringG;
    private List<PadChords> chordsPadEasyStringB;
    private List<PadChords> chordsPadEasyStringESmall;

    private Sprite autoplay1;
    private Sprite autoplay2;
    private Sprite autoplay3;
    private Sprite autoplay4;

    // solo
    private Sprite casaZeroSolo;
    private Sprite escalaSolo;
    private Sprite fundoTopSolo;
    private Sprite fundoBottonSolo;
    private SeekBar seekBarSolo;

    // UI
    private TextureRegions textureRegions;
    private ChordsManager chordsManager;
    private Base base;

    /**
     * Derives every layout size from the screen size. px and screenRatio scale the header,
     * numButton and margin feed the small-screen check, and font, chordsManager and context are
     * kept for the later creation methods. The neck and header fields set here are not changed
     * again in this class; only zoom varies between modes.
     */
    public Objetos(final float screenWidth, final float screenHeight, final float screenRatio, final TextureRegions texture_regions, final Base base, final int numButton, final int px, Font font, ChordsManager chordsManager, Context context, int margin) {

        this.chordsManager = chordsManager;
        this.font = font;
        this.context = context;
        this.width = screenWidth;
        this.height = screenHeight;

        // Header height grows with px and screenRatio; px 50 and screenRatio 1 give 55, leaving
        // 665 below it on a 720-high screen, and make the logo 320 wide.
        heightCabecalho = px * screenRatio * 1.1f;
        availableHeight = screenHeight - heightCabecalho;
        logoWidth = 320f * px / 50f * screenRatio;
        safeMargin = margin;
        // Header buttons take 89% of the header height, 48.95 for a 55 header, before the
        // small-screen check may shrink them.
        botoesCabecalhoSize = 0.89f * heightCabecalho;

        // A zero margin becomes 6% of the header height, rounded: 3.3 rounds to 3 for a 55 header.
        // Any other margin is kept.
        this.safeMargin = (margin == 0 ? Math.round(0.06f * heightCabecalho) : margin);

        // The space for header buttons is computed from the raw margin argument rather than
        // safeMargin, minus numButton times screenRatio.
        float botoesSpace = screenWidth - (2 * margin) - (numButton * screenRatio);

        // When that space is smaller than the margin plus five and a half buttons, the screen is
        // flagged small and the button size becomes a 3.5th of the space, but only if that is
        // smaller. Example: space 150 and size 48.95 gives 150 < 269.2, newSize 42.86, which
        // replaces 48.95.
        if(botoesSpace < margin + 5.5f * botoesCabecalhoSize){
            smallScreen=true;

            float newSize = botoesSpace / 3.5f;
            if(newSize < botoesCabecalhoSize)
                botoesCabecalhoSize = newSize;
        }

        // Centres the buttons vertically in the header: (55 - 48.95) / 2 = 3.03.
        botoesCabecalhoY = heightCabecalho / 2.0f - botoesCabecalhoSize / 2.0f;

        this.textureRegions = texture_regions;
        this.base = base;

        // neck sizing calculations
        float normalScreenRatio = screenWidth / availableHeight;

        // width / height ratio from which the full available height is used
        float tallerScreenRatio = 2.3333333f;

        // Picks the neck content height from the width-to-height ratio of the area under the
        // header; at or above 896/384 there is width enough for the full height.
        if (normalScreenRatio >= tallerScreenRatio) {
            // there is enough width for the full neck height so just keep full availableHeight
            neckContentHeight = availableHeight;
        } else {
            // Between this ratio and 2.3333333 the neck takes 95% of the height. Example 1280x720
            // with a 55 header: 1280 / 665 = 1.925, so the content height is 631.75.
            float ratioWithoutPadding = 1.8666667f;

            if (normalScreenRatio >= ratioWithoutPadding) {
                neckContentHeight = availableHeight * 0.95f;
            } else {
                // the neck height is limited by the screen width
                float ratioStretched = 2.3333333f;
                // Narrower screens size the neck from the width instead: a 1024-wide screen gives
                // 1024 / 2.3333333 = 438.86.
                neckContentHeight = (screenWidth / ratioStretched);
            }
        }

        // Offsets keep the image proportions; for 631.75 they come to 82.26 and 128.32.
        neckTopOffset = neckContentHeight * 0.13020833f;
        neckSidesOffset = neckContentHeight * 0.203125f;


        // check whether the neck with its offsets fits in the available height
        if (neckContentHeight + neckTopOffset + neckSidesOffset < availableHeight) {
            // there is spare space, so the content is sized from the available height
            neckContentHeight = availableHeight * 0.75f;

            // Example 1024x768 with header 55: 438.86 + 57.14 + 89.14 = 585.14 fits in 713, so the
            // content becomes 534.75 with offsets 69.63 and 108.62. The two offset factors add up
            // to one third, so the three parts then fill exactly the available height.
            neckTopOffset = neckContentHeight * 0.13020833f;
            neckSidesOffset = neckContentHeight * 0.203125f;

            // In the 1280x720 case 631.75 + 82.26 + 128.32 does not fit in 665, nor does 631.75 +
            // 128.32 = 760.07, so the last branch sets neckYPos to -82.26 and the top offset is
            // placed above the area under the header.
            neckYPos = 0;
        } else if (availableHeight > neckContentHeight + neckSidesOffset) {
            // align the neck to the bottom of the available space
            neckYPos = availableHeight - neckTopOffset - neckContentHeight - neckSidesOffset;
        } else {
            // move the top offset above the visible area
            neckYPos = 0 - neckTopOffset;
        }

        // absolute values for the scaling

        neckTotalHeight = neckContentHeight + neckTopOffset + neckSidesOffset;
        // Neck width keeps the image aspect ratio of 2226 to 512 (neckImageHeight): a total height
        // of 842.33 gives 3662.2.
        neckWidth = neckTotalHeight * neckImageWidth/512.0f;
        // Height of the six string rows: 631.75 - 128.32 = 503.43 in the 1280x720 example.
        neckRealHeight = neckContentHeight - neckSidesOffset;
        // 104/2226 of the neck width, 171.1 in the 1280x720 example.
        casaZeroWidth = neckWidth * 0.046720576f;

        // Header objects are created once here and do not depend on the layout mode; their
        // positions need safeMargin, botoesCabecalhoSize and botoesCabecalhoY, which are computed
        // above.
        criarCabecalho();
        criarLogo();
        criarBotaoConfig();
        criarBotaoSetup();
        criarBotaoPlay();
        criarBotaoStop();
        criarBotaoRecordAtivo();
        criarBotaoRecordInativo();
        criarBotaoPlus();

        criarLessonProgrees();
        criarListen();
        criarStart();
        criarSkip();

        criarBotaoChords();
        criarOverlay();

        // The hint bubble is created only while the play button has not yet been touched, so
        // getBalao returns null for objects built after that.
        if (!Preferences.getInstance(context).isPlayTouched())
            criarBalao();

    }

    /**
     * Builds the chords layout. Mode 0 uses zoom 1.1, mode 1 uses zoom 1, and any other mode keeps
     * the previous zoom. Chord buttons and easy pads are not made here but through their own
     * public criar methods.
     */
    public void criarObjetosChords() {

        if (Preferences.getInstance(context).getMode() == 0) {
            this.zoom = 1.1f;
        } else if (Preferences.getInstance(context).getMode() == 1) {
            this.zoom = 1f;
        }

        // Strings come before chordsFundo; all of them read the zoom that was just set.
        criarStringEBig();
        criarStringA();
        criarStringD();
        criarStringG();
        criarStringB();
        criarStringESmall();
        criarChordsFundo();
        criarFadeIn();

        // Only mode 0 gets the full-width string pads and the autoplay column.
        if (Preferences.getInstance(context).getMode() == 0) {

            criarChordsPadNormalStringEBig();
            criarChordsPadNormalStringA();
            criarChordsPadNormalStringD();
            criarChordsPadNormalStringG();
            criarChordsPadNormalStringB();
            criarChordsPadNormalStringESmall();

            criarAutoplay1();
            criarAutoplay2();
            criarAutoplay3();
            criarAutoplay4();
        }

        // Dots are made in both layouts, sized from the string row height at the current zoom.
        criarDots();
    }

    /**
     * Builds the solo fretboard. Scale length 0 to 3 maps to zoom 1, 0.9, 0.8 and 0.7; any other
     * value keeps the previous zoom.
     */
    public void criarObjetosSolo() {

        int scaleLength = Preferences.getInstance(context).getScaleLength();
        if (scaleLength == 0) {
            zoom = 1;
        } else if (scaleLength == 1) {
            zoom = 0.9f;
        } else if (scaleLength == 2) {
            zoom = 0.8f;
        } else if (scaleLength == 3) {
            zoom = 0.7f;
        }

        // Backgrounds, nut and fretboard are created before the seek bar, whose listener moves
        // them.
        criarFundoTopSolo();
        criarFundoBottonSolo();
        criarCasaZeroSolo();
        criarEscalaSolo();
        criarSeekBarSolo();
        // The stop-all and sustain buttons read the seek bar sprite's position and size, so
        // criarSeekBarSolo must run first.
        criarBotaoStopAll();
        criarBotaoSustain();

        criarStringEBig();
        criarStringA();
        criarStringD();
        criarStringG();
        criarStringB();
        criarStringESmall();
        // The 23 pads per string are built after the seek bar; the listener reads the pad lists
        // only when it fires.
        criarPadsSolo();

        criarDots();
    }

    /**
     * Drops the references to the mode-specific objects so a new layout can be built. The header
     * objects, overlay, lesson widgets, countdown, balao, the LessonNow dots, the easy X groups
     * (see resetChordsEasyX), botaoStopAll and botaoSustain keep their references. Nothing here
     * detaches sprites from a scene.
     */
    public void reset() {

        stringEBig = null;
        stringA = null;
        stringD = null;
        stringG = null;
        stringB = null;
        stringESmall = null;

        chordsPadNormalStringEBig = null;
        chordsPadNormalStringA = null;
        chordsPadNormalStringD = null;
        chordsPadNormalStringG = null;
        chordsPadNormalStringB = null;
        chordsPadNormalStringESmall = null;
        chordsFundo = null;
        fadeIn = null;

        botaoChordNormal1 = null;
        botaoChordNormal2 = null;
        botaoChordNormal3 = null;
        botaoChordNormal4 = null;
        botaoChordNormal5 = null;
        botaoChordNormal6 = null;
        botaoChordNormal7 = null;
        botaoChordNormal8 = null;

        botaoChordEasy1 = null;
        botaoChordEasy2 = null;
        botaoChordEasy3 = null;
        botaoChordEasy4 = null;
        botaoChordEasy5 = null;
        botaoChordEasy6 = null;
        botaoChordEasy7 = null;
        botaoChordEasy8 = null;

        chordsPadEasyStrum = null;
        chordsPadEasyStringEBig = null;
        chordsPadEasyStringA = null;
        chordsPadEasyStringD = null;
        chordsPadEasyStringG = null;
        chordsPadEasyStringB = null;
        chordsPadEasyStringESmall = null;

        autoplay1 = null;
        autoplay2 = null;
        autoplay3 = null;
        autoplay4 = null;

        casaZeroSolo = null;
        escalaSolo = null;
        fundoTopSolo = null;
        fundoBottonSolo = null;
        seekBarSolo = null;
        soloPadStringEBig = null;
        soloPadStringA = null;
        soloPadStringD = null;
        soloPadStringG = null;
        soloPadStringB = null;
        soloPadStringESmall = null;

        eBigDot = null;
        aDot = null;
        dDot = null;
        gDot = null;
        bDot = null;
        eSmallDot = null;
        eBigDotNextnote = null;
        aDotNextnote = null;
        dDotNextnote = null;
        gDotNextnote = null;
        bDotNextnote = null;
        eSmallDotNextnote = null;
    }

    /**
     * Full-screen sprite, hidden at start. While visible its handler reports every touch as
     * handled; while hidden it leaves touches unhandled.
     */
    private void criarOverlay() {
        overlay = new Sprite(0, 0, width, height, textureRegions.getOverlay()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if(overlay.isVisible())
                    return true;
                else
                    return false;
            }
        };
        overlay.setVisible(false);
    }

    /**
     * Bar and head start as small squares, 5% of the header height, just under the header and
     * hidden; updateLessonProgress stretches the bar.
     */
    private void criarLessonProgrees() {
        lessonProgress = new Sprite(0, heightCabecalho, heightCabecalho*0.05f, heightCabecalho*0.05f, textureRegions.getLessonProgressBar());
        lessonProgressHead = new Sprite(0, heightCabecalho, heightCabecalho*0.05f, heightCabecalho*0.05f, textureRegions.getLessonProgressHead());
        lessonProgress.setVisible(false);
        lessonProgressHead.setVisible(false);
    }

    /**
     * progress is a fraction of the screen width: 0.25 on a 1280 screen makes the bar 320 wide and
     * puts the head's right edge at 320.
     */
    public void updateLessonProgress(float progress) {
        float x = width * progress;
        lessonProgress.setWidth(x);
        lessonProgressHead.setPosition(x - lessonProgressHead.getWidth(), heightCabecalho);
    }

    /**
     * Prompt 56.25% of the screen wide and half as tall (720x360 on a 1280 screen), centred in the
     * area under the header.
     */
    public void criarStart() {
        float w = width * 0.5625f;
        float h = w * 0.5f;
        float y = heightCabecalho + (availableHeight / 2.0f - h / 2.0f);

        start = new Sprite(width / 2.0f - w / 2.0f, y, w, h, textureRegions.getStart());
        start.setVisible(false);
        start.setCullingEnabled(true);
    }

    /**
     * Same geometry as the start prompt, so both appear at the same place.
     */
    public void criarListen() {
        float w = width * 0.5625f;
        float h = w * 0.5f;
        float y = heightCabecalho + (availableHeight / 2.0f - h / 2.0f);

        listen = new Sprite(width / 2.0f - w / 2.0f, y, w, h, textureRegions.getListen());
        listen.setVisible(false);
        listen.setCullingEnabled(true);
    }

    /**
     * Square 1.2 header heights wide, near the top-left of the area under the header. A down touch
     * while visible calls base.skipLesson; any other touch is left unhandled.
     */
    public void criarSkip() {
        skip = new Sprite(safeMargin + width * 0.0097f, heightCabecalho + availableHeight * 0.0201f, heightCabecalho * 1.2f, heightCabecalho* 1.2f, textureRegions.getSkip()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown() && skip.isVisible()) {
                    base.skipLesson();

                    return true;
                }else
                    return false;
            }
        };
        skip.setVisible(false);
        skip.setCullingEnabled(true);
    }

    /**
     * Sits directly left of the seek bar, as tall as it and 1.51 times as wide.
     */
    private void criarBotaoStopAll() {
        float h = seekBarSolo.getSprite().getHeight();
        float w = h * 1.51f;

        float x = seekBarSolo.getSprite().getX() - 0.0f * w - w;
        float y = seekBarSolo.getSprite().getY();

        botaoStopAll = new Sprite(x, y, w, h, textureRegions.getBotaoStopAll()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Hidden buttons leave touches unhandled; down calls stopAll and dims to half
                // alpha, and up restores full alpha.
                if (!botaoStopAll.isVisible()) {
                    return false;
                } else if (pSceneTouchEvent.isActionDown()) {
                    base.stopAll();
                    botaoStopAll.setAlpha(0.5f);
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    botaoStopAll.setAlpha(1f);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Mirror of botaoStopAll on the right side of the seek bar; down calls base.changeSustain and
     * up restores alpha.
     */
    private void criarBotaoSustain() {
        float h = seekBarSolo.getSprite().getHeight();
        float w = h * 1.51f;

        float x = seekBarSolo.getSprite().getX() + seekBarSolo.getSprite().getWidth() + 0.0f * w;
        float y = seekBarSolo.getSprite().getY();

        botaoSustain = new TiledSprite(x, y, w, h, textureRegions.getBotaoSustain()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (!botaoSustain.isVisible()) {
                    return false;
                } else if (pSceneTouchEvent.isActionDown()) {
                    base.changeSustain();
                    botaoSustain.setAlpha(0.5f);
                    return true;
                } else if (pSceneTouchEvent.isActionUp()) {
                    botaoSustain.setAlpha(1f);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Moves the indicator back to 0 and clears the offset of pad 0 of each string.
     * criarObjetosSolo builds the pad lists together with seekBarSolo, and reset clears them
     * together, so the lists exist whenever the seek bar does.
     */
    public void resetSeekBarSolo() {
        if (seekBarSolo != null) {
            seekBarSolo.indicatorOn0();
            soloPadStringEBig.get(0).setOffset(0);
            soloPadStringA.get(0).setOffset(0);
            soloPadStringD.get(0).setOffset(0);
            soloPadStringG.get(0).setOffset(0);
            soloPadStringB.get(0).setOffset(0);
            soloPadStringESmall.get(0).setOffset(0);
        }
    }

    /**
     * Header layout values shared by the creation methods, all set in the constructor.
     */
    private int safeMargin;
    private float botoesCabecalhoSize;
    private float heightCabecalho;
    private float availableHeight;
    private float botoesCabecalhoY;
    private float logoWidth;
    /**
     * True when the header had no room for five and a half buttons; exposed through isSmallScreen.
     */
    private boolean smallScreen;
    private Font font;

    /**
     * Hint bubble hanging just below the header button row, six buttons wide and three tall,
     * starting 2.91 button widths from the margin. A down touch starts playback, like botaoPlay.
     */
    private void criarBalao() {
        float x = safeMargin + botoesCabecalhoSize * 2.91f;
        float y = botoesCabecalhoY + botoesCabecalhoSize;

        TextureRegion balaoTextureRegion = textureRegions.getBalao();

        balao = new Sprite(x, y,
                botoesCabecalhoSize * 6,
                botoesCabecalhoSize * 3,
                balaoTextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    base.play();
                    return true;
                }
                return false;
            }
        };
        balao.setCullingEnabled(true);
    }

    /**
     * Header background is 20% taller than heightCabecalho, so it overlaps the top of the area
     * below.
     */
    private void criarCabecalho() {
        float w = width;
        float h = heightCabecalho + 0.2f * heightCabecalho;

        float y = 0;
        cabecalho = new Sprite(0.0f, y, w, h, textureRegions.getCabecalho());
        cabecalho.setCullingEnabled(true);
    }

    /**
     * Logo is right-aligned inside safeMargin and is as tall as the header background.
     */
    private void criarLogo() {
        float h = heightCabecalho + 0.2f * heightCabecalho;
        float w = logoWidth;

        float y = 0;
        logo = new Sprite(width - safeMargin - w, y, w, h, textureRegions.getLogo());
        logo.setCullingEnabled(true);
    }

    /**
     * Header slots are at safeMargin plus n button sizes: config 0, setup 1, chords and plus 2,
     * play and stop 3, record 4. In mode 2, play, stop and record move one slot left.
     */
    private void criarBotaoConfig() {
        float x = safeMargin + 0.0f * botoesCabecalhoSize;
        float y = botoesCabecalhoY;

        botaoConfig = new Sprite(x, y,
                botoesCabecalhoSize,
                botoesCabecalhoSize,
                textureRegions.getBotaoConfig()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Unlike the other header buttons, this handler reports every touch as handled,
                // not only the down event.
                if (pSceneTouchEvent.isActionDown()) {
                    base.config();
                }
                return true;
            }
        };
        botaoConfig.setCullingEnabled(true);
    }

    private void criarBotaoSetup() {
        float x = safeMargin + 1.0f * botoesCabecalhoSize;
        float y = botoesCabecalhoY;

        botaoSetup = new Sprite(x, y,
                botoesCabecalhoSize,
                botoesCabecalhoSize,
                textureRegions.getBotaoSetup()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    base.setup();
                    return true;
                }
                return false;
            }
        };
        botaoSetup.setCullingEnabled(true);
    }

    private void criarBotaoChords() {
        float x = safeMargin + 2.0f * botoesCabecalhoSize;
        float y = botoesCabecalhoY;

        botaoChords = new Sprite(x, y,
                botoesCabecalhoSize,
                botoesCabecalhoSize,
                textureRegions.getBotaoChords()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    base.chords();
                    return true;
                }

                return false;
            }
        };
        botaoChords.setCullingEnabled(true);
    }

    /**
     * Play and stop share one position. In mode 2 that is slot 2, the same slot as botaoChords and
     * botaoPlus. alignCabButtons repeats this rule when the mode changes.
     */
    private void criarBotaoPlay() {
        float x;
        if (Preferences.getInstance(context).getMode() == 2)
            x = safeMargin + 2 * botoesCabecalhoSize;
        else
            x = safeMargin + 3 * botoesCabecalhoSize;

        float y = botoesCabecalhoY;
        float w = botoesCabecalhoSize;
        float h = botoesCabecalhoSize;

        TextureRegion botaoPlayTextureRegion = textureRegions.getBotaoPlay();

        botaoPlay = new Sprite(x, y, w, h,
                botaoPlayTextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {


                if (pSceneTouchEvent.isActionDown()) {
                    base.play();
                    return true;
                }

                return false;
            }
        };
        botaoPlay.setCullingEnabled(true);
    }

    private void criarBotaoStop() {
        float x;
        if (Preferences.getInstance(context).getMode() == 2)
            x = safeMargin + 2 * botoesCabecalhoSize;
        else
            x = safeMargin + 3 * botoesCabecalhoSize;

        float y = botoesCabecalhoY;
        float w = botoesCabecalhoSize;
        float h = botoesCabecalhoSize;

        TextureRegion botaoStopTextureRegion = textureRegions.getBotaoStop();

        botaoStop = new Sprite(x, y, w, h, botaoStopTextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // Acts only while visible and returns false when hidden. When Base is not
                // recording it first calls maybeShowInterstitial, then stops.
                if (pSceneTouchEvent.isActionDown() && botaoStop.isVisible()) {
                    if (!base.isRecording()) {
                        Log.e("xxx", "maybeshowinterstitial btStop");
                        base.maybeShowInterstitial();
                    }
                    base.stop(false);
                    return true;
                }
                return false;
            }
        };
        botaoStop.setCullingEnabled(true);
    }

    /**
     * Shares its slot with botaoRecordInativo and reacts only while visible.
     */
    private void criarBotaoRecordAtivo() {
        float x;
        if (Preferences.getInstance(context).getMode() == 2)
            x = safeMargin + 3 * botoesCabecalhoSize;
        else
            x = safeMargin + 4 * botoesCabecalhoSize;

        float y = botoesCabecalhoY;
        float w = botoesCabecalhoSize;
        float h = botoesCabecalhoSize;

        TextureRegion botaoRecordAtivoTextureRegion = textureRegions.getBotaoRecordAtivo();
        botaoRecordAtivo = new Sprite(x, y, w, h,
                botaoRecordAtivoTextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (botaoRecordAtivo.isVisible()) {
                    if (pSceneTouchEvent.isActionDown()) {
                        base.rec();
                        return true;
                    }
                }
                return false;
            }

        };
        botaoRecordAtivo.setCullingEnabled(true);
    }

    /**
     * The inactive record image gets no touch handler.
     */
    private void criarBotaoRecordInativo() {
        float x;
        if (Preferences.getInstance(context).getMode() == 2)
            x = safeMargin + 3 * botoesCabecalhoSize;
        else
            x = safeMargin + 4 * botoesCabecalhoSize;

        float y = botoesCabecalhoY;
        float w = botoesCabecalhoSize;
        float h = botoesCabecalhoSize;

        TextureRegion botaoRecordInativoTextureRegion = textureRegions.getBotaoRecordInativo();

        botaoRecordInativo = new Sprite(x, y, w, h,
                botaoRecordInativoTextureRegion);
        botaoRecordInativo.setCullingEnabled(true);
    }

    /**
     * Occupies slot 2, the same position as botaoChords; down calls base.plus.
     */
    private void criarBotaoPlus() {
        float x = safeMargin + 2.0f * botoesCabecalhoSize;
        float y = botoesCabecalhoY;

        botaoPlus = new Sprite(x, y,
                botoesCabecalhoSize,
                botoesCabecalhoSize,
                textureRegions.getBotaoPlus()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    base.plus();
                    return true;
                } else {
                    return false;
                }
            }
        };
        botaoPlus.setCullingEnabled(true);
    }

    /**
     * Backdrop 4 by 3 string-area heights, centred horizontally, with a third of its height above
     * the top of string row 1. Example mode 0, neckRealHeight 503.43, zoom 1.1: 2215 by 1661.
     */
    private void criarChordsFundo() {
        float h = neckRealHeight * zoom * 3;
        float w = neckRealHeight * zoom * 4;
        float x = (width - w) / 2;
        float y = getChordsPadStringY(1) - h / 3; // aligned to the 1st string

        TextureRegion chordsFundoTextureRegion = textureRegions.getChordsFundo();
        chordsFundo = new Sprite(x, y, w, h, chordsFundoTextureRegion);
        chordsFundo.setCullingEnabled(true);
    }

    /**
     * Left-edge strip covering the full area under the header; its width is that height divided by
     * 2.81.
     */
    private void criarFadeIn() {
        float h = availableHeight;
        float w = h / 2.81f;

        float y = heightCabecalho;
        fadeIn = new Sprite(0, y, w, h, textureRegions.getFadeIn());
    }

    /**
     * Returns the vertical centre of string row 1 to 6, where row 1 is the top one. Each row is a
     * sixth of neckRealHeight times zoom.
     */
    private float getYCenterString(int string) {
        float stringh = (neckRealHeight / 6 * zoom);

        int mode = Preferences.getInstance(context).getMode();
        // Mode 0 centres the six rows in the area under the header. Example 1280x720 at zoom 1.1:
        // rows of 92.30 starting at 55 + (665 - 553.77) / 2 = 110.61, so row 1 is centred at
        // 156.76 and row 6 at 618.27.
        if (mode != 2 && mode != 1) {
            // normal chords mode: strings are centered in the available height
            float y = heightCabecalho + (availableHeight - neckRealHeight * zoom) / 2.0f; // 1 string start
            y += (string - 1) * stringh;
            y += stringh / 2;
            return y;
        } else {
            // aligned to the neck image, which includes the top and sides offsets
            float y = heightCabecalho + neckYPos + neckTopOffset * zoom + neckSidesOffset * zoom;

            // For modes 1 and 2 the rows start below the zoomed top and sides offsets. Example at
            // zoom 1: 55 - 82.26 + 82.26 + 128.32 = 183.32 for the top of row 1. Below zoom 1, the
            // (1 - zoom) term adds half of the height lost to scaling.
            y += (string - 1) * stringh;
            y += stringh / 2;

            // keeps the neck vertically centered when it is zoomed out
            y += (1.0f - zoom) * neckTotalHeight / 2;

            return y;
        }
    }

    /**
     * Each string sprite spans the full screen width and is centred on its row. Normally the low E
     * is on row 6 at the bottom; isReverseStrings puts it on row 1. The other string builders pair
     * rows the same way, as row and 7 minus row.
     */
    private void criarStringEBig() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(1);
        } else {
            y = getYCenterString(6);
        }

        TextureRegion stringEBigTextureRegion;

        // Guitar types 0 and 3 use the bronze texture for this string; the others use steel.
        if (nylonOrAccoustic()) {
            stringEBigTextureRegion = textureRegions.getStringBronze();
        } else {
            stringEBigTextureRegion = textureRegions.getStringSteel();
        }
        // Factor 1 makes this the thickest string: 503.43 x 0.035 = 17.62 at zoom 1. A uses 0.85,
        // D 0.7, G 0.55, B 0.4 and high E 0.25.
        float factor = 1;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringEBig = new Sprite(0, y - h / 2, width, h, stringEBigTextureRegion);
        stringEBig.setCullingEnabled(true);
    }

    private void criarStringA() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(2);
        } else {
            y = getYCenterString(5);
        }

        TextureRegion stringATextureRegion;
        if (nylonOrAccoustic()) {
            stringATextureRegion = textureRegions.getStringBronze();
        } else {
            stringATextureRegion = textureRegions.getStringSteel();
        }

        float factor = 0.85f;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringA = new Sprite(0, y - h / 2, width, h, stringATextureRegion);
        stringA.setCullingEnabled(true);
    }

    private void criarStringD() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(3);
        } else {
            y = getYCenterString(4);
        }

        TextureRegion stringDTextureRegion;
        if (nylonOrAccoustic()) {
            stringDTextureRegion = textureRegions.getStringBronze();
        } else {
            stringDTextureRegion = textureRegions.getStringSteel();
        }

        float factor = 0.7f;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringD = new Sprite(0, y - h / 2, width, h, stringDTextureRegion);
        stringD.setCullingEnabled(true);
    }

    /**
     * True for guitar types 0 and 3, which pick the bronze texture for the four lowest strings.
     */
    private boolean nylonOrAccoustic() {
        return (Preferences.getInstance(context).getGuitar() == 0 ||
                Preferences.getInstance(context).getGuitar() == 3);
    }

    private void criarStringG() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(4);
        } else {
            y = getYCenterString(3);
        }

        TextureRegion stringGTextureRegion;
        if (nylonOrAccoustic()) {
            stringGTextureRegion = textureRegions.getStringBronze();
        } else {
            // For other guitars the G string takes the flat texture, where E, A and D take steel.
            stringGTextureRegion = textureRegions.getStringFlat();
        }

        float factor = 0.55f;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringG = new Sprite(0, y - h / 2, width, h, stringGTextureRegion);
        stringG.setCullingEnabled(true);
    }

    private void criarStringB() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(5);
        } else {
            y = getYCenterString(2);
        }

        TextureRegion stringBTextureRegion;
        // The two highest strings check only type 3 for the nylon texture; type 0 gets the flat
        // texture here.
        if (Preferences.getInstance(context).getGuitar() == 3) {
            stringBTextureRegion = textureRegions.getStringNylon();
        } else {
            stringBTextureRegion = textureRegions.getStringFlat();
        }

        float factor = 0.4f;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringB = new Sprite(0, y - h / 2, width, h, stringBTextureRegion);
        stringB.setCullingEnabled(true);
    }

    private void criarStringESmall() {

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getYCenterString(6);
        } else {
            y = getYCenterString(1);
        }

        TextureRegion
                stringESmallTextureRegion;
        if (Preferences.getInstance(context).getGuitar() == 3) {
            stringESmallTextureRegion = textureRegions.getStringNylon();
        } else {
            stringESmallTextureRegion = textureRegions.getStringFlat();
        }

        float factor = 0.25f;
        float h = neckRealHeight * stringScale * factor * zoom;
        stringESmall = new Sprite(0, y - h / 2, width, h, stringESmallTextureRegion);
        stringESmall.setCullingEnabled(true);
    }

    /**
     * The string argument is not used: every row has the same height, a sixth of neckRealHeight
     * times zoom.
     */
    private float getChordsPadStringHeight(int string) {
        return neckRealHeight / 6 * zoom;
    }

    /**
     * Top edge of string row n, computed as in getYCenterString but without the half-row step. Row
     * 0 yields the position one row above row 1, which criarChordsPadEasy uses for the strum band.
     */
    private float getChordsPadStringY(int string) {

        float stringh = (neckRealHeight / 6 * zoom);

        int mode = Preferences.getInstance(context).getMode();
        if (mode != 2 && mode != 1) {
            // normal chords mode: strings are centered in the available height
            float y = heightCabecalho + (availableHeight - neckRealHeight * zoom) / 2.0f; // 1 string start
            y += (string - 1) * stringh;

            return y;
        } else {
            // aligned to the neck image, which includes the top and sides offsets
            float y = heightCabecalho + neckYPos + neckTopOffset * zoom + neckSidesOffset * zoom;

            y += (string - 1) * stringh;

            // keeps the neck vertically centered when it is zoomed out
            y += (1.0f - zoom) * neckTotalHeight / 2;

            return y;
        }
    }

    /**
     * The outermost pads are stretched, so together the normal pads cover everything from the
     * header to the bottom of the screen.
     */
    private void criarChordsPadNormalStringEBig() {

        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(1);

            // With reversed strings the low E is on top, so its pad grows up to the header: its
            // height becomes one row plus the gap above row 1.
            h = getChordsPadStringHeight(1) + (y - heightCabecalho);
            y = heightCabecalho;
        } else {
            y = getChordsPadStringY(6);
            // Otherwise the low E is on row 6 and its pad reaches down to the screen's bottom
            // edge.
            h = height - y;
        }

        TextureRegion chordsPadNormalStringEBigTextureRegion;
        chordsPadNormalStringEBigTextureRegion = textureRegions.getPad();

        // Normal pads pass -1 where easy pads pass their column number, and false where the strum
        // pad passes true.
        chordsPadNormalStringEBig = new PadChords(0, y, width, h,
                chordsPadNormalStringEBigTextureRegion, StringNote.STRING_E_BIG.getNote(), -1, false);
    }

    /**
     * Middle strings get exactly one row each; A sits on row 2 when reversed and on row 5
     * otherwise.
     */
    private void criarChordsPadNormalStringA() {

        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(2);
            h = getChordsPadStringHeight(2);
        } else {
            y = getChordsPadStringY(5);
            h = getChordsPadStringHeight(5);
        }

        TextureRegion chordsPadNormalStringATextureRegion;
        chordsPadNormalStringATextureRegion = textureRegions.getPad();

        chordsPadNormalStringA = new PadChords(0, y, width, h,
                chordsPadNormalStringATextureRegion, StringNote.STRING_A.getNote(), -1, false);
    }

    private void criarChordsPadNormalStringD() {

        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(3);
            h = getChordsPadStringHeight(3);
        } else {
            y = getChordsPadStringY(4);
            h = getChordsPadStringHeight(4);
        }

        TextureRegion chordsPadNormalStringDTextureRegion;
        chordsPadNormalStringDTextureRegion = textureRegions.getPad();
        chordsPadNormalStringD = new PadChords(0, y, width, h,
                chordsPadNormalStringDTextureRegion, StringNote.STRING_D.getNote(), -1, false);
    }

    private void criarChordsPadNormalStringG() {

        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(4);
            h = getChordsPadStringHeight(4);
        } else {
            y = getChordsPadStringY(3);
            h = getChordsPadStringHeight(3);
        }

        TextureRegion chordsPadNormalStringGTextureRegion;
        chordsPadNormalStringGTextureRegion = textureRegions.getPad();
        chordsPadNormalStringG = new PadChords(0, y, width, h,
                chordsPadNormalStringGTextureRegion, StringNote.STRING_G.getNote(), -1, false);
    }

    private void criarChordsPadNormalStringB() {
        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(5);
            h = getChordsPadStringHeight(5);
        } else {
            y = getChordsPadStringY(2);
            h = getChordsPadStringHeight(2);
        }

        TextureRegion chordsPadNormalStringBTextureRegion;
        chordsPadNormalStringBTextureRegion = textureRegions.getPad();
        chordsPadNormalStringB = new PadChords(0, y, width, h,
                chordsPadNormalStringBTextureRegion, StringNote.STRING_B.getNote(), -1, false);
    }

    /**
     * Mirror of the low E pad: the high E reaches the screen bottom when it is on row 6 and grows
     * up to the header when it is on row 1.
     */
    private void criarChordsPadNormalStringESmall() {
        float y, h;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(6);
            h = height - y;
        } else {
            y = getChordsPadStringY(1);
            h = getChordsPadStringHeight(1) + (y - heightCabecalho);
            y = heightCabecalho;
        }

        TextureRegion chordsPadNormalStringESmallTextureRegion;
        chordsPadNormalStringESmallTextureRegion = textureRegions.getPad();
        chordsPadNormalStringESmall = new PadChords(0, y, width, h,
                chordsPadNormalStringESmallTextureRegion, StringNote.STRING_E_SMALL.getNote(), -1, false);
    }

    /**
     * A quarter of the zoomed string area; the normal chord buttons and the autoplay buttons are
     * stacked in four steps of this size.
     */
    private float getNeckQuarter() {
        return neckRealHeight * zoom * 0.25f;
    }

    private float getBotaoChordsNormalWidth() {
        return getBotaoChordsNormalHeight() * 1.2953f;
    }

    private float getBotaoChordsNormalTopOffset() {
        return getNeckQuarter() * 0.0986f;
    }

    /**
     * One quarter plus 9.86% overhang above and 18.42% below, so 1.2828 quarters. Example mode 0:
     * quarter 503.43 x 1.1 / 4 = 138.44, height 177.6, width 230.0 at the 1.2953 aspect.
     */
    private float getBotaoChordsNormalHeight() {
        float bottomOffset = getNeckQuarter() * 0.1842f;
        return getNeckQuarter() + getBotaoChordsNormalTopOffset() + bottomOffset;
    }

    /**
     * Rows step one quarter down from the top of string row 1, shifted up by the top overhang.
     * Buttons are taller than a quarter, so neighbouring rows overlap.
     */
    private float getBotaoChordsNormalY(int row) {
        return getChordsPadStringY(1) + // the y pos of the first string
                getNeckQuarter() * (row - 1) - // row is 1...4
                getBotaoChordsNormalTopOffset(); // because we need to start this much above
    }

    /**
     * Two columns from the left safe margin, with no gap between them.
     */
    private float getBotaoChordsNormalX(int column) {
        return safeMargin + getBotaoChordsNormalWidth() * (column - 1); // col is 1...2
    }

    /**
     * Creates the chord button for slot 1 (column 1, row 1), labelled with acorde. Slots 1 to 4
     * fill column 1 from top to bottom and slots 5 to 8 fill column 2; each passes its slot number
     * to chordsManager.selectChord.
     */
    public void criarBotaoChordNormal1(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(1);
        float y = getBotaoChordsNormalY(1);

        // deepCopy gives each button a separate region object, so tile changes on one button do
        // not show on the others.
        botaoChordNormal1 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                // Down selects the chord and animates the button. The handler reports every touch
                // as handled, so move and up events on the button go no further.
                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(1, false);
                    base.animateChordButton(botaoChordNormal1);
                }
                return true;
            }

        };
        botaoChordNormal1.setCurrentTileIndex(0);

        // The label starts at 60% scale and drops to 40% if its unscaled width is wider than the
        // button; there is no third step.
        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        // Places the label in the middle of the button, in the button's local coordinates, since
        // it is attached as a child.
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal1.attachChild(text);
    }

    public void criarBotaoChordNormal2(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(1);
        float y = getBotaoChordsNormalY(2);

        botaoChordNormal2 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(2, false);
                    base.animateChordButton(botaoChordNormal2);
                }
                return true;
            }

        };
        botaoChordNormal2.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal2.attachChild(text);
    }

    public void criarBotaoChordNormal3(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(1);
        float y = getBotaoChordsNormalY(3);

        botaoChordNormal3 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(3, false);
                    base.animateChordButton(botaoChordNormal3);
                }
                return true;
            }

        };
        botaoChordNormal3.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal3.attachChild(text);
    }

    public void criarBotaoChordNormal4(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(1);
        float y = getBotaoChordsNormalY(4);

        botaoChordNormal4 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(4, false);
                    base.animateChordButton(botaoChordNormal4);
                }
                return true;
            }

        };
        botaoChordNormal4.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal4.attachChild(text);
    }

    /**
     * Slot 5 starts column 2 at row 1.
     */
    public void criarBotaoChordNormal5(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(2);
        float y = getBotaoChordsNormalY(1);

        botaoChordNormal5 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(5, false);
                    base.animateChordButton(botaoChordNormal5);
                }
                return true;
            }

        };
        botaoChordNormal5.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal5.attachChild(text);
    }

    public void criarBotaoChordNormal6(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(2);
        float y = getBotaoChordsNormalY(2);

        botaoChordNormal6 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(6, false);
                    base.animateChordButton(botaoChordNormal6);
                }
                return true;
            }

        };
        // Among the eight normal chord buttons, only this slot enables culling.
        botaoChordNormal6.setCullingEnabled(true);
        botaoChordNormal6.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal6.attachChild(text);
    }

    public void criarBotaoChordNormal7(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(2);
        float y = getBotaoChordsNormalY(3);

        botaoChordNormal7 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(7, false);
                    base.animateChordButton(botaoChordNormal7);
                }
                return true;
            }

        };
        botaoChordNormal7.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal7.attachChild(text);
    }

    public void criarBotaoChordNormal8(final String acorde) {

        float w = getBotaoChordsNormalWidth();
        float h = getBotaoChordsNormalHeight();
        float x = getBotaoChordsNormalX(2);
        float y = getBotaoChordsNormalY(4);

        botaoChordNormal8 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsNormal().deepCopy()) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    chordsManager.selectChord(8, false);
                    base.animateChordButton(botaoChordNormal8);
                }
                return true;
            }

        };
        botaoChordNormal8.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h / 2 - text.getHeight() / 2);
        botaoChordNormal8.attachChild(text);
    }

    // easy chords
    private float getBotaoChordsEasyHeight() {
        // Easy buttons are seven string rows tall plus 2%: 503.43 / 6 x 7 x 1.02 = 599.1 at zoom
        // 1.
        return neckRealHeight * zoom / 6 * 7 * 1.02f;
    }

    /**
     * The top sits 1.1 rows above string row 1, so the label drawn near the button's top lies
     * above the strings.
     */
    private float getBotaoChordsEasyY() {
        return getChordsPadStringY(1) - neckRealHeight * zoom / 6 * 1.1f;

    }

    /**
     * Width is height / 3.4261, reduced to width / size when size buttons would not fit. Example:
     * 599.1 / 3.4261 = 174.9, and eight of them need 1399 > 1280, so each becomes 160.
     */
    private float getBotaoChordsEasyWidth(int size) {
        float w = getBotaoChordsEasyHeight() / 3.4261f;
        if (w * size > width) {
            w = width / size;
        }

        return w;
    }

    /**
     * Centres a group of size buttons. On a 1280 screen, eight 160-wide buttons start at 0, 160
     * and so on up to 1120; three 174.9-wide buttons start at 377.6, 552.5 and 727.4.
     */
    private float getBotaoChordEasyX(int i, int size) {
        float w = getBotaoChordsEasyWidth(size);
        return width / 2 - size * w / 2 + w * (i - 1);
    }

    /**
     * Builds six hidden X markers for easy button i. Each is a square one row tall, centred
     * horizontally on the button's column and placed at the top of its string row, in reversed or
     * normal row order.
     */
    private ChordsEasyX criarChordsEasyX(int i, int size) {

        ChordsEasyX btChordEasyX = new ChordsEasyX();

        // One row height; getChordsPadStringHeight ignores the row passed.
        float size2 = getChordsPadStringHeight(2);
        float x = getBotaoChordEasyX(i, size);
        x += getBotaoChordsEasyWidth(size) / 2;
        x -= size2 / 2;

        float y;

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(1);
        } else {
            y = getChordsPadStringY(6);
        }

        btChordEasyX.setxEBig(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxEBig().setVisible(false);

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(2);
        } else {
            y = getChordsPadStringY(5);
        }
        btChordEasyX.setxA(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxA().setVisible(false);

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(3);
        } else {
            y = getChordsPadStringY(4);
        }

        btChordEasyX.setxD(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxD().setVisible(false);

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(4);
        } else {
            y = getChordsPadStringY(3);
        }

        btChordEasyX.setxG(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxG().setVisible(false);

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(5);
        } else {
            y = getChordsPadStringY(2);
        }

        btChordEasyX.setxB(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxB().setVisible(false);

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(6);
        } else {
            y = getChordsPadStringY(1);
        }

        btChordEasyX.setxESmall(new Sprite(x,
                y, size2, size2, textureRegions.getChordsEasyX()));
        btChordEasyX.getxESmall().setVisible(false);

        return btChordEasyX;
    }

    /**
     * x and width depend on total, so every easy button in a set must be created with the same
     * total to line up. The X markers are built with the same i and total.
     */
    public void criarBotaoChordEasy1(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(1, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy1 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());

        botaoChordEasy1.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        // The label is centred horizontally and set 2% of the height down from the top.
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy1.attachChild(text);

        botaoChordEasy1X = criarChordsEasyX(1, total);
    }

    public void criarBotaoChordEasy2(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(2, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy2 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy2.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy2.attachChild(text);

        botaoChordEasy2X = criarChordsEasyX(2, total);
    }

    public void criarBotaoChordEasy3(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(3, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy3 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy3.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy3.attachChild(text);

        botaoChordEasy3X = criarChordsEasyX(3, total);
    }

    public void criarBotaoChordEasy4(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(4, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy4 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy4.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy4.attachChild(text);

        botaoChordEasy4X = criarChordsEasyX(4, total);
    }

    public void criarBotaoChordEasy5(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(5, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy5 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy5.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy5.attachChild(text);

        botaoChordEasy5X = criarChordsEasyX(5, total);
    }

    public void criarBotaoChordEasy6(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(6, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy6 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy6.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy6.attachChild(text);

        botaoChordEasy6X = criarChordsEasyX(6, total);
    }

    public void criarBotaoChordEasy7(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(7, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy7 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy7.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy7.attachChild(text);

        botaoChordEasy7X = criarChordsEasyX(7, total);
    }

    public void criarBotaoChordEasy8(final String acorde, final int total) {

        float h = getBotaoChordsEasyHeight();
        float w = getBotaoChordsEasyWidth(total);
        float x = getBotaoChordEasyX(8, total);
        float y = getBotaoChordsEasyY();

        botaoChordEasy8 = new TiledSprite(x, y,
                w,
                h,
                textureRegions.getBotaoChordsEasy().deepCopy());
        botaoChordEasy8.setCurrentTileIndex(0);

        Text text = new Text(0, 0, font, acorde, HorizontalAlign.CENTER);
        text.setScale(0.6f);
        if (text.getBaseWidth() > w) {
            text.setScale(0.4f);
        }
        text.setPosition(w / 2 - text.getWidth() / 2, h * 0.02f);
        botaoChordEasy8.attachChild(text);

        botaoChordEasy8X = criarChordsEasyX(8, total);
    }

    /**
     * For each of total chord columns, creates a strum pad and one pad per string, using the same
     * columns as the easy buttons. All lists are created anew on each call.
     */
    public void criarChordsPadEasy(int total) {

        chordsPadEasyStrum = new ArrayList<PadChords>();
        chordsPadEasyStringEBig = new ArrayList<PadChords>();
        chordsPadEasyStringA = new ArrayList<PadChords>();
        chordsPadEasyStringD = new ArrayList<PadChords>();
        chordsPadEasyStringG = new ArrayList<PadChords>();
        chordsPadEasyStringB = new ArrayList<PadChords>();
        chordsPadEasyStringESmall = new ArrayList<PadChords>();

        for (int i = 1; i <= total; i++) {
            float x, y, w, h;

            // Same width and x as getBotaoChordEasyX(i, total).
            w = getBotaoChordsEasyWidth(total);
            x = width / 2 - total * w / 2 + w * (i - 1);

            // The first column stretches left to the screen edge: x 377.6 with w 174.9 becomes x 0
            // with w 552.5.
            if (i == 1) {
                w = w + x;
                x = 0;
            }

            // The last column stretches to the right edge; with total 1 both rules apply, and the
            // single column covers the full width.
            if (i == total) {
                w = width - x;
            }

            // Row 0 lies one row above row 1, so one row plus (y - heightCabecalho) equals the
            // distance from the header to the top of row 1. The strum pad, placed at
            // heightCabecalho, fills that band.
            y = getChordsPadStringY(0);
            h = getChordsPadStringHeight(0);
            h = h + (y - heightCabecalho);
            TextureRegion chordsPadEasyStrumTextureRegion;
            chordsPadEasyStrumTextureRegion = textureRegions.getPad();

            // Strum pads carry note 0, column i and the flag true.
            PadChords chordsPadEasy1Strum = new PadChords(x, heightCabecalho, w, h,
                    chordsPadEasyStrumTextureRegion, 0, i, true);

            // Unlike in the normal layout, the top string pad here is one row tall, because the
            // strum pad already covers the space above it. The bottom string pad still reaches the
            // screen bottom.
            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(1);
                h = getChordsPadStringHeight(1);
            } else {
                y = getChordsPadStringY(6);
                h = height - y;
            }

            TextureRegion chordsPadEasyStringEBigTextureRegion;
            chordsPadEasyStringEBigTextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringEBig = new PadChords(x, y, w, h,
                    chordsPadEasyStringEBigTextureRegion, StringNote.STRING_E_BIG.getNote(), i, false);

            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(2);
                h = getChordsPadStringHeight(2);
            } else {
                y = getChordsPadStringY(5);
                h = getChordsPadStringHeight(5);
            }

            TextureRegion chordsPadEasyStringATextureRegion;
            chordsPadEasyStringATextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringA = new PadChords(x, y, w, h,
                    chordsPadEasyStringATextureRegion, StringNote.STRING_A.getNote(), i, false);

            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(3);
                h = getChordsPadStringHeight(3);
            } else {
                y = getChordsPadStringY(4);
                h = getChordsPadStringHeight(4);
            }

            TextureRegion chordsPadEasyStringDTextureRegion;
            chordsPadEasyStringDTextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringD = new PadChords(x, y, w, h,
                    chordsPadEasyStringDTextureRegion, StringNote.STRING_D.getNote(), i, false);


            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(4);
                h = getChordsPadStringHeight(4);
            } else {
                y = getChordsPadStringY(3);
                h = getChordsPadStringHeight(3);
            }

            TextureRegion chordsPadEasyStringGTextureRegion;
            chordsPadEasyStringGTextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringG = new PadChords(x, y, w, h,
                    chordsPadEasyStringGTextureRegion, StringNote.STRING_G.getNote(), i, false);

            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(5);
                h = getChordsPadStringHeight(5);
            } else {
                y = getChordsPadStringY(2);
                h = getChordsPadStringHeight(2);
            }

            TextureRegion chordsPadEasyStringBTextureRegion;
            chordsPadEasyStringBTextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringB = new PadChords(x, y, w, h,
                    chordsPadEasyStringBTextureRegion, StringNote.STRING_B.getNote(), i, false);

            if (Preferences.getInstance(context).isReverseStrings()) {
                y = getChordsPadStringY(6);
                h = height - y;
            } else {
                y = getChordsPadStringY(1);
                h = getChordsPadStringHeight(1);
            }

            TextureRegion chordsPadEasyStringESmallTextureRegion;
            chordsPadEasyStringESmallTextureRegion = textureRegions.getPad();

            PadChords chordsPadEasy1StringESmall = new PadChords(x, y, w, h,
                    chordsPadEasyStringESmallTextureRegion, StringNote.STRING_E_SMALL.getNote(), i, false);

            // Every list gets the column-i pad at index i-1.
            chordsPadEasyStrum.add(chordsPadEasy1Strum);
            chordsPadEasyStringEBig.add(chordsPadEasy1StringEBig);
            chordsPadEasyStringA.add(chordsPadEasy1StringA);
            chordsPadEasyStringD.add(chordsPadEasy1StringD);
            chordsPadEasyStringG.add(chordsPadEasy1StringG);
            chordsPadEasyStringB.add(chordsPadEasy1StringB);
            chordsPadEasyStringESmall.add(chordsPadEasy1StringESmall);
        }
    }

    /**
     * Autoplay buttons are 1.2434 quarters tall and 1.3121 times as wide, right-aligned inside
     * safeMargin.
     */
    private float getAutoPlayHeight() {
        return getNeckQuarter() * 1.2434f;
    }

    private float getAutoPlayWidth() {
        return getAutoPlayHeight() * 1.3121f;
    }

    private float getAutolayX() {
        return width - safeMargin - getAutoPlayWidth();
    }

    /**
     * One button per quarter step down from the top of string row 1, so the four buttons overlap
     * slightly.
     */
    private float getAutoplayY(int pos) {
        return getNeckQuarter() * (pos - 1) + getChordsPadStringY(1);
    }

    /**
     * Pressing calls base.startAutoplay(1) and dims the button; up or cancel calls stopAutoplay
     * and restores alpha. Every touch is reported as handled.
     */
    private void criarAutoplay1() {
        float h = getAutoPlayHeight();
        float w = getAutoPlayWidth();
        float x = getAutolayX();
        float y = getAutoplayY(1);

        TextureRegion autoplay1TextureRegion;
        autoplay1TextureRegion = textureRegions.getAutoplay1();
        autoplay1 = new Sprite(x, y, w, h, autoplay1TextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    base.startAutoplay(1);
                    autoplay1.setAlpha(0.5f);
                    return true;

                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    base.stopAutoplay();
                    autoplay1.setAlpha(1f);
                    return true;
                }

                return true;
            }

        };
        autoplay1.setCullingEnabled(true);
    }

    private void criarAutoplay2() {
        float h = getAutoPlayHeight();
        float w = getAutoPlayWidth();
        float x = getAutolayX();
        float y = getAutoplayY(2);

        TextureRegion autoplay2TextureRegion;
        autoplay2TextureRegion = textureRegions.getAutoplay2();
        autoplay2 = new Sprite(x, y, w, h, autoplay2TextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    base.startAutoplay(2);
                    autoplay2.setAlpha(0.5f);
                    return true;

                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    base.stopAutoplay();
                    autoplay2.setAlpha(1f);
                    return true;
                }

                return true;

            }

        };
        autoplay2.setCullingEnabled(true);
    }

    private void criarAutoplay3() {

        float h = getAutoPlayHeight();
        float w = getAutoPlayWidth();
        float x = getAutolayX();
        float y = getAutoplayY(3);

        TextureRegion autoplay3TextureRegion;
        autoplay3TextureRegion = textureRegions.getAutoplay3();
        autoplay3 = new Sprite(x, y, w, h, autoplay3TextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    base.startAutoplay(3);
                    autoplay3.setAlpha(0.5f);
                    return true;


                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    base.stopAutoplay();
                    autoplay3.setAlpha(1f);
                    return true;
                }

                return true;
            }

        };
        autoplay3.setCullingEnabled(true);
    }

    private void criarAutoplay4() {
        float h = getAutoPlayHeight();
        float w = getAutoPlayWidth();
        float x = getAutolayX();
        float y = getAutoplayY(4);

        TextureRegion autoplay4TextureRegion;
        autoplay4TextureRegion = textureRegions.getAutoplay4();
        autoplay4 = new Sprite(x, y, w, h, autoplay4TextureRegion) {
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    base.startAutoplay(4);
                    autoplay4.setAlpha(0.5f);
                    return true;

                } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    base.stopAutoplay();
                    autoplay4.setAlpha(1f);
                    return true;
                }

                return true;
            }

        };
        autoplay4.setCullingEnabled(true);
    }


    /**
     * Nut sprite at x 0, scaled by zoom and moved down by half of the height lost to scaling, so
     * the neck stays centred. Example zoom 0.8 with total height 842.33: shift 84.23.
     */
    private void criarCasaZeroSolo() {

        float y = heightCabecalho + neckYPos + (1.0f - zoom) * neckTotalHeight / 2;

        TextureRegion casaZeroSoloTextureRegion;
        casaZeroSoloTextureRegion = textureRegions.getSoloCasaZero();
        casaZeroSolo = new Sprite(0, y, casaZeroWidth * zoom, neckTotalHeight * zoom, casaZeroSoloTextureRegion);
    }

    /**
     * The fretboard is a parent sprite, the first part, that starts at the nut's right edge, plus
     * children that move with it when the seek bar scrolls.
     */
    private void criarEscalaSolo() {

        float escalaWidth1 = neckWidth * 0.269991f;

        float x = casaZeroWidth * zoom;
        float y = heightCabecalho + neckYPos + (1.0f - zoom) * neckTotalHeight / 2;
        float w = escalaWidth1 * zoom;
        float h = neckTotalHeight * zoom;

        TextureRegion escalaSoloTextureRegion;
        escalaSoloTextureRegion = textureRegions.getSoloEscalaPt1();
        escalaSolo = new Sprite(x,
                y,
                w,
                h,
                escalaSoloTextureRegion);

        // Second part is 1521/2226 of the neck width; with the nut (104) and the first part (601),
        // the pieces add up to the full 2226.
        float escalaWidth2 = neckWidth * 0.6832884f;


        TextureRegion escalaSoloTextureRegion2;
        escalaSoloTextureRegion2 = textureRegions.getSoloEscalaPt2();
        // Child coordinates are local to escalaSolo, so x w puts the second part right after the
        // first.
        Sprite escala2 = new Sprite(w,
                0,
                escalaWidth2 * zoom,
                h,
                escalaSoloTextureRegion2);


        TextureRegion escalaSoloTextureRegionTop;
        escalaSoloTextureRegionTop = textureRegions.getSoloEscalaPt2Top();
        // Extra pieces cover the right half of the second part: this one rises half a height above
        // it, overlapping by 2, and the bottom one hangs half a height below with the same
        // overlap.
        Sprite escala2Top = new Sprite(w + escalaWidth2 * zoom / 2,
                2 - h / 2,
                escalaWidth2 * zoom / 2,
                h / 2,
                escalaSoloTextureRegionTop);


        TextureRegion escalaSoloTextureRegionBottom;
        escalaSoloTextureRegionBottom = textureRegions.getSoloEscalaPt2Bottom();
        Sprite escala2Bottom = new Sprite(w + escalaWidth2 * zoom / 2,
                h - 2,
                escalaWidth2 * zoom / 2,
                h / 2,
                escalaSoloTextureRegionBottom);


        // Attached as children, so setPosition on escalaSolo in the seek bar listener moves all
        // four pieces.
        escalaSolo.attachChild(escala2);
        escalaSolo.attachChild(escala2Top);
        escalaSolo.attachChild(escala2Bottom);
    }

    /**
     * Background halves are 1.3 screen widths wide, which leaves spare image on the right for the
     * leftward shift the seek bar applies.
     */
    private void criarFundoTopSolo() {
        float w = width * 1.3f;
        float h = w * 0.2792f;

        // The top half ends exactly at the middle of the area under the header, where the bottom
        // half starts.
        float y = heightCabecalho + availableHeight / 2.0f - h;

        TextureRegion fundoSoloTopTextureRegion;
        fundoSoloTopTextureRegion = textureRegions.getFundoSoloTop();
        fundoTopSolo = new Sprite(0, y, w, h, fundoSoloTopTextureRegion);
        fundoTopSolo.setCullingEnabled(true);
    }

    private void criarFundoBottonSolo() {

        float w = width * 1.3f;
        float h = w * 0.2792f;

        float y = heightCabecalho + availableHeight / 2.0f;

        TextureRegion fundoSoloBottonTextureRegion;
        fundoSoloBottonTextureRegion = textureRegions.getFundoSoloBotton();
        fundoBottonSolo = new Sprite(0,
                y,
                w,
                h,
                fundoSoloBottonTextureRegion);
        fundoBottonSolo.setCullingEnabled(true);
    }

    /**
     * The seek bar is 70% of the sides offset tall and 11.4 times that wide, centred horizontally
     * and centred vertically in the sides band below the neck's top offset. Example: 128.32 x 0.7
     * = 89.82 tall and 1024 wide.
     */
    private void criarSeekBarSolo() {

        float SEEKBAR_SCALE = 0.7f;
        // Built from the unzoomed sides offset, so the bar keeps its size at any scale length.
        float h = neckSidesOffset * SEEKBAR_SCALE;
        float w = h * 11.4f;

        float x = width / 2 - w / 2;
        float y = heightCabecalho + neckYPos + neckTopOffset + neckSidesOffset / 2 - h / 2;

        TextureRegion seekFundoTextureRegion;
        seekFundoTextureRegion = textureRegions.getSeekFundo();

        TextureRegion seekIndicadorTextureRegion;
        seekIndicadorTextureRegion = textureRegions.getSeekIndicador();

        seekBarSolo = new SeekBar(x, y, w, h,
                1.1f * h, seekFundoTextureRegion,
                seekIndicadorTextureRegion);

        // Every change scrolls the fretboard, nut, backgrounds and pads together.
        seekBarSolo.setSeekBarListener(value -> {

            // value scales the scroll range neckWidth * zoom - width. In the 1280 example at zoom
            // 1 that range is 2382.2, so value 0.5 scrolls by 1191.1.
            float seekPosX = value * (neckWidth * zoom - width);

            // The fretboard keeps its start at the nut's right edge, minus the scroll: 171.1 -
            // 1191.1 = -1020.
            float escalaX = casaZeroWidth * zoom - seekPosX;

            escalaSolo.setPosition(escalaX, escalaSolo.getY());

            // Backgrounds move a tenth of value times width, 64 for value 0.5 on a 1280 screen, so
            // they scroll more slowly than the neck.
            float seekPosXFundo = value * (width);

            fundoTopSolo.setPosition(0 - seekPosXFundo * 0.1f, fundoTopSolo.getY());
            fundoBottonSolo.setPosition(0 - seekPosXFundo * 0.1f, fundoBottonSolo.getY());

            int i = 0;
            // With the nut locked, the nut and pad 0 (the open string) stay in place and only pads
            // 1 to 22 are offset. Otherwise the nut scrolls too, and the loop starts at pad 0.
            if(!Preferences.getInstance(context).isSoloLockCasaZero()) {
                i = 0;
                casaZeroSolo.setPosition(0 - seekPosX, casaZeroSolo.getY());
            } else {
                i = 1;
                casaZeroSolo.setPosition(0, casaZeroSolo.getY());
            }

            // Pads 0 to 22 on each string, the 23 that criarPadsSolo builds.
            while (i <= 22) {
                soloPadStringEBig.get(i).setOffset(seekPosX);
                soloPadStringA.get(i).setOffset(seekPosX);
                soloPadStringD.get(i).setOffset(seekPosX);
                soloPadStringG.get(i).setOffset(seekPosX);
                soloPadStringB.get(i).setOffset(seekPosX);
                soloPadStringESmall.get(i).setOffset(seekPosX);

                i++;
            }
        });
    }

    /**
     * Returns the unscrolled rectangle of fret casa on string corda. Fret 0 is the nut area, at x
     * 0 and casaZeroWidth * zoom wide. Fret 1 starts right after it with the same width, and each
     * later fret is 1% narrower than the one before.
     */
    private Rect getSoloFretRect(int corda, int casa) {

        Rect rect = new Rect();

        float x = 0;

        float w = casaZeroWidth * zoom;
        // Trace with a nut width of 171.1: fret 2 loops once, reaching x 171.1 and w 169.39, then
        // adds the nut for x 342.2. Fret 3 ends at x 511.6 with w 167.70.
        if (casa > 1) {
            for (int i = 2; i <= casa; i++) {
                x += w;
                w *= 0.99f;
            }
        }

        if (casa > 0) {
            x += casaZeroWidth * zoom;
        }

        rect.setX(x);
        rect.setW(w);


        // Reversed strings map row n to 7 minus n; values outside 1 to 6 are left as they are.
        if (Preferences.getInstance(context).isReverseStrings()) {
            switch (corda) {
                case 1:
                    corda = 6;
                    break;
                case 2:
                    corda = 5;
                    break;
                case 3:
                    corda = 4;
                    break;
                case 4:
                    corda = 3;
                    break;
                case 5:
                    corda = 2;
                    break;
                case 6:
                    corda = 1;
                    break;
            }
        }

        // corda is used directly as a row number, so it must be 1 to 6 to land on a string row.
        rect.setY(getChordsPadStringY(corda));
        rect.setH(getChordsPadStringHeight(corda));

        // Row-6 pads are made four rows tall, reaching well below the last string.
        if(corda == 6)
            rect.setH(rect.getH()*4);

        return rect;
    }

    /**
     * Indexed by fret, from 0 for the open string up to 22.
     */
    private List<PadSolo> soloPadStringEBig;
    private List<PadSolo> soloPadStringA;
    private List<PadSolo> soloPadStringD;
    private List<PadSolo> soloPadStringG;
    private List<PadSolo> soloPadStringB;
    private List<PadSolo> soloPadStringESmall;


    /**
     * For frets 0 to 22, builds one PadSolo per string from getSoloFretRect, passing the fret
     * index and context.
     */
    private void criarPadsSolo() {

        soloPadStringEBig = new ArrayList<PadSolo>();
        soloPadStringA = new ArrayList<PadSolo>();
        soloPadStringD = new ArrayList<PadSolo>();
        soloPadStringG = new ArrayList<PadSolo>();
        soloPadStringB = new ArrayList<PadSolo>();
        soloPadStringESmall = new ArrayList<PadSolo>();

        int i = 0;
        // i is both the fret passed to getSoloFretRect and the list index that the seek bar
        // listener and the getters use.
        while (i <= 22) {
            //0 - open string

            Rect rect1 = getSoloFretRect(StringNote.STRING_E_BIG.getNote(), i);
            Rect rect2 = getSoloFretRect(StringNote.STRING_A.getNote(), i);
            Rect rect3 = getSoloFretRect(StringNote.STRING_D.getNote(), i);
            Rect rect4 = getSoloFretRect(StringNote.STRING_G.getNote(), i);
            Rect rect5 = getSoloFretRect(StringNote.STRING_B.getNote(), i);
            Rect rect6 = getSoloFretRect(StringNote.STRING_E_SMALL.getNote(), i);

            PadSolo padSolo1 = new PadSolo(rect1.getX(),
                    rect1.getY(),
                    rect1.getW(),
                    rect1.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_E_BIG.getNote(),i,context);

            PadSolo padSolo2 = new PadSolo(rect2.getX(),
                    rect2.getY(),
                    rect2.getW(),
                    rect2.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_A.getNote(),i,context);

            PadSolo padSolo3 = new PadSolo(rect3.getX(),
                    rect3.getY(),
                    rect3.getW(),
                    rect3.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_D.getNote(),i,context);

            PadSolo padSolo4 = new PadSolo(rect4.getX(),
                    rect4.getY(),
                    rect4.getW(),
                    rect4.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_G.getNote(),i,context);

            PadSolo padSolo5 = new PadSolo(rect5.getX(),
                    rect5.getY(),
                    rect5.getW(),
                    rect5.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_B.getNote(),i,context);

            PadSolo padSolo6 = new PadSolo(rect6.getX(),
                    rect6.getY(),
                    rect6.getW(),
                    rect6.getH(),
                    textureRegions.getPad(),
                    StringNote.STRING_E_SMALL.getNote(),i,context);

            soloPadStringEBig.add(padSolo1);
            soloPadStringA.add(padSolo2);
            soloPadStringD.add(padSolo3);
            soloPadStringG.add(padSolo4);
            soloPadStringB.add(padSolo5);
            soloPadStringESmall.add(padSolo6);

            i++;
        }

    }

    /**
     * Each string has three dot sprites at the same spot: a dot, a next-note dot with the same
     * texture, and a LessonNow variant.
     */
    private Sprite aDot;
    private Sprite dDot;
    private Sprite gDot;
    private Sprite bDot;
    private Sprite eBigDot;
    private Sprite eSmallDot;
    private Sprite aDotNextnote;
    private Sprite dDotNextnote;
    private Sprite gDotNextnote;
    private Sprite bDotNextnote;
    private Sprite eBigDotNextnote;
    private Sprite eSmallDotNextnote;
    /**
     * reset leaves these LessonNow sprites in place, unlike the other dots.
     */
    private Sprite eBigDotLessonNow;
    private Sprite aDotLessonNow;
    private Sprite dDotLessonNow;
    private Sprite gDotLessonNow;
    private Sprite bDotLessonNow;
    private Sprite eSmallDotLessonNow;

    /**
     * Dots are squares 30% bigger than a string row, moved up by half of the extra so they stay
     * centred on the row. Example row 83.9: size 109.07, raised 12.59 above the row top.
     */
    private void criarDots() {

        float size = getChordsPadStringHeight(2);
        float extra = 0.3f * size;
        size += extra;

        float y;
        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(1);
        } else {
            y = getChordsPadStringY(6);
        }
        y -= extra / 2;

        // x is 0 here for every dot.
        eBigDot = new Sprite(0, y, size, size, textureRegions.geteBigDot());
        eBigDotNextnote = new Sprite(0, y, size, size, textureRegions.geteBigDot());
        eBigDotLessonNow = new Sprite(0, y, size, size, textureRegions.geteBigDotLessonNow());

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(2);
        } else {
            y = getChordsPadStringY(5);
        }

        y -= extra / 2;

        aDot = new Sprite(0, y, size, size, textureRegions.getaDot());
        aDotNextnote = new Sprite(0, y, size, size, textureRegions.getaDot());
        aDotLessonNow = new Sprite(0, y, size, size, textureRegions.getaDotLessonNow());

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(3);
        } else {
            y = getChordsPadStringY(4);
        }

        y -= extra / 2;

        dDot = new Sprite(0, y, size, size, textureRegions.getdDot());
        dDotNextnote = new Sprite(0, y, size, size, textureRegions.getdDot());
        dDotLessonNow = new Sprite(0, y, size, size, textureRegions.getdDotLessonNow());

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(4);
        } else {
            y = getChordsPadStringY(3);
        }

        y -= extra / 2;

        gDot = new Sprite(0, y, size, size, textureRegions.getgDot());
        gDotNextnote = new Sprite(0, y, size, size, textureRegions.getgDot());
        gDotLessonNow = new Sprite(0, y, size, size, textureRegions.getgDotLessonNow());

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(5);
        } else {
            y = getChordsPadStringY(2);
        }


        y -= extra / 2;

        bDot = new Sprite(0, y, size, size, textureRegions.getbDot());
        bDotNextnote = new Sprite(0, y, size, size, textureRegions.getbDot());
        bDotLessonNow = new Sprite(0, y, size, size, textureRegions.getbDotLessonNow());

        if (Preferences.getInstance(context).isReverseStrings()) {
            y = getChordsPadStringY(6);
        } else {
            y = getChordsPadStringY(1);
        }

        y -= extra / 2;

        eSmallDot = new Sprite(0, y, size, size, textureRegions.geteSmallDot());
        eSmallDotNextnote = new Sprite(0, y, size, size, textureRegions.geteSmallDot());
        eSmallDotLessonNow = new Sprite(0, y, size, size, textureRegions.geteSmallDotLessonNow());
    }

    private TiledSprite countdown;

    /**
     * Square 22.65% of the screen wide. x at 0.3867 of the width puts its centre at 0.49995 of the
     * width, so it is centred horizontally; it is also centred vertically in the area under the
     * header.
     */
    public void criarCountdown() {
        float w = width * 0.2265f;
        float h = w;

        float x = width * 0.3867f;
        float y = heightCabecalho + (availableHeight / 2.0f - h / 2.0f);

        countdown = new TiledSprite(x, y, w, h, textureRegions.getCountdown());
        countdown.setCullingEnabled(true);
    }

    public Sprite getCabecalho() {
        return cabecalho;
    }

    public Sprite getLogo() {
        return logo;
    }

    public Sprite getBotaoConfig() {
        return botaoConfig;
    }

    public Sprite getBotaoSetup() {
        return botaoSetup;
    }

    public Sprite getBotaoChords() {
        return botaoChords;
    }

    public Sprite getBotaoPlay() {
        return botaoPlay;
    }

    public Sprite getBotaoStop() {
        return botaoStop;
    }

    public Sprite getBotaoRecordAtivo() {
        return botaoRecordAtivo;
    }

    public Sprite getBotaoRecordInativo() {
        return botaoRecordInativo;
    }

    public Sprite getChordsFundo() {
        return chordsFundo;
    }

    public Sprite getStringEBig() {
        return stringEBig;
    }

    public Sprite getStringA() {
        return stringA;
    }

    public Sprite getStringD() {
        return stringD;
    }

    public Sprite getStringG() {
        return stringG;
    }

    public Sprite getStringB() {
        return stringB;
    }

    public Sprite getStringESmall() {
        return stringESmall;
    }

    /**
     * The normal pads exist only after criarObjetosChords ran in mode 0 and before reset, so these
     * getters return null otherwise.
     */
    public Sprite getChordsPadNormalStringEBig() {
        if (chordsPadNormalStringEBig == null)
            return null;

        return chordsPadNormalStringEBig.getSprite();
    }

    public Sprite getChordsPadNormalStringA() {
        if (chordsPadNormalStringA == null)
            return null;

        return chordsPadNormalStringA.getSprite();
    }

    public Sprite getChordsPadNormalStringD() {
        if (chordsPadNormalStringD == null)
            return null;

        return chordsPadNormalStringD.getSprite();
    }

    public Sprite getChordsPadNormalStringG() {
        if (chordsPadNormalStringG == null)
            return null;

        return chordsPadNormalStringG.getSprite();
    }

    public Sprite getChordsPadNormalStringB() {
        if (chordsPadNormalStringB == null)
            return null;

        return chordsPadNormalStringB.getSprite();
    }

    public Sprite getChordsPadNormalStringESmall() {
        if (chordsPadNormalStringESmall == null)
            return null;

        return chordsPadNormalStringESmall.getSprite();
    }

    public TiledSprite getBotaoChordNormal1() {
        return botaoChordNormal1;
    }

    public TiledSprite getBotaoChordNormal2() {
        return botaoChordNormal2;
    }

    public TiledSprite getBotaoChordNormal3() {
        return botaoChordNormal3;
    }

    public TiledSprite getBotaoChordNormal4() {
        return botaoChordNormal4;
    }

    public TiledSprite getBotaoChordNormal5() {
        return botaoChordNormal5;
    }

    public TiledSprite getBotaoChordNormal6() {
        return botaoChordNormal6;
    }

    public TiledSprite getBotaoChordNormal7() {
        return botaoChordNormal7;
    }

    public TiledSprite getBotaoChordNormal8() {
        return botaoChordNormal8;
    }

    public TiledSprite getBotaoChordEasy1() {
        return botaoChordEasy1;
    }

    public TiledSprite getBotaoChordEasy2() {
        return botaoChordEasy2;
    }

    public TiledSprite getBotaoChordEasy3() {
        return botaoChordEasy3;
    }

    public TiledSprite getBotaoChordEasy4() {
        return botaoChordEasy4;
    }

    public TiledSprite getBotaoChordEasy5() {
        return botaoChordEasy5;
    }

    public TiledSprite getBotaoChordEasy6() {
        return botaoChordEasy6;
    }

    public TiledSprite getBotaoChordEasy7() {
        return botaoChordEasy7;
    }

    public TiledSprite getBotaoChordEasy8() {
        return botaoChordEasy8;
    }

    public ChordsEasyX getBotaoChordEasy1X() {
        return botaoChordEasy1X;
    }

    public ChordsEasyX getBotaoChordEasy2X() {
        return botaoChordEasy2X;
    }

    public ChordsEasyX getBotaoChordEasy3X() {
        return botaoChordEasy3X;
    }

    public ChordsEasyX getBotaoChordEasy4X() {
        return botaoChordEasy4X;
    }

    public ChordsEasyX getBotaoChordEasy5X() {
        return botaoChordEasy5X;
    }

    public ChordsEasyX getBotaoChordEasy6X() {
        return botaoChordEasy6X;
    }

    public ChordsEasyX getBotaoChordEasy7X() {
        return botaoChordEasy7X;
    }

    public ChordsEasyX getBotaoChordEasy8X() {
        return botaoChordEasy8X;
    }

    public boolean isSmallScreen() {
        return smallScreen;
    }

    public Sprite getBotaoPlus() {
        return botaoPlus;
    }

    /**
     * i is 1-based. Returns null when the easy pads have not been built or when i is past the last
     * column.
     */
    public Sprite getChordsPadEasyStrum(int i) {

        if (chordsPadEasyStrum == null)
            return null;

        if (chordsPadEasyStrum.size() < i)
            return null;

        return chordsPadEasyStrum.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringEBig(int i) {

        if (chordsPadEasyStringEBig == null)
            return null;

        if (chordsPadEasyStringEBig.size() < i)
            return null;

        return chordsPadEasyStringEBig.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringA(int i) {

        if (chordsPadEasyStringA == null)
            return null;

        if (chordsPadEasyStringA.size() < i)
            return null;

        return chordsPadEasyStringA.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringD(int i) {

        if (chordsPadEasyStringD == null)
            return null;

        if (chordsPadEasyStringD.size() < i)
            return null;

        return chordsPadEasyStringD.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringG(int i) {

        if (chordsPadEasyStringG == null)
            return null;

        if (chordsPadEasyStringG.size() < i)
            return null;

        return chordsPadEasyStringG.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringB(int i) {

        if (chordsPadEasyStringB == null)
            return null;

        if (chordsPadEasyStringB.size() < i)
            return null;

        return chordsPadEasyStringB.get(i - 1).getSprite();
    }

    public Sprite getChordsPadEasyStringESmall(int i) {

        if (chordsPadEasyStringESmall == null)
            return null;

        if (chordsPadEasyStringESmall.size() < i)
            return null;

        return chordsPadEasyStringESmall.get(i - 1).getSprite();
    }

    public Sprite getCasaZeroSolo() {
        return casaZeroSolo;
    }

    public Sprite getEscalaSolo() {
        return escalaSolo;
    }

    public Sprite getFundoTopSolo() {
        return fundoTopSolo;
    }

    public Sprite getFundoBottonSolo() {
        return fundoBottonSolo;
    }

    public SeekBar getSeekBarSolo() {

        if (seekBarSolo == null)
            return null;

        return seekBarSolo;
    }

    /**
     * i is the fret index, starting at 0, and is not range-checked; null is returned only when the
     * list is missing or empty.
     */
    public Sprite getSoloPadStringEBig(int i) {
        if (soloPadStringEBig == null)
            return null;
        if (soloPadStringEBig.size() == 0)
            return null;
        return soloPadStringEBig.get(i).getSprite();
    }

    public Sprite getSoloPadStringA(int i) {
        if (soloPadStringA == null)
            return null;
        if (soloPadStringA.size() == 0)
            return null;
        return soloPadStringA.get(i).getSprite();
    }

    public Sprite getSoloPadStringD(int i) {
        if (soloPadStringD == null)
            return null;
        if (soloPadStringD.size() == 0)
            return null;
        return soloPadStringD.get(i).getSprite();
    }

    public Sprite getSoloPadStringG(int i) {
        if (soloPadStringG == null)
            return null;
        if (soloPadStringG.size() == 0)
            return null;
        return soloPadStringG.get(i).getSprite();
    }

    public Sprite getSoloPadStringB(int i) {
        if (soloPadStringB == null)
            return null;
        if (soloPadStringB.size() == 0)
            return null;
        return soloPadStringB.get(i).getSprite();
    }

    public Sprite getSoloPadStringESmall(int i) {
        if (soloPadStringESmall == null)
            return null;
        if (soloPadStringESmall.size() == 0)
            return null;
        return soloPadStringESmall.get(i).getSprite();
    }

    public Sprite getaDot() {
        return aDot;
    }

    public Sprite getdDot() {
        return dDot;
    }

    public Sprite getgDot() {
        return gDot;
    }

    public Sprite getbDot() {
        return bDot;
    }

    public Sprite geteBigDot() {
        return eBigDot;
    }

    public Sprite geteSmallDot() {
        return eSmallDot;
    }

    public Sprite getaDotNextnote() {
        return aDotNextnote;
    }

    public Sprite getdDotNextnote() {
        return dDotNextnote;
    }

    public Sprite getgDotNextnote() {
        return gDotNextnote;
    }

    public Sprite getbDotNextnote() {
        return bDotNextnote;
    }

    public Sprite geteBigDotNextnote() {
        return eBigDotNextnote;
    }

    public Sprite geteSmallDotNextnote() {
        return eSmallDotNextnote;
    }

    public TiledSprite getCountdown() {
        return countdown;
    }


    private Sprite balao;

    public Sprite getBalao() {
        return balao;
    }

    /**
     * The easy X groups are cleared only here, separately from reset.
     */
    public void resetChordsEasyX() {
        botaoChordEasy1X = null;
        botaoChordEasy2X = null;
        botaoChordEasy3X = null;
        botaoChordEasy4X = null;
        botaoChordEasy5X = null;
        botaoChordEasy6X = null;
        botaoChordEasy7X = null;
        botaoChordEasy8X = null;
    }

    /**
     * Re-applies the mode-dependent header slots used when the buttons were created, so the header
     * matches after the mode changes.
     */
    public void alignCabButtons() {
        if (Preferences.getInstance(context).getMode() == 2) {
            botaoPlay.setPosition(safeMargin + 2 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoStop.setPosition(safeMargin + 2 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoRecordAtivo.setPosition(safeMargin + 3 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoRecordInativo.setPosition(safeMargin + 3 * botoesCabecalhoSize, botoesCabecalhoY);
        } else {
            botaoPlay.setPosition(safeMargin + 3 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoStop.setPosition(safeMargin + 3 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoRecordAtivo.setPosition(safeMargin + 4 * botoesCabecalhoSize, botoesCabecalhoY);
            botaoRecordInativo.setPosition(safeMargin + 4 * botoesCabecalhoSize, botoesCabecalhoY);
        }
    }

    public Sprite getAutoplay1() {
        return autoplay1;
    }

    public Sprite getAutoplay2() {
        return autoplay2;
    }

    public Sprite getAutoplay3() {
        return autoplay3;
    }

    public Sprite getAutoplay4() {
        return autoplay4;
    }

    public Sprite geteBigDotLessonNow() {
        return eBigDotLessonNow;
    }

    public Sprite getaDotLessonNow() {
        return aDotLessonNow;
    }

    public Sprite getdDotLessonNow() {
        return dDotLessonNow;
    }

    public Sprite getgDotLessonNow() {
        return gDotLessonNow;
    }

    public Sprite getbDotLessonNow() {
        return bDotLessonNow;
    }

    public Sprite geteSmallDotLessonNow() {
        return eSmallDotLessonNow;
    }

    public Sprite getBotaoStopAll() {
        return botaoStopAll;
    }

    public TiledSprite getBotaoSustain() {
        return botaoSustain;
    }

    private TiledSprite botaoSustain;
    private Sprite botaoStopAll;

    public Sprite getStart() { return start; }

    public Sprite getListen() { return listen; }

    public Sprite getSkip() {
        return skip;
    }

    public Sprite getLessonProgress() {
        return lessonProgress;
    }

    public Sprite getLessonProgressHead() {
        return lessonProgressHead;
    }

    public Sprite getFadeIn() {
        return fadeIn;
    }

    public Sprite getOverlay() {
        return overlay;
    }
}
