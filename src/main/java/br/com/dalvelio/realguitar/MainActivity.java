/*
 * Runs the guitar play screen on top of AndEngine: initScreens loads the texture atlases and the
 * font, initButtons builds a FretboardLayout, and refreshScene tears the scene down and rebuilds
 * either the solo fretboard (mode 2) or the chord layouts of modes 0 and 1 through
 * rebuildChordDisplay. Touches, strums and lesson callbacks end in playNote or checkNoteInput,
 * which pick a fret, play it through SoundManager and animate the string sprite and its played
 * marker. Lesson scoring lives in ScoreCounter's static fields and in the lesson player's
 * activeNotes list. The last* fields snapshot SettingsStore so onResume and onSettingsChanged can
 * tell whether a rebuild is needed, and refreshScene renews that snapshot at its end.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.ChordDisplayRebuildTask;

import br.com.dalvelio.realguitar.menu.chords.ChordsActivity;
import br.com.dalvelio.realguitar.menu.select.menuMode.ModeActivity;

import app.carousel.PlayedNoteMarker;
import app.carousel.LessonNoteMarker;

import br.com.dalvelio.realguitar.menu.chords.Chord;
import br.com.dalvelio.realguitar.menu.chords.DatabaseHelper;
import br.com.dalvelio.realguitar.menu.chords.ChordsManager;
import br.com.dalvelio.realguitar.menu.chords.ChordsEasyX;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralvaria.security.SecurityHandler;

import app.dispatch.PlayStringATask;

import enums.EnumOrdinals;

import analytics.AppPrefs;
import analytics.ConsentDialogListener;
import game.GameScene;
import analytics.InterstitialAds;

import app.chord.AudioActivity;
import guitar.ChordActionTask;
import app.chord.FretboardLayout;
import guitar.IActivityBridge;
import app.chord.MainActivityCallback;
import app.chord.PlayStringDTask;
import app.chord.PlaybackTask;
import guitar.RebuildTask;
import app.chord.PlayStringGTask;
import app.chord.PlayStringBTask;
import app.chord.SequenceTimer;
import app.chord.SettingsStore;
import app.chord.TaskRunner;

import instrument.StringSoundFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

import ralvaria.com.kolbaudiolib.core.OboeAudioCore;

import app.music.AdController;
import app.music.AppDataManager;
import app.music.LessonPlayer;

import menu.MainMenu;
import game.ui.MenuPanel;

import app.motion.SoundPlayer;

import rhythm.Rhythm;

import scoring.ScoreCounter;

import security.Crypto;

import br.com.dalvelio.realguitar.audio.LoopManager;
import br.com.dalvelio.realguitar.audio.SoundId;
import app.sound.SoundManager;

import adtracking.StickerHelper;

import unnamed.ActivityRegistry;
import unnamed.MidiDeviceManager;

/**
 * Entities are attached, touch-registered and z-sorted on the inherited root scene and gameScene
 * HUD. Most build steps here have a matching detach or unregister in refreshScene or clearScene,
 * and zIndex changes take effect only at the next root.sortChildren.
 */
public class MainActivity extends AudioActivity implements IActivityBridge
{
    public static final int     DEFAULT_STATE;
    /**
     * Background atlas of 2048×2048 created in initScreens. loadBackgrounds clears and refills it
     * on each call, so its regions are recreated whenever the instrument or mode changes.
     */
    public BitmapTextureAtlas         textureAtlas;
    /**
     * Texture regions from both atlases, handed to FretboardLayout in initButtons. loadBackgrounds
     * replaces its background regions in place rather than creating a new holder.
     */
    public TextureRegions       sprites;
    /**
     * Null until initButtons runs. onLessonNotePlayed, onSceneNote, resetSliders and onResume
     * check it for null, while playNote, checkNoteInput and refreshScene use it directly.
     */
    public FretboardLayout      scene;
    public Font       font;
    /**
     * Holds the chords of slots 1 to 8 and the current selection. It is created in refreshAds and
     * filled by rebuildChordDisplay, and playNote and playChordPreview read their chord models
     * from it.
     */
    public ChordsManager   chordLibrary;
    /**
     * Sequence player for the autoplay strum patterns. startAutoplay sets its sequence and its
     * playing flag, and stopAutoplay and onPause clear that flag.
     */
    public SequenceTimer        lessonPlayer;
    /**
     * Mode at the last refreshScene or refreshAds. refreshScene moves the main menu to a new mode
     * only when the current mode differs from this value.
     */
    public int                  lastMode;
    /**
     * Snapshot of isPlayFullChord. onResume compares it with the store, while onSettingsChanged
     * leaves it out of its check.
     */
    public boolean              lastOption;
    public int                  lastStringIndex;
    /**
     * Chord ids saved at the last check, compared element by element in onResume. It holds the
     * result of getChordIds cast to a raw ArrayList.
     */
    public ArrayList            lastChordList;
    /**
     * Snapshot of getMilaNia. refreshScene compares it twice, before the chords load and after the
     * layout is built, and updates it only at the very end, so both checks see the same change.
     */
    public int                  lastInstrument;
    /**
     * Snapshots of isReverseStrings and getScaleLength. A difference from the store makes
     * onSettingsChanged post a rebuild and makes onResume take its interstitial path.
     */
    public boolean              lastFlowState;
    public int                  lastTuning;
    /**
     * True until the first refreshScene, which clears it instead of reloading the backgrounds.
     */
    public boolean              firstRun = true;
    /**
     * The MIDI devices of this session, for the MIDI screen; set when the first game screen starts.
     */
    public static MidiDeviceManager midiDeviceManager;
    /**
     * The metronome the records' metronome tab starts and stops here.
     */
    public Metronome            metronome;

    static
    {
        DEFAULT_STATE = 0;
    }

    /**
     * Gives the sprite a two-step scale pulse: up to midScale over 0.2 s, then back to 1 over 0.2
     * s. Clearing modifiers and resetting the scale first stops repeated taps from stacking pulses
     * on top of one another. Any exception from the store or the sprite is dropped, which leaves
     * the sprite in whatever state it had reached.
     */
    public final void animatePulse(Sprite sprite)
    {
        try
        {
            sprite.clearModifiers();
            sprite.setScaleAll(1.0f);
            float midScale = 0.0f;
            // midScale depends on the mode: 1.1 in mode 0 and 1.05 in mode 1. Any other mode
            // leaves it at 0, so the sprite shrinks to nothing and grows back.
            int tuningMode = SettingsStore.getInstance(this).getMode();
            if (tuningMode == 0)
            {
                midScale = 1.1f;
            }
            else if (tuningMode == 1)
            {
                midScale = 1.05f;
            }
            ScaleModifier easing1 = new ScaleModifier(0.2f, 1.0f, midScale);
            ScaleModifier easing2 = new ScaleModifier(0.2f, midScale, 1.0f);
            sprite.addModifier(new SequenceEntityModifier(easing1, easing2));
        }
        catch (Exception ignore)
        {

        }
    }

    // Builds a damped vibration for a plucked string sprite.
    public final void buildSustainLines(Sprite sustainButton)
    {
        // Drops any vibration still running, so a new pluck starts again from the resting position
        // instead of mixing two sequences.
        sustainButton.clearModifiers();
        // initialY is the resting y, and every swing is centred on it.
        float h = sustainButton.initialY;
        // The swing amplitude starts at 20 % of the sprite height. Example: a height of 100 gives
        // an amplitude of 20.
        float currentPos = sustainButton.height * 0.2f;
        ArrayList modifiers = new ArrayList<>();
        // Each swing removes 1/20 of the start amplitude times 1.1. With an amplitude of 20 the
        // step is 1.1, so after 20 swings the offset is 20 − 22 = −2, slightly past the rest line
        // on the other side.
        float stepSize = currentPos / 20.0f * 1.1f;
        int i = 0;
        // Twenty iterations, each adding two 0.035 s moves: from one side of rest to the other,
        // then back to the next, smaller offset. The swings together last 20 × 0.07 = 1.4 s.
        while (i < 20.0f)
        {
            float nextPos = currentPos - stepSize;
            float upper;
            modifiers.add(new MoveYModifier(0.035f, h - currentPos, upper = currentPos + h));
            modifiers.add(new MoveYModifier(0.035f, upper, h - nextPos));
            i++;
            currentPos = nextPos;
        }
        // A last 0.0175 s move goes from the leftover offset to exactly initialY, so a completed
        // vibration ends at rest.
        modifiers.add(new MoveYModifier(0.0175f, h - currentPos, h));
        // Alpha rises from 0.5 to 1.0 over the first 0.7 s in parallel with the moves. The array
        // cast holds because every element added above is a MoveYModifier.
        sustainButton.addModifier(new ParallelEntityModifier(new AlphaModifier(0.7f, 0.5f, 1.0f), new SequenceEntityModifier((IEntityModifier[]) modifiers.toArray(new MoveYModifier[0]))));
    }

    /**
     * Shows the mute markers of chord slot slotIndex: for each string whose fret is "*", the
     * matching X sprite of holder is attached to root at zIndex 200 and made visible. Strings that
     * are played get nothing, so markers left from a previous chord have to be removed first;
     * clearScene does that through recycleChordSprites. slotIndex uses the same 1 to 8 numbering
     * as playNote and rebuildChordDisplay.
     */
    public final void applyChordVisuals(ChordsEasyX holder, int slotIndex)
    {
        Chord model = chordLibrary.getChord(slotIndex);

        if (model.getStringEBig().equals("*"))
        {
            root.attachChild(holder.getxEBig());
            Entity node = holder.getxEBig();
            node.zIndex = 200;
            node.visible = true;
        }
        if (model.getStringA().equals("*"))
        {
            root.attachChild(holder.getxA());
            Entity node = holder.getxA();
            node.zIndex = 200;
            node.visible = true;
        }
        if (model.getStringD().equals("*"))
        {
            root.attachChild(holder.getxD());
            Entity node = holder.getxD();
            node.zIndex = 200;
            node.visible = true;
        }
        if (model.getStringG().equals("*"))
        {
            root.attachChild(holder.getxG());
            Entity node = holder.getxG();
            node.zIndex = 200;
            node.visible = true;
        }
        if (model.getStringB().equals("*"))
        {
            root.attachChild(holder.getxB());
            Entity node = holder.getxB();
            node.zIndex = 200;
            node.visible = true;
        }
        if (model.getStringESmall().equals("*"))
        {
            root.attachChild(holder.getxESmall());
            Entity node = holder.getxESmall();
            node.zIndex = 200;
            node.visible = true;
        }
    }

