/*
 * Computes screen geometry and builds every scene node of the lesson UI in one constructor pass.
 * Sizes derive from unitSize = (maxFrets + 2) * scale. Button size starts at 0.8666 of unitSize
 * and shrinks until the top bar's slot count fits the width left after margins and strings. The
 * constructor creates the images, buttons, label, overlay, three containers and a five-button mode
 * bar positioned by slotPosition. Each getter returns its field or reports the field name through
 * ObjectsUtil when the field is null. The fretboard and lesson containers are not set by the
 * constructor, so their getters fail while those fields stay null.
 */
package unnamed;

import br.com.dalvelio.realguitar.MainActivity;

public final class GuitarLessonLayout {
    public final int screenWidth;
    public final int screenHeight;
    public final float unitSize;
    public final MainActivity activity;
    public final SoundSet resources;
    public float buttonSize;
    public final float offset;
    public final int margin;
    public final float contentWidth;

    public final ImageNode background;
    public final ImageNode logo;
    public final ImageNode songTitle;

    public final ImageNode lessonStart;
    public final ImageNode lessonListen;
    public final LayoutButton btSkip;
    public final LayoutToggleButton btMetronomeLesson;
    public final TextLabel lessonTitle;

    public final LayoutOverlay overlay;
    public final ImageNode countdown;

    public final RecordContainer recordContainer;
    public final SongContainer songContainer;
    public final PracticeContainer practiceContainer;
    public FretboardView normalContainer;
    public CustomFretboardView customNormalContainer;
    public RecordContainer lessonContainer;
    public final ModeBar rootContainer;
    public LayoutButton primaryButton;
    public LayoutButton secondaryButton;

