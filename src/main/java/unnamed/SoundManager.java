/*
 * Keeps note and metronome audio state in static fields around one instance built at class load.
 * configure must run first: it stores the application context and derives volumes, and loadSounds
 * and updateVolumes throw until then. loadSound registers one player per sound type in metroPool
 * through addPlayer; playNote looks players up by sound key, stops or replaces the player recorded
 * per note index in activePlayers, and mirrors the note to a MIDI device. A 75 ms window between
 * calls separates strums from fresh notes.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class SoundManager {
   public static final PlayerPool soundPool;
   public static final PlayerPool metroPool;
   /**
    * Maps a note index (1 to 6 in playNote's loops) to its last started player; entries can be
    * null after deduplication.
    */
   public static final HashMap activePlayers;
   public static volatile float sfxVolume;
   public static volatile float metroVolume;
   public static final SoundManager instance;
   public static Context appContext;
   public volatile Context context;
   /**
    * lastNoteTime and lastNote drive playNote's 75 ms window.
    */
   public static long lastNoteTime;
   public static int lastNote;
   /**
    * Only a call that sees 0 here starts a warm-up thread.
    */
   public static int warmupCount;
   public static final LinkedHashMap streamIds;

   /**
    * Filled by the static block, soundPool first and metroPool second.
    */
   public final ArrayList pools = new ArrayList();

   /**
    * Acts once: once appContext is set, later calls do nothing. The application context, not the
    * argument, is stored on the instance and the static field before volumes are computed.
    */
   public final void configure(Context context) {
      if (appContext == null) {
        this.context = context.getApplicationContext();
         Context appCtx = this.context;
         if (appCtx != null) {
            appContext = appCtx;
           updateVolumes();
         } else {
            UtilityFactory.throwIllegalStateMessage("SoundManager has not been configured");
         }
      }
   }

   /**
    * Loads each catalog pair (sound type, file name) for the selected kit, then starts
    * MainActivity's startup task; without a context it throws before loading anything.
    */
   public final synchronized void loadSounds() {
      PreferencesManager preferences = AppState.preferencesManager;
      Context ctx = appContext;
      if (ctx == null) {
         ObjectUtils.throwUninitializedProperty("context");
         throw null;
      } else {
         int kitId = preferences.forContext(ctx).getSelectedKitId();
         Iterable sounds = SoundCatalog.all();
         Iterator iterator = sounds.iterator();

         while (iterator.hasNext()) {
            Pair2 sound = (Pair2)iterator.next();
           loadSound((SoundType) sound.first, (String) sound.second, kitId);
         }

         MainActivity.launchStartupTask();
      }
   }

   public final synchronized void loadSound(SoundType soundEnum, String fileName, int kitId) {
      boolean isKitSound;
      // Names with an underscore are kit sounds; both metronome names contain one too, so they are
      // excluded by name.
      if (ExtensionChecks.contains(fileName, "_", false)
              && !fileName.equals("metro_head")
              && !fileName.equals("metro_normal")) {
         isKitSound = true;
      } else {
         isKitSound = false;
      }

      String filePath = null;
      KitEntry kit;
      // Non-kit sounds, and kit sounds whose kit is not installed, pass a null filePath to the
      // loader.
      if (isKitSound) {
         Context ctx = appContext;
         if (ctx == null) {
            ObjectUtils.throwUninitializedProperty("context");
            throw null;
         }

         if (GuitarKitsManager.getInstance(ctx).hasKit(kitId)) {
            Context kitsContext = appContext;
            if (kitsContext == null) {
               ObjectUtils.throwUninitializedProperty("context");
               throw null;
            }

            ArrayList kits = GuitarKitsManager.getInstance(kitsContext).getAllKits(GuitarKitsManager.context2);
            kit = null;

            for (int index = 0; index < kits.size(); ++index) {
               if (((KitEntry) kits.get(index)).id == kitId) {
                  kit = (KitEntry) kits.get(index);
                  break;
               }
            }

            // An unknown kit id or a kit without a thumbnail path registers nothing for this
            // sound.
            if (kit == null) {
               return;
            }

            String thumbPath = kit.thumbPath;
            if (thumbPath == null) {
               return;
            }

            // The kit folder comes from the thumbnail path, and filePath is that prefix plus the
            // file name and .mp3.
            String folder = ExtensionChecks.substringBefore(thumbPath, "thumb");

            filePath = folder + fileName + ".mp3";
         }
      }

      KitSoundLoader loader = new KitSoundLoader(kitId, filePath, fileName, isKitSound);
      // Every loaded sound, metronome included, goes into metroPool.
      PlayerPool pool = metroPool;

      if (!this.addPlayer(pool, soundEnum, loader)) {
         return;
      }
    }

   /**
    * Returns pool.register's result; a missing instance context throws inside the try, so it, like
    * any creation failure, is logged and yields false.
    */
   public final boolean addPlayer(PlayerPool pool, Object key, ObjectFunction playerFactory) {
      synchronized (this) {
         AudioPlayer player = null;

         try {
            Context ctx = this.context;
            if (ctx == null) {
               throw new IllegalStateException("SoundManager has not been configured");
            }

            // Without MainActivity.audioCore no OboePlayer is made and ChannelFactory.create gets
            // null.
            OboePlayer oboePlayer =
                    MainActivity.audioCore == null ? null : new OboePlayer(ctx);
            player = ChannelFactory.create(oboePlayer, playerFactory);
         } catch (Exception e) {
            Log.e("SoundManager", "Could not create audio player", e);
         }

         if (player != null) {
            return pool.register(key, player);
         }
      }

      return false;
   }

   /**
    * Removes the entry for octave plus the interval's semitones (0 when the index has no
    * interval); a number with no PitchNote leaves the map unchanged.
    */
   public static void stopNote(int subNoteId, int octave) {
      Interval interval = IntervalTable.byString(subNoteId);
      int intervalDistance = interval != null ? interval.semitones() : 0;

      int midNote = (int)(octave + intervalDistance);
      PitchNote midiNote = NoteFactory.byNumber(midNote);
      if (midiNote == null) {
         return;
      }

      midiNote.getKeyInfo();
      streamIds.remove(midNote);

   }

   /**
    * Returns the first 1-based slot whose offset fits under midNote, with the remaining fret:
    * offsets 7 then 2 and midNote 5 skip slot 1 (fret -2) and return (2, 3). Null if midNote is
    * below every offset.
    */
   public static Pair2 findNoteSlot(int midNote) {
      Iterable noteIds = (Iterable) ArrayHelpers.asList(new Integer[]{1, 2, 3, 4, 5, 6});
      ArrayList distances = new ArrayList(CollectionUtils2.sizeOrDefault(noteIds, 10));
      Iterator ids = noteIds.iterator();

      while (ids.hasNext()) {
         Interval interval = IntervalTable.byString(((Number) ids.next()).intValue());
         int distance = interval != null ? interval.semitones() : 0;
         distances.add(distance);
      }

      int slot = 0;

      for (Iterator iterator = distances.iterator(); iterator.hasNext(); ) {
         ++slot;
         int dist = ((Number) iterator.next()).intValue();
         int fret = midNote - dist;
         if (fret >= 0) {
            return new Pair2(slot, fret);
         }
      }

      return null;
   }

   /**
    * Stops every recorded player with 0.2 and empties the map.
    */
   public static void stopAll() {
      Collection players = (Collection) activePlayers.values();

      Iterator player = players.iterator();

      while (player.hasNext()) {
         AudioPlayer p = (AudioPlayer)player.next();
         if (p != null) {
            ((OboePlayer)p).stop(0.2F);
         }
      }

      activePlayers.clear();
   }

   public static void updateVolumes() {
      Context ctx = appContext;
      if (ctx == null) {
         ObjectUtils.throwUninitializedProperty("context");
         throw null;
      }

      AppPreferences prefs = AppPreferences.factory.from(ctx);

      // logarithmic volume curve, 4.605170185988092 being ln(100)
      float volume = (float)(1.0 - Math.log(101 - prefs.getNoteVolume()) / 4.605170185988092);

      // Clamped to the range 0 to 1.
      volume = Math.max(0.0F, Math.min(volume, 1.0F));

      // Note volume 91 gives 1 - ln(10)/ln(100) = 0.5, 100 gives 1, and 0 gives just under 0,
      // which the clamp makes 0.
      sfxVolume = volume;

      // The metronome volume is taken unscaled.
      metroVolume = prefs.getMetronomeVolume();
   }

   /**
    * First argument 1.0 is the same unshifted ratio playNote would compute for offset 0.
    */
   public static void playDownbeat() {
      AudioPlayer player = (AudioPlayer)soundPool.get(0);
      if (player != null) {
         ((OboePlayer)player).play(1.0F, metroVolume, metroVolume);
      }
   }

   public static void playMetronome(boolean head) {
      if (head) {
         AudioPlayer p = (AudioPlayer)metroPool.get(SoundType.METRO_HEAD);
         if (p != null) {
            ((OboePlayer)p).trigger();
         }
      } else {
         AudioPlayer p = (AudioPlayer)metroPool.get(SoundType.METRO_NORMAL);
         if (p != null) {
            ((OboePlayer)p).trigger();
         }
      }
   }

   /**
    * Releases all MIDI notes, stops soundPool's key-0 player at once if it has a stream, then
    * stops each metroPool player with the volume capped at 0.2 (0.5 becomes 0.2, 0.1 stays). A
    * null volume throws on unboxing.
    */
   public static void limitMetroVolume(Float volume) {
     MidiBridge.state.releaseAll();
      AudioPlayer oldP = (AudioPlayer)soundPool.get(0);
      if (oldP != null && ((OboePlayer)oldP).streamId != -1) {
       ((OboePlayer)oldP).stop(0.0F);
      }

      float finalVolume = volume;
      if (volume > 0.2F) {
         finalVolume = 0.2F;
      }

      Iterable players = CollectionUtils.toList((Iterable)metroPool.values());
      Iterator p = players.iterator();

      while (p.hasNext()) {
         AudioPlayer player = (AudioPlayer)p.next();

       ((OboePlayer)player).stop(finalVolume);
      }
   }

   /**
    * noteIndex 99 only plays the downbeat; midNote 99 mutes that index instead of sounding it.
    */
   public static void playNote(int noteIndex, int midNote, boolean forceAll, MainActivity activity) {
      if (noteIndex == 99) {
         playDownbeat();
         return;
      }

      long currentTime = Calendar.getInstance().getTimeInMillis();
      Interval interval = IntervalTable.byString(noteIndex);
      int intervalDistance = interval != null ? interval.semitones() : 0;
      int finalMidNote = (int)(midNote + intervalDistance);
      boolean isSolo = activity != null && activity.isSoloSustain;

      // Outside the window a mute stops this index's player and queues a mode-0 ActivityTask for
      // it; a normal note, unless forceAll is set under solo sustain, releases all MIDI notes,
      // stops every active player and queues tasks for the other indices.
      if (currentTime - lastNoteTime > 75L) {
         if (midNote == 99) {
            AudioPlayer muteP = (AudioPlayer)activePlayers.get(noteIndex);
            if (muteP != null) {
               ((OboePlayer)muteP).stop(0.2F);
            }

            MidiBridge.state.releaseString(noteIndex);

            if (activity != null) {
               ActivityTask playNoteMessage = new ActivityTask(activity, noteIndex, (byte)0);
               activity.getTaskHost().pendingTasks.add(playNoteMessage);
            }

            return;
         }

         if (!forceAll || !isSolo) {
           MidiBridge.state.releaseAll();
            Iterable activePlayersList = activePlayers.values();

            Iterator iterator = activePlayersList.iterator();

            while (iterator.hasNext()) {
               AudioPlayer u = (AudioPlayer)iterator.next();
               if (u != null) {
                  ((OboePlayer)u).stop(0.2F);
               }
            }

            for (int i = 1; i < 7; ++i) {
               if (noteIndex != i && activity != null) {
                  ActivityTask playNoteMessage = new ActivityTask(activity, i, (byte)0);
                  activity.getTaskHost().pendingTasks.add(playNoteMessage);
               }
            }
         }
      }

      // Inside the window a different index without solo sustain marks a strum, e.g. index 2
      // arriving 40 ms after index 1.
      if (!isSolo && lastNote != noteIndex && (long)currentTime - lastNoteTime < (long)75) {
         FretBox.strumDetected = true;
      }

      // Set before the mute check below, so a mute inside the window also restarts it.
      lastNote = noteIndex;
      lastNoteTime = currentTime;
      AudioPlayer oldP = (AudioPlayer)activePlayers.get(noteIndex);
      if (oldP != null) {
         ((OboePlayer)oldP).stop(0.2F);
      }

      SoundType key = SoundType.NONE;
      // A mute inside the window, after stopping the player above, only releases the MIDI note and
      // queues no task.
      if (midNote == 99) {
         MidiBridge.state.releaseString(noteIndex);
         return;
      }

      try {
         PitchNote midiNote = NoteFactory.byNumber(finalMidNote);
         if (midiNote != null) {
            // keyInfo pairs a metroPool key with a semitone offset; 1.059463094359 is the twelfth
            // root of 2, so offset 12 plays at ratio 2.0 and -5 at about 0.749.
            Pair2 keyInfo = midiNote.getKeyInfo();
            Object soundKey = keyInfo.first;

            AudioPlayer newP = (AudioPlayer)metroPool.get(soundKey);
            if (newP != null) {
               float finalSfxVolume = sfxVolume;
               float ratio = (float)Math.pow(1.059463094359, (double)((Number)keyInfo.second).intValue());
               ((OboePlayer)newP).play(ratio, finalSfxVolume, finalSfxVolume);
            }

            key = (SoundType)keyInfo.first;
         }
      } catch (IndexOutOfBoundsException e) {
         // Leaves key as NONE, which skips MIDI output below.
         e.printStackTrace();
         key = SoundType.NONE;
      }

      if (key != SoundType.NONE) {
         // forward the note to the connected MIDI device
         MidiState midi = MidiBridge.state;
         // MIDI note is the computed note plus 38, e.g. 40 becomes 78; results outside 0 to 127
         // send no note-on.
         finalMidNote += 38;
         synchronized (midi) {
            // Skipped while the suppressed flag is TRUE on the current thread.
            if (!ObjectUtils.areEqual(((ThreadLocal) midi.suppressed).get(), Boolean.TRUE)) {
               MidiDevice device = MainActivity.midiDevice;
               if (device != null) {
                  int channel = ((MidiSettings) midi.settings).current().channel;
                  // The note last sent for this index is resent with velocity 0 first; send
                  // failures are ignored so local playback continues.
                  Number previousNote = (Integer) ((HashMap) midi.activeNotes).remove(Integer.valueOf(noteIndex));
                  if (previousNote != null) {
                     int previous = previousNote.intValue();
                     try {
                        device.sendMessage(previous, 0, channel, 2);
                     } catch (Exception ignored) {
                     }
                  }

                  if (finalMidNote >= 0 && finalMidNote < 128) {
                     int velocity = MathHelpers.coerceIn(100, 1, 127);
                     try {
                        device.sendMessage(finalMidNote, velocity, channel, 1);
                     } catch (Exception ignored) {
                     }

                     ((HashMap) midi.activeNotes).put(noteIndex, finalMidNote);
                  }
               }
            }
         }
      }

      // The count rises even when no player is found for key.
      if (warmupCount < 1) {
         AudioPlayer warmupP = (AudioPlayer)metroPool.get(key);
         if (warmupP != null) {
            PlayerRunnable warmupTask = new PlayerRunnable((OboePlayer)warmupP, (byte)18);
            Thread warmupThread = new Thread(warmupTask);
           warmupThread.start();
         }

         ++warmupCount;
      }

      // If key has no player, the old entry stays, already stopped above.
      AudioPlayer activeP = (AudioPlayer)metroPool.get(key);
      if (activeP != null) {
         activePlayers.put(noteIndex, activeP);
      }

      // Clears other indices holding a player with this index's stream id, so each stream is
      // recorded under one index.
      for (int otherNote = 1; otherNote < 7; ++otherNote) {
         if (noteIndex != otherNote) {
            HashMap players = activePlayers;
            AudioPlayer otherP = (AudioPlayer)players.get(otherNote);
            Integer otherValue = otherP != null ? ((OboePlayer)otherP).streamId : null;
            AudioPlayer thisP = (AudioPlayer)players.get(noteIndex);
            Integer thisValue = thisP != null ? ((OboePlayer)thisP).streamId : null;
            if (ObjectUtils.areEqual(otherValue, thisValue)) {
               players.put(otherNote, null);
            }
         }
      }

   }

   static {
      // pools index 0 is soundPool and index 1 is metroPool; both volumes start at full.
      SoundManager manager = new SoundManager();
      instance = manager;
      PlayerPool firstPool = new PlayerPool();
     manager.pools.add(firstPool);
      soundPool = firstPool;
      SoundManager sameManager = instance;
      PlayerPool secondPool = new PlayerPool();
     sameManager.pools.add(secondPool);
      metroPool = secondPool;
      activePlayers = new HashMap();
      sfxVolume = 1.0F;
      metroVolume = 1.0F;
      streamIds = new LinkedHashMap();
   }
}