    /**
     * Takes down the chord layer so rebuildChordDisplay can build it again: eight glow sprites,
     * eight labels with their mute markers, the six covers and the pads. Every detach is guarded
     * by getChildIndex > -1, so a call when those entities are already off root does nothing to
     * them; refreshScene calls this and rebuildChordDisplay then calls it again.
     */
    public final void clearScene()
    {
        // Glow sprites are touch areas as well, so they are unregistered as well as detached, and
        // their running modifiers are cleared.
        if (this.scene.glowSprite1 != null && root.getChildIndex(this.scene.glowSprite1) > -1)
        {
            root.detachChild(this.scene.glowSprite1);
            root.unregisterTouchArea(this.scene.glowSprite1);
            this.scene.glowSprite1.clearModifiers();
        }
        if (this.scene.glowSprite2 != null && root.getChildIndex(this.scene.glowSprite2) > -1)
        {
            root.detachChild(this.scene.glowSprite2);
            root.unregisterTouchArea(this.scene.glowSprite2);
            this.scene.glowSprite2.clearModifiers();
        }
        if (this.scene.glowSprite3 != null && root.getChildIndex(this.scene.glowSprite3) > -1)
        {
            root.detachChild(this.scene.glowSprite3);
            root.unregisterTouchArea(this.scene.glowSprite3);
            this.scene.glowSprite3.clearModifiers();
        }
        if (this.scene.glowSprite4 != null && root.getChildIndex(this.scene.glowSprite4) > -1)
        {
            root.detachChild(this.scene.glowSprite4);
            root.unregisterTouchArea(this.scene.glowSprite4);
            this.scene.glowSprite4.clearModifiers();
        }
        if (this.scene.glowSprite5 != null && root.getChildIndex(this.scene.glowSprite5) > -1)
        {
            root.detachChild(this.scene.glowSprite5);
            root.unregisterTouchArea(this.scene.glowSprite5);
            this.scene.glowSprite5.clearModifiers();
        }
        if (this.scene.glowSprite6 != null && root.getChildIndex(this.scene.glowSprite6) > -1)
        {
            root.detachChild(this.scene.glowSprite6);
            root.unregisterTouchArea(this.scene.glowSprite6);
            this.scene.glowSprite6.clearModifiers();
        }
        if (this.scene.glowSprite7 != null && root.getChildIndex(this.scene.glowSprite7) > -1)
        {
            root.detachChild(this.scene.glowSprite7);
            root.unregisterTouchArea(this.scene.glowSprite7);
            this.scene.glowSprite7.clearModifiers();
        }
        if (this.scene.glowSprite8 != null && root.getChildIndex(this.scene.glowSprite8) > -1)
        {
            root.detachChild(this.scene.glowSprite8);
            root.unregisterTouchArea(this.scene.glowSprite8);
            this.scene.glowSprite8.clearModifiers();
        }
        // The mute markers of slot n are removed only when label n is on root; the label's
        // handlers are cleared along with it.
        if (this.scene.label1 != null && root.getChildIndex(this.scene.label1) > -1)
        {
            root.detachChild(this.scene.label1);
            this.scene.label1.clearHandlers();
            recycleChordSprites(this.scene.chordSlot1);
        }
        if (this.scene.label2 != null && root.getChildIndex(this.scene.label2) > -1)
        {
            root.detachChild(this.scene.label2);
            this.scene.label2.clearHandlers();
            recycleChordSprites(this.scene.chordSlot2);
        }
        if (this.scene.label3 != null && root.getChildIndex(this.scene.label3) > -1)
        {
            root.detachChild(this.scene.label3);
            this.scene.label3.clearHandlers();
            recycleChordSprites(this.scene.chordSlot3);
        }
        if (this.scene.label4 != null && root.getChildIndex(this.scene.label4) > -1)
        {
            root.detachChild(this.scene.label4);
            this.scene.label4.clearHandlers();
            recycleChordSprites(this.scene.chordSlot4);
        }
        if (this.scene.label5 != null && root.getChildIndex(this.scene.label5) > -1)
        {
            root.detachChild(this.scene.label5);
            this.scene.label5.clearHandlers();
            recycleChordSprites(this.scene.chordSlot5);
        }
        if (this.scene.label6 != null && root.getChildIndex(this.scene.label6) > -1)
        {
            root.detachChild(this.scene.label6);
            this.scene.label6.clearHandlers();
            recycleChordSprites(this.scene.chordSlot6);
        }
        if (this.scene.label7 != null && root.getChildIndex(this.scene.label7) > -1)
        {
            root.detachChild(this.scene.label7);
            this.scene.label7.clearHandlers();
            recycleChordSprites(this.scene.chordSlot7);
        }
        if (this.scene.label8 != null && root.getChildIndex(this.scene.label8) > -1)
        {
            root.detachChild(this.scene.label8);
            this.scene.label8.clearHandlers();
            recycleChordSprites(this.scene.chordSlot8);
        }
        // The slot holders are cleared only after their markers are detached, because
        // recycleChordSprites needs them to find the markers.
        FretboardLayout layout = this.scene;
        layout.chordSlot1 = null;
        layout.chordSlot2 = null;
        layout.chordSlot3 = null;
        layout.chordSlot4 = null;
        layout.chordSlot5 = null;
        layout.chordSlot6 = null;
        layout.chordSlot7 = null;
        layout.chordSlot8 = null;

        // Covers are unregistered but not detached; in mode 0 rebuildChordDisplay registers them
        // as touch areas without attaching them.
        if (layout.getCoverA() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverA());
        }
        if (this.scene.getCoverC() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverC());
        }
        if (this.scene.getCoverE() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverE());
        }
        if (this.scene.getCoverF() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverF());
        }
        if (this.scene.getCoverD() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverD());
        }
        if (this.scene.getCoverB() != null)
        {
            root.unregisterTouchArea(this.scene.getCoverB());
        }

        // Pads are unregistered for all eight slots, which covers any chord count, since
        // rebuildChordDisplay registers pads only for indexes 1 up to the number of saved chords.
        for (int i = 1; i <= 8; i++)
        {
            if (this.scene.getPadA(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadA(i));
            }
            if (this.scene.getPadB(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadB(i));
            }
            if (this.scene.getPadC(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadC(i));
            }
            if (this.scene.getPadD(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadD(i));
            }
            if (this.scene.getPadE(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadE(i));
            }
            if (this.scene.getPadF(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadF(i));
            }
            if (this.scene.getPadG(i) != null)
            {
                root.unregisterTouchArea(this.scene.getPadG(i));
            }
        }
    }

    /**
     * Detaches the six mute-marker sprites of one chord slot from root. A null holder does nothing
     * and a marker that is not attached is skipped. The sprites are only detached; their visible
     * flag and zIndex keep the values applyChordVisuals gave them.
     */
    public final void recycleChordSprites(ChordsEasyX holder)
    {
        if (holder != null)
        {
            if (holder.getxEBig() != null && root.getChildIndex(holder.getxEBig()) > -1)
            {
                root.detachChild(holder.getxEBig());
            }
            if (holder.getxA() != null && root.getChildIndex(holder.getxA()) > -1)
            {
                root.detachChild(holder.getxA());
            }
            if (holder.getxD() != null && root.getChildIndex(holder.getxD()) > -1)
            {
                root.detachChild(holder.getxD());
            }
            if (holder.getxG() != null && root.getChildIndex(holder.getxG()) > -1)
            {
                root.detachChild(holder.getxG());
            }
            if (holder.getxB() != null && root.getChildIndex(holder.getxB()) > -1)
            {
                root.detachChild(holder.getxB());
            }
            if (holder.getxESmall() != null && root.getChildIndex(holder.getxESmall()) > -1)
            {
                root.detachChild(holder.getxESmall());
            }
        }
    }

    /**
     * Loads the chord with id chordId from the database. With the power-chord setting on, a chord
     * whose mod id isn't 38 is swapped for the first row with mod id 38 and the same key id.
     * Example: a chord with key 5 and mod 12 comes back as the mod-38 row of key 5.
     */
    public final Chord loadChord(int chordId)
    {
        Chord model = DatabaseHelper.getInstance(this).getChord(chordId);
        if (SettingsStore.getInstance(this).isPowerChords() && model.getMod() != 38)
        {
            DatabaseHelper chordDB = DatabaseHelper.getInstance(this);
            // The key is read before model is replaced, because the query needs it.
            int keyValue = model.getKey();
            model = new Chord();
            // The column order fixes the indexes read below: fret_s6 to fret_s1 go into StringEBig
            // to StringESmall and finger_s6 to finger_s1 into FingerEBig to FingerESmall, so EBig
            // is the sixth string throughout.
            Cursor c = chordDB.database.rawQuery(
                    "SELECT id, full_name, key_id, mod_id, fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass, finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type FROM chords WHERE mod_id = ? AND key_id = ? LIMIT 1",
                    new String[]{"38", "" + keyValue});
            // If no row matches, moveToFirst returns false and the first getInt throws. The
            // exception leaves loadChord, and in rebuildChordDisplay its catch ends that rebuild.
            c.moveToFirst();
            model.setId(c.getInt(0));
            model.setName(c.getString(1));
            model.setKey(c.getInt(2));
            model.setMod(c.getInt(3));
            model.setStringEBig(c.getString(4));
            model.setStringA(c.getString(5));
            model.setStringD(c.getString(6));
            model.setStringG(c.getString(7));
            model.setStringB(c.getString(8));
            model.setStringESmall(c.getString(9));
            model.setBass(c.getInt(10));
            model.setFingerEBig(c.getString(11));
            model.setFingerA(c.getString(12));
            model.setFingerD(c.getString(13));
            model.setFingerG(c.getString(14));
            model.setFingerB(c.getString(15));
            model.setFingerESmall(c.getString(16));
            model.setType(c.getInt(17));
            if (!c.isClosed())
            {
                c.close();
            }
            // Only the replacement chord goes through verifyFullChord; a chord loaded directly by
            // id is returned as the database gave it.
            chordDB.verifyFullChord(model);
        }
        return model;
    }

    /**
     * Refills the background atlas for the current instrument and mode. The atlas is cleared
     * first, so every region this method sets is created again at the same offsets. Asset paths
     * are relative to "gfx/", which initScreens sets before its own first call.
     */
    public final void loadBackgrounds()
    {
        textureAtlas.clear();
        // getMilaNia picks the file prefix: 0 "ac", 1 "cln", 2 "dst", 3 "nylon", 4 "crunch", and
        // any other value uses no prefix. Example: value 3 in mode 0 loads "nylonguitar.jpg".
        int tuningMode = SettingsStore.getInstance(this).getMilaNia();
        String prefix;
        if (tuningMode != 0)
        {
            if (tuningMode != 1)
            {
                if (tuningMode != 2)
                {
                    if (tuningMode != 3)
                    {
                        if (tuningMode != 4)
                        {
                            prefix = "";
                        }
                        else
                        {
                            prefix = "crunch";
                        }
                    }
                    else
                    {
                        prefix = "nylon";
                    }
                }
                else
                {
                    prefix = "dst";
                }
            }
            else
            {
                prefix = "cln";
            }
        }
        else
        {
            prefix = "ac";
        }
        // Mode 2 stacks five solo images in the 2048-pixel-high atlas, at y offsets 0, 0, 512,
        // 1025 and 1792. Every other mode needs only one full guitar image at the origin.
        if (SettingsStore.getInstance(this).getMode() == 2)
        {
            sprites.setSoloCasaZero(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "zerofret.png", 0, 0));
            sprites.setSoloEscalaPt1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "scalept1.png", 104, 0));
            sprites.setSoloEscalaPt2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "scalept2.png", 0, 512));
            sprites.setSoloEscalaPt2Bottom(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "scalept2bottom.png", 0, 1025));
            sprites.setSoloEscalaPt2Top(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "scalept2top.png", 0, 1792));
        }
        else
        {
            sprites.setChordsFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(textureAtlas, this, prefix + "guitar.jpg", 0, 0));
        }
    }

    /**
     * Sounds one string of a chord slot and animates it. stringNo goes through StringSoundFactory,
     * chordIndex picks a slot from 1 to 8, and a positive touchX is where the played marker is
     * centred. playChordPreview passes −1, so strummed notes leave the markers where they are.
     */
    public final void playNote(int stringNo, int chordIndex, float touchX)
    {
        AppDataManager.getInstance().autoRefresh = false;

        // In mode 0 the caller's slot is ignored and the chord currently selected plays.
        if (SettingsStore.getInstance(this).getMode() == 0)
        {
            chordIndex = this.chordLibrary.getCurrentChordIndex();
        }

        ChordsManager library = this.chordLibrary;
        Chord model;
        // Slots outside 1 to 8 fall back to a new, empty Chord.
        switch (chordIndex)
        {
            case 1:
                model = library.getChord(1);
                break;

            case 2:
                model = library.getChord(2);
                break;

            case 3:
                model = library.getChord(3);
                break;

            case 4:
                model = library.getChord(4);
                break;

            case 5:
                model = library.getChord(5);
                break;

            case 6:
                model = library.getChord(6);
                break;

            case 7:
                model = library.getChord(7);
                break;

            case 8:
                model = library.getChord(8);
                break;

            default:
                model = new Chord();
                break;
        }

        PlayedNoteMarker sliderHolder = null;
        int stringIdx = StringSoundFactory.toKind(stringNo);
        // A kind of 0 ends the method with a NullPointerException from throw null, before anything
        // plays.
        if (stringIdx == 0)
        {
            throw null;
        }

        // String enum ordinal: 0 is the sixth string, 5 the first.
        String fretStr;
        switch (EnumOrdinals.ordinal(stringIdx))
        {
            case 0:
                fretStr = model.getStringEBig();
                break;

            case 1:
                fretStr = model.getStringA();
                break;

            case 2:
                fretStr = model.getStringD();
                break;

            case 3:
                fretStr = model.getStringG();
                break;

            case 4:
                fretStr = model.getStringB();
                break;

            case 5:
                fretStr = model.getStringESmall();
                break;

            default:
                fretStr = "*";
                break;
        }

        // A "*" fret marks a muted string, and fretNumber −1 then skips all sound and animation.
        // Any other text is parsed as the fret, so a non-numeric value throws
        // NumberFormatException.
        int fretNumber;
        if (!fretStr.equals("*"))
        {
            fretNumber = Integer.parseInt(fretStr);
        }
        else
        {
            fretNumber = -1;
        }

        if (fretNumber > -1)
        {
            this.chordLibrary.selectChord(chordIndex, false);
            int selected = this.chordLibrary.getCurrentChordIndex();
            // lastStringIndex holds the chord index last sounded. With the mute preference on,
            // switching chords stops every ringing string (fade 0.075 s) before the new note
            // starts.
            if (selected != this.lastStringIndex)
            {
                SettingsStore.getInstance(this);
                if (SettingsStore.preferences.getBoolean(".mutestringschangechords", false))
                {
                    for (SoundPlayer sound : SoundManager.INSTANCE.getPlayingSounds().values())
                    {
                        sound.stop(0.075f);
                    }
                }
            }
            this.lastStringIndex = selected;
            SoundManager soundMgr = SoundManager.INSTANCE;
            int stringIdx2 = StringSoundFactory.toKind(stringNo);
            if (stringIdx2 == 0)
            {
                throw null;
            }
            // The third argument is fixed at true here, while checkNoteInput passes the isLetRing
            // setting in that place.
            soundMgr.playSound(StringSoundFactory.toSoundId(stringIdx2), fretNumber, true, this);

            int stringIdx3 = StringSoundFactory.toKind(stringNo);
            if (stringIdx3 == 0)
            {
                throw null;
            }

            // The same ordinal picks the visuals in reverse: ordinal 0 (sixth string) vibrates
            // stringLine6 and uses playedMarker1, and ordinal 5 (first string) uses stringLine1
            // and playedMarker6.
            switch (EnumOrdinals.ordinal(stringIdx3))
            {
                case 0:
                    buildSustainLines(this.scene.stringLine6);
                    sliderHolder = this.scene.playedMarker1;
                    break;

                case 1:
                    buildSustainLines(this.scene.stringLine5);
                    sliderHolder = this.scene.playedMarker2;
                    break;

                case 2:
                    buildSustainLines(this.scene.stringLine4);
                    sliderHolder = this.scene.playedMarker3;
                    break;

                case 3:
                    buildSustainLines(this.scene.stringLine3);
                    sliderHolder = this.scene.playedMarker4;
                    break;

                case 4:
                    buildSustainLines(this.scene.stringLine2);
                    sliderHolder = this.scene.playedMarker5;
                    break;

                case 5:
                    buildSustainLines(this.scene.stringLine1);
                    sliderHolder = this.scene.playedMarker6;
                    break;
            }

            // The marker is centred on touchX: x = touchX − width / 2. Example: touchX 320 with
            // width 40 puts it at 300. clearHandlers drops earlier handlers, and restart replays
            // the marker from its beginning.
            if (touchX > 0.0f && sliderHolder != null)
            {
                sliderHolder.clearHandlers();
                sliderHolder.setPosition(touchX - sliderHolder.width / 2.0f, sliderHolder.y);
                sliderHolder.restart();
            }
        }
    }

    /**
     * Handles one note the player produced, from a touch or from onLessonNotePlayed. It scores the
     * note against the running lesson, moves the string's marker and then plays the note. fretNo
     * 99 means a note with no fret: it is never matched against the lesson and skips the marker,
     * but still reaches the final playSound.
     */
    public final void checkNoteInput(int stringNo, int fretNo, float touchX)
    {
        LessonPlayer player = this.lesson;
        // Scoring runs only after the lesson player has started.
        if (player.started && fretNo != 99)
        {
            LessonNota input = new LessonNota(stringNo, fretNo);
            if (player.activeNotes != null)
            {
                // indexOfNote returns −1 when the note is not among the notes due now. A wrong
                // note skips all timing work and falls through to the error counting below.
                int matchIndex = player.indexOfNote(input);
                if (matchIndex > -1)
                {
                    // One due note is cleared at once. Two due notes must both be hit with
                    // different notes within 150 ms of each other. With three or more due notes
                    // nothing is removed here.
                    int size = player.activeNotes.size();
                    if (size != 1)
                    {
                        if (size == 2)
                        {
                            // First hit of a pair: the note and its time are stored while the
                            // partner is awaited.
                            LessonNota prev = player.previousNote;
                            if (prev == null)
                            {
                                player.previousNote = input;
                                player.lastNoteTime = player.currentTimeMillis();
                            }
                            else if (!prev.isEqual(input))
                            {
                                // Partner within 150 ms: totalMid 1 and bonusActive false mark a
                                // pair hit, and both notes leave activeNotes with an onSceneNote
                                // call each. Example: hits at t and t + 90 ms clear the pair,
                                // while t + 200 ms does not.
                                if (player.currentTimeMillis() - player.lastNoteTime < 150.0)
                                {
                                    Log.d("temposDeErro", "1: ");
                                    ScoreCounter.totalMid = 1;
                                    ScoreCounter.bonusActive = false;
                                    Log.d("pontos1", "SETOU STATUS");
                                    Log.d("pontos1", "status: " + ScoreCounter.totalMid);
                                    Log.d("pontos1", "flag: " + ScoreCounter.bonusActive);
                                    player.activeNotes.remove(player.indexOfNote(input));
                                    player.callbacks.onSceneNote(input);
                                    player.activeNotes.remove(player.indexOfNote(player.previousNote));
                                    player.callbacks.onSceneNote(player.previousNote);
                                }
                                else
                                {
                                    // Too slow: totalLow goes up by one, totalMid becomes 2, and
                                    // this note becomes the stored first hit with a fresh time, so
                                    // the pair can still be completed by the other note.
                                    Log.d("pontos1", "2: ");
                                    ScoreCounter.totalLow++;
                                    ScoreCounter.totalMid = 2;
                                    player.previousNote = input;
                                    player.lastNoteTime = player.currentTimeMillis();
                                }
                            }
                            else if (player.previousNote.isEqual(input))
                            {
                                // Hitting the same note twice also adds to totalLow and sets
                                // totalMid 2, but only refreshes the stored time.
                                ScoreCounter.totalLow++;
                                ScoreCounter.totalMid = 2;
                                Log.d("pontos1", "3: ");
                                player.lastNoteTime = player.currentTimeMillis();
                            }
                        }
                    }
                    else
                    {
                        player.activeNotes.remove(matchIndex);
                        player.callbacks.onSceneNote(input);
                    }
                    // Timing is scored only from lineIndex 2 up to the last line. noteTime1 and
                    // noteTime2 are the times of lesson lines scoreVersion − 1 and scoreVersion,
                    // so endTime gets the expected gap between them. Example: lines at 1000 and
                    // 1500 ms give 500.
                    int lineIdx = player.lineIndex;
                    if (lineIdx >= 2 && lineIdx <= player.lines.length - 1)
                    {
                        Log.d("bugIndex", "playKeyLesson: " + ScoreCounter.scoreVersion);
                        ScoreCounter scoreTracker = player.playbackState;
                        long noteTime1 = player.parseTimeField(player.lines[ScoreCounter.scoreVersion - 1]);
                        long noteTime2 = player.parseTimeField(player.lines[ScoreCounter.scoreVersion]);
                        int lineIndex = player.lineIndex;
                        Log.d("testeNoteTime", "nextNote: " + noteTime2);
                        Log.d("testeNoteTime", "actualNote: " + noteTime1);
                        long noteMs = scoreTracker.endTime = noteTime2 - noteTime1;
                        Log.d("testeNoteTime", "setNoteMsValue: " + scoreTracker.endTime);
                        // A zero gap means the two lines fall at the same time, and the line is
                        // flagged finished.
                        if (noteMs == 0L && lineIndex >= 2)
                        {
                            scoreTracker.finished = true;
                        }
                        // elapsed holds the clock time of the previous recorded hit, so startTime
                        // becomes the player's own gap since then, or 0 when no hit is recorded
                        // yet.
                        if (scoreTracker.elapsed == 0L)
                        {
                            scoreTracker.startTime = 0L;
                        }
                        else
                        {
                            scoreTracker.startTime = Calendar.getInstance().getTimeInMillis() - scoreTracker.elapsed;
                        }
                        // The time of this hit is recorded only while bonusActive is false.
                        if (!ScoreCounter.bonusActive)
                        {
                            scoreTracker.elapsed = Calendar.getInstance().getTimeInMillis();
                        }
                        ScoreCounter counter = player.playbackState;
                        Log.d("bug0pontos", "twonotes: " + ScoreCounter.bonusActive);
                        // A finished, zero-gap line advances scoreVersion without any score,
                        // unless totalMid is 2.
                        if (counter.finished && ScoreCounter.totalMid != 2)
                        {
                            counter.finished = false;
                            ScoreCounter.scoreVersion++;
                        }
                        else
                        {
                            // Without a previous hit, endTime is zeroed so this first hit earns no
                            // timing score.
                            if (counter.startTime == 0L)
                            {
                                Log.d("bug0pontos", "##################################");
                                Log.d("bug0pontos", "ZERO!");
                                Log.d("bug0pontos", "##################################");
                                counter.endTime = 0L;
                            }
                            if (counter.endTime > 0L)
                            {
                                ScoreCounter.scoreVersion++;
                                Log.d("bug0pontos", "##################################");
                                Log.d("bug0pontos", "playerFingeredNoteMs: " + counter.startTime);
                                Log.d("bug0pontos", "lessonNoteMs: " + counter.endTime);
                                Log.d("bug0pontos", "##################################");
                                // The square root of the square is the absolute difference. The
                                // score input is that difference as a percentage of the expected
                                // gap. Example: expected 500 ms, played 460 ms, difference 40,
                                // input 40 × 100 / 500 = 8.
                                double diff = Math.sqrt(Math.pow((double) counter.startTime - counter.endTime, 2.0));
                                counter.scoreHistory.add(Double.valueOf(diff));
                                counter.multiplier += (float) counter.scoreFor(diff * 100.0 / counter.endTime, false);
                                counter.lastUpdate += (long) counter.scoreFor(0.0, true);
                                counter.timeHistory.add(Long.valueOf(counter.endTime));
                            }
                        }
                    }
                    // Once no due notes remain, the lesson moves on to its next notes.
                    if (player.activeNotes.size() == 0)
                    {
                        player.advance();
                    }
                }
            }
        }
        AppDataManager.getInstance().autoRefresh = false;
        // Error counting, separate from the matching above: it runs while lessonRunning is set and
        // totalMid isn't 2, after the played fret and string are stored in lowHits and midHits.
        if (ScoreCounter.lessonRunning && ScoreCounter.totalMid != 2)
        {
            Log.d("pontos1", "CHAMOU ERRO NA MAIN");
            ScoreCounter.lowHits = fretNo;
            ScoreCounter.midHits = stringNo;
            Log.d("stringinstrument", "errorNoteVerify: " + ScoreCounter.countEnabled);
            if (ScoreCounter.countEnabled)
            {
                if (!ScoreCounter.bonusActive)
                {
                    int status = ScoreCounter.totalMid;
                    if (status == 1)
                    {
                        // totalMid 1, left by a pair hit, is used up here and reset to 0 without
                        // counting an error.
                        ScoreCounter.totalMid = status - 1;
                    }
                    else if (ScoreCounter.midHits != ScoreCounter.maxHits || ScoreCounter.lowHits != ScoreCounter.highHits)
                    {
                        ScoreCounter.totalLow++;
                        Log.d("pontos1", "########################################");
                        Log.d("pontos1", "twoSimultaneousNotesFlag: " + ScoreCounter.bonusActive);
                        Log.d("pontos1", "actualStatus: " + ScoreCounter.totalMid);
                        Log.d("pontos1", "NOTA NORMAL error: " + ScoreCounter.totalLow);
                        Log.d("pontos1", "########################################");
                    }
                }
            }
            else if (!ScoreCounter.bonusActive)
            {
                int status = ScoreCounter.totalMid;
                if (status == 1)
                {
                    ScoreCounter.totalMid = status - 1;
                }
                else if (ScoreCounter.lowHits != ScoreCounter.highHits)
                {
                    ScoreCounter.totalLow++;
                }
            }
            Log.d("pontos1", "error: " + ScoreCounter.totalLow);
        }
        SoundId sid = null;
        // The tuning shift and the marker apply only to a real fret on a real string.
        if (fretNo != 99 && fretNo >= 0 && stringNo != 99)
        {
            // The solo tuning lowers the played fret: tuning 1 by one on every string, tuning 2 by
            // two on every string, tuning 3 by two on the sixth string only, since && binds
            // tighter than ||. Example: tuning 3, string 6, fret 5 sounds fret 3, while string 5
            // stays at 5.
            int tuning = SettingsStore.getInstance(this).getSoloTuning();
            if (tuning != 1)
            {
                if (tuning == 2 || tuning == 3 && stringNo == 6)
                {
                    fretNo -= 2;
                }
            }
            else
            {
                fretNo--;
            }

            Sprite stringSprite;
            PlayedNoteMarker slider;
            // String numbers run opposite to marker numbers: string 1 uses playedMarker6 and string
            // 6 uses playedMarker1.
            switch (stringNo)
            {
                case 1:
                    slider = this.scene.playedMarker6;
                    stringSprite = this.scene.stringLine1;
                    break;

                case 2:
                    slider = this.scene.playedMarker5;
                    stringSprite = this.scene.stringLine2;
                    break;

                case 3:
                    slider = this.scene.playedMarker4;
                    stringSprite = this.scene.stringLine3;
                    break;

                case 4:
                    slider = this.scene.playedMarker3;
                    stringSprite = this.scene.stringLine4;
                    break;

                case 5:
                    slider = this.scene.playedMarker2;
                    stringSprite = this.scene.stringLine5;
                    break;

                case 6:
                    slider = this.scene.playedMarker1;
                    stringSprite = this.scene.stringLine6;
                    break;

                default:
                    stringSprite = null;
                    slider = null;
                    break;
            }

            // touchX is used as given; onLessonNotePlayed passes 0 when it finds no fret sprite.
            if (slider != null)
            {
                slider.clearHandlers();
                slider.setPosition(touchX - slider.width / 2.0f, slider.y);
                slider.restart();
                buildSustainLines(stringSprite);
            }
        }
        // The sound id is the SoundId whose getId equals stringNo. requireNonNull throws when none
        // matches, so stringNo must be a number some SoundId carries.
        SoundManager soundMgr = SoundManager.INSTANCE;
        for (SoundId candidate : SoundId.values())
        {
            if (candidate.getId() == stringNo)
            {
                sid = candidate;
                break;
            }
        }
        Objects.requireNonNull(sid);
        // The fret passed on is the one after the tuning shift, and sustain follows the isLetRing
        // setting.
        soundMgr.playSound(sid, fretNo, SettingsStore.getInstance(this).isLetRing(), this);
    }

    /**
     * Rebuilds the chord buttons from the saved chord ids, in modes 0 and 1 only. clearScene and
     * resetChords run first, and ids past the eighth are ignored. Any exception is printed and
     * stops the rebuild where it happened, leaving attached whatever was attached so far.
     */
    public final void rebuildChordDisplay()
    {
        if (SettingsStore.getInstance(this).getMode() == 1 || SettingsStore.getInstance(this).getMode() == 0)
        {
            try
            {
                clearScene();
                List<Integer> chordIds = SettingsStore.getInstance(this).getChordIds();
                chordLibrary.resetChords();

                int displayMode = SettingsStore.getInstance(this).getMode();
                if (displayMode == 0)
                {
                    // Each slot n repeats the same steps for id n − 1: load the chord with the
                    // power-chord rules, set the button's name, attach and register the button,
                    // then give button and model to chordLibrary. Example: three ids fill slots 1
                    // to 3 and leave slots 4 to 8 empty.
                    if (chordIds.size() >= 1)
                    {
                        Chord model = loadChord(chordIds.get(0));
                        scene.setChord1(model.getName());
                        root.attachChild(scene.getChordModel1());
                        root.registerTouchArea(scene.getChordModel1());
                        chordLibrary.setBotaoChord1(scene.getChordModel1());
                        chordLibrary.setChord1(model);
                    }
                    if (chordIds.size() >= 2)
                    {
                        Chord model = loadChord(chordIds.get(1));
                        scene.setChord2(model.getName());
                        root.attachChild(scene.getChordModel2());
                        root.registerTouchArea(scene.getChordModel2());
                        chordLibrary.setBotaoChord2(scene.getChordModel2());
                        chordLibrary.setChord2(model);
                    }
                    if (chordIds.size() >= 3)
                    {
                        Chord model = loadChord(chordIds.get(2));
                        scene.setChord3(model.getName());
                        root.attachChild(scene.getChordModel3());
                        root.registerTouchArea(scene.getChordModel3());
                        chordLibrary.setBotaoChord3(scene.getChordModel3());
                        chordLibrary.setChord3(model);
                    }
                    if (chordIds.size() >= 4)
                    {
                        Chord model = loadChord(chordIds.get(3));
                        scene.setChord4(model.getName());
                        root.attachChild(scene.getChordModel4());
                        root.registerTouchArea(scene.getChordModel4());
                        chordLibrary.setBotaoChord4(scene.getChordModel4());
                        chordLibrary.setChord4(model);
                    }
                    if (chordIds.size() >= 5)
                    {
                        Chord model = loadChord(chordIds.get(4));
                        scene.setChord5(model.getName());
                        root.attachChild(scene.getChordModel5());
                        root.registerTouchArea(scene.getChordModel5());
                        chordLibrary.setBotaoChord5(scene.getChordModel5());
                        chordLibrary.setChord5(model);
                    }
                    if (chordIds.size() >= 6)
                    {
                        Chord model = loadChord(chordIds.get(5));
                        scene.setChord6(model.getName());
                        root.attachChild(scene.getChordModel6());
                        root.registerTouchArea(scene.getChordModel6());
                        chordLibrary.setBotaoChord6(scene.getChordModel6());
                        chordLibrary.setChord6(model);
                    }
                    if (chordIds.size() >= 7)
                    {
                        Chord model = loadChord(chordIds.get(6));
                        scene.setChord7(model.getName());
                        root.attachChild(scene.getChordModel7());
                        root.registerTouchArea(scene.getChordModel7());
                        chordLibrary.setBotaoChord7(scene.getChordModel7());
                        chordLibrary.setChord7(model);
                    }
                    if (chordIds.size() >= 8)
                    {
                        Chord model = loadChord(chordIds.get(7));
                        scene.setChord8(model.getName());
                        root.attachChild(scene.getChordModel8());
                        root.registerTouchArea(scene.getChordModel8());
                        chordLibrary.setBotaoChord8(scene.getChordModel8());
                        chordLibrary.setChord8(model);
                    }

                    // The four nuts are attached, registered and lifted to zIndex 1000, and the
                    // covers become touch targets without being attached.
                    root.attachChild(scene.getNut1());
                    root.registerTouchArea(scene.getNut1());
                    scene.getNut1().setZIndex(1000);
                    root.attachChild(scene.getNut2());
                    root.registerTouchArea(scene.getNut2());
                    scene.getNut2().setZIndex(1000);
                    root.attachChild(scene.getNut3());
                    root.registerTouchArea(scene.getNut3());
                    scene.getNut3().setZIndex(1000);
                    root.attachChild(scene.getNut4());
                    root.registerTouchArea(scene.getNut4());
                    scene.getNut4().setZIndex(1000);
                    root.registerTouchArea(scene.getCoverA());
                    root.registerTouchArea(scene.getCoverC());
                    root.registerTouchArea(scene.getCoverE());
                    root.registerTouchArea(scene.getCoverF());
                    root.registerTouchArea(scene.getCoverD());
                    root.registerTouchArea(scene.getCoverB());
                    // The banner, when it is on root, is lifted to the same 1000 as the nuts.
                    if (gameScene.getBanner() != null && root.getChildIndex(gameScene.getBanner()) > -1)
                    {
                        gameScene.getBanner().setZIndex(1000);
                    }

                    root.sortChildren();
                }
                else if (displayMode == 1)
                {
                    // Mode 1 gives each slot a grid entry: the total chord count is passed with
                    // each name, the entry is attached but not registered, and the slot's mute
                    // markers are shown through applyChordVisuals.
                    if (chordIds.size() >= 1)
                    {
                        Chord model = loadChord(chordIds.get(0));
                        scene.setGridChord1(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord1());
                        chordLibrary.setBotaoChord1(scene.getGridChord1());
                        chordLibrary.setChord1(model);
                        applyChordVisuals(scene.getLabel1Holder(), 1);
                    }
                    if (chordIds.size() >= 2)
                    {
                        Chord model = loadChord(chordIds.get(1));
                        scene.setGridChord2(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord2());
                        chordLibrary.setBotaoChord2(scene.getGridChord2());
                        chordLibrary.setChord2(model);
                        applyChordVisuals(scene.getLabel2Holder(), 2);
                    }
                    if (chordIds.size() >= 3)
                    {
                        Chord model = loadChord(chordIds.get(2));
                        scene.setGridChord3(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord3());
                        chordLibrary.setBotaoChord3(scene.getGridChord3());
                        chordLibrary.setChord3(model);
                        applyChordVisuals(scene.getLabel3Holder(), 3);
                    }
                    if (chordIds.size() >= 4)
                    {
                        Chord model = loadChord(chordIds.get(3));
                        scene.setGridChord4(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord4());
                        chordLibrary.setBotaoChord4(scene.getGridChord4());
                        chordLibrary.setChord4(model);
                        applyChordVisuals(scene.getLabel4Holder(), 4);
                    }
                    if (chordIds.size() >= 5)
                    {
                        Chord model = loadChord(chordIds.get(4));
                        scene.setGridChord5(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord5());
                        chordLibrary.setBotaoChord5(scene.getGridChord5());
                        chordLibrary.setChord5(model);
                        applyChordVisuals(scene.getLabel5Holder(), 5);
                    }
                    if (chordIds.size() >= 6)
                    {
                        Chord model = loadChord(chordIds.get(5));
                        scene.setGridChord6(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord6());
                        chordLibrary.setBotaoChord6(scene.getGridChord6());
                        chordLibrary.setChord6(model);
                        applyChordVisuals(scene.getLabel6Holder(), 6);
                    }
                    if (chordIds.size() >= 7)
                    {
                        Chord model = loadChord(chordIds.get(6));
                        scene.setGridChord7(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord7());
                        chordLibrary.setBotaoChord7(scene.getGridChord7());
                        chordLibrary.setChord7(model);
                        applyChordVisuals(scene.getLabel7Holder(), 7);
                    }
                    if (chordIds.size() >= 8)
                    {
                        Chord model = loadChord(chordIds.get(7));
                        scene.setGridChord8(model.getName(), chordIds.size());
                        root.attachChild(scene.getGridChord8());
                        chordLibrary.setBotaoChord8(scene.getGridChord8());
                        chordLibrary.setChord8(model);
                        applyChordVisuals(scene.getLabel8Holder(), 8);
                    }

                    scene.setChordCount(chordIds.size());

                    // Pads A to G are registered for each index from 1 to the number of saved
                    // chords; clearScene later unregisters all eight.
                    for (int i = 1; i <= chordIds.size(); i++)
                    {
                        root.registerTouchArea(scene.getPadA(i));
                        root.registerTouchArea(scene.getPadB(i));
                        root.registerTouchArea(scene.getPadC(i));
                        root.registerTouchArea(scene.getPadD(i));
                        root.registerTouchArea(scene.getPadE(i));
                        root.registerTouchArea(scene.getPadF(i));
                        root.registerTouchArea(scene.getPadG(i));
                    }

                    // Labels 1 to 6 get 100 to 105 and labels 7 to 12 get 200 to 205, the same
                    // range as the mute markers at 200.
                    scene.getLabel1().setZIndex(100);
                    scene.getLabel2().setZIndex(101);
                    scene.getLabel3().setZIndex(102);
                    scene.getLabel4().setZIndex(103);
                    scene.getLabel5().setZIndex(104);
                    scene.getLabel6().setZIndex(105);
                    scene.getLabel7().setZIndex(200);
                    scene.getLabel8().setZIndex(201);
                    scene.getLabel9().setZIndex(202);
                    scene.getLabel10().setZIndex(203);
                    scene.getLabel11().setZIndex(204);
                    scene.getLabel12().setZIndex(205);
                    root.sortChildren();
                }
                // Slot 1 is selected after either build, and the root is sorted once more.
                chordLibrary.selectChord(1, true);
                root.sortChildren();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the whole play scene for the current settings. It moves the main menu to a new
     * mode, detaches and unregisters the solo and chord entities, nulls them, reloads backgrounds,
     * builds the solo fretboard (mode 2) or the plain chord layout, and finally renews the
     * settings snapshot. The power-chord setting is updated before rebuildChordDisplay loads
     * chords, and lastInstrument only after both of its checks.
     */
    public final void refreshScene()
    {
        int mode = SettingsStore.getInstance(this).getMode();
        // The menu is rebuilt only when it is on root and the mode differs from the last build;
        // gameScene.attach gets 1 for mode 2 and 2 otherwise.
        if (mode != this.lastMode && root.getChildIndex(gameScene.mainMenu) > -1)
        {
            root.detachChild(gameScene.mainMenu);
            MainMenu mainMenu = gameScene.mainMenu;
            Scene sceneRoot = root;
            mainMenu.detachFrom(mainMenu.item1, sceneRoot);
            mainMenu.detachFrom(mainMenu.item2, sceneRoot);
            mainMenu.detachFrom(mainMenu.item3, sceneRoot);
            mainMenu.detachFrom(mainMenu.item4, sceneRoot);
            mainMenu.detachFrom(mainMenu.item5, sceneRoot);
            mainMenu.detachFrom(mainMenu.item6, sceneRoot);
            mainMenu.detachFrom(mainMenu.item7, sceneRoot);
            mainMenu.detachFrom(mainMenu.item8, sceneRoot);
            gameScene.attach(SettingsStore.getInstance(this).getMode() == 2 ? 1 : 2);
            root.attachChild(gameScene.mainMenu);
            setMenuMode(MenuPanel.mode);
            MainMenu menu = gameScene.mainMenu;
            menu.zIndex = 1000;
            menu.attachToScene(root);
        }

        // Teardown of the solo layer: strings, fretboard parts, seek bar, toggle, sustain button,
        // both marker sets and the ring and touch sprites. Each is detached only when attached, so
        // this works after either kind of build.
        if (this.scene.stringLine6 != null && root.getChildIndex(this.scene.stringLine6) > -1)
        {
            root.detachChild(this.scene.stringLine6);
            this.scene.stringLine6.clearHandlers();
        }
        if (this.scene.stringLine5 != null && root.getChildIndex(this.scene.stringLine5) > -1)
        {
            root.detachChild(this.scene.stringLine5);
            this.scene.stringLine5.clearHandlers();
        }
        if (this.scene.stringLine4 != null && root.getChildIndex(this.scene.stringLine4) > -1)
        {
            root.detachChild(this.scene.stringLine4);
            this.scene.stringLine4.clearHandlers();
        }
        if (this.scene.stringLine3 != null && root.getChildIndex(this.scene.stringLine3) > -1)
        {
            root.detachChild(this.scene.stringLine3);
            this.scene.stringLine3.clearHandlers();
        }
        if (this.scene.stringLine2 != null && root.getChildIndex(this.scene.stringLine2) > -1)
        {
            root.detachChild(this.scene.stringLine2);
            this.scene.stringLine2.clearHandlers();
        }
        if (this.scene.stringLine1 != null && root.getChildIndex(this.scene.stringLine1) > -1)
        {
            root.detachChild(this.scene.stringLine1);
            this.scene.stringLine1.clearHandlers();
        }
        if (this.scene.fretboardPart2 != null && root.getChildIndex(this.scene.fretboardPart2) > -1)
        {
            root.detachChild(this.scene.fretboardPart2);
        }
        if (this.scene.fretboardPart1 != null && root.getChildIndex(this.scene.fretboardPart1) > -1)
        {
            root.detachChild(this.scene.fretboardPart1);
        }
        if (this.scene.fretboardPart4 != null && root.getChildIndex(this.scene.fretboardPart4) > -1)
        {
            root.detachChild(this.scene.fretboardPart4);
        }
        if (this.scene.fretboardPart3 != null && root.getChildIndex(this.scene.fretboardPart3) > -1)
        {
            root.detachChild(this.scene.fretboardPart3);
        }
        if (this.scene.seekBar != null && root.getChildIndex(this.scene.seekBar.getSprite()) > -1)
        {
            root.detachChild(this.scene.seekBar.getSprite());
            root.unregisterTouchArea(this.scene.seekBar.getSprite());
            root.unregisterTouchArea(this.scene.seekBar.getIndicador());
        }
        if (this.scene.trackToggle != null && root.getChildIndex(this.scene.trackToggle) > -1)
        {
            root.detachChild(this.scene.trackToggle);
            root.unregisterTouchArea(this.scene.trackToggle);
        }
        if (this.scene.soloSustain != null && root.getChildIndex(this.scene.soloSustain) > -1)
        {
            root.detachChild(this.scene.soloSustain);
            root.unregisterTouchArea(this.scene.soloSustain);
        }
        // Slide touch areas run from fret 0 to 22 on each of the six strings, the same range the
        // mode-2 build registers.
        for (int i = 0; i <= 22; i++)
        {
            if (this.scene.getSlideA(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideA(i));
            }
            if (this.scene.getSlideB(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideB(i));
            }
            if (this.scene.getSlideC(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideC(i));
            }
            if (this.scene.getSlideD(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideD(i));
            }
            if (this.scene.getSlideE(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideE(i));
            }
            if (this.scene.getSlideF(i) != null)
            {
                root.unregisterTouchArea(this.scene.getSlideF(i));
            }
        }
        if (this.scene.playedMarker1 != null && root.getChildIndex(this.scene.playedMarker1) > -1)
        {
            root.detachChild(this.scene.playedMarker1);
        }
        if (this.scene.playedMarker2 != null && root.getChildIndex(this.scene.playedMarker2) > -1)
        {
            root.detachChild(this.scene.playedMarker2);
        }
        if (this.scene.playedMarker3 != null && root.getChildIndex(this.scene.playedMarker3) > -1)
        {
            root.detachChild(this.scene.playedMarker3);
        }
        if (this.scene.playedMarker4 != null && root.getChildIndex(this.scene.playedMarker4) > -1)
        {
            root.detachChild(this.scene.playedMarker4);
        }
        if (this.scene.playedMarker5 != null && root.getChildIndex(this.scene.playedMarker5) > -1)
        {
            root.detachChild(this.scene.playedMarker5);
        }
        if (this.scene.playedMarker6 != null && root.getChildIndex(this.scene.playedMarker6) > -1)
        {
            root.detachChild(this.scene.playedMarker6);
        }
        if (this.scene.lessonMarker1 != null && root.getChildIndex(this.scene.lessonMarker1) > -1)
        {
            root.detachChild(this.scene.lessonMarker1);
        }
        if (this.scene.lessonMarker2 != null && root.getChildIndex(this.scene.lessonMarker2) > -1)
        {
            root.detachChild(this.scene.lessonMarker2);
        }
        if (this.scene.lessonMarker3 != null && root.getChildIndex(this.scene.lessonMarker3) > -1)
        {
            root.detachChild(this.scene.lessonMarker3);
        }
        if (this.scene.lessonMarker4 != null && root.getChildIndex(this.scene.lessonMarker4) > -1)
        {
            root.detachChild(this.scene.lessonMarker4);
        }
        if (this.scene.lessonMarker5 != null && root.getChildIndex(this.scene.lessonMarker5) > -1)
        {
            root.detachChild(this.scene.lessonMarker5);
        }
        if (this.scene.lessonMarker6 != null && root.getChildIndex(this.scene.lessonMarker6) > -1)
        {
            root.detachChild(this.scene.lessonMarker6);
        }
        if (this.scene.chordSlide != null && root.getChildIndex(this.scene.chordSlide) > -1)
        {
            root.detachChild(this.scene.chordSlide);
            root.unregisterTouchArea(this.scene.chordSlide);
        }
        if (this.scene.ringB != null && root.getChildIndex(this.scene.ringB) > -1)
        {
            root.detachChild(this.scene.ringB);
            root.unregisterTouchArea(this.scene.ringB);
        }
        if (this.scene.ringC != null && root.getChildIndex(this.scene.ringC) > -1)
        {
            root.detachChild(this.scene.ringC);
            root.unregisterTouchArea(this.scene.ringC);
        }
        if (this.scene.touchA != null && root.getChildIndex(this.scene.touchA) > -1)
        {
            root.detachChild(this.scene.touchA);
            root.unregisterTouchArea(this.scene.touchA);
        }

        // clearScene takes down the chord layer while its fields still hold the entities.
        clearScene();

        // The build branches below read these fields right after layoutFretboard or layoutPlain,
        // which therefore have to set them again.
        FretboardLayout layout = this.scene;
        layout.stringLine6 = null;
        layout.stringLine5 = null;
        layout.stringLine4 = null;
        layout.stringLine3 = null;
        layout.stringLine2 = null;
        layout.stringLine1 = null;
        layout.chordBox1 = null;
        layout.chordBox2 = null;
        layout.chordBox3 = null;
        layout.chordBox4 = null;
        layout.chordBox5 = null;
        layout.chordBox6 = null;
        layout.guitarBackground = null;
        layout.fretboardOverlay = null;
        layout.glowSprite1 = null;
        layout.glowSprite2 = null;
        layout.glowSprite3 = null;
        layout.glowSprite4 = null;
        layout.glowSprite5 = null;
        layout.glowSprite6 = null;
        layout.glowSprite7 = null;
        layout.glowSprite8 = null;
        layout.label1 = null;
        layout.label2 = null;
        layout.label3 = null;
        layout.label4 = null;
        layout.label5 = null;
        layout.label6 = null;
        layout.label7 = null;
        layout.label8 = null;
        layout.chordBox7 = null;
        layout.chordBox8 = null;
        layout.chordBox9 = null;
        layout.chordBox10 = null;
        layout.chordBox11 = null;
        layout.chordBox12 = null;
        layout.chordBox13 = null;
        layout.chordSlide = null;
        layout.ringB = null;
        layout.ringC = null;
        layout.touchA = null;
        layout.fretboardPart4 = null;
        layout.fretboardPart3 = null;
        layout.fretboardPart1 = null;
        layout.fretboardPart2 = null;
        layout.seekBar = null;
        layout.slideButtons1 = null;
        layout.slideButtons2 = null;
        layout.slideButtons3 = null;
        layout.slideButtons4 = null;
        layout.slideButtons5 = null;
        layout.slideButtons6 = null;
        layout.playedMarker1 = null;
        layout.playedMarker2 = null;
        layout.playedMarker3 = null;
        layout.playedMarker4 = null;
        layout.playedMarker5 = null;
        layout.playedMarker6 = null;

        // The first call skips loadBackgrounds because initScreens has just filled the atlas;
        // later calls reload them for the instrument and mode now stored.
        if (!firstRun)
        {
            loadBackgrounds();
        }
        else
        {
            firstRun = false;
        }

        // The power-chord setting follows the instrument before the chords are loaded below: true
        // for type 2 and false for every other type.
        if (this.lastInstrument != SettingsStore.getInstance(this).getMilaNia())
        {
            SettingsStore.getInstance(this).setPowerChords(SettingsStore.getInstance(this).getMilaNia() == 2);
        }

        // Solo build: create the fretboard, attach parts, strings and both marker sets with the
        // markers transparent, register the seek bar, toggle, sustain button and the 23 slide pads
        // of each string, then set the draw order.
        if (SettingsStore.getInstance(this).getMode() == 2)
        {
            this.scene.layoutFretboard();
            root.attachChild(this.scene.fretboardPart1);
            root.attachChild(this.scene.fretboardPart2);
            root.attachChild(this.scene.fretboardPart3);
            root.attachChild(this.scene.fretboardPart4);
            root.attachChild(this.scene.stringLine6);
            root.attachChild(this.scene.stringLine5);
            root.attachChild(this.scene.stringLine4);
            root.attachChild(this.scene.stringLine3);
            root.attachChild(this.scene.stringLine2);
            root.attachChild(this.scene.stringLine1);
            root.attachChild(this.scene.playedMarker1);
            root.attachChild(this.scene.playedMarker2);
            root.attachChild(this.scene.playedMarker3);
            root.attachChild(this.scene.playedMarker4);
            root.attachChild(this.scene.playedMarker5);
            root.attachChild(this.scene.playedMarker6);
            root.attachChild(this.scene.lessonMarker1);
            root.attachChild(this.scene.lessonMarker2);
            root.attachChild(this.scene.lessonMarker3);
            root.attachChild(this.scene.lessonMarker4);
            root.attachChild(this.scene.lessonMarker5);
            root.attachChild(this.scene.lessonMarker6);
            FretboardLayout fretboard = this.scene;
            fretboard.playedMarker1.alpha = 0.0f;
            fretboard.playedMarker2.alpha = 0.0f;
            fretboard.playedMarker3.alpha = 0.0f;
            fretboard.playedMarker4.alpha = 0.0f;
            fretboard.playedMarker5.alpha = 0.0f;
            fretboard.playedMarker6.alpha = 0.0f;
            fretboard.lessonMarker1.alpha = 0.0f;
            fretboard.lessonMarker2.alpha = 0.0f;
            fretboard.lessonMarker3.alpha = 0.0f;
            fretboard.lessonMarker4.alpha = 0.0f;
            fretboard.lessonMarker5.alpha = 0.0f;
            fretboard.lessonMarker6.alpha = 0.0f;
            root.attachChild(fretboard.seekBar.getSprite());
            root.registerTouchArea(this.scene.seekBar.getSprite());
            root.registerTouchArea(this.scene.seekBar.getIndicador());
            root.attachChild(this.scene.trackToggle);
            root.registerTouchArea(this.scene.trackToggle);
            root.attachChild(this.scene.soloSustain);
            root.registerTouchArea(this.scene.soloSustain);
            for (int i = 0; i <= 22; i++)
            {
                root.registerTouchArea(this.scene.getSlideA(i));
                root.registerTouchArea(this.scene.getSlideB(i));
                root.registerTouchArea(this.scene.getSlideC(i));
                root.registerTouchArea(this.scene.getSlideD(i));
                root.registerTouchArea(this.scene.getSlideE(i));
                root.registerTouchArea(this.scene.getSlideF(i));
            }
            // Draw order from back to front: fretboard 0 to 3, strings 4 to 9 from sixth to first,
            // played markers 10 to 15, seek bar 16, track toggle 17, sustain 18, lesson markers 19
            // to 22, HUD pieces 23 to 33. Lesson markers 5 and 6 share 21 and 22 with markers 3
            // and 4.
            FretboardLayout ordered = this.scene;
            ordered.fretboardPart1.zIndex = 0;
            ordered.fretboardPart2.zIndex = 1;
            ordered.fretboardPart3.zIndex = 2;
            ordered.fretboardPart4.zIndex = 3;
            ordered.stringLine6.zIndex = 4;
            ordered.stringLine5.zIndex = 5;
            ordered.stringLine4.zIndex = 6;
            ordered.stringLine3.zIndex = 7;
            ordered.stringLine2.zIndex = 8;
            ordered.stringLine1.zIndex = 9;
            ordered.playedMarker1.zIndex = 10;
            ordered.playedMarker2.zIndex = 11;
            ordered.playedMarker3.zIndex = 12;
            ordered.playedMarker4.zIndex = 13;
            ordered.playedMarker5.zIndex = 14;
            ordered.playedMarker6.zIndex = 15;
            ordered.seekBar.getSprite().zIndex = 16;
            ordered.trackToggle.zIndex = 17;
            ordered.soloSustain.zIndex = 18;
            ordered.lessonMarker1.zIndex = 19;
            ordered.lessonMarker2.zIndex = 20;
            ordered.lessonMarker3.zIndex = 21;
            ordered.lessonMarker4.zIndex = 22;
            ordered.lessonMarker5.zIndex = 21;
            ordered.lessonMarker6.zIndex = 22;
            GameScene hud = gameScene;
            Entity backgroundSprite = hud.hudTop;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 23;
            }
            backgroundSprite = hud.hudLeft;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 24;
            }
            backgroundSprite = hud.hudDetail1;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 25;
            }
            backgroundSprite = hud.hudDetail2;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 26;
            }
            backgroundSprite = hud.hudDetail3;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 27;
            }
            backgroundSprite = hud.hudDetail4;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 28;
            }
            backgroundSprite = hud.hudDetail5;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 29;
            }
            backgroundSprite = hud.mainMenu;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 30;
            }
            backgroundSprite = hud.hudDetail7;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 31;
            }
            backgroundSprite = hud.hudCenter;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 32;
            }
            backgroundSprite = hud.hudRight;
            if (backgroundSprite != null)
            {
                backgroundSprite.zIndex = 33;
            }
            // With the startup tip enabled, its pulse sprite goes to 100, above the HUD pieces;
            // the bottom HUD goes to 2000 after the menu mode is set.
            if (AppPrefs.getInstance(this).isShowStartupTip())
            {
                backgroundSprite = gameScene.hudPulse;
                if (backgroundSprite != null && backgroundSprite != null)
                {
                    backgroundSprite.zIndex = 100;
                }
            }
            root.sortChildren();
            setMenuMode(MenuPanel.mode);
            // In menu mode 0, with the tip enabled and its sprite present, the menu tab pulses.
            if (MenuPanel.mode == 0 && AppPrefs.getInstance(this).isShowStartupTip())
            {
                GameScene scenePulse = gameScene;
                if (scenePulse.hudPulse != null)
                {
                    scenePulse.mainMenu.pulseTab();
                }
            }
            gameScene.hudBottom.zIndex = 2000;
            root.sortChildren();
            // A non-zero solo tuning schedules a TaskRunner on the UI thread.
            if (SettingsStore.getInstance(this).getSoloTuning() != 0)
            {
                runOnUiThread(new TaskRunner(this, 1));
            }
            setTrackToggleState();
        }
        else
        {
            // Plain build: background and overlay go to zIndex −100 and −99 under everything else,
            // the markers start transparent, the strings are attached, and rebuildChordDisplay
            // then adds the chord layer.
            this.scene.layoutPlain();
            root.attachChild(this.scene.guitarBackground);
            root.attachChild(this.scene.fretboardOverlay);
            root.attachChild(this.scene.playedMarker1);
            root.attachChild(this.scene.playedMarker2);
            root.attachChild(this.scene.playedMarker3);
            root.attachChild(this.scene.playedMarker4);
            root.attachChild(this.scene.playedMarker5);
            root.attachChild(this.scene.playedMarker6);
            FretboardLayout plain = this.scene;
            plain.playedMarker1.alpha = 0.0f;
            plain.playedMarker2.alpha = 0.0f;
            plain.playedMarker3.alpha = 0.0f;
            plain.playedMarker4.alpha = 0.0f;
            plain.playedMarker5.alpha = 0.0f;
            plain.playedMarker6.alpha = 0.0f;
            root.attachChild(plain.stringLine6);
            root.attachChild(this.scene.stringLine5);
            root.attachChild(this.scene.stringLine4);
            root.attachChild(this.scene.stringLine3);
            root.attachChild(this.scene.stringLine2);
            root.attachChild(this.scene.stringLine1);
            rebuildChordDisplay();
            FretboardLayout background = this.scene;
            background.guitarBackground.zIndex = -100;
            background.fretboardOverlay.zIndex = -99;
            setMenuMode(MenuPanel.mode);
            root.sortChildren();
        }
        // Changing the instrument reloads all sounds.
        if (this.lastInstrument != SettingsStore.getInstance(this).getMilaNia())
        {
            SoundManager.INSTANCE.loadAll();
            // Setting soundsLoaded here keeps onResume from loading the sounds a second time.
            soundsLoaded = true;
        }
        // The snapshot is taken last, after both instrument checks above.
        this.lastInstrument = SettingsStore.getInstance(this).getMilaNia();
        this.lastFlowState = SettingsStore.getInstance(this).isReverseStrings();
        this.lastTuning = SettingsStore.getInstance(this).getScaleLength();
        this.lastMode = SettingsStore.getInstance(this).getMode();
        this.lastOption = SettingsStore.getInstance(this).isPlayFullChord();
    }

    /**
     * Dims the muted strings of chord: each string whose fret is "*" stops vibrating, returns to
     * scale 1 and drops to alpha 0.2. First, any string at exactly 0.2 goes back to 1, so strings
     * dimmed for the previous chord come back. The exact float comparison matches because the same
     * 0.2f literal is stored.
     */
    public final void resetStringPositions(Chord chord)
    {
        FretboardLayout layout = this.scene;
        Entity line1 = layout.stringLine1;
        if (line1.alpha == 0.2f)
        {
            line1.alpha = 1.0f;
        }
        Entity line2 = layout.stringLine2;
        if (line2.alpha == 0.2f)
        {
            line2.alpha = 1.0f;
        }
        Entity line3 = layout.stringLine3;
        if (line3.alpha == 0.2f)
        {
            line3.alpha = 1.0f;
        }
        Entity line4 = layout.stringLine4;
        if (line4.alpha == 0.2f)
        {
            line4.alpha = 1.0f;
        }
        Entity line5 = layout.stringLine5;
        if (line5.alpha == 0.2f)
        {
            line5.alpha = 1.0f;
        }
        Entity line6 = layout.stringLine6;
        if (line6.alpha == 0.2f)
        {
            line6.alpha = 1.0f;
        }

        // The pairing runs in reverse: stringLine1 follows ESmall, the first string, and
        // stringLine6 follows EBig, the sixth.
        if (chord.getStringESmall().equals("*"))
        {
            this.scene.stringLine1.clearModifiers();
            this.scene.stringLine1.setScaleAll(1.0f);
            this.scene.stringLine1.alpha = 0.2f;
        }
        if (chord.getStringB().equals("*"))
        {
            this.scene.stringLine2.clearModifiers();
            this.scene.stringLine2.setScaleAll(1.0f);
            this.scene.stringLine2.alpha = 0.2f;
        }
        if (chord.getStringG().equals("*"))
        {
            this.scene.stringLine3.clearModifiers();
            this.scene.stringLine3.setScaleAll(1.0f);
            this.scene.stringLine3.alpha = 0.2f;
        }
        if (chord.getStringD().equals("*"))
        {
            this.scene.stringLine4.clearModifiers();
            this.scene.stringLine4.setScaleAll(1.0f);
            this.scene.stringLine4.alpha = 0.2f;
        }
        if (chord.getStringA().equals("*"))
        {
            this.scene.stringLine5.clearModifiers();
            this.scene.stringLine5.setScaleAll(1.0f);
            this.scene.stringLine5.alpha = 0.2f;
        }
        if (chord.getStringEBig().equals("*"))
        {
            this.scene.stringLine6.clearModifiers();
            this.scene.stringLine6.setScaleAll(1.0f);
            this.scene.stringLine6.alpha = 0.2f;
        }
    }

    // Each pattern line is "time in ms;string number", string 0 ends the pattern.
    public final void startAutoplay(int pattern)
    {
        // requireNonNull sits outside the try, so a call before refreshAds has created
        // lessonPlayer throws a NullPointerException.
        SequenceTimer timer = this.lessonPlayer;
        Objects.requireNonNull(timer);
        try
        {
            // Patterns 1 to 4 each pick a sequence; any other value keeps the sequence already set
            // and still starts playback. Example: pattern 2 starts strings 6 and 1 at 0 ms, string
            // 2 at 250 ms, and ends with string 0 at 2000 ms.
            if (pattern != 1)
            {
                if (pattern != 2)
                {
                    if (pattern != 3)
                    {
                        if (pattern == 4)
                        {
                            timer.sequence = "0;6\n500;3\n510;2\n520;1\n1000;5\n1500;3\n1510;2\n1520;1\n2000;0";
                        }
                    }
                    else
                    {
                        timer.sequence = "0;6\n10;5\n20;4\n30;3\n40;2\n50;1\n500;6\n510;5\n520;4\n530;3\n540;2\n550;1\n750;1\n760;2\n770;3\n780;4\n790;5\n800;6\n1000;6\n1010;5\n1020;4\n1030;3\n1040;2\n1050;1\n1500;6\n1510;5\n1520;4\n1530;3\n1540;2\n1550;1\n2000;0";
                    }
                }
                else
                {
                    timer.sequence = "0;6\n0;1\n250;2\n500;5\n750;1\n1000;6\n1250;2\n1500;5\n1750;3\n2000;0";
                }
            }
            else
            {
                timer.sequence = "0;6\n250;3\n500;2\n750;3\n1000;1\n1250;3\n1500;2\n1750;3\n2000;5\n2250;3\n2500;2\n2750;3\n3000;1\n3250;3\n3500;2\n3750;3\n4000;0";
            }
            // Playback starts by posting an AutoplayRoundTask on the UI thread; stopAutoplay and
            // onPause clear this same flag.
            timer.playing = true;
            timer.activity.runOnUiThread(new androidx.emoji2.text.AutoplayRoundTask(timer, 1));
        }
        catch (Exception ignore)
        {

        }
    }

    public final void stopAutoplay()
    {
        // Only the flag changes; the sequence stays set for the next start.
        lessonPlayer.playing = false;
    }

    /**
     * Strums chord slot chordIndex. If that slot is the current chord, its label pulses first. The
     * sixth string plays at once and each later unmuted string is posted 15 ms after the previous
     * one that sounded. Example: with the sixth string muted, A plays at 0 ms, D at 15, G at 30, B
     * at 45 and the first string at 60.
     */
    public final void playChordPreview(int chordIndex)
    {
        if (chordIndex == chordLibrary.getCurrentChordIndex())
        {
            switch (chordIndex)
            {
                case 1:
                    animatePulse(this.scene.label1);
                    break;

                case 2:
                    animatePulse(this.scene.label2);
                    break;

                case 3:
                    animatePulse(this.scene.label3);
                    break;

                case 4:
                    animatePulse(this.scene.label4);
                    break;

                case 5:
                    animatePulse(this.scene.label5);
                    break;

                case 6:
                    animatePulse(this.scene.label6);
                    break;

                case 7:
                    animatePulse(this.scene.label7);
                    break;

                case 8:
                    animatePulse(this.scene.label8);
                    break;

                default:
                    break;
            }
        }

        Chord model = chordLibrary.getChord(chordIndex);
        int delay;

        // Muted strings add no delay, so the gaps between sounding strings stay at 15 ms.
        if (!model.getStringEBig().equals("*"))
        {
            playNote(6, chordIndex, -1.0f);
            delay = 15;
        }
        else
        {
            delay = 0;
        }

        if (!model.getStringA().equals("*"))
        {
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the UI thread.
            new Handler().postDelayed(new PlayStringATask(this, chordIndex, 1), delay);
            delay += 15;
        }

        if (!model.getStringD().equals("*"))
        {
            new Handler().postDelayed(new PlayStringDTask(this, chordIndex, 0), delay);
            delay += 15;
        }

        if (!model.getStringG().equals("*"))
        {
            new Handler().postDelayed(new PlayStringGTask(this, chordIndex), delay);
            delay += 15;
        }

        if (!model.getStringB().equals("*"))
        {
            new Handler().postDelayed(new PlayStringBTask(this, chordIndex), delay);
            delay += 15;
        }

        if (!model.getStringESmall().equals("*"))
        {
            new Handler().postDelayed(new ChordActionTask(this, chordIndex, 1), delay);
        }
    }

    /**
     * Shows the sustain button state: tile 1 when solo sustain is on, tile 0 when it is off. The
     * mode-2 build calls it after soloSustain is attached.
     */
    public final void setTrackToggleState()
    {
        if (SettingsStore.getInstance(this).isSoloSustain())
        {
            scene.soloSustain.setCurrentTileIndex(1);
        }
        else
        {
            scene.soloSustain.setCurrentTileIndex(0);
        }
    }

    /**
     * Routes a note from the lesson engine to checkNoteInput. A note with fret or string 99 goes
     * straight through with touchX 0. Otherwise the slide sprite of that fret is found, from
     * getSlideF for string 1 to getSlideA for string 6, and its centre becomes touchX; example: x
     * 300 and width 40 give 320.
     */
    @Override
    public final void onLessonNotePlayed(LessonNota note)
    {
        int fret = note.getCasa();
        if (fret != 99)
        {
            int stringNumber = note.getCorda();
            if (stringNumber != 99)
            {
                // Exceptions here, including ones raised while checkNoteInput scores, are dropped
                // and the method returns.
                try
                {
                    FretboardLayout layout = this.scene;
                    if (layout != null)
                    {
                        Sprite fretSprite = null;
                        switch (stringNumber)
                        {
                            case 1:
                                fretSprite = layout.getSlideF(fret);
                                break;

                            case 2:
                                fretSprite = layout.getSlideE(fret);
                                break;

                            case 3:
                                fretSprite = layout.getSlideD(fret);
                                break;

                            case 4:
                                fretSprite = layout.getSlideC(fret);
                                break;

                            case 5:
                                fretSprite = layout.getSlideB(fret);
                                break;

                            case 6:
                                fretSprite = layout.getSlideA(fret);
                                break;

                            default:
                                break;
                        }
                        if (fretSprite != null)
                        {
                            float x = fretSprite.x;
                            checkNoteInput(note.getCorda(), note.getCasa(), fretSprite.width / 2.0f + x);
                        }
                        else
                        {
                            checkNoteInput(note.getCorda(), note.getCasa(), 0.0f);
                        }
                    }
                }
                catch (Exception ignore)
                {

                }
                return;
            }
        }
        checkNoteInput(note.getCorda(), fret, 0.0f);
    }

    /**
     * Posts a full rebuild when the instrument, isReverseStrings, scale length or mode differs
     * from the snapshot. isPlayFullChord is checked only by onResume.
     */
    @Override
    public final void onSettingsChanged()
    {
        if (lastInstrument != SettingsStore.getInstance(this).getMilaNia() || lastFlowState != SettingsStore.getInstance(this).isReverseStrings() || lastTuning != SettingsStore.getInstance(this).getScaleLength() || lastMode != SettingsStore.getInstance(this).getMode())
        {
            try
            {
                // The rebuild is posted rather than run inline, and any exception while posting is
                // dropped.
                post(new RebuildTask(this, 1));
            }
            catch (Exception ignore)
            {

            }
        }
    }

    /**
     * Creates the FretboardLayout sized to the mainFrame view. The view's width and height are
     * read here, so it must already be laid out, and sprites, font and chordLibrary must exist by
     * this point.
     */
    @Override
    public final void initButtons()
    {
        LinearLayout mainView = (LinearLayout) findViewById(R.id.mainFrame);

        scene = new FretboardLayout(
            mainView.getWidth(),
            mainView.getHeight(),
            displayMetrics.density,
            sprites,
            this,
            slidesHolder,
            font,
            chordLibrary,
            AppPrefs.getInstance(this).getSafeMargin()
        );
    }

    @Override
    public final void initTimers()
    {
        // Opens the preferences screen through startActivitySafely.
        startActivitySafely(new Intent(getBaseContext(), PreferencesActivity.class));
    }

    /**
     * Loads every texture and the font the scene uses. The primary 2048×1024 atlas packs UI
     * regions at fixed pixel offsets, so a new image needs a free rectangle that overlaps no other
     * region. bt_sustain and the two chord-button images are 2×1 tiled regions, two frames side by
     * side. The three textures are loaded into the TextureManager at the end.
     */
    @Override
    public final void initScreens()
    {
        sprites = new TextureRegions();
        // Has to come before every createFromAsset call, including those in loadBackgrounds.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        TextureOptions format;
        // The same premultiplied bilinear options are reused for the background atlas.
        BitmapTextureAtlas primaryAtlas = new BitmapTextureAtlas(2048, 1024, format = TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        sprites.setSeekFundo(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "seekbackground.png", 0, 16));
        sprites.setSeekIndicador(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "seekindicator.png", 0, 76));
        sprites.setPad(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "pad.jpg", 321, 110));
        sprites.setFundoSoloTop(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "background_solo_top.png", 0, 204));
        sprites.setFundoSoloBotton(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "background_solo_bottom.png", 0, 490));
        sprites.seteBigDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "e_big_dot.png", 0, 777));
        sprites.setaDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "a_dot.png", 120, 777));
        sprites.setdDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "d_dot.png", 240, 777));
        sprites.setgDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "g_dot.png", 360, 777));
        sprites.setbDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "b_dot.png", 480, 777));
        sprites.seteSmallDot(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "e_small_dot.png", 600, 777));
        sprites.seteBigDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "e_big_dot_lesson.png", 0, 898));
        sprites.setaDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "a_dot_lesson.png", 120, 898));
        sprites.setdDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "d_dot_lesson.png", 240, 898));
        sprites.setgDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "g_dot_lesson.png", 360, 898));
        sprites.setbDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "b_dot_lesson.png", 480, 898));
        sprites.seteSmallDotLessonNow(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "e_small_dot_lesson.png", 600, 898));
        sprites.setBotaoStopAll(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "bt_stop_all.png", 128, 76));
        sprites.setBotaoSustain(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(primaryAtlas, this, "bt_sustain.png", 421, 76, 2, 1));
        sprites.setChordsEasyX(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "chords_easy_x.png", 684, 16));
        sprites.setStringBronze(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "string_bronze.png", 1024, 0));
        sprites.setStringSteel(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "string_steel.png", 1024, 16));
        sprites.setStringFlat(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "string_flat.png", 1024, 32));
        sprites.setStringNylon(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "string_nylon.png", 1024, 48));
        sprites.setBotaoChordsEasy(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(primaryAtlas, this, "chords_easy.png", 1024, 64, 2, 1));
        sprites.setBotaoChordsNormal(BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(primaryAtlas, this, "chords_normal.png", 1024, 664, 2, 1));
        sprites.fadeIn = BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "fade_in.png", 1376, 64);
        sprites.setAutoplay1(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "autoplay1.png", 1586, 64));
        sprites.setAutoplay2(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "autoplay2.png", 1586, 253));
        sprites.setAutoplay3(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "autoplay3.png", 1586, 442));
        sprites.setAutoplay4(BitmapTextureAtlasTextureRegionFactory.createFromAsset(primaryAtlas, this, "autoplay4.png", 1586, 631));

        textureAtlas = new BitmapTextureAtlas(2048, 2048, format);
        // The background atlas must exist before loadBackgrounds, which clears and fills it.
        loadBackgrounds();

        FontFactory.setAssetBasePath("font/");
        BitmapTextureAtlas fontAtlas = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
        Camera sceneCamera = this.camera;
        // The font size is 5 % of the camera's bounds span; example: a span of 1280 gives 64.
        float fontSize = (sceneCamera.boundsEnd - sceneCamera.boundsStart) * 0.05f;
        Font loadedFont = font = new Font(
            fontAtlas,
            Typeface.createFromAsset(getAssets(), FontFactory.assetBasePath + "Gatty-ExtraBold.otf"),
            fontSize
        );
        FontManager fontManager = assets.fontManager;
        Font[] fonts = {loadedFont};
        // Registers the font with the FontManager under its lock, refusing null with
        // IllegalArgumentException.
        for (int i = fonts.length - 1; i >= 0; i--)
        {
            Font candidate = fonts[i];
            synchronized (fontManager)
            {
                if (candidate == null)
                {
                    throw new IllegalArgumentException("pFont must not be null!");
                }
                fontManager.fonts.add(candidate);
            }
        }
        TextureManager registry = assets.textureManager;
        ITexture[] texArr = new ITexture[]{primaryAtlas, textureAtlas, fontAtlas};
        // Textures are loaded in reverse array order: font atlas, then background atlas, then
        // primary atlas.
        for (int i = texArr.length - 1; i >= 0; i--)
        {
            registry.loadTexture(texArr[i]);
        }
    }

    @Override
    public final void onReset2()
    {
        // Saves state, marks that one of the app's screens is opening and opens ModeActivity.
        persistState(true);
        openingActivity = true;
        startActivitySafely(new Intent(getBaseContext(), ModeActivity.class));
    }

    /**
     * Shows an upcoming lesson note: lessonMarker (7 − string) is centred on the slide sprite of
     * the note's fret and its progress bar grows from 0 to full over the note's duration. Example:
     * a duration of 750 ms gives 0.75 s. A string outside 1 to 6 shows nothing.
     */
    @Override
    public final void onLessonNoteShown(LessonNota note)
    {
        Sprite fretSprite = null;
        LessonNoteMarker slider;
        switch (note.getCorda())
        {
            case 1:
                slider = this.scene.lessonMarker6;
                fretSprite = this.scene.getSlideF(note.getCasa());
                break;

            case 2:
                slider = this.scene.lessonMarker5;
                fretSprite = this.scene.getSlideE(note.getCasa());
                break;

            case 3:
                slider = this.scene.lessonMarker4;
                fretSprite = this.scene.getSlideD(note.getCasa());
                break;

            case 4:
                slider = this.scene.lessonMarker3;
                fretSprite = this.scene.getSlideC(note.getCasa());
                break;

            case 5:
                slider = this.scene.lessonMarker2;
                fretSprite = this.scene.getSlideB(note.getCasa());
                break;

            case 6:
                slider = this.scene.lessonMarker1;
                fretSprite = this.scene.getSlideA(note.getCasa());
                break;

            default:
                slider = null;
                break;
        }
        // A zero duration becomes 1 ms so the scale animation still has a positive length.
        float duration = note.duration / 1000.0f;
        if (duration == 0.0f)
        {
            duration = 0.001f;
        }
        if (fretSprite != null && slider != null)
        {
            float x = fretSprite.x;
            slider.setPosition(fretSprite.width / 2.0f + x - slider.width / 2.0f, slider.y);
            slider.restart();
            slider.restart();
            // Indicator and progress are made fully visible, and the progress scale starts from 0.
            slider.indicator.alpha = 1.0f;
            Entity progress = slider.progress;
            progress.alpha = 1.0f;
            progress.addModifier(new ScaleModifier(duration, 0.0f, 1.0f));
        }
    }

    @Override
    public final void initAds()
    {
        // For users without premium, counts launches and, from the third on, asks Google Play for
        // the in-app review flow on every call. Example: a stored count of 2 becomes 3 and
        // triggers the request. Play itself decides whether a review dialog actually appears.
        if (!AppPrefs.getInstance(this).isPremium())
        {
            openingActivity = true;
            // The counter lives in its own private preferences file, named after the package plus
            // ".flowreview"; apply writes it asynchronously.
            SharedPreferences prefs = getSharedPreferences(getPackageName() + ".flowreview", Context.MODE_PRIVATE);
            long count = prefs.getLong("launch_count", 0L) + 1L;
            prefs.edit().putLong("launch_count", count).apply();
            if (count >= 3L)
            {
                Log.e("xxx", "flowReview: ");
                Context baseContext = getBaseContext();
                Context applicationContext = baseContext.getApplicationContext();
                // The application context is preferred, with the base context used when it is
                // null.
                Context context = applicationContext != null ? applicationContext : baseContext;
                ReviewManager reviewManager = ReviewManagerFactory.create(context);
                // The flow is launched once Play has handed over the review request.
                reviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful())
                    {
                        // launchReviewFlow needs this activity rather than a plain context.
                        reviewManager.launchReviewFlow(this, task.getResult());
                    }
                });
            }
        }
    }

    @Override
    public final void initBilling()
    {
        // Releases loaded audio: the static OboeAudioCore sounds are freed, SoundManager's loaded
        // map is emptied and a garbage collection is requested. requireNonNull throws first when
        // AudioActivity.audioCore is null.
        Objects.requireNonNull(AudioActivity.audioCore);
        OboeAudioCore.releaseSounds();
        SoundManager.INSTANCE.getLoadedSounds().clear();
        System.gc();
    }

    @Override
    public final void refreshAds()
    {
        // Seeds default unlocks, gives SoundManager and the pad classes this activity, creates the
        // MIDI manager, chordLibrary and lessonPlayer, opens the chord database and takes a
        // settings snapshot. Seeding happens only while the stored unlock list is an empty string,
        // so once anything is unlocked it is skipped.
        if (AppPrefs.getInstance(this).getLoopsUnlocked().equals(""))
        {
            // These two loop names match the first two entries of getRhythms.
            AppPrefs.getInstance(this).unlockLoop("80's 01");
            AppPrefs.getInstance(this).setLoopInstagramLocked("80's 02");
        }
        if (AppPrefs.getInstance(this).getLessonsUnlocked().equals(""))
        {
            AppPrefs.getInstance(this).unlockLesson("Crazy Train");
            AppPrefs.getInstance(this).setLessonYoutubeLocked("Dance of the Sugar Plum Fairy");
        }
        SoundManager.INSTANCE.setContext(this);
        PadSolo.setBase(this);
        PadChords.setBase(this);
        // midiDeviceManager is static, so it outlives this activity and is built only while it is
        // null, with the application context rather than the activity.
        if (midiDeviceManager == null)
        {
            midiDeviceManager = new MidiDeviceManager(getApplicationContext());
        }
        chordLibrary = new ChordsManager(this, this);
        lessonPlayer = new SequenceTimer(this, this);
        DatabaseHelper.getInstance(this);
        // An onResume after this snapshot sees unchanged settings unless the store changed in
        // between.
        lastInstrument = SettingsStore.getInstance(this).getMilaNia();
        lastFlowState = SettingsStore.getInstance(this).isReverseStrings();
        lastTuning = SettingsStore.getInstance(this).getScaleLength();
        lastMode = SettingsStore.getInstance(this).getMode();
        lastOption = SettingsStore.getInstance(this).isPlayFullChord();
        lastChordList = (ArrayList) SettingsStore.getInstance(this).getChordIds();
    }

    @Override
    public final void initPanels()
    {
        // Checks ad consent before continuing: with status UNKNOWN and the user in the EEA or at
        // an unknown location, a consent info update is requested with a listener holding
        // callback; otherwise callback.onFinished runs at once.
        MainActivityCallback callback = new MainActivityCallback(this, 1);

        if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.UNKNOWN && ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown())
        {
            String[] items = {"pub-0000000000000000"};
            ConsentInformation.getInstance(this).requestConsentInfoUpdate(items, new ConsentDialogListener(this, callback));
        }
        else
        {
            callback.onFinished();
        }
    }

    @Override
    public final void resetPlayers()
    {
        // Silences playback: all sounds stop and the master volume goes to 0, which restoreVolume
        // sets back to 1.
        SoundManager soundMgr = SoundManager.INSTANCE;
        soundMgr.stopAll();
        soundMgr.setMasterVolume(0.0f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Creates the sticker helper once and registers its activity-result launcher with an empty
        // handler. The Activity Result API requires registration before the activity is started,
        // which creation satisfies.
        super.onCreate(savedInstanceState);
        if (stickerHelper == null)
        {
            (stickerHelper = StickerHelper.createStickerPack(this)).launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            });
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Pauses autoplay. lessonPlayer is null until refreshAds has run, hence the check.
        SequenceTimer timer = this.lessonPlayer;
        if (timer != null)
        {
            timer.playing = false;
        }
    }

    @Override
    public final void onResume()
    {
        // On return to the screen: release the audio core, load sounds if none are loaded yet,
        // decide whether settings or chords changed, and reset the solo seek bar.
        super.onResume();
        AudioActivity.releaseCore();
        // Sounds load only while soundsLoaded is false, and refreshScene also sets it after an
        // instrument change. The oboe player is created only when AdController has none.
        if (!soundsLoaded)
        {
            SoundManager.INSTANCE.loadAll();
            soundsLoaded = true;
            if (AdController.getInstance().oboePlayer == null)
            {
                AdController.getInstance().oboePlayer = AudioActivity.createPlayer(this);
            }
        }

        boolean requestRefresh = true;
        // Compares all five snapshots. requestRefresh starts true, so a chord list of another
        // length keeps it true.
        boolean settingsUnchanged = lastInstrument == SettingsStore.getInstance(this).getMilaNia() && lastFlowState == SettingsStore.getInstance(this).isReverseStrings() && lastTuning == SettingsStore.getInstance(this).getScaleLength() && lastMode == SettingsStore.getInstance(this).getMode() && lastOption == SettingsStore.getInstance(this).isPlayFullChord();
        if (settingsUnchanged)
        {
            try
            {
                // Chord lists are compared element by element. Example: [3, 7, 9] against [3, 8,
                // 9] differs at index 1 and asks for a refresh; [3, 7] against [3, 7, 9] keeps the
                // default true; no previous list means no refresh.
                List<Integer> newChordList = SettingsStore.getInstance(this).getChordIds();
                if (lastChordList == null)
                {
                    requestRefresh = false;
                }
                else if (newChordList.size() == lastChordList.size())
                {
                    ArrayList newList = (ArrayList) newChordList;
                    requestRefresh = false;
                    try
                    {
                        for (int index = 0; index < newList.size(); index++)
                        {
                            if (((Integer) newList.get(index)).intValue() != ((Integer) lastChordList.get(index)).intValue())
                            {
                                requestRefresh = true;
                            }
                        }
                    }
                    catch (Exception ignore)
                    {
                    }
                }
            }
            catch (Exception ignore)
            {
                // Any failure reading or casting the lists counts as no change.
                requestRefresh = false;
            }
            // The chord snapshot is renewed only on this unchanged-settings path.
            lastChordList = (ArrayList) SettingsStore.getInstance(this).getChordIds();
        }

        // A change of settings or chords shows the interstitial with MainActivityCallback type 0;
        // exceptions are dropped.
        if (!settingsUnchanged || requestRefresh)
        {
            try
            {
                InterstitialAds.showInterstitial(this, new MainActivityCallback(this, 0));
            }
            catch (Exception ignore)
            {

            }
        }

        // In solo mode the seek bar indicator goes back to 0 and the first slide button of each
        // string gets offset 0, so the slideButtons lists must be non-empty by then.
        if (SettingsStore.getInstance(this).getMode() == 2)
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                SeekBar seekBar = layout.seekBar;
                if (seekBar != null)
                {
                    seekBar.indicatorOn0();
                    layout.slideButtons1.get(0).setOffset(0.0f);
                    layout.slideButtons2.get(0).setOffset(0.0f);
                    layout.slideButtons3.get(0).setOffset(0.0f);
                    layout.slideButtons4.get(0).setOffset(0.0f);
                    layout.slideButtons5.get(0).setOffset(0.0f);
                    layout.slideButtons6.get(0).setOffset(0.0f);
                }
            }
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        String packageName = Crypto.INSTANCE.read(this);
        SecurityHandler.a(new SecurityHandler(), packageName);
        FretboardLayout layout = this.scene;
        // A scene with strings means refreshScene has built one; then, unless the activity is
        // stopped, all lesson markers restart.
        if (layout != null && layout.stringLine6 != null && !stopped)
        {
            resetSliders();
        }
    }

    @Override
    public final void playOpeningSound()
    {
        // Plays the STICK sound if it is loaded, and does nothing otherwise.
        SoundPlayer sound = SoundManager.INSTANCE.getLoadedSounds().get(SoundId.STICK);
        if (sound != null)
        {
            sound.play();
        }
    }

    /**
     * String n restarts lessonMarker 7 - n; any other string number is ignored.
     */
    @Override
    public final void onSceneNote(LessonNota note)
    {
        // A null scene or an exception leaves the markers as they are.
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = null;
                switch (note.getCorda())
                {
                    case 1:
                        slider = layout.lessonMarker6;
                        break;

                    case 2:
                        slider = layout.lessonMarker5;
                        break;

                    case 3:
                        slider = layout.lessonMarker4;
                        break;

                    case 4:
                        slider = layout.lessonMarker3;
                        break;

                    case 5:
                        slider = layout.lessonMarker2;
                        break;

                    case 6:
                        slider = layout.lessonMarker1;
                        break;

                    default:
                        break;
                }
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
    }

    @Override
    public final void resetSliders()
    {
        // Restarts the six lesson markers from 6 down to 1, each in its own try, so a failure on
        // one marker does not stop the rest.
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker6;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker5;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker4;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker3;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker2;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
        try
        {
            FretboardLayout layout = this.scene;
            if (layout != null)
            {
                LessonNoteMarker slider = layout.lessonMarker1;
                if (slider != null)
                {
                    slider.restart();
                }
            }
        }
        catch (Exception ignore)
        {

        }
    }

    @Override
    public final void onTap()
    {
        // Stops lesson playback by clearing its playing flag; lesson must have been created by
        // createLessonPlayer.
        lesson.playing = false;
    }

    @Override
    public final void onPause2()
    {
        // Saves state, marks that one of the app's screens is opening and opens ChordsActivity.
        persistState(true);
        openingActivity = true;
        startActivitySafely(new Intent(getBaseContext(), ChordsActivity.class));
    }

    public final void postChordAction(int chordIndex)
    {
        // Queues a ChordActionTask for the slot through post instead of running it at once;
        // playChordPreview posts the same task type with a delay for the first string.
        post(new ChordActionTask(this, chordIndex, 0));
    }

    public final int getMilaNia()
    {
        // Read-through accessors for SettingsStore: they report the stored value, not the last*
        // snapshot, so they can differ from what is on screen until refreshScene runs.
        return SettingsStore.getInstance(this).getMilaNia();
    }

    public final int getMode()
    {
        return SettingsStore.getInstance(this).getMode();
    }

    public final boolean isReverseStrings()
    {
        return SettingsStore.getInstance(this).isReverseStrings();
    }

    @Override
    public final void onIdle()
    {
    }

    @Override
    public final void restoreVolume()
    {
        // Counterpart of resetPlayers: the master volume returns to full.
        SoundManager.INSTANCE.setMasterVolume(1.0f);
    }

    @Override
    public final void createLessonPlayer()
    {
        // checkNoteInput, onTap and setNextLesson all read lesson, so this must have run before
        // any of them.
        lesson = new PlaybackTask();
    }

    @Override
    public final Rhythm[] getRhythms()
    {
        // Builds a new array of the 29 backing rhythms on each call; the first two names are the
        // loops refreshAds unlocks while none are unlocked.
        return new Rhythm[]{
            new Rhythm("80's 01", R.drawable.ds_guitar, 104),
            new Rhythm("80's 02", R.drawable.ds_guitar, 96),
            new Rhythm("Bossa 01", R.drawable.ds_bass_guitar, 100),
            new Rhythm("Country 01", R.drawable.ds_cajon, 104),
            new Rhythm("Congas 01", R.drawable.ds_conga, 90),
            new Rhythm("Congas 02", R.drawable.ds_conga, 110),
            new Rhythm("Funk 01", R.drawable.ds_drum, 90),
            new Rhythm("Funk 02", R.drawable.ds_drum, 100),
            new Rhythm("Hip Hop 01", R.drawable.ds_electro, 67),
            new Rhythm("Hip Hop 02", R.drawable.ds_electro, 93),
            new Rhythm("Jazz 01", R.drawable.ds_guitar2, 138),
            new Rhythm("Metal 01", R.drawable.ds_latin, 135),
            new Rhythm("Percussion 01", R.drawable.ds_marching, 100),
            new Rhythm("Percussion 02", R.drawable.ds_marching, 120),
            new Rhythm("Pop 01", R.drawable.ds_percussion, 144),
            new Rhythm("Pop 02", R.drawable.ds_percussion, 86),
            new Rhythm("R&B 01", R.drawable.ds_rock, 100),
            new Rhythm("Reggae 01", R.drawable.ds_shaker, 138),
            new Rhythm("Rock 01", R.drawable.ds_slap, 100),
            new Rhythm("Rock 02", R.drawable.ds_slap, 120),
            new Rhythm("Rock 03", R.drawable.ds_slap, 140),
            new Rhythm("Rock 04", R.drawable.ds_slap, 110),
            new Rhythm("Rock 05", R.drawable.ds_slap, 110),
            new Rhythm("Rock 06", R.drawable.ds_slap, 131),
            new Rhythm("Shuffle 01", R.drawable.ds_swing, 110),
            new Rhythm("Shuffle 02", R.drawable.ds_swing, 130),
            new Rhythm("Shuffle 03", R.drawable.ds_swing, 138),
            new Rhythm("Soul 01", R.drawable.ds_synth, 96),
            new Rhythm("Trap 01", R.drawable.ds_808, 140)
        };
    }

    @Override
    public final void onMetronomeChanged(boolean isOn)
    {
        // Starts or stops SoundManager's metronome sound according to isOn.
        SoundManager.INSTANCE.playMetronome(isOn);
    }

    @Override
    public final void onAudioRelease()
    {
        AudioActivity.releaseCore();
    }

    @Override
    public final void postRefresh()
    {
        // Queues a rebuild of the chord display through post, so it runs after the caller returns
        // rather than inside it.
        post(new ChordDisplayRebuildTask(this, 1));
    }

    /**
     * The game screen that was opened last; the screens it opens reach it here.
     */
    public static MainActivity getInstance()
    {
        // Casts the activity kept in ActivityRegistry; a null entry returns null, and an activity
        // of another type throws ClassCastException.
        return (MainActivity) ActivityRegistry.mainActivity;
    }

    /**
     * The lesson result's Next goes through these lessons, in this order; unlockedYoutube names the
     * lesson that the YouTube reward unlocks.
     */
    public void setNextLesson(String[] lessons, String unlockedYoutube)
    {
        lesson.nextLessons = lessons;
        lesson.unlockedYoutube = unlockedYoutube;
    }

    /**
     * Set when the game screen is left for YouTube, as before opening one of the app's screens.
     */
    public void setFromYoutubeActivity(boolean fromYoutube)
    {
        openingActivity = fromYoutube;
    }

    /**
     * Called when the chords editor closes: the chord buttons are rebuilt from the saved chords.
     */
    public final void refreshChords()
    {
        postRefresh();
    }

    /**
     * The pedal editor's call when its preview stops. This screen records nothing, so there is
     * no recorder to release.
     */
    public final void releaseRecorder()
    {
    }

    /**
     * The pedal editor's call when its preview starts again. This screen has no numbered tips;
     * its one startup tip is shown with the scene.
     */
    public final void showTipForIndex(int index)
    {
    }

    /**
     * Plays backing loop loopIndex of LoopManager's list over this screen, at that loop's tempo.
     */
    public final void playLoop(int loopIndex)
    {
        // init runs on every call with this activity, and the loop is loaded before it is played.
        LoopManager.INSTANCE.init(this);
        LoopManager.INSTANCE.loadLoop(loopIndex);
        LoopManager.INSTANCE.playLoop();
    }

    /**
     * Starts the metronome at the saved tempo and beats, or stops it while it ticks.
     */
    public final void startMetronome()
    {
        // The metronome is built on first use and then reused, so a second call stops what the
        // first started.
        if (metronome == null)
        {
            metronome = new Metronome(this, this);
        }
        if (metronome.isPlaying())
        {
            metronome.stop();
        }
        else
        {
            metronome.start();
        }
    }

    /**
     * Loops and the metronome report here when they start or stop. The menu bar of this screen
     * has no loop, metronome or record buttons, so nothing follows their state.
     */
    @Override
    public final void refreshCabButtons()
    {
    }

    /**
     * A loop that starts is reported here as note (LOOP, 0). This screen keeps no recording of
     * the notes played.
     */
    public final void gravarNota(int corda, int casa)
    {
    }
}