    public GuitarLessonLayout(int screenWidth, int screenHeight, float scale, SoundSet soundSet, MainActivity mainActivity, int guitarStrings, int maxFrets, boolean showIsleActive, int margin, Typeface2 typeface) {
        typeface.getClass();
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.resources = soundSet;
        this.activity = mainActivity;
        this.margin = margin;
        // Example: maxFrets 10 and scale 5 give unitSize 60 and an initial buttonSize of 52.
        this.unitSize = (maxFrets + 2) * scale;
        float buttonSize = 0.8666F * unitSize;
        this.buttonSize = buttonSize;
        // topMargin holds the full screen height. bottomBarHeight is the height left below the top
        // band of unitSize.
        float topMargin = screenHeight;
        float bottomBarHeight = topMargin - unitSize;
        // Logo width grows with maxFrets; maxFrets 10 and scale 5 give 320.
        float logoWidth = maxFrets * 320.0F / 50.0F * scale;
        float width = screenWidth;
        float marginSize = margin;
        // Example: width 1000, margin 20, 6 strings and scale 5 leave 1000 - 40 - 30 = 930.
        float availableWidth = width - marginSize * 2.0F - guitarStrings * scale;
        // number of button widths the top bar has to hold
        float slotCount;
        // The top bar holds one extra slot when showIsleActive is true.
        if (showIsleActive) {
            slotCount = 6.25F;
        } else {
            slotCount = 5.25F;
        }
        // Example: availableWidth 250 with 5.25 slots and buttonSize 52 needs 273, so buttonSize
        // becomes 250 / 5.25, about 47.6. When the buttons already fit, the size is kept.
        if (availableWidth < buttonSize * slotCount) {
            buttonSize = availableWidth / slotCount;
            this.buttonSize = buttonSize;
        }
        // offset centres a button vertically within unitSize; unitSize 60 and buttonSize 52 give
        // 4.
        this.offset = (unitSize - buttonSize) / 2.0F;
        // contentWidth is the width of all slots plus one margin.
        this.contentWidth = buttonSize * slotCount + marginSize;
        float barHeight = unitSize * 1.2F;

        background = new ImageNode(0.0F, 0.0F, width, barHeight, soundSet.backgroundRegion);
        background.active = true;
        // The logo is 0.15625 as tall as it is wide and centred vertically within unitSize. It is
        // right-aligned one margin from the screen edge.
        float logoHeight = logoWidth * 0.15625F;
        logo = new ImageNode(screenWidth - margin - logoWidth, (unitSize - logoHeight) / 2.0F, logoWidth, logoHeight, soundSet.logoRegion);
        getLogo().active = true;
        float titleWidth = barHeight * 7.0F;
        // The title image ends 0.4 button widths past the left edge of slot 5 and extends
        // titleWidth to the left from there.
        float titleX = 0.4F * buttonSize + slotPosition(5) - titleWidth;
        songTitle = new ImageNode(titleX, 0.0F, titleWidth, barHeight, soundSet.songTitleRegion);
        // The lesson images take 0.5625 of the width at half that height. They are centred
        // horizontally and within the area below the top band.
        float lessonWidth = width * 0.5625F;
        float lessonHeight = lessonWidth * 0.5F;
        float centerX = width / 2.0F;
        float lessonX = centerX - lessonWidth / 2.0F;
        float halfBottomBar = bottomBarHeight / 2.0F;
        float lessonY = halfBottomBar - lessonHeight / 2.0F + unitSize;
        lessonStart = new ImageNode(lessonX, lessonY, lessonWidth, lessonHeight, soundSet.lessonStartRegion);
        // Start and listen share one position and both begin hidden, so at most one should be made
        // visible at a time.
        getLessonStart().visible = false;
        getLessonStart().active = true;
        lessonListen = new ImageNode(lessonX, lessonY, lessonWidth, lessonHeight, soundSet.lessonListenRegion);
        getLessonListen().visible = false;
        getLessonListen().active = true;
        // Skip and metronome sit at the same spot near the top-left of the lower area. Both begin
        // hidden with alpha 0.
        float buttonY = 0.0201F * bottomBarHeight + unitSize;
        float buttonX = 0.0097F * width + marginSize;
        btSkip = new LayoutButton(this, buttonX, buttonY, barHeight, barHeight, soundSet.skipRegion, (byte) 1);
        getBtSkip().visible = false;
        getBtSkip().alpha = 0;
        getBtSkip().active = true;
        btMetronomeLesson = new LayoutToggleButton(this, buttonX, buttonY, barHeight, barHeight, soundSet.metronomeRegion, (byte) 9);
        getBtMetronomeLesson().visible = false;
        getBtMetronomeLesson().alpha = 0;
        getBtMetronomeLesson().active = true;
        lessonTitle = new TextLabel(typeface);
        getLessonTitle().setScale(0.6F);
        TextStyle textStyle = getLessonTitle().style;
        float textHeight = textStyle.lineHeight;
        // The label is centred horizontally. Vertically it sits at a quarter of the lower area,
        // raised by half its scaled line height.
        getLessonTitle().setPosition(centerX, bottomBarHeight / 4.0F - textStyle.scale * textHeight / 2.0F + unitSize);
        // The overlay spans the full width and full screen height in half-transparent black, and
        // starts hidden.
        overlay = new LayoutOverlay(this, width, topMargin);
        getOverlay().setColor(0, 0, 0, 0.5F);
        getOverlay().visible = false;
        float countdownSize = width * 0.2265F;
        // The countdown is a square 0.2265 of the width, centred vertically in the lower area.
        countdown = new ImageNode(width * 0.3867F, halfBottomBar - countdownSize / 2.0F + unitSize, countdownSize, countdownSize, soundSet.countdownRegion);
        getCountdown().active = true;
        // The three containers and the mode bar all start at slot 0, are offset from the top, and
        // span five button widths.
        float containerWidth = buttonSize * 5.0F;
        recordContainer = new RecordContainer(slotPosition(0), offset, containerWidth, buttonSize, soundSet, mainActivity);
        songContainer = new SongContainer(slotPosition(0), offset, containerWidth, buttonSize, soundSet, mainActivity);
        practiceContainer = new PracticeContainer(slotPosition(0), offset, containerWidth, buttonSize, soundSet, mainActivity);
        ModeBar root = new ModeBar(slotPosition(0), offset, containerWidth, buttonSize);
        root.activity = mainActivity;
        // p equals buttonSize, so the pad at index i lands at i * p across the bar.
        float p = containerWidth / 5.0F;
        // The bar itself has alpha 0, so only its pads show.
        root.setColor(1, 1, 1, 0);
        // Each pad's x is its index times p. The byte codes passed to ModeButton do not follow pad
        // order.
        ModeButton pad0 = new ModeButton(root, 0 * p, p, root.height, soundSet.firstButtonRegion, (byte) 1);
        root.firstButton = pad0;
        pad0.active = true;
        root.attach(pad0);
        ModeButton pad1 = new ModeButton(root, 1 * p, p, root.height, soundSet.secondButtonRegion, (byte) 0);
        root.secondButton = pad1;
        pad1.active = true;
        root.attach(pad1);
        ModeButton pad2 = new ModeButton(root, 2 * p, p, root.height, soundSet.thirdButtonRegion, (byte) 4);
        root.thirdButton = pad2;
        pad2.active = true;
        root.attach(pad2);
        ModeButton pad3 = new ModeButton(root, 3 * p, p, root.height, soundSet.fourthButtonRegion, (byte) 3);
        root.fourthButton = pad3;
        pad3.active = true;
        root.attach(pad3);
        ModeButton pad4 = new ModeButton(root, 4 * p, p, root.height, soundSet.fifthButtonRegion, (byte) 2);
        root.fifthButton = pad4;
        pad4.active = true;
        root.attach(pad4);
        this.rootContainer = root;
    }

