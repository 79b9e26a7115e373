/*
 * Plays guitar notes by pitch-shifting a few sampled notes, plus metronome, stick, intro, noise
 * and one backing loop, each through an IKolbAudioPlayer from
 * AbstractAudioGameActivity.factoryPlayer. The constructor fills the lookup tables and calls load,
 * which makes one player per asset file and builds stringVariations, a table from note index to
 * sample and semitone offset. play adds a note id to the string's open-note index from
 * stringNotes, plays the result through playNote and keeps the player per string in currentStrings
 * so later calls can stop it. loadLoop and releaseSounds release players with the audio thread
 * paused.
 */
package br.com.dalvelio.realguitar.audio;

import android.content.ContextWrapper;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import br.com.dalvelio.realguitar.AbstractAudioGameActivity;
import br.com.dalvelio.realguitar.Base;
import br.com.dalvelio.realguitar.PadSolo;
import br.com.dalvelio.realguitar.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import ralvaria.com.kolbaudiolib.player.IKolbAudioPlayer;

public class Sounds implements ISoundManager {
    /**
     * Note id passed to play that silences a string instead of sounding a note.
     */
    public static final int STOP_STRING = 99;

    private Base base;
    private ContextWrapper context;
    /**
     * Time of the last play call that got past the loop check, in epoch milliseconds; starting at
     * 0 makes the first call count as a long gap.
     */
    private long lastPlay;
    private IKolbAudioPlayer loop;

    /**
     * Keys 1 to 20, one per asset file in load's order; a SoundId is playable only if its toInt()
     * equals one of these keys.
     */
    private SparseArray<IKolbAudioPlayer> loadedSounds;
    /**
     * String id to the player last started on it; values are the same objects held in
     * loadedSounds, so two strings that used one sample share a player and stopping either stops
     * it.
     */
    private SparseArray<IKolbAudioPlayer> currentStrings;
    private SparseIntArray stringNotes;
    private int lastString;

    // id, variation
    private List<Pair<SoundId, Integer>> stringVariations;
    private SparseArray<String> fromPreferencesToType;
    private HashMap<String, String> oldLoopIdToNewId;
    private SparseIntArray lastNoteInString;

