/*
 * Lays out and animates a two-column score in which column 0 shows bar firstPos and column 1 shows
 * bar secondPos. When barCount is 0 the bars are drawn as a staff with note heads, stems, beams,
 * rests and tuplet numbers; when it is above 0 they are drawn as a grid of barCount rows holding
 * fret labels and icons. Note data comes from the shared static lists and time-signature maps.
 * layoutNotes derives per-bar slot widths (maxCounts) and grace-note room (pitchWeights) from that
 * data, then applyZoomAll rebuilds the sprites of any column whose bar changed and records them in
 * voiceLists. Playback calls advance, which counts through each note's sounds and moves
 * playedCount on; updateCursor then picks the bars to show and places the cursor, and every
 * tracked NoteSprite whose index is below playedCount is dimmed. layoutNotes has to run before the
 * cursor and zoom methods, because they read sortedNotes, maxCounts and pitchWeights.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class ScoreView extends GameView {
    /**
     * Shared note list. getNumerator, getDenominator, the grace-note weights and sortedNotes read
     * it directly; activeNotes puts overrideNotes in its place only for its own callers.
     */
    public static ArrayList notes = new ArrayList<>();
    public static ArrayList secondaryNotes = new ArrayList<>();
    /**
     * Number of grid rows. 0 selects staff drawing, and any positive count selects the row grid,
     * where getRowY turns each sound number into a row and getSpacing divides the height by the
     * count minus one.
     */
    public static int barCount;
    /**
     * Per-bar time-signature numerators. A bar with no entry of its own and no notes inherits the
     * entry with the highest key at or below it.
     */
    public static LinkedHashMap numeratorOverrides = new LinkedHashMap<>();
    /**
     * Per-bar denominators, looked up the same way as numeratorOverrides.
     */
    public static LinkedHashMap denominatorOverrides = new LinkedHashMap<>();
    /**
     * Sound numbers checked while drawing staff notes; a sound found here hands off to
     * Failures.fail and ends that column's rebuild.
     */
    public static Map disabledNotes = EmptyMaps.EMPTY;
    /**
     * When non-null, stands in for notes for every caller of activeNotes.
     */
    public static ArrayList overrideNotes;
    public final float height;
    public final float width;
    /**
     * Both values are computed lazily by DigitMetricsLoader. digitRects is indexed by digit value
     * (character minus 48) and gives each digit's ink box, and digitOffsetY is added to the
     * vertical edges of those boxes.
     */
    public final LazyValue digitOffsetY;
    public final LazyValue digitRects;
    public final FontLoader glyphCache;
    public final ThemeAssets theme;
    public final float originX;
    public final float originY;
    public final MainActivity mainActivity;
    public final Paint paint;
    public final float staffTop;
    public final float leftEdge;
    public final float rightEdge;
    public final float staffHeight;
    public final float noteWidth;
    /**
     * Fixed at 2 and used as the column count: in the meter and rest loops, in the grid's boundary
     * lines and in updateCursor's even/odd bar test.
     */
    public final byte voiceCount;
    public final float columnWidth;
    public final float noteInset;
    public final float innerWidth;
    public final float textSize;
    public final float labelInset;
    public final float lowerY;
    public final float beatHeight;
    public final float restHeight;
    public final float cellSize;
    public final float iconWidth;
    public final float iconHeight;
    public final float lineWidth;
    /**
     * Every note of notes that has at least one nonzero sound, grace notes included, in list
     * order. NoteSprite indexes and playedCount both count positions in this list.
     */
    public final ArrayList sortedNotes;
    /**
     * Sprites that dim once played. Each entry pairs a sprite with its sortedNotes index (or -1,
     * which never dims) and its own base alpha.
     */
    public final ArrayList noteSprites;
    /**
     * Alpha that addSprite gives each new sprite when it is not 1. applyZoomAll sets it per column
     * while drawing.
     */
    public float zoom;
    /**
     * Column-0 alpha at the last updateCursor, kept so that alpha is only re-applied when it
     * changes.
     */
    public float previousZoom;
    /**
     * Bars shown in column 0 and column 1, or -1 when the requested bar lies outside the sorted
     * notes' bar range.
     */
    public int firstPos;
    public int secondPos;
    /**
     * Bar of the note under the cursor; updateTexts moves leftMarker over the column that shows
     * it.
     */
    public int currentIndex;
    /**
     * How many sortedNotes have been played; tracked sprites with a lower index are drawn at a
     * fifth of their alpha.
     */
    public int playedCount;
    /**
     * Sounds of the current note counted so far; advance moves on to the next note once this
     * reaches the note's sound count.
     */
    public int tickInBeat;
    public boolean playing;
    /**
     * When set, applyZoomAll first removes every layout sprite, and updateCursor re-applies
     * column-0 alpha at once instead of animating it.
     */
    public boolean needsRebuild;
    public Sprite gridGroup;
    public final TexturedRect leftMarker;
    public final TexturedRect rightMarker;
    /**
     * For each bar, a map from bar position to the extra width reserved for grace notes placed
     * before that position.
     */
    public Map pitchWeights;
    /**
     * For each bar, the largest subdivision count among its non-grace notes, so that every note in
     * the bar shares one slot width.
     */
    public Map maxCounts;
    /**
     * barCount when the grid was last built; refreshLayout rebuilds the background only when the
     * two differ.
     */
    public int lastBarCount;
    /**
     * For each column, the children added the last time that column was drawn. applyZoomAll
     * removes exactly these before a redraw, and updateCursor re-applies alpha to column 0's list.
     */
    public final List[] voiceLists;
    public final HandButton leftHandButton;

    public final MeterBar meterBar;
    public final HandButton rightHandButton;

    /**
     * Parameters are view width, view height, theme, the hand buttons' x origin, the cell size
     * used for the buttons and line widths, the buttons' y origin, activity, font loader and
     * paint.
     */
    public ScoreView(float f, float f2, ThemeAssets themeAssets, float f3, float f4, float f5, MainActivity mainActivity, FontLoader fontLoader, Paint paint) {
        super(0.0f, 0.0f, f, f2);
        this.width = f;
        this.height = f2;
        this.theme = themeAssets;
        this.originX = f3;
        this.originY = f5;
        this.mainActivity = mainActivity;
        this.glyphCache = fontLoader;
        this.paint = paint;
        this.digitRects = new LazyValue(new DigitMetricsLoader(this, (byte) 0));
        this.digitOffsetY = new LazyValue(new DigitMetricsLoader(this, (byte) 1));
        // Staff geometry works on a 157-unit scale: noteWidth is 24/157 of staffHeight, and later
        // code places rows at fractions such as 12/157 or 71/157 of it.
        this.staffHeight = 0.6856f * f2;
        this.noteWidth = 0.15286624f * this.staffHeight;
        this.staffTop = 0.0571f * f2;
        this.leftEdge = 0.2f * f;
        this.rightEdge = 0.9078125f * f;
        this.voiceCount = 2;
        // The span between leftEdge and rightEdge is split into two equal columns, and notes sit
        // inside a 3 percent inset on each side. A 1280-wide view gives a span of 906, columns of
        // 453, an inset of 13.59 and an innerWidth of 425.82.
        this.columnWidth = (this.rightEdge - this.leftEdge) / 2.0f;
        this.noteInset = 0.03f * this.columnWidth;
        this.innerWidth = this.columnWidth - this.noteInset * 2.0f;
        // Meter digit scale grows with height: a 140-high view gives 0.4, and the clamp keeps the
        // value between 0.24 and 0.52.
        this.textSize = Ranges.coerceIn(f2 / 140.0f * 0.4f, 0.24f, 0.52f);
        // labelInset is width times 0.0109375, clamped between the smaller of 4.5 percent of a
        // column and 35 percent of noteWidth at the low end and 4.5 percent of a column at the
        // high end. A 1280 by 720 view gives both bounds as 20.385, so the result is 20.385.
        float f8 = this.columnWidth * 0.045f;
        if (f8 < 0.0f) {
            f8 = 0.0f;
        }
        float f10 = this.noteWidth * 0.35f;
        this.labelInset = Ranges.coerceIn(f * 0.0109375f, f10 > f8 ? f8 : f10, f8);
        // lowerY is staff unit 12 below staffTop. Voice-0 stems end there and voice-0 beams start
        // there.
        this.lowerY = this.staffHeight * 12.0f / 157.0f + this.staffTop;
        this.beatHeight = 0.17857143f * f2;
        this.restHeight = 0.7857f * f2;
        this.cellSize = f4;
        this.iconWidth = f4;
        this.iconHeight = f4;
        this.lineWidth = 0.0546875f * f4;
        this.sortedNotes = new ArrayList<>();
        // Empty maps until layoutNotes fills them, so getPitchPosition and getNoteWidth return
        // values even before the first layout.
        this.maxCounts = this.pitchWeights = EmptyMaps.EMPTY;
        this.noteSprites = new ArrayList<>();
        List[] listArr = new List[2];
        for (int i2 = 0; i2 < 2; i2++) {
            listArr[i2] = EmptyLists.EMPTY;
        }
        this.voiceLists = listArr;
        this.zoom = 1.0f;
        this.previousZoom = 1.0f;
        // Column 0 starts on bar 0 and column 1 on bar 1, the same bars layoutNotes asks for.
        this.secondPos = 1;
        this.playing = true;
        // The staff grid, the column highlight and the cursor all start at alpha 0; refreshLayout
        // and setPlaybackVisible decide when they appear.
        SpriteGroup createStaffGrid = createStaffGrid();
        createStaffGrid.setAlpha(0.0f);
        this.gridGroup = createStaffGrid;
        addChild(createStaffGrid);
        // Column highlight, tinted and restHeight tall; updateTexts moves it to the column of the
        // current bar.
        TexturedRect texturedRect = new TexturedRect(this.leftEdge, 0.0f, this.columnWidth, this.restHeight, this.theme.columnHighlight);
        texturedRect.setColorRgb(0.55f, 0.65f, 0.72f);
        texturedRect.setAlpha(0.0f);
        this.leftMarker = texturedRect;
        addChild(this.leftMarker);
        // The cursor is noteWidth wide and centred on the first note slot of column 0;
        // updateCursor later recentres it on the current note.
        float cursorWidth = this.noteWidth;
        TexturedRect texturedRect2 = new TexturedRect(this.leftEdge + this.noteInset - cursorWidth / 2.0f, this.staffTop, cursorWidth, this.staffHeight, this.theme.cursor);
        texturedRect2.setAlpha(0.0f);
        texturedRect2.layer = 1;
        this.rightMarker = texturedRect2;
        addChild(this.rightMarker);
        setColor(0.0f, 0.0f, 0.0f, 0.0f);
        setAlpha(0.0f);
        float size = this.cellSize;
        // The two hand buttons sit side by side at the origin, one cellSize apart.
        this.leftHandButton = new HandButton(this, 0.0f * size + this.originX, this.originY, size, size, this.theme.leftButtonIcon, (byte) 1);
        this.leftHandButton.enabled = true;
        addChild(this.leftHandButton);
        // The meter bar spans both columns at 119/140 of the height, with lineWidth as its
        // thickness; layoutNotes later moves it.
        this.meterBar = new MeterBar(this.leftEdge, this.height * 119.0f / 140.0f, this.rightEdge - this.leftEdge, this.lineWidth);
        this.meterBar.enabled = true;
        addChild(this.meterBar);
        float size2 = this.cellSize;
        this.rightHandButton = new HandButton(this, 1.0f * size2 + this.originX, this.originY, size2, size2, this.theme.rightButtonIcon, (byte) 0);
        this.rightHandButton.enabled = true;
        addChild(this.rightHandButton);
    }

    /**
     * Adds an unrotated bar. Mask bit 0x20 turns the note index into -1 so the bar is never
     * dimmed: mask 48 gives -1, while mask 16 keeps i.
     */
    public static void addRhythmWithDefaults(ScoreView scoreView, float f, float f2, float f3, float f4, int i, int mask) {
        scoreView.addRhythm(f, f2, f3, f4, 0.0f, (mask & 0x20) != 0 ? -1 : i);
    }

    /**
     * Finds the numerator in three steps: an override for this exact bar, then the first note in
     * notes on this bar, then the override with the highest key at or below the bar; if none apply
     * it returns 4. With overrides {0: 3, 5: 6} and no notes on bar 7 the result is 6, and bar -1
     * gives 4.
     */
    public static int getNumerator(int bar) {
        Integer integer = (Integer) numeratorOverrides.get(bar);
        if (integer == null) {
            NoteEvent found = null;
            for (Object o : notes) {
                if (((NoteEvent) o).bar == bar) {
                    found = (NoteEvent) o;
                    break;
                }
            }
            // A note found on the bar always supplies its own numerator, even when an earlier bar
            // has an override.
            integer = found != null ? Integer.valueOf(found.numerator) : null;
            if (integer == null) {
                // Use the override of the nearest bar at or before this one
                Map.Entry closest = null;
                int closestBar = 0;
                for (Object o : numeratorOverrides.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    int key = ((Number) entry.getKey()).intValue();
                    if (key <= bar && (closest == null || closestBar < key)) {
                        closest = entry;
                        closestBar = key;
                    }
                }
                integer = closest != null ? (Integer) closest.getValue() : null;
                if (integer == null) {
                    return 4;
                }
            }
        }
        return integer;
    }

    /**
     * Same three-step lookup as getNumerator, using denominatorOverrides and each note's
     * denominator, and also falling back to 4.
     */
    public static int getDenominator(int bar) {
        Integer integer = (Integer) denominatorOverrides.get(bar);
        if (integer == null) {
            NoteEvent found = null;
            for (Object o : notes) {
                if (((NoteEvent) o).bar == bar) {
                    found = (NoteEvent) o;
                    break;
                }
            }
            integer = found != null ? Integer.valueOf(found.denominator) : null;
            if (integer == null) {
                // Use the override of the nearest bar at or before this one
                Map.Entry closest = null;
                int closestBar = 0;
                for (Object o : denominatorOverrides.entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    int key = ((Number) entry.getKey()).intValue();
                    if (key <= bar && (closest == null || closestBar < key)) {
                        closest = entry;
                        closestBar = key;
                    }
                }
                integer = closest != null ? (Integer) closest.getValue() : null;
                if (integer == null) {
                    return 4;
                }
            }
        }
        return integer;
    }

    /**
     * Notes being displayed: overrideNotes when set, otherwise notes.
     */
    public static List activeNotes() {
        ArrayList arrayList = overrideNotes;
        return arrayList == null ? notes : arrayList;
    }

    /**
     * Sets the alpha to f, cut to a fifth when z marks the sprite as already played; f of 1 gives
     * 0.2 for played sprites.
     */
    public static void setDimmedAlpha(float f, Sprite sprite, boolean z) {
        sprite.setAlpha((z ? 0.2f : 1.0f) * f);
    }

    /**
     * Draws one meter number scaled by textSize about its origin corner, then shifts it left by
     * half its scaled width so that it is centred on f.
     */
    public final void addMeter(String str, float f, float f2) {
        Sprite textLabel = new TextLabel(this.glyphCache, str);
        textLabel.scaleCenterX = 0.0f;
        textLabel.scaleCenterY = 0.0f;
        float f3 = this.textSize;
        textLabel.scaleX = f3;
        textLabel.scaleY = f3;
        textLabel.blendSource = 770;
        textLabel.blendDestination = 771;
        textLabel.x = f - textLabel.width * f3 / 2.0f;
        textLabel.y = f2;
        // The METER kind lets clearNotes pick this label out for fading.
        textLabel.kind = "METER";
        addSprite(textLabel);
    }

    /**
     * Adds a white bar at (f, f2) with width at least 1 and height at least 0.75, rotated by f5
     * degrees about the middle of its left edge. A non-negative i registers it as a NoteSprite
     * with that sortedNotes index, so it dims once playedCount passes i; a negative i leaves it
     * untracked.
     */
    public final void addRhythm(float f, float f2, float f3, float f4, float f5, int i) {
        if (f3 < 1.0f) {
            f3 = 1.0f;
        }
        Sprite colorRect = new ColorRect(f, f2, f3, !(f4 < 0.75f) ? f4 : 0.75f);
        colorRect.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        colorRect.rotationCenterX = 0.0f;
        // The pivot uses the requested height f4, not the clamped height.
        colorRect.rotationCenterY = f4 / 2.0f;
        colorRect.rotation = f5;
        colorRect.kind = "RHYTHM";
        if (i >= 0) {
            this.noteSprites.add(new NoteSprite(colorRect, i));
            setDimmedAlpha(1.0f, colorRect, i < this.playedCount);
        }
        addSprite(colorRect);
    }

    /**
     * Every layout sprite is added through here, so a column drawn with zoom below 1 gets that
     * alpha immediately, with no animation.
     */
    public final void addSprite(Sprite sprite) {
        float zoom = this.zoom;
        if (zoom != 1.0f) {
            applyZoom(zoom, sprite, false);
        }
        addChild(sprite);
    }

    /**
     * Maps a bar position f, a fraction of the bar, to an x coordinate inside the column showing
     * bar i, or returns null when neither column shows that bar. Grace weights at or before f are
     * added to the linear offset, and the total is scaled by getWeightScale, so the bar still ends
     * at the column's inner width. With innerWidth 400 and a weight of 40 at 0.5, the scale is
     * 400/440: f of 0.25 lands 90.9 past the inset and f of 0.5 lands 218.2 past it.
     */
    public final Float getPitchPosition(float f, int i) {
        Integer handIndex = getHandIndex(i);
        if (handIndex != null) {
            float left = handIndex.intValue() * this.columnWidth + this.leftEdge;
            // Positions outside the bar are clamped into 0 to 0.999999.
            float h = Ranges.coerceIn(f, 0.0f, 0.999999f);
            Map map = (Map) this.pitchWeights.get(i);
            Map weights = map == null ? EmptyMaps.EMPTY : map;
            LinkedHashMap linkedHashMap = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) weights.entrySet()) {
                if (((Number) entry.getKey()).floatValue() <= h) {
                    linkedHashMap.put(entry.getKey(), entry.getValue());
                }
            }
            float offset = CollectionUtils.sumFloats((Collection) linkedHashMap.values());
            float start = left + this.noteInset;
            float f4 = h * this.innerWidth + offset;
            return getWeightScale(i) * f4 + start;
        }
        return null;
    }

    /**
     * Puts all layout and playback state back to its starting values and removes the note, rhythm,
     * rest and meter sprites. With z false they are removed at once through the type filter; with
     * z true each of those kinds fades from its current alpha to 0 over 0.25, with a
     * FadeOutCallback attached.
     */
    public final void clearNotes(boolean z) {
        this.sortedNotes.clear();
        this.maxCounts = this.pitchWeights = EmptyMaps.EMPTY;
        this.currentIndex = 0;
        Sprite sprite = this.rightHandButton;
        // A visible right hand button drops to half alpha.
        if ((sprite != null ? sprite.alpha : 0.0f) > 0.0f && sprite != null) {
            sprite.setAlpha(0.5f);
        }
        this.firstPos = 0;
        this.secondPos = 1;
        // previousZoom goes back to 1, so the next updateCursor compares its alpha against full
        // alpha.
        this.previousZoom = 1.0f;
        this.playedCount = 0;
        this.tickInBeat = 0;
        this.needsRebuild = false;
        this.noteSprites.clear();
        // Emptying voiceLists makes the next applyZoomAll redraw both columns whatever bars they
        // show.
        ArrayUtils.fill(this.voiceLists, EmptyLists.EMPTY);
        if (!z) {
            removeChildrenByType(new ChildFilter((byte) 24));
            return;
        }
        ArrayList arrayList = new ArrayList<>();
        for (Object next : children) {
            Sprite sprite3 = (Sprite) next;
            if (Equality.areEqual(sprite3.kind, "NOTE") || Equality.areEqual(sprite3.kind, "RHYTHM") || Equality.areEqual(sprite3.kind, "REST") || Equality.areEqual(sprite3.kind, "METER")) {
                arrayList.add(next);
            }
        }
        for (Sprite sprite4 : (ArrayList<Sprite>) arrayList) {
            sprite4.removeModifiers();
            sprite4.addModifier(new Animation(0.25f, sprite4.alpha, 0.0f, new FadeOutCallback(this, sprite4), (byte) 0));
        }
    }

    /**
     * Builds the staff background from two slices of theme.staffBackground. A 365-pixel-wide slice
     * is stretched over each margin, and the next 907 pixels are stretched between leftEdge and
     * rightEdge, each covering the full view height.
     */
    public final SpriteGroup createStaffGrid() {
        SpriteGroup spriteGroup = new SpriteGroup((byte) 1);
        Image image = this.theme.staffBackground;
        Image image2 = new Image(image.texture, image.left, image.top, 365, image.height, null, 96);
        Image image3 = new Image(image.texture, image.left + 365, image.top, 907, image.height, null, 96);
        spriteGroup.addChild(new TexturedRect(0.0f, 0.0f, this.leftEdge, this.height, image2));
        float f = this.leftEdge;
        spriteGroup.addChild(new TexturedRect(f, 0.0f, this.rightEdge - f, this.height, image3));
        float f2 = this.rightEdge;
        spriteGroup.addChild(new TexturedRect(f2, 0.0f, this.width - f2, this.height, image2));
        return spriteGroup;
    }

    /**
     * Draws beams or flags for one run of notes; only notes with beamCount above 0 take part. A
     * single beamed note gets angled flag strokes. Several notes get one horizontal band per beam
     * level linking neighbours that share the level, with a stub for any note that shares it with
     * neither neighbour.
     */
    public final void drawBeams(List list) {
        ArrayList beamed = new ArrayList<>();
        for (Object o : list) {
            if (((NoteEvent) o).beamCount() > 0) {
                beamed.add(o);
            }
        }
        if (beamed.isEmpty()) {
            return;
        }
        HashSet hashSet = new HashSet<>();
        for (Object o : beamed) {
            hashSet.add(((NoteEvent) o).id);
        }
        // Beam sprites take the highest sortedNotes index found among the run's notes, so they dim
        // only after the run's last note is played; when none is found the index is -1 and they
        // stay lit.
        ArrayList arrayList2 = this.sortedNotes;
        ListIterator back = arrayList2.listIterator(arrayList2.size());
        int sortedIndex;
        while (true) {
            if (!back.hasPrevious()) {
                sortedIndex = -1;
                break;
            }
            if (hashSet.contains(((NoteEvent) back.previous()).id)) {
                sortedIndex = back.nextIndex();
                break;
            }
        }
        Iterator it2 = beamed.iterator();
        if (!it2.hasNext()) {
            Errors.noSuchElement();
            return;
        }
        int maxBeams = ((NoteEvent) it2.next()).beamCount();
        while (it2.hasNext()) {
            int b2 = ((NoteEvent) it2.next()).beamCount();
            if (maxBeams < b2) {
                maxBeams = b2;
            }
        }
        // The first note's voice sets the direction: voice 1 stacks levels from 0.9 of the height
        // toward smaller y, and any other voice stacks them from lowerY toward larger y.
        float direction = ((NoteEvent) CollectionUtils.first(beamed)).voice == 1 ? -1.0f : 1.0f;
        float startY = direction < 0.0f ? this.height * 0.9f : this.lowerY;
        Iterator it3 = beamed.iterator();
        if (!it3.hasNext()) {
            Errors.noSuchElement();
            return;
        }
        // The narrowest note in the run sets the scale, so notes of mixed width share one beam
        // thickness and spacing.
        float noteWidthFor = getNoteWidthFor((NoteEvent) it3.next());
        while (it3.hasNext()) {
            noteWidthFor = Math.min(noteWidthFor, getNoteWidthFor((NoteEvent) it3.next()));
        }
        // Thickness is 12 percent of beatHeight and spacing 24 percent of it, both scaled by the
        // width ratio; spacing is at least twice the thickness, and thickness is never below 0.75.
        float f4 = noteWidthFor / this.noteWidth;
        float beatHeight = this.beatHeight;
        float f5 = 0.12f * beatHeight * f4;
        if (f5 < 0.75f) {
            f5 = 0.75f;
        }
        float max = Math.max(f5 * 2.0f, beatHeight * 0.24f * f4);
        float f6 = this.staffTop;
        float f7 = this.staffHeight;
        // room is the distance from the first level to the staff's far limit. Downward beams get
        // staff unit 39 minus lowerY, which is 27 of the 157 units; voice 1 gets 0.9 of the height
        // back to unit 155.
        float room = direction > 0.0f ? f7 * 39.0f / 157.0f + f6 - startY : startY - f6 - f7 * 155.0f / 157.0f;
        // More than three levels are squeezed into room. Spacing becomes at most (room minus half
        // a thickness) divided by (levels minus 1), with 0.67 added to the divisor for a lone
        // note, and thickness becomes at most half the spacing. With room 27, thickness 3 and four
        // levels across several notes, spacing caps at 8.5 and thickness stays 3.
        if (maxBeams > 3) {
            max = Math.min(max, (room - f5 / 2.0f) / (maxBeams - 1 + (beamed.size() == 1 ? 0.67f : 0.0f)));
        }
        if (maxBeams > 3) {
            f5 = Math.min(f5, max / 2.0f);
            if (f5 < 0.75f) {
                f5 = 0.75f;
            }
        }
        float f9 = max * direction;
        // A lone note gets one short stroke per level, 65 percent of its width long. The stroke is
        // at 28 degrees, or with more than three levels at the angle that rises 0.67 of the
        // spacing over that length; the sign follows the direction.
        if (beamed.size() == 1) {
            NoteEvent noteEvent = (NoteEvent) CollectionUtils.single(beamed);
            Float noteY = getNoteY(noteEvent);
            if (noteY != null) {
                float floatValue2 = noteY;
                int b3 = noteEvent.beamCount();
                for (int i2 = 0; i2 < b3; i2++) {
                    float half = f5 / 2.0f;
                    Sprite colorRect = new ColorRect(floatValue2, i2 * f9 + startY - half, getNoteWidthFor(noteEvent) * 0.65f, f5);
                    colorRect.setColor(1.0f, 1.0f, 1.0f, 1.0f);
                    colorRect.rotationCenterX = 0.0f;
                    colorRect.rotationCenterY = half;
                    float rotation;
                    if (maxBeams <= 3) {
                        rotation = 28.0f * direction;
                    } else {
                        rotation = (float) Math.toDegrees(Math.atan2(max * 0.67f, getNoteWidthFor(noteEvent) * 0.65f)) * direction;
                    }
                    colorRect.rotation = rotation;
                    colorRect.kind = "RHYTHM";
                    if (sortedIndex >= 0) {
                        this.noteSprites.add(new NoteSprite(colorRect, sortedIndex));
                        setDimmedAlpha(1.0f, colorRect, sortedIndex < this.playedCount);
                    }
                    addSprite(colorRect);
                }
            }
            return;
        }
        // Stem positions of the notes that have one, in run order.
        ArrayList arrayList3 = new ArrayList<>();
        for (Object o : beamed) {
            Float noteY2 = getNoteY((NoteEvent) o);
            if (noteY2 != null) {
                arrayList3.add(noteY2);
            }
        }
        Iterator it5 = arrayList3.iterator();
        Iterable gaps;
        if (!it5.hasNext()) {
            gaps = EmptyLists.EMPTY;
        } else {
            ArrayList arrayList4 = new ArrayList<>();
            Object next3 = it5.next();
            while (it5.hasNext()) {
                Object next4 = it5.next();
                arrayList4.add(Float.valueOf(((Number) next4).floatValue() - ((Number) next3).floatValue()));
                next3 = next4;
            }
            gaps = arrayList4;
        }
        Iterator it6 = gaps.iterator();
        Float minGap;
        if (!it6.hasNext()) {
            minGap = null;
        } else {
            float floatValue3 = ((Number) it6.next()).floatValue();
            while (it6.hasNext()) {
                floatValue3 = Math.min(floatValue3, ((Number) it6.next()).floatValue());
            }
            minGap = floatValue3;
        }
        // Stub length is the smaller of 0.8 of the width and 0.4 of the smallest gap between
        // consecutive stems; with fewer than two stems, the width stands in for the gap.
        float min = Math.min(noteWidthFor * 0.8f, (minGap != null ? minGap.floatValue() : noteWidthFor) * 0.4f);
        Iterator it7 = beamed.iterator();
        if (!it7.hasNext()) {
            Errors.noSuchElement();
            return;
        }
        int maxLevel = ((NoteEvent) it7.next()).beamCount();
        while (it7.hasNext()) {
            int b5 = ((NoteEvent) it7.next()).beamCount();
            if (maxLevel < b5) {
                maxLevel = b5;
            }
        }
        // Levels are drawn one at a time, and each level's band steps by the signed spacing from
        // startY.
        for (int level = 1; level <= maxLevel; level++) {
            for (int index = 0; index < beamed.size(); index++) {
                NoteEvent noteEvent3 = (NoteEvent) beamed.get(index);
                if (noteEvent3.beamCount() >= level) {
                    Float noteY3 = getNoteY(noteEvent3);
                    if (noteY3 != null) {
                        float floatValue4 = noteY3;
                        NoteEvent noteEvent4 = (NoteEvent) CollectionUtils.getOrNull(index - 1, beamed);
                        NoteEvent noteEvent5 = (NoteEvent) CollectionUtils.getOrNull(index + 1, beamed);
                        Float noteY4 = noteEvent5 != null ? getNoteY(noteEvent5) : null;
                        // Stem thickness is 1.8/24 of the note width, at least 0.75. A band runs
                        // from this stem's left edge to the next stem's right edge.
                        float noteWidthFor2 = getNoteWidthFor(noteEvent3) * 1.8f / 24.0f;
                        if (noteWidthFor2 < 0.75f) {
                            noteWidthFor2 = 0.75f;
                        }
                        float f13 = noteWidthFor2 / 2.0f;
                        float f14 = (level - 1) * f9 + startY - f5 / 2.0f;
                        // If the next note shares this level, a full band is drawn to it.
                        // Otherwise, unless the previous note's band already reaches this one, a
                        // stub is drawn: back from the stem when this is the last note, and
                        // forward past the stem otherwise.
                        if (noteEvent5 != null && noteEvent5.beamCount() >= level && noteY4 != null) {
                            float noteWidthFor3 = getNoteWidthFor(noteEvent5) * 1.8f / 24.0f;
                            if (noteWidthFor3 < 0.75f) {
                                noteWidthFor3 = 0.75f;
                            }
                            float f15 = noteWidthFor3 / 2.0f;
                            float f16 = floatValue4 - f13;
                            addRhythmWithDefaults(this, f16, f14, noteY4 - floatValue4 + f13 + f15, f5, sortedIndex, 16);
                        } else if (noteEvent4 == null || noteEvent4.beamCount() < level) {
                            addRhythmWithDefaults(this, noteEvent5 == null ? floatValue4 - min : floatValue4 - f13, f14, f13 + min, f5, sortedIndex, 16);
                        }
                    }
                }
            }
        }
    }

    /**
     * Labels a tuplet group with num, or with its rhythm's tuplet number when num is null (no
     * label at all when that is also null), centred between the group's two ends. When fromStems
     * holds, the ends come from the outermost stems. Otherwise they come from the pitch positions
     * of the rhythm's first and last offsets, and a bracket is drawn with a gap for the label and
     * a hook at each end.
     */
    public final void drawMeasureNumber(List list, HashSet hashSet, Integer num) {
        NoteEvent noteEvent = (NoteEvent) CollectionUtils.first(list);
        int intValue;
        if (num != null) {
            intValue = num;
        } else {
            Integer tuplet = noteEvent.rhythm.tupletNumber;
            if (tuplet == null) {
                return;
            }
            intValue = tuplet;
        }
        // Tuplets whose notes are all beamed together take their ends from the stems, others get a bracket
        boolean fromStems;
        // A fixed number always takes its ends from the stems and draws no bracket.
        if (num != null) {
            fromStems = true;
        } else if (noteEvent.beamCount() > 0 && !list.isEmpty()) {
            // The group must include its tuplet's first and last notes, and none of its later
            // notes may sit at a position in hashSet, which holds positions marked in applyZoomAll
            // for certain voice-0 grace notes.
            boolean hasFirst = false;
            for (Object o : list) {
                if (((NoteEvent) o).tupletIndex == 0) {
                    hasFirst = true;
                    break;
                }
            }
            boolean hasLast = false;
            for (Object o : list) {
                if (((NoteEvent) o).tupletIndex == noteEvent.rhythm.noteCount - 1) {
                    hasLast = true;
                    break;
                }
            }
            boolean hasFlagged = false;
            for (Object o : list) {
                NoteEvent noteEvent2 = (NoteEvent) o;
                if (noteEvent2.tupletIndex > 0 && hashSet.contains(noteEvent2.position)) {
                    hasFlagged = true;
                    break;
                }
            }
            fromStems = hasFirst && hasLast && !hasFlagged;
        } else {
            fromStems = false;
        }
        float floatValue5;
        // The note with the smallest position supplies the left end; on a tie the earlier note is
        // kept.
        if (fromStems) {
            Iterator it4 = list.iterator();
            if (!it4.hasNext()) {
                Errors.noSuchElement();
                return;
            }
            Object next2 = it4.next();
            if (it4.hasNext()) {
                float floatValue = ((NoteEvent) next2).position;
                do {
                    Object next3 = it4.next();
                    float floatValue2 = ((NoteEvent) next3).position;
                    if (Float.compare(floatValue, floatValue2) > 0) {
                        next2 = next3;
                        floatValue = floatValue2;
                    }
                } while (it4.hasNext());
            }
            Float noteY = getNoteY((NoteEvent) next2);
            if (noteY == null) {
                return;
            }
            floatValue5 = noteY;
        } else {
            int bar = noteEvent.bar;
            float beat = noteEvent.beat;
            // Beat offset plus beat, divided by the numerator, gives the bar fraction
            // getPitchPosition expects: offset 0.5 in beat 2 of 4/4 gives 0.625.
            Float pitchPosition = getPitchPosition((noteEvent.rhythm.offsetAt(0) + beat) / noteEvent.numerator, bar);
            if (pitchPosition == null) {
                return;
            }
            floatValue5 = pitchPosition;
        }
        float f3;
        // The note with the largest position supplies the right end.
        if (fromStems) {
            Iterator it6 = list.iterator();
            if (!it6.hasNext()) {
                Errors.noSuchElement();
                return;
            }
            Object next6 = it6.next();
            if (it6.hasNext()) {
                float floatValue6 = ((NoteEvent) next6).position;
                do {
                    Object next7 = it6.next();
                    float floatValue7 = ((NoteEvent) next7).position;
                    if (Float.compare(floatValue6, floatValue7) < 0) {
                        next6 = next7;
                        floatValue6 = floatValue7;
                    }
                } while (it6.hasNext());
            }
            Float noteY2 = getNoteY((NoteEvent) next6);
            if (noteY2 == null) {
                return;
            }
            f3 = noteY2;
        } else {
            int bar = noteEvent.bar;
            float beat = noteEvent.beat;
            BeatRhythm beatRhythm = noteEvent.rhythm;
            Float pitchPosition = getPitchPosition((beatRhythm.offsetAt(beatRhythm.noteCount - 1) + beat) / noteEvent.numerator, bar);
            if (pitchPosition == null) {
                return;
            }
            f3 = pitchPosition;
        }
        // The label is centred on the midpoint. Voice 1 puts it at 0.925 of the height with a
        // height of 9 percent of staffHeight; other voices put it just above lowerY with 12
        // percent, and never above y 0.
        float f6 = (floatValue5 + f3) / 2.0f;
        boolean z = noteEvent.voice == 1;
        float staffHeight = this.staffHeight;
        float f7 = (z ? 0.09f : 0.12f) * staffHeight;
        float height = this.height;
        float f8;
        if (z) {
            f8 = 0.925f * height;
        } else {
            f8 = this.lowerY - f7 - staffHeight * 0.02f;
            if (f8 < 0.0f) {
                f8 = 0.0f;
            }
        }
        Sprite textLabel = new TextLabel(this.glyphCache, String.valueOf(intValue));
        float labelHeight = textLabel.height;
        // The scale makes the label's drawn height equal f7; a label under 1 tall is treated as 1
        // tall.
        float f9 = f7 / (labelHeight < 1.0f ? 1.0f : labelHeight);
        textLabel.scaleCenterX = 0.0f;
        textLabel.scaleCenterY = 0.0f;
        textLabel.scaleX = f9;
        textLabel.scaleY = f9;
        textLabel.blendSource = 770;
        textLabel.blendDestination = 771;
        textLabel.x = f6 - textLabel.width * f9 / 2.0f;
        textLabel.y = f8;
        textLabel.kind = "RHYTHM";
        addSprite(textLabel);
        // The bracket runs at the label's mid-height with a thickness of height/140, at least 1,
        // and leaves 0.6 noteWidth clear on each side of the centre. Each side segment is skipped
        // when the gap already covers it, and mask 48 keeps every bracket piece untracked.
        if (!fromStems) {
            float f10 = this.noteWidth * 0.6f;
            float f11 = f7 / 2.0f + f8;
            float f12 = height / 140.0f;
            if (f12 < 1.0f) {
                f12 = 1.0f;
            }
            float leftEnd = f6 - f10;
            if (leftEnd > floatValue5) {
                addRhythmWithDefaults(this, floatValue5, f11, leftEnd - floatValue5, f12, 0, 48);
            }
            float rightStart = f6 + f10;
            if (f3 > rightStart) {
                addRhythmWithDefaults(this, rightStart, f11, f3 - f6 - f10, f12, 0, 48);
            }
            float f14 = f12 * 3.0f;
            // End hooks are three thicknesses long, reaching toward smaller y for voice 1 and
            // toward larger y otherwise.
            addRhythmWithDefaults(this, floatValue5, z ? f11 - f12 * 3.0f : f11, f12, f14, 0, 48);
            addRhythmWithDefaults(this, f3, z ? f11 - f14 : f11, f12, f14, 0, 48);
        }
    }

    /**
     * Rebuilds all per-bar data and both columns from the current notes, with z as the new playing
     * flag. Order matters here: maxCounts must be set before the grace weights, because they call
     * getNoteWidth, which reads maxCounts; and sortedNotes must be filled before applyZoomAll
     * reads indexes and the last bar from it.
     */
    public final void layoutNotes(boolean z) {
        this.playing = z;
        this.currentIndex = 0;
        this.playedCount = 0;
        this.tickInBeat = 0;
        this.needsRebuild = false;
        float f;
        // The meter bar sits at 0.94 of the height in grid mode. On the staff it moves to 1.02 of
        // the height when any note is in voice 1, and to 0.85 otherwise.
        if (barCount > 0) {
            f = 0.94f;
        } else {
            boolean hasUpperVoice = false;
            for (Object o : activeNotes()) {
                if (((NoteEvent) o).voice == 1) {
                    hasUpperVoice = true;
                    break;
                }
            }
            f = hasUpperVoice ? 1.02f : 0.85f;
        }
        float f2 = this.height * f;
        MeterBar meterBar = this.meterBar;
        if (meterBar != null) {
            meterBar.x = this.leftEdge;
            meterBar.y = f2;
        }
        clearNotes(false);
        ArrayList arrayList = this.sortedNotes;
        arrayList.clear();
        // Only non-grace notes with at least one nonzero sound count toward a bar's subdivisions.
        ArrayList arrayList2 = new ArrayList<>();
        for (Object obj : activeNotes()) {
            NoteEvent noteEvent = (NoteEvent) obj;
            if (noteEvent.graceOffset == 0) {
                for (Object sound : noteEvent.sounds) {
                    if (((Number) sound).intValue() != 0) {
                        arrayList2.add(obj);
                        break;
                    }
                }
            }
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        for (Object next2 : arrayList2) {
            Integer valueOf = ((NoteEvent) next2).bar;
            Object obj3 = linkedHashMap.get(valueOf);
            if (obj3 == null) {
                obj3 = new ArrayList<>();
                linkedHashMap.put(valueOf, obj3);
            }
            ((List) obj3).add(next2);
        }
        Map linkedHashMap2 = new LinkedHashMap<>(MapUtils.mapCapacity(linkedHashMap.size()));
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            Object key = entry.getKey();
            Iterator it4 = ((List) entry.getValue()).iterator();
            if (!it4.hasNext()) {
                Errors.noSuchElement();
                return;
            }
            int b = ((NoteEvent) it4.next()).rhythm.subdivisions();
            while (it4.hasNext()) {
                int b2 = ((NoteEvent) it4.next()).rhythm.subdivisions();
                if (b < b2) {
                    b = b2;
                }
            }
            linkedHashMap2.put(key, b);
        }
        this.maxCounts = linkedHashMap2;
        // Grace notes are taken from notes, not from activeNotes. For each bar and position, the
        // reserved width is the largest graceOffset times slot width among the grace notes there,
        // so a graceOffset of 2 with a width of 20 reserves 40.
        ArrayList arrayList3 = new ArrayList<>();
        for (Object obj4 : notes) {
            if (((NoteEvent) obj4).graceOffset > 0) {
                arrayList3.add(obj4);
            }
        }
        LinkedHashMap linkedHashMap3 = new LinkedHashMap<>();
        for (Object next3 : arrayList3) {
            Integer valueOf2 = ((NoteEvent) next3).bar;
            Object obj5 = linkedHashMap3.get(valueOf2);
            if (obj5 == null) {
                obj5 = new ArrayList<>();
                linkedHashMap3.put(valueOf2, obj5);
            }
            ((List) obj5).add(next3);
        }
        Map linkedHashMap4 = new LinkedHashMap<>(MapUtils.mapCapacity(linkedHashMap3.size()));
        for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap3.entrySet()) {
            Object key = entry2.getKey();
            LinkedHashMap linkedHashMap5 = new LinkedHashMap<>();
            for (Object noteEvent2 : (List) entry2.getValue()) {
                Float valueOf3 = ((NoteEvent) noteEvent2).position;
                Object obj6 = linkedHashMap5.get(valueOf3);
                if (obj6 == null) {
                    obj6 = new ArrayList<>();
                    linkedHashMap5.put(valueOf3, obj6);
                }
                ((List) obj6).add(noteEvent2);
            }
            Map linkedHashMap6 = new LinkedHashMap<>(MapUtils.mapCapacity(linkedHashMap5.size()));
            for (Map.Entry entry3 : (Set<Map.Entry>) linkedHashMap5.entrySet()) {
                Object key1 = entry3.getKey();
                Iterator it8 = ((List) entry3.getValue()).iterator();
                if (!it8.hasNext()) {
                    Errors.noSuchElement();
                    return;
                }
                NoteEvent noteEvent3 = (NoteEvent) it8.next();
                float weight = getNoteWidth(noteEvent3.rhythm, noteEvent3.numerator, noteEvent3.bar) * noteEvent3.graceOffset;
                while (it8.hasNext()) {
                    NoteEvent noteEvent4 = (NoteEvent) it8.next();
                    weight = Math.max(weight, getNoteWidth(noteEvent4.rhythm, noteEvent4.numerator, noteEvent4.bar) * noteEvent4.graceOffset);
                }
                linkedHashMap6.put(key1, weight);
            }
            linkedHashMap4.put(key, linkedHashMap6);
        }
        this.pitchWeights = linkedHashMap4;
        // sortedNotes gets every note of notes with a nonzero sound, grace notes included, in list
        // order; playback indexes this list directly.
        for (NoteEvent noteEvent5 : (ArrayList<NoteEvent>) notes) {
            for (Object sound : noteEvent5.sounds) {
                if (((Number) sound).intValue() != 0) {
                    arrayList.add(noteEvent5);
                    break;
                }
            }
        }
        // The columns restart on bars 0 and 1 at full alpha; then the highlight and the cursor are
        // placed and shown.
        applyZoomAll(1.0f, 0, 1);
        updateTexts();
        updateCursor();
        GameView.setShown(this.rightMarker, true);
        GameView.setShown(this.leftMarker, true);
    }

    /**
     * Factor that shrinks a bar so that its grace weights fit: innerWidth divided by innerWidth
     * plus all of the bar's weights, or 1 when it has none. innerWidth 400 with weights totalling
     * 100 gives 0.8.
     */
    public final float getWeightScale(int i) {
        Map map = (Map) this.pitchWeights.get(i);
        float sum = CollectionUtils.sumFloats((Collection) (map == null ? EmptyMaps.EMPTY : map).values());
        float f = this.innerWidth;
        return f / (sum + f);
    }

    /**
     * Slot width in bar i2: innerWidth divided by the beat count (numerator, at least 1) times the
     * finer of the rhythm's subdivisions and the bar's maxCounts entry, then times 0.98 and capped
     * at noteWidth. innerWidth 400 in 4/4 with maxCounts 4 gives 400/16 × 0.98 = 24.5 before the
     * cap.
     */
    public final float getNoteWidth(BeatRhythm beatRhythm, int i, int i2) {
        int subdivisions = beatRhythm.subdivisions();
        Integer num = (Integer) this.maxCounts.get(i2);
        float max = (float) (i < 1 ? 1 : i) * Math.max(subdivisions, num != null ? num.intValue() : 1);
        float f = this.innerWidth / max * 0.98f;
        return Math.min(this.noteWidth, f);
    }

    /**
     * Slot width after the bar's grace compression; heads, stems and beams are sized from this
     * value.
     */
    public final float getNoteWidthFor(NoteEvent noteEvent) {
        BeatRhythm rhythm = noteEvent.rhythm;
        int numerator = noteEvent.numerator;
        int bar = noteEvent.bar;
        float width = getNoteWidth(rhythm, numerator, bar);
        return getWeightScale(bar) * width;
    }

    /**
     * Shows bar i in column 0 and bar i2 in column 1, and column 0's new sprites take alpha f. A
     * column is redrawn only when nothing is drawn yet or its bar has changed, and its old sprites
     * are first taken out of noteSprites and detached. Every sprite added while a column is drawn
     * is captured as the tail of children beyond the starting size, so all drawing must append
     * through addChild in this call.
     */
    public final void applyZoomAll(float f, int i, int i2) {
        if (this.needsRebuild) {
            removeChildrenByType(new ChildFilter((byte) 25));
            this.noteSprites.clear();
            ArrayUtils.fill(this.voiceLists, EmptyLists.EMPTY);
        }
        List previous = ListUtils.listOf(new Integer[]{this.firstPos, this.secondPos});
        NoteEvent last = (NoteEvent) CollectionUtils.lastOrNull(this.sortedNotes);
        int lastBar = last != null ? last.bar : -1;
        Iterable requested = ListUtils.listOf(new Integer[]{i, i2});
        ArrayList arrayList = new ArrayList<>(IterableUtils.collectionSizeOrDefault(requested, 10));
        for (Number number : (Iterable<Number>) requested) {
            int intValue = number.intValue();
            Integer num = intValue;
            // Bars below 0 or beyond the last sorted note's bar become -1, which leaves that
            // column with only its cleared content.
            if (intValue < 0 || intValue > lastBar) {
                num = null;
            }
            arrayList.add(Integer.valueOf(num != null ? num.intValue() : -1));
        }
        List[] listArr = this.voiceLists;
        // z is true when any column holds sprites; when neither does, both columns are redrawn
        // even if their bars are unchanged.
        boolean z = false;
        for (List voiceList : listArr) {
            if (!voiceList.isEmpty()) {
                z = true;
                break;
            }
        }
        this.firstPos = ((Number) arrayList.get(0)).intValue();
        this.secondPos = ((Number) arrayList.get(1)).intValue();
        for (int slot = 0; slot < arrayList.size(); slot++) {
            int intValue2 = ((Number) arrayList.get(slot)).intValue();
            if (!z || ((Number) previous.get(slot)).intValue() != intValue2) {
                Iterable old = this.voiceLists[slot];
                MutableCollections.removeAll(this.noteSprites, new ContainsFilter(old, (byte) 21));
                for (Sprite sprite : (Iterable<Sprite>) old) {
                    sprite.removeModifiers();
                    Sprite parent = sprite.parent;
                    if (parent != null) {
                        parent.removeChild(sprite);
                    }
                }
                int size = children.size();
                // zoom carries f to column 0 through addSprite; column 1 always draws at full
                // alpha.
                this.zoom = slot == 0 ? f : 1.0f;
                if (intValue2 >= 0) {
                    // The voiceCount loops with a one-element set act only on the column being
                    // drawn.
                    Set u = SetUtils.setOf(slot);
                    float viewHeight = this.height;
                    byte b = this.voiceCount;
                    for (int i8 = 0; i8 < b; i8++) {
                        if (u.contains(i8)) {
                            int i9 = i8 == 0 ? this.firstPos : this.secondPos;
                            if (i9 >= 0) {
                                Pair2 pair2 = new Pair2(getNumerator(i9), getDenominator(i9));
                                int before = i9 - 1;
                                Pair2 pair22 = new Pair2(getNumerator(before), getDenominator(before));
                                // A meter is drawn for bar 0 and for any bar whose time signature
                                // differs from the previous bar's: the numerator at 0.1 and the
                                // denominator at 0.37 of the height, labelInset left of the
                                // column.
                                if (i9 == 0 || !pair2.equals(pair22)) {
                                    float left = i8 * this.columnWidth + this.leftEdge - this.labelInset;
                                    addMeter(String.valueOf(getNumerator(i9)), left, 0.1f * viewHeight);
                                    addMeter(String.valueOf(getDenominator(i9)), left, 0.37f * viewHeight);
                                }
                            }
                        }
                    }
                    // Grid mode: each sound that has a fret number becomes a digit label on the
                    // row given by the sound number. The label sits over an icon from
                    // theme.noteIcons (sound 1 takes index 0) or over a dark box.
                    if (barCount > 0) {
                        ArrayList barNotes = new ArrayList<>();
                        for (Object o : activeNotes()) {
                            if (((NoteEvent) o).bar == intValue2) {
                                barNotes.add(o);
                            }
                        }
                        for (Object o : barNotes) {
                            NoteEvent noteEvent = (NoteEvent) o;
                            int bar = noteEvent.bar;
                            Float pitchPosition = getPitchPosition(noteEvent.position, bar);
                            if (pitchPosition == null) {
                                continue;
                            }
                            float floatValue = pitchPosition;
                            // Index of the note in sortedNotes, matched by id, or -1 when it is
                            // absent, which keeps its sprites from dimming.
                            Iterator it3 = this.sortedNotes.iterator();
                            int i11 = 0;
                            while (true) {
                                if (!it3.hasNext()) {
                                    i11 = -1;
                                    break;
                                }
                                if (((NoteEvent) it3.next()).id == noteEvent.id) {
                                    break;
                                }
                                i11++;
                            }
                            Iterator it4 = noteEvent.sounds.iterator();
                            int soundIndex = 0;
                            while (it4.hasNext()) {
                                int sound = ((Number) it4.next()).intValue();
                                Integer fret = (Integer) CollectionUtils.getOrNull(soundIndex, noteEvent.fretNumbers);
                                if (fret != null) {
                                    int fretValue = fret;
                                    // Cell size is the smaller of 1.14 row spacings and 18 percent
                                    // of the height; the digits are scaled to fit within 75
                                    // percent of it in height and 46 percent in width.
                                    float size2 = Math.min(getSpacing() * 1.14f, this.height * 0.18f);
                                    Image[] icons = this.theme.noteIcons;
                                    Image icon;
                                    if (icons != null) {
                                        icon = (Image) ArrayUtils.getOrNull(sound - 1, icons);
                                    } else {
                                        icon = null;
                                    }
                                    String s = String.valueOf(fretValue);
                                    Sprite label = new TextLabel(this.glyphCache, s);
                                    float scale = Math.min(size2 * 0.75f / label.height, 0.46f * size2 / label.width);
                                    label.scaleCenterX = 0.0f;
                                    label.scaleCenterY = 0.0f;
                                    label.scaleX = scale;
                                    label.scaleY = scale;
                                    label.setColorRgb(1.0f, 1.0f, 1.0f);
                                    float labelWidth = label.width * scale;
                                    float rowY = getRowY(sound);
                                    // Measure the ink bounds of the digits so the label is centred on the note
                                    RectF bounds = new RectF();
                                    float advance = 0.0f;
                                    for (int c = 0; c < s.length(); c++) {
                                        char charAt = s.charAt(c);
                                        // Each digit's ink box is shifted by the running advance
                                        // plus 1 and merged into bounds.
                                        Rect rect = ((Rect[]) this.digitRects.getValue())[charAt - 48];
                                        float left = advance + 1.0f;
                                        bounds.union(left + rect.left, ((Number) this.digitOffsetY.getValue()).floatValue() + rect.top,
                                                left + rect.right, ((Number) this.digitOffsetY.getValue()).floatValue() + rect.bottom);
                                        FontLoader fontLoader = this.glyphCache;
                                        GlyphMetrics glyphMetrics;
                                        // Glyph advances come from the font loader's shared cache,
                                        // under its lock. A missing character is measured with the
                                        // loader's paint (at least 1 wide) and stored with a box 4
                                        // wider than that and as tall as ascent plus descent plus
                                        // 4.
                                        synchronized (fontLoader) {
                                            HashMap glyphs = fontLoader.glyphs;
                                            Character character = charAt;
                                            Object cached = glyphs.get(character);
                                            if (cached == null) {
                                                int max = Math.max(1,
                                                        (int) Math.ceil(fontLoader.paint.measureText(String.valueOf(charAt))));
                                                Paint.FontMetrics fontMetrics = fontLoader.metrics;
                                                float ascent = Math.abs(fontMetrics.ascent) + 4.0f;
                                                int glyphHeight = (int) (float) Math.ceil(Math.abs(fontMetrics.descent) + ascent);
                                                GlyphMetrics created = new GlyphMetrics(charAt, max, max + 4, glyphHeight);
                                                glyphs.put(character, created);
                                                cached = created;
                                            }
                                            glyphMetrics = (GlyphMetrics) cached;
                                        }
                                        advance += (float) glyphMetrics.advance;
                                    }
                                    label.x = floatValue - bounds.centerX() * scale;
                                    label.y = rowY - bounds.centerY() * scale;
                                    // The back box is 0.8 of the cell when there is an icon, and
                                    // the label width plus 2 otherwise. A textured square is used
                                    // only when both the icon and theme.noteIconBackground exist.
                                    // The back is not tracked, so playback never dims it.
                                    float backWidth = icon != null ? size2 * 0.8f : labelWidth + 2.0f;
                                    float backHeight = Math.min(size2, getSpacing() * 0.9f);
                                    Image backImage = this.theme.noteIconBackground;
                                    Sprite back;
                                    if (icon != null && backImage != null) {
                                        float half = backWidth / 2.0f;
                                        back = new TexturedRect(floatValue - half, rowY - half, backWidth, backWidth, backImage);
                                    } else {
                                        back = new ColorRect(floatValue - backWidth / 2.0f, rowY - backHeight / 2.0f, backWidth, backHeight);
                                        back.setColorRgb(0.102f, 0.102f, 0.102f);
                                    }
                                    back.kind = "NOTE";
                                    addSprite(back);
                                    if (icon != null) {
                                        float half = size2 / 2.0f;
                                        Sprite iconSprite = new TexturedRect(floatValue - half, rowY - half, size2, size2, icon);
                                        iconSprite.kind = "NOTE";
                                        this.noteSprites.add(new NoteSprite(iconSprite, i11));
                                        setDimmedAlpha(1.0f, iconSprite, i11 >= 0 && i11 < this.playedCount);
                                        addSprite(iconSprite);
                                    }
                                    label.kind = "NOTE";
                                    this.noteSprites.add(new NoteSprite(label, i11));
                                    setDimmedAlpha(1.0f, label, i11 >= 0 && i11 < this.playedCount);
                                    addSprite(label);
                                }
                                soundIndex++;
                            }
                        }
                    } else {
                        // Staff mode, rests first: for each voice and beat of the column's bar, a
                        // rest is drawn for every rhythm slot that no note covers.
                        Set u2 = SetUtils.setOf(slot);
                        byte b3 = this.voiceCount;
                        for (int i12 = 0; i12 < b3; i12++) {
                            if (!u2.contains(i12)) {
                                continue;
                            }
                            int i13 = i12 == 0 ? this.firstPos : this.secondPos;
                            if (i13 < 0) {
                                continue;
                            }
                            // The numerator is kept at 1 or more so the beat divisor below is
                            // never 0.
                            int i14 = getNumerator(i13);
                            if (i14 < 1) {
                                i14 = 1;
                            }
                            float beats = i14;
                            for (int voice = 0; voice < 2; voice++) {
                                // f5 carries the width of the previous rhythm in this voice, which
                                // caps the first rest of the next rhythm; it starts at noteWidth.
                                float f5 = this.noteWidth;
                                for (int i17 = 0; i17 < i14; i17++) {
                                    ArrayList arrayList2 = new ArrayList<>();
                                    for (Object next3 : activeNotes()) {
                                        NoteEvent noteEvent2 = (NoteEvent) next3;
                                        if (noteEvent2.voice == voice && noteEvent2.bar == i13 && noteEvent2.beat == i17 && noteEvent2.graceOffset == 0) {
                                            for (Object sound : noteEvent2.sounds) {
                                                if (((Number) sound).intValue() != 0) {
                                                    arrayList2.add(next3);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Voice 1 gets rests only in beats where it has notes; voice 0
                                    // gets them in every beat.
                                    if (voice != 1 || !arrayList2.isEmpty()) {
                                        for (BeatRhythm beatRhythm : (ArrayList<BeatRhythm>) RhythmGrouping.rhythmsFor(getDenominator(i13), arrayList2)) {
                                            int i18 = beatRhythm.noteValue;
                                            ThemeAssets themeAssets = this.theme;
                                            Image image;
                                            // Only note values 4, 8, 16, 32 and 64 have rest
                                            // images; rhythms of any other value are skipped.
                                            if (i18 == 4) {
                                                image = themeAssets.quarterRest;
                                            } else if (i18 == 8) {
                                                image = themeAssets.eighthRest;
                                            } else if (i18 == 16) {
                                                image = themeAssets.sixteenthRest;
                                            } else if (i18 == 32 || i18 == 64) {
                                                image = themeAssets.thirtySecondRest;
                                            } else {
                                                image = null;
                                            }
                                            if (image == null) {
                                                continue;
                                            }
                                            float weightScale = getNoteWidth(beatRhythm, i14, i13) * getWeightScale(i13);
                                            ArrayList arrayList3 = new ArrayList<>();
                                            for (Object next4 : arrayList2) {
                                                if (((NoteEvent) next4).rhythm.id == beatRhythm.id) {
                                                    arrayList3.add(next4);
                                                }
                                            }
                                            // Each note with this rhythm takes slots tupletIndex
                                            // through tupletIndex + span - 1, so a note at index 1
                                            // with span 2 fills slots 1 and 2.
                                            HashSet hashSet = new HashSet<>();
                                            for (Object o : arrayList3) {
                                                NoteEvent noteEvent3 = (NoteEvent) o;
                                                int i19 = noteEvent3.tupletIndex;
                                                MutableCollections.addAll(Ranges.until(i19, noteEvent3.span + i19), hashSet);
                                            }
                                            int i20 = beatRhythm.noteCount;
                                            for (int i21 = 0; i21 < i20; i21++) {
                                                if (hashSet.contains(i21)) {
                                                    continue;
                                                }
                                                float f6 = (beatRhythm.offsetAt(i21) + i17) / beats;
                                                float min = i21 == 0 ? Math.min(weightScale, f5) : weightScale;
                                                int i22 = beatRhythm.noteValue;
                                                Float pitchPosition2 = getPitchPosition(f6, i13);
                                                if (pitchPosition2 == null) {
                                                    continue;
                                                }
                                                float floatValue2 = pitchPosition2;
                                                float line = 71.0f;
                                                // A 64th rest is built from two pieces cut from the
                                                // thirty-second rest image, 90 and 27 rows tall
                                                // starting at row 25. They are scaled by width/27,
                                                // drawn 3 units apart and hung from staff unit 71;
                                                // voice 1 is shifted by 0.18 staffHeight.
                                                if (i22 == 64) {
                                                    float f7 = min / 27.0f;
                                                    Image image2 = this.theme.thirtySecondRest;
                                                    float f8 = this.staffTop;
                                                    float staffHeight = this.staffHeight;
                                                    float f10 = 71.0f * staffHeight / 157.0f + f8
                                                            + (voice == 1 ? staffHeight * 0.18f : 0.0f);
                                                    for (int i23 = 0; i23 < 2; i23++) {
                                                        int i24 = i23 == 0 ? 90 : 27;
                                                        Image image3 = new Image(image2.texture, image2.left, image2.top + 25, image2.width, i24, null, 96);
                                                        Sprite texturedRect = new TexturedRect(i23 * 3.0f * f7 + (floatValue2 - min / 2.0f),
                                                                ((1 - i23) * 24.0f - 7.0f) * f7 + f10, f7 * 24.0f, i24 * f7, image3);
                                                        texturedRect.kind = "REST";
                                                        addSprite(texturedRect);
                                                    }
                                                } else {
                                                    // Other rests draw the image 24 units wide and 157
                                                    // tall at width/24 per unit, with image row 78
                                                    // (quarter), 32 (thirty-second) or 56 lined up on
                                                    // staff unit 107 for quarters and 71 for the rest.
                                                    float f15 = i22 != 4 ? i22 != 32 ? 56.0f : 32.0f : 78.0f;
                                                    if (i22 == 4) {
                                                        line = 107.0f;
                                                    }
                                                    float f7 = min / 24.0f;
                                                    float f8 = this.staffTop;
                                                    float staffHeight = this.staffHeight;
                                                    float shift = voice == 1 ? staffHeight * 0.18f : 0.0f;
                                                    Sprite texturedRect2 = new TexturedRect(floatValue2 - min / 2.0f,
                                                            line * staffHeight / 157.0f + f8 - f15 * f7 + shift, min, f7 * 157.0f, image);
                                                    texturedRect2.kind = "REST";
                                                    addSprite(texturedRect2);
                                                }
                                            }
                                            f5 = weightScale;
                                        }
                                    }
                                }
                            }
                        }
                        // hashSet2 collects positions of voice-0 grace notes whose stem tip passes
                        // the test further down; such positions start their own beam run and stop
                        // tuplet labels from using stems.
                        HashSet hashSet2 = new HashSet<>();
                        ArrayList barNotes = new ArrayList<>();
                        for (Object o : activeNotes()) {
                            NoteEvent noteEvent = (NoteEvent) o;
                            if (noteEvent.bar == intValue2) {
                                for (Object sound : noteEvent.sounds) {
                                    if (((Number) sound).intValue() != 0) {
                                        barNotes.add(o);
                                        break;
                                    }
                                }
                            }
                        }
                        for (Object o : barNotes) {
                            NoteEvent noteEvent4 = (NoteEvent) o;
                            float f17 = this.beatHeight;
                            float f18 = this.lowerY;
                            float f19 = this.staffTop;
                            float f20 = this.staffHeight;
                            Float noteY = getNoteY(noteEvent4);
                            if (noteY == null) {
                                continue;
                            }
                            float floatValue3 = noteY;
                            // Grace notes are drawn at 0.65 of the slot width, and f21 is that
                            // width as a fraction of noteWidth.
                            boolean z4 = noteEvent4.graceOffset > 0;
                            float noteWidthFor = getNoteWidthFor(noteEvent4) * (z4 ? 0.65f : 1.0f);
                            float f21 = noteWidthFor / this.noteWidth;
                            Iterator it11 = this.sortedNotes.iterator();
                            int i26 = 0;
                            while (true) {
                                if (!it11.hasNext()) {
                                    i26 = -1;
                                    break;
                                }
                                if (((NoteEvent) it11.next()).id == noteEvent4.id) {
                                    break;
                                }
                                i26++;
                            }
                            boolean z5 = noteEvent4.voice == 1;
                            // f22 tracks the outermost grace stem tip: the largest for voice 1,
                            // the smallest otherwise. It stays infinite when no stem is drawn.
                            float f22 = z5 ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY;
                            for (Number number : (List<Number>) noteEvent4.sounds) {
                                int intValue5 = number.intValue();
                                if (intValue5 == 0) {
                                    continue;
                                }
                                // A sound listed in disabledNotes calls Failures.fail and returns
                                // at once, skipping the rest of applyZoomAll.
                                if (disabledNotes.get(intValue5) != null) {
                                    Failures.fail();
                                    return;
                                }
                                // Heads use a 24-unit scale of the width. In voice 0, sounds 7 to
                                // 9 shift by +3 units and 10 to 12 by +2; in voice 1, sounds
                                // outside 7 to 12 shift by -0.25. The head then starts 21.5 units
                                // before the stem in voice 0, or 2.5 units before it in voice 1.
                                float f23 = noteWidthFor / 24.0f;
                                boolean z6 = 7 <= intValue5 && intValue5 < 13;
                                float f24;
                                if (z5) {
                                    f24 = !z6 ? -0.25f : 0.0f;
                                } else if (z6) {
                                    f24 = 7 <= intValue5 && intValue5 < 10 ? 3.0f : 2.0f;
                                } else {
                                    f24 = 0.0f;
                                }
                                float f25 = f24 * f23 + ((z5 ? -0.10416669f : -0.8958333f) * noteWidthFor + floatValue3);
                                if (disabledNotes.get(intValue5) != null) {
                                    Failures.fail();
                                    return;
                                }
                                float f26;
                                // Staff unit on the 157-unit scale where each sound's head row
                                // lies; unlisted sounds use 96.
                                switch (intValue5) {
                                    case 1:
                                        f26 = 144.0f;
                                        break;
                                    case 3:
                                        f26 = 59.0f;
                                        break;
                                    case 4:
                                        f26 = 72.0f;
                                        break;
                                    case 5:
                                        f26 = 83.0f;
                                        break;
                                    case 6:
                                    case 16:
                                        f26 = 120.0f;
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 11:
                                    case 12:
                                        f26 = 50.0f;
                                        break;
                                    case 14:
                                        f26 = 134.0f;
                                        break;
                                    default:
                                        f26 = 96.0f;
                                        break;
                                }
                                ThemeAssets themeAssets2 = this.theme;
                                Image image4;
                                // Head image for each sound; unlisted sounds fall back to
                                // noteHead2.
                                switch (intValue5) {
                                    case 1:
                                        image4 = themeAssets2.noteHead1;
                                        break;
                                    case 2:
                                        image4 = themeAssets2.noteHead2;
                                        break;
                                    case 3:
                                        image4 = themeAssets2.noteHead3;
                                        break;
                                    case 4:
                                        image4 = themeAssets2.noteHead4;
                                        break;
                                    case 5:
                                        image4 = themeAssets2.noteHead5;
                                        break;
                                    case 6:
                                    case 16:
                                        image4 = themeAssets2.noteHead6;
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                        image4 = themeAssets2.noteHead7;
                                        break;
                                    case 10:
                                        image4 = themeAssets2.noteHead10;
                                        break;
                                    case 11:
                                        image4 = themeAssets2.noteHead11;
                                        break;
                                    case 12:
                                        image4 = themeAssets2.noteHead12;
                                        break;
                                    case 14:
                                        image4 = themeAssets2.noteHead14;
                                        break;
                                    default:
                                        image4 = themeAssets2.noteHead2;
                                        break;
                                }
                                float f27 = f26 * f20 / 157.0f;
                                float f28 = f27 + f19;
                                // The head is 26 by 22 units, centred vertically on its row.
                                TexturedRect texturedRect3 = new TexturedRect(f25, f28 - 11.0f * f23, f23 * 26.0f, f23 * 22.0f, image4);
                                float stem = 1.8f * noteWidthFor / 24.0f;
                                if (stem < 0.75f) {
                                    stem = 0.75f;
                                }
                                float stemTip;
                                // Voice-1 stems run from the head toward 0.9 of the height, and
                                // grace stems only the fraction f21 of that distance. Voice-0
                                // stems end at lowerY, and grace stems at the point FloatMath.mix
                                // gives.
                                if (z5) {
                                    stemTip = (this.height * 0.9f - f28) * (z4 ? f21 : 1.0f) + f28;
                                } else if (z4) {
                                    stemTip = FloatMath.mix(1.0f, f21, f27, f19);
                                } else {
                                    stemTip = f18;
                                }
                                // Sound 10 starts its stem 8 units from the head row and sound 12
                                // starts it 6 units away, with the sign set by voice.
                                float stemShift = intValue5 != 10 ? intValue5 != 12 ? 0.0f : z5 ? 6.0f : -6.0f : 8.0f;
                                Object[] parts = new Object[2];
                                float stemStart = stemShift * f23 + f28;
                                float top = Math.min(stemStart, stemTip);
                                float length = Math.abs(stemTip - stemStart);
                                // The stem is centred on the x from getNoteY and spans from its
                                // start to its tip in either order.
                                Sprite colorRect = new ColorRect(floatValue3 - stem / 2.0f, top, stem, length);
                                parts[0] = colorRect;
                                parts[1] = texturedRect3;
                                colorRect.setColorRgb(1.0f, 1.0f, 1.0f);
                                for (Sprite sprite2 : (List<Sprite>) ListUtils.listOf(parts)) {
                                    sprite2.kind = "NOTE";
                                    this.noteSprites.add(new NoteSprite(sprite2, i26));
                                    setDimmedAlpha(1.0f, sprite2, i26 >= 0 && i26 < this.playedCount);
                                    addSprite(sprite2);
                                }
                                if (z4) {
                                    if (z5) {
                                        f22 = Math.max(f22, stemTip);
                                    } else {
                                        f22 = Math.min(f22, stemTip);
                                    }
                                }
                            }
                            // A grace note that drew a stem gets two strokes at the tip, both
                            // dimming with the note. The first is 0.8 of its width at 28 degrees
                            // (208 for voice 1); the second is its full width at -40 degrees times
                            // the direction, offset by 0.12 staffHeight scaled by f21.
                            if (z4 && Math.abs(f22) <= Float.MAX_VALUE) {
                                float f34 = f17 * 0.12f;
                                float f35 = f34 * f21;
                                if (f35 < 1.0f) {
                                    f35 = 1.0f;
                                }
                                float f37 = z5 ? -1.0f : 1.0f;
                                addRhythm(floatValue3, f22 - f35 / 2.0f, noteWidthFor * 0.8f, f35, z5 ? 208.0f : 28.0f, i26);
                                addRhythm(floatValue3 - 0.4f * noteWidthFor, f37 * f20 * f21 * 0.12f + f22, noteWidthFor, f35, f37 * -40.0f, i26);
                                // A voice-0 tip is marked when its y is at most lowerY, plus 0.24
                                // beatHeight for each beam level beyond the first, plus 0.12
                                // beatHeight (at least 1).
                                if (!z5 && f22 <= (f34 < 1.0f ? 1.0f : f34) + ((noteEvent4.beamCount() - 1) * f17 * 0.24f + f18)) {
                                    hashSet2.add(noteEvent4.position);
                                }
                            }
                        }
                        // Notes to beam are this column's non-grace notes that have a sound.
                        // groupTuplets splits off groups to be beamed and labelled as a whole, and
                        // the remaining notes are filtered against those groups by bar, voice and
                        // position.
                        Set u3 = SetUtils.setOf(slot);
                        ArrayList arrayList4 = new ArrayList<>();
                        for (Object obj5 : activeNotes()) {
                            NoteEvent noteEvent5 = (NoteEvent) obj5;
                            if (noteEvent5.graceOffset == 0) {
                                int bar = noteEvent5.bar;
                                if (bar != this.firstPos && bar != this.secondPos) {
                                    continue;
                                }
                                Number handIndex = getHandIndex(bar);
                                if (handIndex != null && u3.contains(handIndex.intValue())) {
                                    for (Object sound : noteEvent5.sounds) {
                                        if (((Number) sound).intValue() != 0) {
                                            arrayList4.add(obj5);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        ArrayList groups = RhythmGrouping.groupTuplets(arrayList4, hashSet2);
                        ArrayList grouped = IterableUtils.flatten(groups);
                        HashSet hashSet3 = new HashSet<>();
                        for (NoteEvent noteEvent6 : (ArrayList<NoteEvent>) grouped) {
                            Integer bar = noteEvent6.bar;
                            Integer voice = noteEvent6.voice;
                            Float position = noteEvent6.position;
                            hashSet3.add(new KeyTuple(bar, voice, position));
                        }
                        ArrayList arrayList5 = new ArrayList<>();
                        for (Object obj6 : arrayList4) {
                            NoteEvent noteEvent7 = (NoteEvent) obj6;
                            Integer bar = noteEvent7.bar;
                            Integer voice = noteEvent7.voice;
                            Float position = noteEvent7.position;
                            if (!hashSet3.contains(new KeyTuple(bar, voice, position))) {
                                arrayList5.add(obj6);
                            }
                        }
                        LinkedHashMap byBeat = new LinkedHashMap<>();
                        for (Object obj7 : arrayList5) {
                            NoteEvent noteEvent8 = (NoteEvent) obj7;
                            int denominator = noteEvent8.denominator;
                            int numerator = noteEvent8.numerator;
                            // Compound meters group beats by three
                            boolean compound = denominator == 8 && numerator > 3 && numerator % 3 == 0;
                            int bar = noteEvent8.bar;
                            int beat = noteEvent8.beat;
                            // In 6/8, beats 0 to 2 share beam group 0 and beats 3 to 5 share group
                            // 1; 3/8 has no compound grouping.
                            if (compound) {
                                beat /= 3;
                            }
                            BeatKey beatKey = new BeatKey(bar, beat, numerator);
                            Integer voice = noteEvent8.voice;
                            Pair2 key = new Pair2(beatKey, voice);
                            Object obj9 = byBeat.get(key);
                            if (obj9 == null) {
                                obj9 = new ArrayList<>();
                                byBeat.put(key, obj9);
                            }
                            ((List) obj9).add(obj7);
                        }
                        Iterator it14 = byBeat.values().iterator();
                        while (it14.hasNext()) {
                            // Within one beat and voice the notes are sorted, and only the first
                            // note at each position is kept, so a chord is beamed once.
                            Iterable h0 = CollectionUtils.sortedWith((List) it14.next(), new NoteComparator((byte) 22));
                            HashSet hashSet4 = new HashSet<>();
                            ArrayList arrayList6 = new ArrayList<>();
                            for (Object next5 : h0) {
                                if (hashSet4.add(((NoteEvent) next5).position)) {
                                    arrayList6.add(next5);
                                }
                            }
                            // Splits the notes into runs. A note at a marked position always
                            // starts a new run, and so does any note next to a beamless note. Two
                            // beamed neighbours part only when either rhythm groups more than one
                            // note and the two differ in beat or rhythm id.
                            LinkedHashMap runs = new LinkedHashMap<>();
                            NoteEvent previousNote = null;
                            int run = 0;
                            for (Object next6 : arrayList6) {
                                NoteEvent noteEvent9 = (NoteEvent) next6;
                                float f38 = noteEvent9.position;
                                BeatRhythm beatRhythm2 = noteEvent9.rhythm;
                                if (!hashSet2.contains(f38)) {
                                    if (previousNote != null) {
                                        if (previousNote.beamCount() != 0 && noteEvent9.beamCount() != 0) {
                                            BeatRhythm previousRhythm = previousNote.rhythm;
                                            if ((previousRhythm.groupSize > 1 || beatRhythm2.groupSize > 1) && (previousNote.beat != noteEvent9.beat || previousRhythm.id != beatRhythm2.id)) {
                                                run++;
                                            }
                                        } else {
                                            run++;
                                        }
                                    }
                                } else {
                                    run++;
                                }
                                Integer runKey = run;
                                Object obj8 = runs.get(runKey);
                                if (obj8 == null) {
                                    obj8 = new ArrayList<>();
                                    runs.put(runKey, obj8);
                                }
                                ((List) obj8).add(next6);
                                previousNote = noteEvent9;
                            }
                            Iterator it16 = runs.values().iterator();
                            while (it16.hasNext()) {
                                drawBeams((List) it16.next());
                            }
                        }
                        // The remaining tuplet notes are grouped by beat, rhythm and voice, and
                        // each group is labelled with its own tuplet number.
                        ArrayList arrayList7 = new ArrayList<>();
                        for (Object obj10 : arrayList5) {
                            if (((NoteEvent) obj10).rhythm.tupletNumber != null) {
                                arrayList7.add(obj10);
                            }
                        }
                        LinkedHashMap byTuplet = new LinkedHashMap<>();
                        for (Object obj11 : arrayList7) {
                            NoteEvent noteEvent10 = (NoteEvent) obj11;
                            BeatKey beatKey = new BeatKey(noteEvent10.bar, noteEvent10.beat, noteEvent10.numerator);
                            Integer rhythmId = noteEvent10.rhythm.id;
                            Integer voice = noteEvent10.voice;
                            KeyTuple key = new KeyTuple(beatKey, rhythmId, voice);
                            Object obj12 = byTuplet.get(key);
                            if (obj12 == null) {
                                obj12 = new ArrayList<>();
                                byTuplet.put(key, obj12);
                            }
                            ((List) obj12).add(obj11);
                        }
                        Iterator it17 = byTuplet.values().iterator();
                        while (it17.hasNext()) {
                            drawMeasureNumber((List) it17.next(), hashSet2, null);
                        }
                        // Groups from groupTuplets are beamed as one run and labelled 6, with no
                        // bracket.
                        for (List list3 : (ArrayList<List>) groups) {
                            drawBeams(list3);
                            drawMeasureNumber(list3, hashSet2, 6);
                        }
                    }
                }
                // Everything appended to children since the column's drawing began becomes that
                // column's sprite list.
                this.voiceLists[slot] = CollectionUtils.drop(children, size);
            }
        }
        // Children are re-sorted after the additions, and played sprites are dimmed again.
        sortChildren();
        updateAlphas();
    }

    /**
     * Rebuilds the background when barCount has changed since the last build, then shows or hides
     * the grid, left hand button, meter, highlight and cursor according to z. The right hand
     * button is always hidden here. The meter is reset to 0 and the notes are laid out again as
     * playing.
     */
    public final void refreshLayout(boolean z) {
        GameView.redrawFlags = 7;
        if (this.lastBarCount != barCount) {
            Sprite grid = this.gridGroup;
            if (grid != null) {
                Sprite parent = grid.parent;
                if (parent != null) {
                    parent.removeChild(grid);
                }
            }
            int count = barCount;
            this.lastBarCount = count;
            // In grid mode both markers are 0.87 of the height; on the staff the cursor is
            // staffHeight tall and the highlight restHeight tall.
            Sprite sprite = this.rightMarker;
            if (sprite != null) {
                sprite.height = count > 0 ? this.height * 0.87f : this.staffHeight;
            }
            Sprite sprite2 = this.leftMarker;
            if (sprite2 != null) {
                sprite2.height = count > 0 ? this.height * 0.87f : this.restHeight;
            }
            Sprite spriteGroup;
            if (count == 0) {
                spriteGroup = createStaffGrid();
            } else {
                // Grid-mode background: a stretched slice, then barCount horizontal lines at the
                // row positions, then vertical lines from the first row to the last.
                spriteGroup = new SpriteGroup((byte) 0);
                Image image = this.theme.staffBackground;
                Image image2 = new Image(image.texture, image.left, image.top, 365, image.height, null, 96);
                spriteGroup.addChild(new TexturedRect(0.0f, 0.0f, this.width, this.height, image2));
                float rowY = getRowY(1);
                float rowY2 = getRowY(barCount);
                // Line thickness is height/140, at least 1.
                float f = this.height / 140.0f;
                if (f < 1.0f) {
                    f = 1.0f;
                }
                int i2 = barCount;
                for (int i = 1; i <= i2; i++) {
                    Sprite colorRect = new ColorRect(this.leftEdge, getRowY(i) - f / 2.0f, this.rightEdge - this.leftEdge, f);
                    colorRect.setColorRgb(0.55f, 0.55f, 0.55f);
                    spriteGroup.addChild(colorRect);
                }
                byte b = this.voiceCount;
                // One line per column boundary, including both outer edges
                for (int i3 = 0; i3 <= b; i3++) {
                    float half = f / 2.0f;
                    Sprite colorRect2 = new ColorRect(i3 * this.columnWidth + this.leftEdge - half, rowY - half, f, rowY2 - rowY + f);
                    colorRect2.setColorRgb(0.55f, 0.55f, 0.55f);
                    spriteGroup.addChild(colorRect2);
                }
            }
            // The new group starts at alpha 0 on layer -1; the setShown call below decides whether
            // it appears.
            spriteGroup.setAlpha(0.0f);
            spriteGroup.layer = -1;
            this.gridGroup = spriteGroup;
            addChild(spriteGroup);
            sortChildren();
        }
        GameView.setShown(this.gridGroup, z);
        GameView.setShown(this.leftHandButton, z);
        GameView.setShown(this.rightHandButton, false);
        GameView.setShown(this.meterBar, z);
        MeterBar meterBar = this.meterBar;
        GameView.setShown(meterBar != null ? (ColorRect) meterBar.indicator : null, z);
        MeterBar meterBar2 = this.meterBar;
        if (meterBar2 != null) {
            meterBar2.setValue(0.0f, false);
        }
        GameView.setShown(this.rightMarker, z);
        GameView.setShown(this.leftMarker, z);
        layoutNotes(true);
    }

    /**
     * Steps playback by one tick. While playing, a note holds for as many ticks as it has sounds
     * (at least 1), so a three-sound note takes three calls; when not playing, each call moves on
     * one note. Once every sorted note has been counted, it returns without changing anything but
     * the playing flag.
     */
    public final void advance(boolean z) {
        this.playing = z;
        NoteEvent noteEvent = (NoteEvent) CollectionUtils.getOrNull(this.playedCount, this.sortedNotes);
        if (noteEvent == null) {
            return;
        }
        int size;
        if (!z || (size = noteEvent.sounds.size()) < 1) {
            size = 1;
        }
        if (++this.tickInBeat >= size) {
            this.playedCount++;
            this.tickInBeat = 0;
        }
        // updateCursor runs first because it sets currentIndex, which updateTexts reads.
        updateCursor();
        updateTexts();
        updateAlphas();
    }

    /**
     * Fades the controls in or out with z, showing the right hand button only while not playing.
     * It then clears the notes: with z true they fade out, with z false they are removed at once.
     */
    public final void setPlaybackVisible(boolean z) {
        GameView.fadeShown(this.gridGroup, z);
        GameView.fadeShown(this.leftHandButton, z);
        GameView.fadeShown(this.rightHandButton, z && !this.playing);
        MeterBar meterBar = this.meterBar;
        GameView.fadeShown(meterBar, z);
        GameView.fadeShown(meterBar != null ? (ColorRect) meterBar.indicator : null, z);
        Sprite sprite = this.rightMarker;
        // A marker at alpha 0 stays hidden instead of fading in.
        if (!Equality.areEqual(sprite != null ? Float.valueOf(sprite.alpha) : null, 0.0f)) {
            GameView.fadeShown(sprite, z);
        }
        Sprite sprite2 = this.leftMarker;
        if (!Equality.areEqual(sprite2 != null ? Float.valueOf(sprite2.alpha) : null, 0.0f)) {
            GameView.fadeShown(sprite2, z);
        }
        clearNotes(z);
    }

    /**
     * Sets a sprite's alpha to f. With z false the change is immediate. With z true the current
     * alpha is kept (the NoteSprite's stored alpha for tracked sprites) and a ZoomAnimation runs
     * from it to f when the two differ. Existing modifiers are removed first so that an earlier
     * animation cannot carry on. Tracked sprites record the starting alpha as their base and stay
     * dimmed if already played.
     */
    public final void applyZoom(float f, Sprite sprite, boolean z) {
        NoteSprite noteSprite = null;
        for (Object obj : this.noteSprites) {
            if (((NoteSprite) obj).sprite == sprite) {
                noteSprite = (NoteSprite) obj;
                break;
            }
        }
        float f2;
        if (z) {
            f2 = noteSprite != null ? noteSprite.alpha : sprite.alpha;
        } else {
            f2 = f;
        }
        sprite.removeModifiers();
        if (noteSprite != null) {
            noteSprite.alpha = f2;
            int i = this.playedCount;
            int i2 = noteSprite.index;
            setDimmedAlpha(f2, sprite, i2 >= 0 && i2 < i);
        } else {
            sprite.setAlpha(f2);
        }
        if (z && f2 != f) {
            sprite.addModifier(new ZoomAnimation(f2, f, noteSprite, this));
        }
    }

    /**
     * Returns the stem's x position, not a y. It starts from the note's pitch position, moves back
     * by graceOffset slot widths, then moves 9.5/24 of the width toward larger x for voice 0 or
     * smaller x for voice 1, scaled by 0.65 for grace notes. A voice-0 note of width 24 at
     * position 100 gives 109.5.
     */
    public final Float getNoteY(NoteEvent noteEvent) {
        int i = noteEvent.bar;
        int i2 = noteEvent.graceOffset;
        Float pitchPosition = getPitchPosition(noteEvent.position, i);
        Float valueOf = pitchPosition != null ? Float.valueOf(pitchPosition - getNoteWidthFor(noteEvent) * i2) : null;
        if (valueOf != null) {
            float floatValue = valueOf;
            float graceScale = i2 > 0 ? 0.65f : 1.0f;
            float side = (noteEvent.voice == 1 ? -1.0f : 1.0f) * 0.3958333f;
            return getNoteWidthFor(noteEvent) * side * graceScale + floatValue;
        }
        return null;
    }

    /**
     * Rows are spread over 60 percent of the height. Six rows on a 700-high view give a spacing of
     * 84, and two or fewer rows give the full 420.
     */
    public final float getSpacing() {
        float f = this.height * 0.6f;
        int i = barCount - 1;
        return f / (i >= 1 ? i : 1);
    }

    /**
     * Row 1 sits at 20 percent of the height; in the example above the rows fall at 140, 224 and
     * so on up to 560.
     */
    public final float getRowY(int i) {
        float f = this.height * 0.2f;
        return getSpacing() * (i - 1) + f;
    }

    /**
     * Moves the cursor to the current note and makes sure its bar is shown. While playing, the
     * current note is the last one played (playedCount - 1); otherwise it is the next one to play;
     * either index is clamped into sortedNotes. Even bars go in column 0 at full alpha with the
     * following bar beside them. Odd bars stay in column 1 while column 0 holds the following bar
     * at alpha 0.4. With bars 0 to 5, bar 3 shows bars 4 and 3 with column 0 at 0.4, and bar 4
     * shows bars 4 and 5 at full alpha.
     */
    public final void updateCursor() {
        ArrayList arrayList = this.sortedNotes;
        if (arrayList.isEmpty()) {
            return;
        }
        int offset = this.playing ? 1 : 0;
        NoteEvent noteEvent = (NoteEvent) CollectionUtils.getOrNull(Ranges.coerceIn(this.playedCount - offset, 0, ListUtils.lastIndex(arrayList)), arrayList);
        if (noteEvent == null) {
            return;
        }
        int bar = noteEvent.bar;
        boolean even = bar % this.voiceCount == 0;
        int nextBar = bar + 1;
        Integer valueOf2 = nextBar;
        NoteEvent last = (NoteEvent) CollectionUtils.lastOrNull(arrayList);
        int lastBar = last != null ? last.bar : -1;
        Float cursorX = null;
        // On the last bar there is no following bar, so the previous bar fills the other column.
        if (nextBar > lastBar) {
            valueOf2 = null;
        }
        int first = valueOf2 != null ? valueOf2.intValue() : bar - 1;
        float f;
        int second;
        if (even) {
            f = 1.0f;
            second = first;
            first = bar;
        } else {
            f = 0.4f;
            second = bar;
        }
        boolean firstChanged = this.firstPos != first;
        if (firstChanged || this.secondPos != second) {
            applyZoomAll(f, first, second);
        }
        // When column 0 keeps its bar but its alpha changes, its sprites fade to the new alpha, or
        // jump to it when needsRebuild is set.
        if (!firstChanged && (f != this.previousZoom || this.needsRebuild)) {
            Iterator it = this.voiceLists[0].iterator();
            while (it.hasNext()) {
                applyZoom(f, (Sprite) it.next(), !this.needsRebuild);
            }
        }
        this.previousZoom = f;
        this.currentIndex = bar;
        updateTexts();
        Float pitchPosition = getPitchPosition(noteEvent.position, bar);
        if (pitchPosition != null) {
            // The cursor follows the note's pitch position moved back by its grace offset, without
            // getNoteY's stem shift, and is centred on it.
            cursorX = pitchPosition - getNoteWidthFor(noteEvent) * noteEvent.graceOffset;
        }
        if (cursorX != null) {
            float floatValue = cursorX;
            Sprite sprite3 = this.rightMarker;
            if (sprite3 != null) {
                sprite3.x = floatValue - this.noteWidth / 2.0f;
                sprite3.y = barCount > 0 ? 0.0f : this.staffTop;
            }
        }
    }

    /**
     * Re-applies every tracked sprite's base alpha, dimmed when its index is below playedCount.
     */
    public final void updateAlphas() {
        for (NoteSprite noteSprite : (ArrayList<NoteSprite>) this.noteSprites) {
            Sprite sprite = noteSprite.sprite;
            int i = this.playedCount;
            int i2 = noteSprite.index;
            setDimmedAlpha(noteSprite.alpha, sprite, i2 >= 0 && i2 < i);
        }
    }

    /**
     * When the right hand button is visible, its alpha is 1 only while paused past the first
     * sorted note's bar, and 0.5 otherwise. leftMarker moves over the column that shows
     * currentIndex, or over column 0 when neither column shows it.
     */
    public final void updateTexts() {
        Sprite sprite = this.rightHandButton;
        if ((sprite != null ? sprite.alpha : 0.0f) > 0.0f && sprite != null) {
            float f;
            if (!this.playing) {
                int i = this.currentIndex;
                NoteEvent noteEvent = (NoteEvent) CollectionUtils.firstOrNull(this.sortedNotes);
                f = i > (noteEvent != null ? noteEvent.bar : this.currentIndex) ? 1.0f : 0.5f;
            } else {
                f = 0.5f;
            }
            sprite.setAlpha(f);
        }
        Integer handIndex = getHandIndex(this.currentIndex);
        int intValue = handIndex != null ? handIndex.intValue() : 0;
        Sprite marker = this.leftMarker;
        if (marker != null) {
            marker.x = intValue * this.columnWidth + this.leftEdge;
            marker.y = 0.0f;
        }
    }

    /**
     * Column that shows bar i: 0 for firstPos, which is checked first, 1 for secondPos, and null
     * otherwise.
     */
    public final Integer getHandIndex(int i) {
        if (i == this.firstPos) {
            return 0;
        }
        if (i == this.secondPos) {
            return 1;
        }
        return null;
    }
}
