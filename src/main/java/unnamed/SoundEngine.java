/*
 * Plays a six-string guitar's notes and a metronome through OboePlayer instances held in static
 * state. init keeps the application context and reads the volume; loadSounds then builds one
 * player per SoundType, from the selected kit for note samples and from bundled sfx files
 * otherwise. playNote looks a note up, pitch-shifts the matching sample and records its player
 * under the string number, 1 to 6, in activePlayers. A note of 99 stops a string, and a chord of
 * 99 replays the metronome player instead. All methods touch the shared static maps without
 * locking; only volume and fadeLevel are volatile.
 */
package unnamed;

import android.content.Context;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class SoundEngine {


    /**
     * One loaded player per sound type, filled by loadSounds; a sound type whose kit entry is
     * missing has no entry.
     */
    public static final HashMap<SoundType, AudioPlayer> soundPlayers = new HashMap<>();
    /**
     * Maps string number 1 to 6 to the player last started on it; a value can become null after
     * another string takes over a shared player.
     */
    public static final HashMap<Integer, AudioPlayer> activePlayers = new HashMap<>();
    /**
     * currentTrack and lastPlayTime record the string and wall-clock millisecond of the last
     * playNote call that reached the update, for its 75 ms window.
     */
    public static int currentTrack;
    public static long lastPlayTime;
    /**
     * Only read in this class; resetVolume and setVolume do nothing with it while it is null.
     */
    public static OboePlayer metronomePlayer;
    /**
     * Counts played notes only up to the first, so the warm-up thread starts once.
     */
    public static int warmupCount;


    /**
     * Written by refreshVolume and read during playback; volatile so a change made on one thread
     * is seen by others.
     */
    public static volatile float volume = 1.0f;
    public static volatile float fadeLevel = 1.0f;

    /**
     * Keyed by the shifted note number; stopNote is the only code here that changes it.
     */
    public static final LinkedHashMap<Integer, AudioPlayer> scheduledNotes = new LinkedHashMap<>();

    public static void stopNote(int chord, int note) {
        Chord ui = ChordTable.findChord(chord);
        // The note is shifted by the chord's offset, or by 0 if ChordTable has none. With offset 5
        // and note 3 the key removed is 8, and nothing is removed unless NoteLookup knows that
        // number.
        int vp = note + (ui == null ? 0 : ui.getOffset());
        NoteName playback = NoteLookup.findNoteName(vp);
        NoteName note1 = playback;
        if(note1 != null){
            note1.getValueHolder();
            scheduledNotes.remove(vp);
        }
    }

    /** Returns the 1-based string and the fret on it for a note, or null if no string reaches it. */
    public static ValueHolder findPlayback(int note) {
        Iterable strings = (Iterable) ListFactory.listOf(new Integer[]{1, 2, 3, 4, 5, 6});
        ArrayList<Integer> offsets = new ArrayList<>(CollectionSizes.sizeOrDefault(strings, 10));
        for (Object item : strings) {
            Chord ui = ChordTable.findChord(((Number) item).intValue());
            offsets.add(ui == null ? 0 : ui.getOffset());
        }
        // Strings are tried in order 1 to 6, and the first whose offset is not above the note
        // wins, so the fret is not necessarily the lowest. With offsets 24 and 19 on strings 1 and
        // 2, note 20 gives fret -4 on string 1 and then returns (2, 1). A string with no chord
        // counts as offset 0.
        int position = 0;
        for (int offset : offsets) {
            position++;
            int fret = note - offset;
            if (fret >= 0) {
                return new ValueHolder(position, fret);
            }
        }
        return null;
    }


    public static Context appContext;

    public static void init(Context context) {
        // Only the first call takes effect and later contexts are ignored. The application context
        // is kept instead of the given one so that a short-lived Activity is not retained;
        // refreshVolume needs appContext, so it runs after it is set.
        if (appContext != null) return;
        appContext = context.getApplicationContext();
        refreshVolume();
    }

    public static void loadSounds() {
        int selectedKitId = GuitarSettings.Companion.forContext(appContext).getSelectedKitId();

        // Each NoteSlot ordinal from 0 to 19 maps to one SoundType and resource name. An ordinal
        // outside that range calls UnreachableBranch.fail and then returns before any player is
        // built, so onSoundsLoaded is not called.
        NoteSlot[] slots = NoteSlot.values();
        ArrayList<ValueHolder> sounds = new ArrayList<>(slots.length);
        for (int i2 = 0; i2 < slots.length; ++i2) {
            ValueHolder item;

            switch (slots[i2].ordinal()) {
                case 0: {
                    SoundType soundType = SoundType.F1;
                    item = new ValueHolder(soundType, "f_1");
                    break;
                }
                case 1: {
                    SoundType soundType = SoundType.G_SHARP_1;
                    item = new ValueHolder(soundType, "g_sharp_1");
                    break;
                }
                case 2:
                    item = new ValueHolder(SoundType.B1, "b_1");
                    break;
                case 3:
                    item = new ValueHolder(SoundType.D2, "d_2");
                    break;
                case 4:
                    item = new ValueHolder(SoundType.F2, "f_2");
                    break;
                case 5:
                    item = new ValueHolder(SoundType.G_SHARP_2, "g_sharp_2");
                    break;
                case 6:
                    item = new ValueHolder(SoundType.B2, "b_2");
                    break;
                case 7:
                    item = new ValueHolder(SoundType.D3, "d_3");
                    break;
                case 8:
                    item = new ValueHolder(SoundType.F3, "f_3");
                    break;
                case 9:
                    item = new ValueHolder(SoundType.G_SHARP_3, "g_sharp_3");
                    break;
                case 10:
                    item = new ValueHolder(SoundType.B3, "b_3");
                    break;
                case 11:
                    item = new ValueHolder(SoundType.D4, "d_4");
                    break;
                case 12:
                    item = new ValueHolder(SoundType.F4, "f_4");
                    break;
                case 13:
                    item = new ValueHolder(SoundType.G_SHARP_4, "g_sharp_4");
                    break;
                case 14:
                    item = new ValueHolder(SoundType.B4, "b_4");
                    break;
                case 15:
                    item = new ValueHolder(SoundType.METRO_HEAD, "metro_head");
                    break;
                case 16:
                    item = new ValueHolder(SoundType.METRO_NORMAL, "metro_normal");
                    break;
                case 17:
                    item = new ValueHolder(SoundType.STICK, "stick");
                    break;
                case 18:
                    item = new ValueHolder(SoundType.INTRO, "intro");
                    break;
                case 19:
                    item = new ValueHolder(SoundType.NOISE, "noise");
                    break;
                default:
                    UnreachableBranch.fail();
                    return;
            }
            sounds.add(item);
        }

        for (ValueHolder sound : sounds) {
            SoundType drumType = (SoundType) sound.first;
            String resourceName = (String) sound.second;

            // The previous player for this sound type is released before a new one replaces it, so
            // a reload does not leave the old one loaded.
            AudioPlayer audioPlayer = soundPlayers.get(drumType);
            if (audioPlayer != null) {
                ((OboePlayer) audioPlayer).release();
            }

            OboePlayer oboePlayer = MainActivity.createPlayer(appContext);
            // Guitar notes come from the selected kit, the rest from the bundled effects.
            if (TextSearch.contains(resourceName, "_", false) && !resourceName.equals("metro_head") && !resourceName.equals("metro_normal")) {
                // Only the fifteen guitar-note names, f_1 to b_4, reach here; stick, intro and
                // noise have no underscore and load from sfx/ like the metronome sounds.
                if (GuitarKitsManager.getInstance(appContext).isDownloaded(selectedKitId)) {
                    ArrayList kitEntries = GuitarKitsManager.getInstance(appContext).getKits(GuitarKitsManager.context);

                    KitEntry kitEntry = null;
                    for (int i3 = 0; i3 < kitEntries.size(); ++i3) {
                        if (((KitEntry) kitEntries.get(i3)).id == selectedKitId) {
                            kitEntry = (KitEntry) kitEntries.get(i3);
                            break;
                        }
                    }
                    // With no kit entry for the selected id, the new player is released and the
                    // sound type removed, so playback of that type finds no player.
                    if (kitEntry == null) {
                        oboePlayer.release();
                        soundPlayers.remove(drumType);
                        continue;
                    }

                    String imagePath = kitEntry.imagePath;
                    // The sample path is the part of the kit's imagePath before "thumb" plus the
                    // resource name, so kits/5/thumb.png becomes kits/5/f_1.mp3 for F1.
                    oboePlayer.load((String) TextSearch.split(imagePath, new String[]{"thumb"}, 0, 6).get(0) + resourceName + ".mp3");
                    oboePlayer.prepare();
                    soundPlayers.put(drumType, oboePlayer);
                    continue;
                }

                // Otherwise the sample is read from the storage directory under downloaded_kit,
                // then the kit id, e.g. downloaded_kit/3/d_2.mp3 for kit 3.
                oboePlayer.loadFile(new StorageDirectory(appContext).getPath() + "/downloaded_kit/" + selectedKitId + "/" + resourceName + ".mp3", false, true);
                oboePlayer.prepare();
            } else {
                // Effect players are loaded without the prepare call that the kit branches make.
                oboePlayer.load("sfx/" + resourceName + ".mp3");
            }

            soundPlayers.put(drumType, oboePlayer);
        }

        // Runs once after the whole loop, including when some sound types were dropped.
        MainActivity.onSoundsLoaded();

    }

    public static void releaseAll() {
        // Each sounding player is faded with 0.2 and the map emptied; the same players stay in
        // soundPlayers for reuse.
        Collection<AudioPlayer> activePlayerCollection = activePlayers.values();
        for (AudioPlayer audioPlayer : activePlayerCollection) {
            if (audioPlayer != null) {
                ((OboePlayer) audioPlayer).fadeOut(0.2f);
            }
        }
        activePlayers.clear();
    }


    public static void playMetronome(boolean head) {
        // If no player exists for the requested beat, the call does nothing.
        if (head) {
            AudioPlayer audioPlayer = soundPlayers.get(SoundType.METRO_HEAD);
            if (audioPlayer != null) {
                ((OboePlayer) audioPlayer).trigger();
            }
        } else {
            AudioPlayer audioPlayer = soundPlayers.get(SoundType.METRO_NORMAL);
            if (audioPlayer != null) {
                ((OboePlayer) audioPlayer).trigger();
            }
        }

    }

    public static void refreshVolume() {
        SettingsProvider settings = PrefsStore.provider;
        PrefsStore prefs = settings.getPrefs(appContext);
        // Maps the linear volume setting onto a logarithmic gain.
        volume = Math.max(0.0F, Math.min((float) (1.0 - (Math.log(101 - prefs.getVolumeLevel()) / Math.log(100.0))), (float) 1.0));
        fadeLevel = prefs.getFadeLevel();
    }

    public static void playNote(int chord, int note, boolean isMetronomeRunning, MainActivity context) {
        boolean flag;
        // A chord of 99 only replays the metronome player through resetVolume and leaves the
        // timing state untouched.
        if(chord == 99 ){
            resetVolume();
            return;
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Chord ui = ChordTable.findChord(chord);
        // note2 is what NoteLookup resolves, while the unshifted note is still the one compared
        // against 99.
        int note2 = note + (ui != null ? ui.getOffset() : 0);
        if (context != null) {
            flag = context.allowOverlap;
        } else {
            flag = false;
        }
        // Stopping a string and silencing the others only happen when more than 75 ms have passed
        // since the last recorded play; within that window the call falls straight through to the
        // update below.
        if (timeInMillis - lastPlayTime > 75) {
            // A note of 99 stops the string instead of playing it.
            if (note == 99) {
                int track = chord;

                AudioPlayer audioPlayer = activePlayers.get(track);
                if (audioPlayer != null) {
                    OboePlayer oboePlayer = (OboePlayer) audioPlayer;
                    oboePlayer.fadeOut((float) 0.2);
                }

                // The stop path returns before lastPlayTime changes, so the next note is still
                // timed against the previous play.
                final int i4 = track;
                if (context != null) {
                    context.runOnMain(new NoteRunnable(context, i4, (byte) 0));
                }
                return;
            }


            // Unless the metronome is running and overlap is allowed, every sounding player fades
            // and each other string from 1 to 6 gets a NoteRunnable; activePlayers keeps its
            // entries.
            if (!isMetronomeRunning || !flag) {
                for (AudioPlayer audioPlayer : activePlayers.values()) {
                    if (audioPlayer != null) {
                        OboePlayer oboePlayer = (OboePlayer) audioPlayer;
                        oboePlayer.fadeOut(0.2f);
                    }
                }

                for (int i2 = 1; i2 < 7; i2++) {
                    if (chord != i2 && context != null) {
                        context.runOnMain(new NoteRunnable(context, i2, (byte) 0));
                    }
                }

            }
        }

        // A switch to a different string within 75 ms without overlap sets KeyView.quickSwitch;
        // nothing here clears it.
        if (!flag && currentTrack != chord && timeInMillis - lastPlayTime < 75) {
            KeyView.quickSwitch = true;
        }


        // From here on this call counts as the last play. That includes a note of 99 arriving
        // within 75 ms, which reaches this point and then only fades the string.
        currentTrack = chord;
        lastPlayTime = timeInMillis;

        AudioPlayer audioPlayer = activePlayers.get(chord);

        // Any player the string already had is faded before the new note starts.
        if (audioPlayer != null) {
            OboePlayer oboePlayer = (OboePlayer) audioPlayer;
            oboePlayer.fadeOut((float) 0.2);
        }

        SoundType first = SoundType.NONE;
        if (note != 99) {
            try {
                NoteName note3 = NoteLookup.findNoteName(note2);
                if (note3 != null) {
                    // The holder pairs the SoundType of the sample to use with the shift applied
                    // to it.
                    ValueHolder param2 = note3.getValueHolder();
                    AudioPlayer audioPlayer1 = soundPlayers.get(param2.first);
                    if (audioPlayer1 != null) {
                        OboePlayer oboePlayer = (OboePlayer) audioPlayer1;
                        // Shifts the pitch by the given number of semitones.
                        float f = (float) Math.pow(1.059463094359, ((Number) param2.second).intValue());
                        // The rate is 1.059463094359 raised to the shift, that constant being the
                        // twelfth root of two, so a shift of 2 plays at about 1.1225 times speed
                        // and -1 at about 0.9439.
                        oboePlayer.play(f, volume, volume);
                    }
                    first = (SoundType) param2.first;
                }



            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                // If this exception cuts the lookup short before first is set, first stays NONE
                // and the lookups below use that key.
                indexOutOfBoundsException.printStackTrace();
            }

            // Only the first note, while warmupCount is 0, starts a PlaybackRunnable on its player
            // in a new thread; the count rises even when no player was found.
            if (warmupCount < 1) {
                audioPlayer = soundPlayers.get(first);
                if (audioPlayer != null) {
                    OboePlayer oboePlayer = (OboePlayer) audioPlayer;
                    (new Thread(new PlaybackRunnable(oboePlayer, (byte) 20))).start();
                }
                warmupCount++;
            }


            // The string is mapped to its sample's shared player; when no player is found, any
            // earlier entry for the string stays.
            audioPlayer = soundPlayers.get(first);
            if (audioPlayer != null) {
                activePlayers.put(chord, audioPlayer);
            }


            // A string that shares this string's sound no longer counts as playing.
            for (int i = 1; i < 7; ++i) {
                // soundPlayers holds one player per sound type, so strings 2 and 3 both playing D3
                // share a player and soundId, and playing string 2 clears string 3's entry. If
                // this string has no player, other strings whose entry is already null match and
                // stay null.
                if (chord != i) {
                    AudioPlayer audioPlayer2 = activePlayers.get(i);
                    Integer val1 = audioPlayer2 != null ? Integer.valueOf(((OboePlayer) audioPlayer2).soundId) : null;

                    AudioPlayer audioPlayer3 = activePlayers.get(chord);
                    Integer val2 = audioPlayer3 != null ? Integer.valueOf(((OboePlayer) audioPlayer3).soundId) : null;
                    if (Checks.areEqual(val1, val2)) {
                        activePlayers.put(i, (AudioPlayer) null);
                    }
                }

            }

        }

    }

    public static void resetVolume() {
        OboePlayer oboePlayer = metronomePlayer;
        if (oboePlayer != null) {
            // Plays the metronome player once at normal rate with fadeLevel on both channels.
            oboePlayer.play((float) 1.0, fadeLevel, fadeLevel);
        }
    }


    public static void setVolume(Float newVolume) {

        OboePlayer oboePlayer = metronomePlayer;
        if (oboePlayer != null) {
            if (oboePlayer.soundId != -1) {
                oboePlayer.fadeOut(0.0f);
            }
        }
        Float distance;

        // The fade argument is capped at 0.2: 0.5 gives 0.2 and 0.1 gives 0.1. A null newVolume
        // throws NullPointerException on unboxing.
        if (newVolume > 0.2f) {
            distance = 0.2f;
        } else {
            distance = newVolume;
        }


        // Only the fifteen guitar-note players are faded; the stick, intro, noise and metronome
        // players are left alone.
        SoundType[] soundTypeArray = new SoundType[] {SoundType.F1,SoundType.G_SHARP_1,SoundType.B1,SoundType.D2,SoundType.F2,SoundType.G_SHARP_2,SoundType.B2,SoundType.D3,SoundType.F3,SoundType.G_SHARP_3,SoundType.B3,SoundType.D4,SoundType.F4,SoundType.G_SHARP_4,SoundType.B4} ;

        for (SoundType soundType : soundTypeArray) {
            AudioPlayer audioPlayer = soundPlayers.get(soundType);
            if (audioPlayer != null) {
                OboePlayer  player = (OboePlayer) audioPlayer;
                player.fadeOut(distance);
            }
        }


    }

}