    // x position of the button slot with the given index
    public final float slotPosition(int index) {
        // Example: margin 20 and buttonSize 52 put slot 5 at 280. Calls made after buttonSize
        // shrinks use the reduced size.
        return margin + index * buttonSize;
    }

    public final ImageNode getBtMetronomeLesson() {
        LayoutToggleButton button = this.btMetronomeLesson;
        if (button != null) {
            return button;
        }
        // Reached only when the field is null. If the helper returns instead of throwing, throw
        // null raises a NullPointerException.
        ObjectsUtil.throwUninitialized("btMetronomeLesson");
        throw null;
    }

    public final ImageNode getBtSkip() {
        LayoutButton button = this.btSkip;
        if (button != null) {
            return button;
        }
        ObjectsUtil.throwUninitialized("btSkip");
        throw null;
    }

    public final ImageNode getCountdown() {
        ImageNode image = this.countdown;
        if (image != null) {
            return image;
        }
        ObjectsUtil.throwUninitialized("countdown");
        throw null;
    }

    /**
     * customNormalContainer is not set in the constructor, so this getter fails until the field is
     * assigned.
     */
    public final CustomFretboardView getCustomNormalContainer() {
        CustomFretboardView container = this.customNormalContainer;
        if (container != null) {
            return container;
        }
        ObjectsUtil.throwUninitialized("customNormalContainer");
        throw null;
    }

    /**
     * lessonContainer is not set in the constructor either; the getter fails while it is null.
     */
    public final RecordContainer getLessonContainer() {
        RecordContainer container = this.lessonContainer;
        if (container != null) {
            return container;
        }
        ObjectsUtil.throwUninitialized("lessonContainer");
        throw null;
    }

    public final ImageNode getLessonListen() {
        ImageNode image = this.lessonListen;
        if (image != null) {
            return image;
        }
        ObjectsUtil.throwUninitialized("lessonListen");
        throw null;
    }

    public final ImageNode getLessonStart() {
        ImageNode image = this.lessonStart;
        if (image != null) {
            return image;
        }
        ObjectsUtil.throwUninitialized("lessonStart");
        throw null;
    }

    public final TextLabel getLessonTitle() {
        TextLabel label = this.lessonTitle;
        if (label != null) {
            return label;
        }
        ObjectsUtil.throwUninitialized("lessonTitle");
        throw null;
    }

    public final ImageNode getLogo() {
        ImageNode image = this.logo;
        if (image != null) {
            return image;
        }
        ObjectsUtil.throwUninitialized("logo");
        throw null;
    }

    /**
     * normalContainer starts null, so this getter fails until the field is assigned.
     */
    public final FretboardView getNormalContainer() {
        FretboardView fretboardView = this.normalContainer;
        if (fretboardView != null) {
            return fretboardView;
        }
        ObjectsUtil.throwUninitialized("normalContainer");
        throw null;
    }

    public final SceneNode getOverlay() {
        LayoutOverlay overlayNode = this.overlay;
        if (overlayNode != null) {
            return overlayNode;
        }
        ObjectsUtil.throwUninitialized("overlay");
        throw null;
    }

    public final RecordContainer getRecordContainer() {
        RecordContainer container = this.recordContainer;
        if (container != null) {
            return container;
        }
        ObjectsUtil.throwUninitialized("recordContainer");
        throw null;
    }

    public final SongContainer getSongContainer() {
        SongContainer container = this.songContainer;
        if (container != null) {
            return container;
        }
        ObjectsUtil.throwUninitialized("songContainer");
        throw null;
    }
}
