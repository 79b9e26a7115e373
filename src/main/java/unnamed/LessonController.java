/*
 * Drives a guitar lesson. It loads the lesson description and its note list, either from a JSON
 * file or from a repository plus preset notes, and applies the lesson's instrument settings. It
 * then feeds notes to the engine's pending actions one time group at a time, updating progress and
 * the shared LessonScore statics as it goes. A start call must run first, because it fills the
 * activity, panel, player and score fields and sets the lesson that applySettings,
 * notifyLessonReady and scheduling read through getLesson. After that, restart schedules from the
 * first note and resetPlayback clears the score state.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.dalvelio.realguitar.MainActivity;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class LessonController {
   public MainActivity activity;
   public LessonPanel panel;
   public String lessonFileName;
   public TrackPlayer firstCallback;
   public TrackPlayer secondCallback;
   public TrackPlayer thirdCallback;
   public TrackPlayer scoreView;
   public Rankable lesson;
   public LessonScore lessonScore;
   public boolean dualTrack;
   /**
    * NoteEntry objects queued so far by scheduleNotes; indexOfNote searches it, and restart
    * replaces it with an empty list.
    */
   public ArrayList noteList;
   public NoteEntry currentNote;
   public double progressOffset;
   /**
    * Index into noteEntries of the next note scheduleNotes will queue; it advances past every note
    * of a same-time group.
    */
   public int currentIndex;
   /**
    * End time of the previously scheduled group, so the next group's offset is the gap between the
    * two end times.
    */
   public int lastTime;
   /**
    * Set by each start call so that the next resetPlayback clears the score even when
    * LessonScore.stopped is false.
    */
   public boolean needsReset;
   public boolean finished;
   /**
    * Lesson notes as LessonNote items, read by the bounds-checked getters below.
    */
   public List noteEntries;
   public final MainActivity context;

   public LessonController(MainActivity context) {
      super();
      this.context = context;
      this.noteList = new ArrayList(0);
      // Starts as the shared empty list, so the pitch, duration and end-time getters return 0
      // until notes are loaded.
      this.noteEntries = EmptyListHolder.INSTANCE;
   }

   public final synchronized long getCurrentTimeMillis() {
      return Calendar.getInstance().getTimeInMillis();
   }

   /**
    * Returns 0 for any index outside the list. scheduleNotes treats a pitch of 0 as "nothing to
    * play", and uses the 0 end time past the end to stop grouping.
    */
   public final int getPitch(int index) {
      return index >= 0 && index < this.noteEntries.size() ? ((LessonNote)this.noteEntries.get(index)).getPitch() : 0;
   }

   public final int getDuration(int index) {
      return index >= 0 && index < this.noteEntries.size() ? ((LessonNote)this.noteEntries.get(index)).getDuration() : 0;
   }

   /**
    * Never returns null: an unset lesson goes to ObjectsUtil.fail with the field name, and the
    * throw follows. This is why a start call has to come before any method that reads the lesson.
    */
   public final Rankable getLesson() {
      Rankable current = this.lesson;
      if (current == null) {
         ObjectsUtil.fail("lesson");
         throw null;
      } else {
         return current;
      }
   }

   public final LessonScore getLessonScore() {
      LessonScore current = this.lessonScore;
      if (current == null) {
         ObjectsUtil.fail("lessonScore");
         throw null;
      } else {
         return current;
      }
   }

   /**
    * Linear search that returns the position of the first queued entry whose matches() accepts the
    * argument, or -1 when none matches or the list is empty. The index < 0 check only triggers if
    * the counter wraps past Integer.MAX_VALUE.
    */
   public final int indexOfNote(NoteEntry note) {
      ArrayList notes = this.noteList;
      int size = notes.size();
      int index = 0;
      int position = 0;

      while (position < size) {
         Object item = notes.get(position);
         position++;
         int next = index + 1;
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
         }

         if (((NoteEntry)item).matches(note)) {
            return index;
         }

         index = next;
      }

      return -1;
   }

   public final int getEndTime(int index) {
      return index >= 0 && index < this.noteEntries.size() ? ((LessonNote)this.noteEntries.get(index)).getEndTime() : 0;
   }

   /**
    * Writes lesson-driven preferences (mode 2, solo sustain, kit id, let-ring, solo tuning), then
    * resyncs the activity's scale state and queues its update actions.
    */
   public final void applySettings() {
      KitPreferences preferences = GuitarSettings.kitPreferences;
      MainActivity context = this.context;
      preferences.settingsFor(context).putValue(".mode", 2);
      preferences.settingsFor(context).putValue(".solosustain", Boolean.TRUE);
      int type = this.getLesson().getRankId();
      GuitarKitsManager kitsManager = GuitarKitsManager.obtain(context);
      ArrayList downloadedKits = kitsManager.getDownloadedKits(context);
      ArrayList kitEntries = kitsManager.getKitEntries(context);
      HashMap kitsById = new HashMap();
      int downloadedCount = downloadedKits.size();
      int i = 0;

      while (i < downloadedCount) {
         Object item = downloadedKits.get(i);
         i++;
         DownloadedKit kit = (DownloadedKit)item;
         // Downloaded kits go in first, so a kit entry with the same id put in the next loop
         // replaces the downloaded one.
         kitsById.put(kit.getKitId(), new KitEntry(kit, true, null));
      }

      int entryCount = kitEntries.size();
      int j = 0;

      while (j < entryCount) {
         Object item = kitEntries.get(j);
         j++;
         KitEntry entry = (KitEntry)item;
         kitsById.put(entry.id, entry);
      }

      ArrayList kits = new ArrayList(kitsById.values());
      int kitCount = kits.size();
      int k = 0;

      // The first kit that matches the lesson's rank id (or any kit when that id is 0) writes the
      // id and stops. Every kit checked before a match writes 0, so with no match the value ends
      // at 0, and with no kits nothing is written. Example: kits [5, 9] and id 9 write 0, then 9.
      while (k < kitCount) {
         Object item = kits.get(k);
         k++;
         if (((KitEntry)item).id == type || type == 0) {
            GuitarSettings.kitPreferences.settingsFor(context).setMilaNia(type);
            break;
         }

         GuitarSettings.kitPreferences.settingsFor(context).setMilaNia(0);
      }

      if (this.getLesson().getLetRingFlag() != null) {
         GuitarSettings settings = GuitarSettings.kitPreferences.settingsFor(context);
         Integer letRing = this.getLesson().getLetRingFlag();
         // Let-ring is stored as true only when the lesson's flag is exactly 1; any other number
         // stores false, and a missing flag leaves the preference untouched.
         settings.putValue(".letring", letRing != null && letRing.intValue() == 1);
      }

      Number soloTuning = this.getLesson().getSoloTuning();
      if (soloTuning != null) {
         int tuning = soloTuning.intValue();
         GuitarSettings.kitPreferences.settingsFor(context).putValue(".solotuning", tuning);
      }

      MainActivity activity = this.activity;
      if (activity != null) {
         GuitarKitsManager.flag = Boolean.TRUE;
         activity.scoreRefresher.refresh();
         int key = activity.scaleKey;
         KitPreferences activityPreferences = GuitarSettings.kitPreferences;
         // If the activity's key, scale root, scale length or mode differ from the stored
         // preferences, or the scale is enabled, the scale is switched off and action 7 is queued.
         // Action 8 is queued in every case. Exceptions from queueing are swallowed.
         if (key != activityPreferences.settingsFor(activity).getMilaNia() || activity.scaleType != activityPreferences.settingsFor(activity).getScaleRoot() || activity.scaleLength != activityPreferences.settingsFor(activity).getScaleLength() || activityPreferences.settingsFor(activity).isScaleEnable() || activity.mode != activityPreferences.settingsFor(activity).getMode()) {
            try {
               activityPreferences.settingsFor(activity).putValue(".scaleenable", Boolean.FALSE);
               activityPreferences.settingsFor(activity).putValue(".scaletype", "OFF");
               activity.queueOnUpdateThread(new ActionRunnable(activity, (byte)7));
            } catch (Exception e) {
            }
         }

         try {
            activity.queueOnUpdateThread(new ActionRunnable(activity, (byte)8));
         } catch (Exception e) {
         }
      }
   }

   /**
    * Starts a lesson from a JSON file path. Fields are set and a fresh LessonScore is created
    * before the file is parsed, so loadLessonFile and applySettings can rely on them. Any parse or
    * read failure is printed and logged, not thrown.
    */
   public final void startLesson(GuitarPanel panel, MainActivity keyboard, String lessonFile, TrackPlayer firstCallback, TrackPlayer thirdCallback, TrackPlayer secondCallback, TrackPlayer scoreView) {
      this.activity = keyboard;
      this.panel = panel;
      this.lessonFileName = lessonFile;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.thirdCallback = thirdCallback;
      this.scoreView = scoreView;
      this.lastTime = 0;
      this.needsReset = true;
      this.lessonScore = new LessonScore();
      this.getLessonScore();
      LessonScore.dualTrack = this.dualTrack;

      try {
         String fileName = this.lessonFileName;
         if (fileName == null) {
            ObjectsUtil.fail("mLessonFileName");
            throw null;
         }

         File file = new File(fileName);
         Reader fileReader = new FileReader(file);
         try {
            // The parsed description becomes the lesson, and loadLessonFile then reads the note
            // list from the path it names. The reader is closed in the finally block even when
            // parsing fails.
            Object parsed = new JsonHelper().parse(fileReader, new TypeToken<>(Rankable.class));
            Objects.requireNonNull(parsed);
            this.lesson = (Rankable)parsed;
            this.loadLessonFile();
         } finally {
            fileReader.close();
         }
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("LESSONS", "extractFileContent erros");
      }

      // Without a lesson there are no settings to apply, so the start ends here.
      if (this.lesson == null) {
         return;
      }
      this.applySettings();
      TaskDispatcher dispatcher = DispatcherDefaults.DEFAULT;
      // Launches LessonLoadCoroutine with code 3 on the IO dispatcher, after applySettings has
      // already run, and then notifies the activity without waiting for the coroutine.
      CoroutineLauncher.launch(CoroutineScopeFactory.create(DispatcherIo.io), null, null, new LessonLoadCoroutine(this, null, (byte)3), 3);
      this.notifyLessonReady();
   }

   /**
    * Starts a lesson through the LessonRepository, using the given preset notes instead of reading
    * a note file. A load failure is captured as a ResultFailure and logged, so the method
    * continues to setNoteEntries either way.
    */
   public final void startLessonWithNotes(GuitarPanel panel, MainActivity keyboard, String assetEntry, ArrayList presetEntries, TrackPlayer firstCallback, TrackPlayer thirdCallback, TrackPlayer secondCallback, TrackPlayer scoreView) {
      this.activity = keyboard;
      this.panel = panel;
      this.lessonFileName = assetEntry;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.thirdCallback = thirdCallback;
      this.scoreView = scoreView;
      this.lastTime = 0;
      this.needsReset = true;
      this.lessonScore = new LessonScore();
      this.getLessonScore();
      LessonScore.dualTrack = this.dualTrack;
      Object result;

      try {
         LessonRepository repository = LessonRepository.Companion.forContext(this.context);
         String fileName = this.lessonFileName;
         if (fileName == null) {
            ObjectsUtil.fail("mLessonFileName");
            throw null;
         }

         result = repository.loadLesson(fileName);
      } catch (Throwable e) {
         result = new ResultFailure(e);
      }

      if (!(result instanceof ResultFailure)) {
         Rankable loaded = (Rankable)result;
         if (loaded != null) {
            this.lesson = loaded;
            String name = loaded.getName();
            Objects.requireNonNull(name);
            // After a successful load, lessonFileName holds the lesson's name instead of the asset
            // entry that was passed in.
            this.lessonFileName = name;
         } else {
            Log.e("LESSONS", "Arquivo de lição não encontrado ou inválido");
         }
      }

      Throwable error = Result.exceptionOrNull(result);
      if (error != null) {
         Log.e("LESSONS", "Erro ao extrair conteúdo da lição", error);
      }

      // Presets are installed before the null-lesson check, so they replace noteEntries even when
      // the lesson failed to load.
      this.setNoteEntries(presetEntries);
      if (this.lesson == null) {
         return;
      }
      this.applySettings();
      TaskDispatcher dispatcher = DispatcherDefaults.DEFAULT;
      // Same launch as in startLesson, but with coroutine code 4.
      CoroutineLauncher.launch(CoroutineScopeFactory.create(DispatcherIo.io), null, null, new LessonLoadCoroutine(this, null, (byte)4), 3);
      this.notifyLessonReady();
   }

   /**
    * Refreshes the activity, then fills the scoreboard title and subtitle with the lesson name (""
    * when null) and queues LessonStartAction. It reads the controller from
    * activity.lessonController, not from this instance, and does nothing past the refresh when
    * that field is null.
    */
   public final void notifyLessonReady() {
      MainActivity current = this.activity;
      if (current != null) {
         current.refreshView();
      }

      MainActivity activity = this.activity;
      if (activity != null) {
         LessonController controller = activity.lessonController;
         if (controller != null) {
            ScoreboardState overlay = activity.getScreens().getScoreboard();
            TrackPlayer keyboardPlayer = activity.getScreens().getKeyboard();
            TrackPlayer stringsPlayer = activity.getScreens().getStrings();
            String lessonName = controller.getLesson().getName();
            if (lessonName == null) {
               lessonName = "";
            }

            overlay.titleView.setText(lessonName);
            overlay.subtitleView.setText(lessonName);
            overlay.refresh();
            activity.queueOnUpdateThread(new LessonStartAction(controller, overlay, keyboardPlayer, stringsPlayer, activity));
         }
      }
   }

   /**
    * Parses the LessonNote list from the file at the lesson's path. In dual-track mode, when a
    * network connection is reported, each note's pitch and duration are remapped in place before
    * the list becomes noteEntries.
    */
   public final void loadLessonFile() {
      try {
         File file = new File(this.getLesson().getPath());
         FileReader fileReader = new FileReader(file);
         List list;
         try {
            JsonHelper jsonHelper = new JsonHelper();
            TypeToken listToken = new LessonNoteListToken();
            list = (List)jsonHelper.parse(fileReader, new TypeToken<>(listToken.type));
         } finally {
            fileReader.close();
         }
         if (!this.dualTrack) {
            Objects.requireNonNull(list);
            this.noteEntries = list;
            return;
         }

         if (NetworkUtil.isConnected(this.context)) {
            for (LessonNote note : (List<LessonNote>)list) {
               int pitch = note.getPitch();
               int duration = note.getDuration();
               Chord.DEFAULT.getClass();
               Chord chord = ChordTable.findChord(pitch);
               // The lookup key is the chord root index plus the note's duration, or the duration
               // alone when no chord matches the pitch. Example: a root index of 2 and a duration
               // of 5 give key 7. When no playback is found for the key, the note keeps its
               // values.
               Pair playback = SoundEngine.findPlayback((chord != null ? chord.getRootIndex() : 0) + duration);
               if (playback != null) {
                  note.setPitch(((Number)playback.first).intValue());
                  note.setDuration(((Number)playback.second).intValue());
               }
            }
         }

         Objects.requireNonNull(list);
         this.noteEntries = list;
      } catch (Throwable thrown) {
         // Rethrows IOExceptions and other failures unchecked, so the catch in startLesson
         // receives them.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Installs the given list itself as noteEntries. In dual-track mode, when connected, its notes
    * are first remapped in place with the same chord and playback lookup that loadLessonFile uses.
    */
   public final void setNoteEntries(ArrayList presetEntries) {
      if (!this.dualTrack) {
         this.noteEntries = presetEntries;
         return;
      }

      if (NetworkUtil.isConnected(this.context)) {
         int size = presetEntries.size();
         int i = 0;

         while (i < size) {
            Object item = presetEntries.get(i);
            i++;
            LessonNote note = (LessonNote)item;
            int pitch = note.getPitch();
            int duration = note.getDuration();
            Chord.DEFAULT.getClass();
            Chord chord = ChordTable.findChord(pitch);
            Pair playback = SoundEngine.findPlayback((chord != null ? chord.getRootIndex() : 0) + duration);
            if (playback != null) {
               note.setPitch(((Number)playback.first).intValue());
               note.setDuration(((Number)playback.second).intValue());
            }
         }
      }

      this.noteEntries = presetEntries;
   }

   /**
    * Rewinds the lesson to the first note and schedules it. When the lesson has a start note, the
    * score view is first shown with progress 0 and its ranking is refreshed.
    */
   public final void restart() {
      if (this.getLesson().getStartNote() != null) {
         ((RankedItem)this.scoreView).visible = true;
         ((RankedItem)this.scoreView).progress = 0.0F;
         Objects.requireNonNull(this.activity);
         MainActivity.refreshRanking(this.scoreView, false);
      }

      LessonScore.hits = 0;
      LessonScore.state = 0;
      // Sets stopped to true, so the next resetPlayback call will clear the score.
      LessonScore.stopped = true;
      MainActivity activity = this.activity;
      Objects.requireNonNull(activity);
      activity.setProgress(0.0F);
      this.currentIndex = 0;
      this.noteList = new ArrayList(0);
      this.scheduleNotes();
   }

   /**
    * Runs only while the score is stopped or a start is pending. It clears the engine's pending
    * actions and every LessonScore counter, hides the scoreboard, and sets stopped to false, so
    * repeated calls do nothing until the next stop or start.
    */
   public final void resetPlayback() {
      if (LessonScore.stopped || this.needsReset) {
         this.finished = false;
         this.needsReset = false;
         MainActivity activity = this.activity;
         Objects.requireNonNull(activity);
         activity.refreshView();
         this.context.engine.pendingActions.clear();
         LessonScore score = this.getLessonScore();
         score.playedNotes.clear();
         score.expectedNotes.clear();
         score.correctCount = 0;
         score.wrongCount = 0;
         score.missedCount = 0;
         score.lateCount = 0;
         score.earlyCount = 0;
         score.startTime = 0L;
         score.accuracy = 0.0F;
         score.streak = 0;
         score.points = 0;
         score.bestStreak = 0;
         LessonScore.level = 1;
         LessonScore.scoringActive = false;
         LessonScore.hits = 0;
         LessonScore.stopped = false;
         this.clearNoteView();
         MainActivity current = this.activity;
         if (current != null) {
            current.getScreens().getScoreboard().setVisible(false);
         }
      }
   }

   /**
    * Treats the same scoreView field as both a RankedItem and a TrackPlayer: it resets the item,
    * seeks playback to 0 and removes a null element from the pending collection. Each step is
    * skipped when scoreView is null.
    */
   public final void clearNoteView() {
      RankedItem item = this.scoreView;
      if (item != null) {
         item.reset();
      }

      TrackPlayer player = this.scoreView;
      if (player != null) {
         player.seek(0);
      }

      RankedItem pendingOwner = this.scoreView;
      if (pendingOwner != null) {
         AbstractCollection pending = pendingOwner.pending;
         if (pending != null) {
            pending.remove(null);
         }
      }
   }

   /**
    * Queues the note at currentIndex and every following note with the same end time as one group,
    * each as a TimedAction with delay 0.1. It also sets overall progress and the expected pitch on
    * LessonScore.
    */
   public final void scheduleNotes() {
      this.currentNote = null;
      this.progressOffset = 0.0;
      long offset = this.getEndTime(this.currentIndex);
      int pitch = this.getPitch(this.currentIndex);
      int endTime = (int)offset;
      // Each group's offset is the gap since the previous group. Example: lastTime 1000 and end
      // time 1500 give 500.
      int estimatedWidth = endTime - this.lastTime;
      NoteEntry noteEntry;
      if (this.dualTrack) {
         int duration = this.getDuration(this.currentIndex);
         noteEntry = new NoteEntry(pitch, duration);
      } else {
         noteEntry = new NoteEntry(pitch);
      }

      noteEntry.offset = estimatedWidth;
      // Progress is this note's end time over the last note's end time; 1500 over 6000 gives 0.25.
      float progress = (float)offset / this.getEndTime(this.noteEntries.size() - 1);
      MainActivity activity = this.activity;
      Objects.requireNonNull(activity);
      activity.setProgress(progress);
      if (this.getPitch(this.currentIndex) == 0) {
         // nothing to play at this position, move on after a second
         new Handler(Looper.getMainLooper()).postDelayed(new LessonStepRunnable(this, (byte)0), 1000L);
      } else {
         this.noteList.add(noteEntry);
         EngineActivity engineActivity = this.context;
         NoteTimeline timeline = engineActivity.engine;
         TimedAction action = new TimedAction(0.1F, new LessonNoteRunnable(this, noteEntry, (byte)0));
         timeline.pendingActions.add(action);
         boolean dual = this.dualTrack;
         int index = this.currentIndex;
         if (dual) {
            // In dual-track mode the pitch goes to pitch2 and the duration goes to pitch.
            LessonScore.pitch2 = this.getPitch(index);
            LessonScore.pitch = this.getDuration(this.currentIndex);
         } else {
            LessonScore.pitch = this.getPitch(index);
         }

         this.currentIndex++;
         boolean continueScheduling = true;

         // queue every following note that starts at the same time
         while (continueScheduling) {
            long nextOffset = this.getEndTime(this.currentIndex);
            int nextPitch = this.getPitch(this.currentIndex);
            NoteEntry nextEntry;
            if (this.dualTrack) {
               int nextDuration = this.getDuration(this.currentIndex);
               nextEntry = new NoteEntry(nextPitch, nextDuration);
            } else {
               nextEntry = new NoteEntry(nextPitch);
            }

            nextEntry.offset = estimatedWidth;
            // Grouping stops at the first note with a different end time, or at the end of the
            // list, where the getters return 0. Grouped notes switch scoring on and set state 2.
            if (nextOffset == offset && this.currentIndex < this.noteEntries.size()) {
               LessonScore.scoringActive = true;
               LessonScore.state = 2;
               this.noteList.add(nextEntry);
               NoteTimeline nextTimeline = engineActivity.engine;
               TimedAction timeAction = new TimedAction(0.1F, new LessonNoteRunnable(this, nextEntry, (byte)1));
               nextTimeline.pendingActions.add(timeAction);
               this.currentIndex++;
               continue;
            }

            continueScheduling = false;
         }
      }

      // Runs on both branches, so the next group's offset is measured from this end time.
      this.lastTime = endTime;
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