    public Sounds(Base activity, ContextWrapper contextWrapper) {
        lastPlay = 0L;
        loadedSounds = new SparseArray<>();
        currentStrings = new SparseArray<>();
        stringNotes = new SparseIntArray();
        stringVariations = new ArrayList<>();
        fromPreferencesToType = new SparseArray<>();
        oldLoopIdToNewId = new HashMap<>();
        lastNoteInString = new SparseIntArray();
        base = activity;
        context = contextWrapper;
        lastString = 0;

        // preferences id, string type
        fromPreferencesToType.put(0, "acguitar");
        fromPreferencesToType.put(1, "clnguitar");
        fromPreferencesToType.put(2, "dstguitar");
        fromPreferencesToType.put(3, "nylon");
        fromPreferencesToType.put(4, "crunch");

        // string id, open note id
        stringNotes.append(6, 2);
        stringNotes.append(5, 7);
        stringNotes.append(4, 12);
        stringNotes.append(3, 17);
        stringNotes.append(2, 21);
        stringNotes.append(1, 26);

        // A failure inside load is only printed, leaving the object with whatever players were
        // created before it.
        try {
            load();
        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Playback rate for a shift of i semitones: the base is the twelfth root of 2, so genRate(12)
     * is 2.0 and genRate(-3) is about 0.841.
     */
    private static float genRate(int i) {
        return (float) Math.pow(1.0594631433486938d, (double) i);
    }

    /**
     * Maps a note index to its sample and offset in stringVariations and plays it; an index
     * outside 0 to 50 is printed and yields SoundId.NONE.
     */
    private SoundId playNote(int i) {
        try {
            // Volume is 0.1 plus the guitar volume percent, capped at 1.0; e.g. 50 gives 0.6 and
            // anything from 90 up gives 1.0.
            float min = Math.min(0.1f + (((float) Preferences.getInstance(context).getGuitarVolume()) / 100.0f), 1.0f);
            Pair variation = stringVariations.get(i);
            IKolbAudioPlayer sound = loadedSounds.get(((SoundId) variation.first).toInt());
            sound.play(genRate(((Integer) variation.second).intValue()), min, min, -1);
            return (SoundId) variation.first;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return SoundId.NONE;
        }
    }

    @Override
    public void load() {
        String guitar = fromPreferencesToType.get(Preferences.getInstance(context).getGuitar());

        String[] sounds = new String[20];
        sounds[0] = guitar + "_f_1.mp3";
        sounds[1] = guitar + "_g_sharp_1.mp3";
        sounds[2] = guitar + "_b_1.mp3";
        sounds[3] = guitar + "_d_2.mp3";
        sounds[4] = guitar + "_f_2.mp3";
        sounds[5] = guitar + "_g_sharp_2.mp3";
        sounds[6] = guitar + "_b_2.mp3";
        sounds[7] = guitar + "_d_3.mp3";
        sounds[8] = guitar + "_f_3.mp3";
        sounds[9] = guitar + "_g_sharp_3.mp3";
        sounds[10] = guitar + "_b_3.mp3";
        sounds[11] = guitar + "_d_4.mp3";
        sounds[12] = guitar + "_f_4.mp3";
        sounds[13] = guitar + "_g_sharp_4.mp3";
        sounds[14] = guitar + "_b_4.mp3";
        sounds[15] = "metro_head.mp3";
        sounds[16] = "metro_normal.mp3";
        sounds[17] = "stick.mp3";
        sounds[18] = "intro.mp3";
        sounds[19] = "noise.mp3";

        // Keys start at 1, so sounds[0] is stored under key 1 and sounds[19] under key 20; a key
        // already present is replaced if load runs again, and only releaseSounds releases the
        // earlier players.
        for (int i = 1; i <= 20; i++) {
            final IKolbAudioPlayer audioPlayer = AbstractAudioGameActivity.factoryPlayer(this.context);
            audioPlayer.initializeFromAssets("sfx/" + sounds[i - 1], false, true);
            loadedSounds.append(i, audioPlayer);
        }

        // Display names from KolbAudioLoops to the asset file names used by loadLoop.
        oldLoopIdToNewId.put("80's 01", "80's_01.mp3");
        oldLoopIdToNewId.put("80's 02", "80's_02.mp3");
        oldLoopIdToNewId.put("Bossa 01", "bossa_01.mp3");
        oldLoopIdToNewId.put("Country 01", "country_01.mp3");
        oldLoopIdToNewId.put("Congas 01", "congas_01.mp3");
        oldLoopIdToNewId.put("Congas 02", "congas_02.mp3");
        oldLoopIdToNewId.put("Funk 01", "funk_01.mp3");
        oldLoopIdToNewId.put("Funk 02", "funk_02.mp3");
        oldLoopIdToNewId.put("Hip Hop 01", "hip_hop_01.mp3");
        oldLoopIdToNewId.put("Hip Hop 02", "hip_hop_02.mp3");
        oldLoopIdToNewId.put("Jazz 01", "jazz_01.mp3");
        oldLoopIdToNewId.put("Metal 01", "metal_01.mp3");
        oldLoopIdToNewId.put("Percussion 01", "percussion_01.mp3");
        oldLoopIdToNewId.put("Percussion 02", "percussion_02.mp3");
        oldLoopIdToNewId.put("Pop 01", "pop_01.mp3");
        oldLoopIdToNewId.put("Pop 02", "pop_02.mp3");
        oldLoopIdToNewId.put("R&B 01", "r&b_01.mp3");
        oldLoopIdToNewId.put("Reggae 01", "reggae_01.mp3");
        oldLoopIdToNewId.put("Rock 01", "rock_01.mp3");
        oldLoopIdToNewId.put("Rock 02", "rock_02.mp3");
        oldLoopIdToNewId.put("Rock 03", "rock_03.mp3");
        oldLoopIdToNewId.put("Rock 04", "rock_04.mp3");
        oldLoopIdToNewId.put("Rock 05", "rock_05.mp3");
        oldLoopIdToNewId.put("Rock 06", "rock_06.mp3");
        oldLoopIdToNewId.put("Shuffle 01", "shuffle_01.mp3");
        oldLoopIdToNewId.put("Shuffle 02", "shuffle_02.mp3");
        oldLoopIdToNewId.put("Shuffle 03", "shuffle_03.mp3");
        oldLoopIdToNewId.put("Soul 01", "soul_01.mp3");
        oldLoopIdToNewId.put("Trap 01", "trap_01.mp3");

        // Clearing first matters because add(index, …) inserts rather than overwrites; a second
        // load would otherwise push the old 51 entries after the new ones.
        stringVariations.clear();
        // The index is the note index, and the pair is the sample plus a semitone offset for
        // genRate; e.g. index 0 plays the F1 sample at rate genRate(-3), and indices 0 to 50 are
        // valid.
        stringVariations.add(0, new Pair(SoundId.F1, Integer.valueOf(-3)));
        stringVariations.add(1, new Pair(SoundId.F1, Integer.valueOf(-2)));
        stringVariations.add(2, new Pair(SoundId.F1, Integer.valueOf(-1)));
        stringVariations.add(3, new Pair(SoundId.F1, Integer.valueOf(0)));
        stringVariations.add(4, new Pair(SoundId.F1, Integer.valueOf(1)));
        stringVariations.add(5, new Pair(SoundId.F1, Integer.valueOf(2)));

        stringVariations.add(6, new Pair(SoundId.B1, Integer.valueOf(-3)));
        stringVariations.add(7, new Pair(SoundId.B1, Integer.valueOf(-2)));
        stringVariations.add(8, new Pair(SoundId.B1, Integer.valueOf(-1)));
        stringVariations.add(9, new Pair(SoundId.B1, Integer.valueOf(0)));
        stringVariations.add(10, new Pair(SoundId.B1, Integer.valueOf(1)));

        stringVariations.add(11, new Pair(SoundId.D2, Integer.valueOf(-1)));
        stringVariations.add(12, new Pair(SoundId.D2, Integer.valueOf(0)));
        stringVariations.add(13, new Pair(SoundId.D2, Integer.valueOf(1)));

        stringVariations.add(14, new Pair(SoundId.F2, Integer.valueOf(-1)));
        stringVariations.add(15, new Pair(SoundId.F2, Integer.valueOf(0)));
        stringVariations.add(16, new Pair(SoundId.F2, Integer.valueOf(1)));

        stringVariations.add(17, new Pair(SoundId.G_SHARP_2, Integer.valueOf(-1)));
        stringVariations.add(18, new Pair(SoundId.G_SHARP_2, Integer.valueOf(0)));
        stringVariations.add(19, new Pair(SoundId.G_SHARP_2, Integer.valueOf(1)));

        stringVariations.add(20, new Pair(SoundId.B2, Integer.valueOf(-1)));
        stringVariations.add(21, new Pair(SoundId.B2, Integer.valueOf(0)));
        stringVariations.add(22, new Pair(SoundId.B2, Integer.valueOf(1)));

        stringVariations.add(23, new Pair(SoundId.D3, Integer.valueOf(-1)));
        stringVariations.add(24, new Pair(SoundId.D3, Integer.valueOf(0)));
        stringVariations.add(25, new Pair(SoundId.D3, Integer.valueOf(1)));

        stringVariations.add(26, new Pair(SoundId.F3, Integer.valueOf(-1)));
        stringVariations.add(27, new Pair(SoundId.F3, Integer.valueOf(0)));
        stringVariations.add(28, new Pair(SoundId.F3, Integer.valueOf(1)));

        stringVariations.add(29, new Pair(SoundId.G_SHARP_3, Integer.valueOf(-1)));
        stringVariations.add(30, new Pair(SoundId.G_SHARP_3, Integer.valueOf(0)));
        stringVariations.add(31, new Pair(SoundId.G_SHARP_3, Integer.valueOf(1)));

        stringVariations.add(32, new Pair(SoundId.B3, Integer.valueOf(-1)));
        stringVariations.add(33, new Pair(SoundId.B3, Integer.valueOf(0)));
        stringVariations.add(34, new Pair(SoundId.B3, Integer.valueOf(1)));

        stringVariations.add(35, new Pair(SoundId.D4, Integer.valueOf(-1)));
        stringVariations.add(36, new Pair(SoundId.D4, Integer.valueOf(0)));
        stringVariations.add(37, new Pair(SoundId.D4, Integer.valueOf(1)));

        stringVariations.add(38, new Pair(SoundId.F4, Integer.valueOf(-1)));
        stringVariations.add(39, new Pair(SoundId.F4, Integer.valueOf(0)));
        stringVariations.add(40, new Pair(SoundId.F4, Integer.valueOf(1)));

        stringVariations.add(41, new Pair(SoundId.G_SHARP_4, Integer.valueOf(-1)));
        stringVariations.add(42, new Pair(SoundId.G_SHARP_4, Integer.valueOf(0)));
        stringVariations.add(43, new Pair(SoundId.G_SHARP_4, Integer.valueOf(1)));

        stringVariations.add(44, new Pair(SoundId.B_4, Integer.valueOf(-1)));
        stringVariations.add(45, new Pair(SoundId.B_4, Integer.valueOf(0)));
        stringVariations.add(46, new Pair(SoundId.B_4, Integer.valueOf(1)));
        stringVariations.add(47, new Pair(SoundId.B_4, Integer.valueOf(2)));
        stringVariations.add(48, new Pair<>(SoundId.B_4, Integer.valueOf(3)));
        stringVariations.add(49, new Pair<>(SoundId.B_4, Integer.valueOf(4)));
        stringVariations.add(50, new Pair<>(SoundId.B_4, Integer.valueOf(5)));
        AbstractAudioGameActivity.resumeAudioThread();
    }

    @Override
    public void loadLoop(String name) {
        // A name missing from the map returns early and leaves any current loop loaded.
        String fileId = oldLoopIdToNewId.get(name);
        if (fileId == null) {
            return;
        }

        // The previous loop is stopped and released, with the audio thread paused around the
        // release as in releaseSounds, before a new player replaces it.
        if (loop != null) {
            loop.stop();
            AbstractAudioGameActivity.pauseAudioThread();
            loop.release();
            AbstractAudioGameActivity.resumeAudioThread();
        }
        loop = AbstractAudioGameActivity.factoryPlayer(this.context);
        loop.initializeFromAssets("sfx/" + fileId, true, false);
    }

    @Override
    public void muteAll() {
        // Stops every player a string has started; the entries stay in currentStrings afterwards.
        for (int i = 0; i < currentStrings.size(); i++) {
            IKolbAudioPlayer audio = currentStrings.get(currentStrings.keyAt(i));
            if (audio != null) {
                audio.stop(0.01F);
            }
        }
    }

    @Override
    public void play(int stringId, int noteId, boolean fake) {
        // The LOOP sound id, used as a string id, starts the backing loop instead of a note.
        if (stringId == SoundId.LOOP.toInt()) {
            playLoop();
            return;
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // Example: string 5 with note id 3 gives 7 + 3 = 10, which stringVariations maps to the B1
        // sample one semitone up; a string id not in stringNotes reads as 0.
        int note = stringNotes.get(stringId) + noteId;
        // Only after a gap of more than 100 ms does a stop request call stop(.3F) and return, or a
        // non-fake note cut every string; calls closer together skip this block, so earlier notes
        // keep ringing.
        if (timeInMillis - lastPlay > 100) {
            if (noteId == STOP_STRING) {
                IKolbAudioPlayer sound = currentStrings.get(stringId);
                if (sound != null) {
                    sound.stop(.3F);
                }
                return;
            } else if (!fake) {
                for (int g = 0; g < currentStrings.size(); g++) {
                    IKolbAudioPlayer previous = currentStrings.get(currentStrings.keyAt(g));
                    if (previous != null) {
                        previous.stop(0.01F);
                    }
                }
            }
        }
        // Without solo sustain, a note on a different string within 250 ms of the last one flags a
        // second touch on PadSolo.
        if (!Preferences.getInstance(context).isSoloSustain()) {
            if ((lastString != stringId) && (timeInMillis - lastPlay < 250)) {
                PadSolo.setSecondTouch(true);
            }
        }
        // These updates also run for a stop request that arrived within 100 ms; that request then
        // stops the string with 0.01 and returns below.
        lastString = stringId;
        lastPlay = timeInMillis;
        IKolbAudioPlayer sound = currentStrings.get(stringId);
        if (sound != null) {
            sound.stop(0.01F);
        }
        if (noteId == STOP_STRING) {
            return;
        }
        // Stores the shared player of the sample actually used, so a later stop on this string
        // reaches it.
        currentStrings.append(stringId, loadedSounds.get(playNote(note).toInt()));
        lastNoteInString.append(stringId, note);
    }

    @Override
    public void playIntro() {
        try {
            // The catch covers the case where no intro player is loaded, such as after
            // releaseSounds cleared the map.
            loadedSounds.get(SoundId.INTRO.toInt()).play();
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void playLoop() {
        if (loop == null) {
            return;
        }
        // Same volume curve as notes but from the loops volume; rate 1 keeps the loop's pitch.
        float min = Math.min(0.1f + (((float) Preferences.getInstance(context).getLoopsVolume()) / 100.0f), 1.0f);
        loop.play(1, min, min, -1);
    }

    @Override
    public void playMetro(boolean b) {
        if (b) {
            loadedSounds.get(SoundId.METRO_HEAD.toInt()).play();
        } else {
            loadedSounds.get(SoundId.METRO_NORMAL.toInt()).play();
        }
    }

    @Override
    public void playNoise() {
        float min = Math.min(0.1f + ((float) Preferences.getInstance(context).getGuitarVolume() / 100.0f), 1.0f);
        // nextInt(3) gives 0, 1 or 2, so each noise plays at its own pitch or one or two semitones
        // higher.
        float rate = genRate(new Random().nextInt(3));
        loadedSounds.get(SoundId.NOISE.toInt()).play(rate, min, min, -1);

    }

    @Override
    public void playStick() {
        loadedSounds.get(SoundId.STICK.toInt()).play();
    }

    @Override
    public void releaseSounds() {
        // Players are released while the audio thread is paused; currentStrings is cleared too,
        // since it points at the same released players.
        AbstractAudioGameActivity.pauseAudioThread();
        int size = loadedSounds.size();

        for (int i = 0; i < size; i++) {
            final IKolbAudioPlayer audioPlayer = loadedSounds.get(loadedSounds.keyAt(i));
            audioPlayer.release();
        }

        loadedSounds.clear();
        currentStrings.clear();

        System.gc();

        AbstractAudioGameActivity.resumeAudioThread();
    }

    @Override
    public void stopLoop() {
        if (loop == null) {
            return;
        }
        loop.stop();
    }
}
