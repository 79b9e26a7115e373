/*
 * Runs one of several jobs for a SequencerActivity, picked by taskId when invoke is called:
 * building content, counting whole bars, saving the sequence, prompting non-premium users, or
 * padding and showing the branding layout. Saving, in cases 2 and 5, copies the activity's
 * settings and per-step lists into a SequencerRecord, then stores it as an updated record, as a
 * new record whose id joins a stored id set, or as a lesson folder of two JSON files. A successful
 * save finishes the activity; an empty sequence shows a message and clears the saving flag
 * instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * invoke returns a value in every branch: case 0 whatever createContent returns, case 1 a boxed
 * Integer, and the others UnitValue.INSTANCE.
 */
public final class SequencerTask implements Action {
    /**
     * Chooses the branch in invoke; 0 to 5 each have a case, and any other value takes the default
     * branch, which does the same as case 3.
     */
    public final byte taskId;
    public final SequencerActivity activity;

    /**
     * Stores both values as given; nothing runs until invoke.
     */
    public SequencerTask(SequencerActivity activity, byte taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.taskId) {
            case 0: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                // Passes back the result of createContent as is; this branch changes no state
                // here.
                return activity.createContent();
            }
            case 1: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                // Number of whole bars in the step count, less two steps
                int availableSteps = activity.totalSteps - 2;
                // Two steps or fewer leaves nothing to count, so the result is 0 instead of a
                // negative quotient.
                if (availableSteps <= 0) {
                    return Integer.valueOf(0);
                }
                int stepsPerBar = activity.beatsPerBar * activity.stepsPerBeat;
                // A zero or negative bar length would divide by zero or give a negative count, so
                // 0 is returned.
                if (stepsPerBar <= 0) {
                    return Integer.valueOf(0);
                }
                // Integer division drops any partial bar: totalSteps 38, beatsPerBar 4 and
                // stepsPerBeat 4 give (38 - 2) / 16 = 2.
                return Integer.valueOf(availableSteps / stepsPerBar);
            }
            case 2: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                // done decides at the end whether the activity logs and finishes; it stays false
                // for an empty sequence and for a failed lesson save.
                boolean done = false;
                // With nothing to save the activity shows its empty message, clears its saving
                // flag and stays open.
                if (!activity.hasContent()) {
                    activity.showEmptyMessage();
                    activity.setSaving(false);
                } else {
                    String val = activity.sequenceId;
                    ArrayList<SequencerStep> arrayList = activity.steps;
                    String headerId = activity.sequenceName;
                    // A non-null sequenceId means the sequence was stored before, so it is saved
                    // again under that same id.
                    if (val != null) {
                        // Update an existing sequence, keeping its creation time
                        String name = headerId == null ? "You deserved it." : headerId;
                        Long created = activity.createdAt;
                        // A missing creation time is stored as 0, while the modified time is
                        // always the current clock.
                        long createdAt = created != null ? created.longValue() : 0L;
                        long now = System.currentTimeMillis();
                        int tempo = activity.tempo;
                        int beatsPerBar = activity.beatsPerBar;
                        int stepsPerBeat = activity.stepsPerBeat;
                        int totalSteps = activity.totalSteps;
                        // The five lists built below are parallel: each holds one entry per step
                        // in step order, so index i in every list describes the same step. Their
                        // starting capacity comes from CollectionUtils2.sizeOrDefault with 10 as
                        // its second argument.
                        ArrayList chordNotes = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            // Each step's chord notes become a list of their own, so the record
                            // holds a list of lists.
                            chordNotes.add(CollectionUtils.toList(step.chordNotes));
                        }
                        ArrayList highlighted = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            highlighted.add(Boolean.valueOf(step.highlighted));
                        }
                        ArrayList instruments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            instruments.add(step.assignedInstrument);
                        }
                        int kitIndex = activity.kitIndex;
                        ArrayList ornaments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            ornaments.add(step.ornamentId);
                        }
                        ArrayList enabled = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            enabled.add(Boolean.valueOf(step.enabled));
                        }
                        Integer colorIndex = activity.colorIndex;
                        Double speed = activity.getSpeed();
                        // The record keeps its old id and creation time; done is set right after,
                        // so the activity finishes once this returns.
                        LessonLoader.saveRecord(activity, new SequencerRecord(val, name, createdAt, now, tempo, beatsPerBar,
                                stepsPerBeat, totalSteps, chordNotes, highlighted, instruments, kitIndex, ornaments, enabled,
                                colorIndex, speed));
                        done = true;
                    } else {
                        // New sequence: saved as a lesson file in lesson mode, otherwise as a record
                        String name = headerId == null ? "You deserved it." : headerId;
                        // Creation and modified times come from two separate clock reads, so they
                        // can differ slightly.
                        long createdAt = System.currentTimeMillis();
                        long now = System.currentTimeMillis();
                        int tempo = activity.tempo;
                        int beatsPerBar = activity.beatsPerBar;
                        int stepsPerBeat = activity.stepsPerBeat;
                        int totalSteps = activity.totalSteps;
                        ArrayList chordNotes = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            chordNotes.add(CollectionUtils.toList(step.chordNotes));
                        }
                        ArrayList highlighted = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            highlighted.add(Boolean.valueOf(step.highlighted));
                        }
                        ArrayList instruments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            instruments.add(step.assignedInstrument);
                        }
                        int kitIndex = activity.kitIndex;
                        ArrayList ornaments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            ornaments.add(step.ornamentId);
                        }
                        ArrayList enabled = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            enabled.add(Boolean.valueOf(step.enabled));
                        }
                        Integer colorIndex = activity.colorIndex;
                        Double speed = activity.getSpeed();
                        // A new record gets a fresh id from IdGenerator.newId; in lesson mode that
                        // id is also handed to LessonLoader.nextId.
                        SequencerRecord record = new SequencerRecord(IdGenerator.newId(), name, createdAt, now, tempo,
                                beatsPerBar, stepsPerBeat, totalSteps, chordNotes, highlighted, instruments, kitIndex,
                                ornaments, enabled, colorIndex, speed);
                        // Lesson mode writes lesson files in place of saveRecord; otherwise the
                        // record is saved and its id counted.
                        if (activity.lessonMode) {
                            Integer oldId = activity.lessonId;
                            boolean forceNew = activity.saveAsNew;
                            File targetFile = null;
                            try {
                                // Save as new discards the lesson id, so a fresh lesson id is
                                // allocated even when the old lesson still exists.
                                if (forceNew) {
                                    oldId = null;
                                }
                                File lessonsDir = LessonLoader.getLessonsDir(activity);
                                lessonsDir.mkdirs();
                                // The old id is reused only when it is positive and
                                // LessonLoader.lessonExists confirms it; lessonId 0, a missing
                                // lesson or save-as-new all lead to nextId.
                                Integer reusedId = (oldId != null && oldId.intValue() > 0
                                        && LessonLoader.lessonExists(activity, oldId.intValue())) ? oldId : null;
                                int targetId = reusedId != null ? reusedId : LessonLoader.nextId(lessonsDir, record.getId());
                                // Each lesson gets a folder named by its id holding notes.json and
                                // <id>.json; for id 7 that is 7/notes.json and 7/7.json.
                                File targetDir = new File(lessonsDir, String.valueOf(targetId));
                                targetDir.mkdirs();
                                File notesFile = new File(targetDir, "notes.json");
                                File targetFile2 = new File(targetDir, targetId + ".json");
                                String notesPath = notesFile.getAbsolutePath();
                                Lesson existing;
                                // The earlier date is carried over only when overwriting the same
                                // lesson and findLesson still returns it; a new lesson passes null
                                // to createLesson.
                                String existingDate = (oldId != null && targetId == oldId.intValue()
                                        && (existing = LessonLoader.findLesson(activity, targetId)) != null)
                                        ? existing.getDate() : null;
                                Lesson newLesson = LessonLoader.createLesson(targetId, record, notesPath, existingDate);
                                // The lesson file gets a copy whose notes list is empty, since the
                                // notes go to notes.json, whose absolute path was passed to
                                // createLesson.
                                Lesson savedLesson = Lesson.withNotes(newLesson, new ArrayList<>());
                                Scheduler scheduler = LessonLoader.scheduler;
                                // Notes are written first; if either write throws, the catch below
                                // runs and targetFile stays null, so the save counts as failed.
                                FileUtils.writeText(notesFile, scheduler.serialize(newLesson.getNotes()));
                                FileUtils.writeText(targetFile2, scheduler.serialize(savedLesson));
                                // Only a newly allocated lesson is logged as created; overwriting
                                // an existing one logs nothing.
                                if (reusedId == null) {
                                    Object trackResult;
                                    // A tracking failure is wrapped in ErrorResult and only
                                    // printed, so it cannot fail the save.
                                    try {
                                        AppTracker.logEvent(activity, "LESSON_SEQUENCER_CREATED");
                                        trackResult = UnitValue.INSTANCE;
                                    } catch (Throwable e) {
                                        trackResult = new ErrorResult(e);
                                    }
                                    Throwable throwable = ResultUtils.exceptionOrNull(trackResult);
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                }
                                // targetFile is set only once both files are written; any
                                // exception above leaves it null.
                                targetFile = targetFile2;
                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                            }
                            if (targetFile != null) {
                                done = true;
                            }
                            if (!done) {
                                // On failure a long toast reports it and done stays false, so the
                                // activity stays open.
                                Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Outside lesson mode the record is saved first, then its trimmed id
                            // is added to a stored set of sequencer ids.
                            LessonLoader.saveRecord(activity, record);
                            String recordId = record.getId();
                            String trimmedId = ExtensionChecks.trim(recordId).toString();
                            // A blank id or the id "0" is never added to the set.
                            if (!ExtensionChecks.isBlank(trimmedId) && !trimmedId.equals("0")) {
                                // Holding the lock around read, add and write keeps other code
                                // that takes SequencerIds.LOCK from changing the set in between.
                                synchronized (SequencerIds.LOCK) {
                                    AppContext appContext = AppContext.provider.get(activity);
                                    Set ids = SequencerIds.readIds(activity, appContext, "unique_sequencer_ids");
                                    // add returns false for an id already in the set, so nothing
                                    // is written and done stays false here.
                                    if (ids.add(trimmedId)) {
                                        SequencerIds.writeIds(activity, appContext, "unique_sequencer_ids", ids);
                                        ids.size();
                                        done = true;
                                    }
                                }
                                // Progress is refreshed only when a new id was added.
                                if (done) {
                                    ProgressTracker.refresh(activity, null, null);
                                }
                            }
                            // The usage counter likewise counts only newly added ids.
                            if (done) {
                                UsageCounter.increment(activity);
                            }
                            // done is then forced true, so this mode always finishes the activity,
                            // even when the id was skipped or already known.
                            done = true;
                        }
                    }
                }
                if (done) {
                    // Lesson mode also logs a create action before the activity finishes.
                    if (activity.lessonMode) {
                        AppContext.provider.get(activity).logAction("1", "create");
                    }
                    activity.finish();
                }
                // The return value carries no data; the save's effect shows only through the
                // activity.
                return UnitValue.INSTANCE;
            }
            case 3: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                // The tag is written to shared static state before the premium check, so it is set
                // for premium users too.
                BillingManager.PLACEHOLDER_TAG = "FROM_SEQUENCER_ACTIVITY";
                // Only non-premium users are prompted; the ActivityRunnable is posted to the main
                // looper, so it runs later on the main thread whatever thread invoke is on.
                if (!AppContext.provider.get(activity).isPremium()) {
                    new Handler(Looper.getMainLooper()).post(new ActivityRunnable(activity, 5, null, (byte) 7));
                }
                return UnitValue.INSTANCE;
            }
            case 4: {
                SequencerActivity activity = this.activity;
                View brandingContainer = activity.findViewById(2131362485);
                BannerHeight height = activity.bannerHeight;
                // Bottom padding is the banner height converted to pixels, or 0 when the activity
                // has no banner height.
                int leftPx = height != null ? BannerHeight.toPixels(activity, height.size) : 0;
                int adPadding = AppContext.provider.get(activity).getLeftInset();
                // With a left inset the container sits dp(4) past it, otherwise dp(16) from the
                // edge; an inset of 48 gives dp(4) + 48 left padding.
                if (adPadding > 0) {
                    brandingContainer.setPadding(DpUtils.dp(4) + adPadding, 0, 0, leftPx);
                } else {
                    brandingContainer.setPadding(DpUtils.dp(16), 0, 0, leftPx);
                }
                LinearLayout brandingLayout = activity.findViewById(R.id.brandingLayout);
                // The branding layout is shown only after the padding is set.
                brandingLayout.setVisibility(View.VISIBLE);
                return UnitValue.INSTANCE;
            }
            // Runs the same save steps as case 2; the two stay identical only if both are edited
            // together.
            case 5: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                boolean done = false;
                // An empty sequence ends here with done false, so the activity is not finished.
                if (!activity.hasContent()) {
                    activity.showEmptyMessage();
                    activity.setSaving(false);
                } else {
                    String val = activity.sequenceId;
                    ArrayList<SequencerStep> arrayList = activity.steps;
                    String headerId = activity.sequenceName;
                    // Update path: the existing id and stored creation time are kept.
                    if (val != null) {
                        // Update an existing sequence, keeping its creation time
                        String name = headerId == null ? "You deserved it." : headerId;
                        Long created = activity.createdAt;
                        long createdAt = created != null ? created.longValue() : 0L;
                        long now = System.currentTimeMillis();
                        int tempo = activity.tempo;
                        int beatsPerBar = activity.beatsPerBar;
                        int stepsPerBeat = activity.stepsPerBeat;
                        int totalSteps = activity.totalSteps;
                        // Same parallel per-step lists as case 2, one entry per step in step
                        // order.
                        ArrayList chordNotes = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            chordNotes.add(CollectionUtils.toList(step.chordNotes));
                        }
                        ArrayList highlighted = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            highlighted.add(Boolean.valueOf(step.highlighted));
                        }
                        ArrayList instruments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            instruments.add(step.assignedInstrument);
                        }
                        int kitIndex = activity.kitIndex;
                        ArrayList ornaments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            ornaments.add(step.ornamentId);
                        }
                        ArrayList enabled = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            enabled.add(Boolean.valueOf(step.enabled));
                        }
                        Integer colorIndex = activity.colorIndex;
                        Double speed = activity.getSpeed();
                        // Saved under the old id, after which done is set without further checks.
                        LessonLoader.saveRecord(activity, new SequencerRecord(val, name, createdAt, now, tempo, beatsPerBar,
                                stepsPerBeat, totalSteps, chordNotes, highlighted, instruments, kitIndex, ornaments, enabled,
                                colorIndex, speed));
                        done = true;
                    } else {
                        // New sequence: saved as a lesson file in lesson mode, otherwise as a record
                        String name = headerId == null ? "You deserved it." : headerId;
                        long createdAt = System.currentTimeMillis();
                        long now = System.currentTimeMillis();
                        int tempo = activity.tempo;
                        int beatsPerBar = activity.beatsPerBar;
                        int stepsPerBeat = activity.stepsPerBeat;
                        int totalSteps = activity.totalSteps;
                        ArrayList chordNotes = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            chordNotes.add(CollectionUtils.toList(step.chordNotes));
                        }
                        ArrayList highlighted = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            highlighted.add(Boolean.valueOf(step.highlighted));
                        }
                        ArrayList instruments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            instruments.add(step.assignedInstrument);
                        }
                        int kitIndex = activity.kitIndex;
                        ArrayList ornaments = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            ornaments.add(step.ornamentId);
                        }
                        ArrayList enabled = new ArrayList<>(CollectionUtils2.sizeOrDefault(arrayList, 10));
                        for (SequencerStep step : arrayList) {
                            enabled.add(Boolean.valueOf(step.enabled));
                        }
                        Integer colorIndex = activity.colorIndex;
                        Double speed = activity.getSpeed();
                        // A fresh id from IdGenerator.newId marks this as a new record.
                        SequencerRecord record = new SequencerRecord(IdGenerator.newId(), name, createdAt, now, tempo,
                                beatsPerBar, stepsPerBeat, totalSteps, chordNotes, highlighted, instruments, kitIndex,
                                ornaments, enabled, colorIndex, speed);
                        if (activity.lessonMode) {
                            Integer oldId = activity.lessonId;
                            boolean forceNew = activity.saveAsNew;
                            File targetFile = null;
                            try {
                                // Save as new forces a new lesson id here as well.
                                if (forceNew) {
                                    oldId = null;
                                }
                                File lessonsDir = LessonLoader.getLessonsDir(activity);
                                lessonsDir.mkdirs();
                                // Reuse needs a positive id that LessonLoader.lessonExists
                                // confirms.
                                Integer reusedId = (oldId != null && oldId.intValue() > 0
                                        && LessonLoader.lessonExists(activity, oldId.intValue())) ? oldId : null;
                                int targetId = reusedId != null ? reusedId : LessonLoader.nextId(lessonsDir, record.getId());
                                File targetDir = new File(lessonsDir, String.valueOf(targetId));
                                targetDir.mkdirs();
                                File notesFile = new File(targetDir, "notes.json");
                                File targetFile2 = new File(targetDir, targetId + ".json");
                                String notesPath = notesFile.getAbsolutePath();
                                Lesson existing;
                                // Only an overwrite of the same, still-found lesson keeps its
                                // date.
                                String existingDate = (oldId != null && targetId == oldId.intValue()
                                        && (existing = LessonLoader.findLesson(activity, targetId)) != null)
                                        ? existing.getDate() : null;
                                Lesson newLesson = LessonLoader.createLesson(targetId, record, notesPath, existingDate);
                                Lesson savedLesson = Lesson.withNotes(newLesson, new ArrayList<>());
                                Scheduler scheduler = LessonLoader.scheduler;
                                FileUtils.writeText(notesFile, scheduler.serialize(newLesson.getNotes()));
                                FileUtils.writeText(targetFile2, scheduler.serialize(savedLesson));
                                // The created event is sent only for a newly allocated lesson, and
                                // its failures are just printed.
                                if (reusedId == null) {
                                    Object trackResult;
                                    try {
                                        AppTracker.logEvent(activity, "LESSON_SEQUENCER_CREATED");
                                        trackResult = UnitValue.INSTANCE;
                                    } catch (Throwable e) {
                                        trackResult = new ErrorResult(e);
                                    }
                                    Throwable throwable = ResultUtils.exceptionOrNull(trackResult);
                                    if (throwable != null) {
                                        throwable.printStackTrace();
                                    }
                                }
                                // Reached only when both JSON files were written without an
                                // exception.
                                targetFile = targetFile2;
                            } catch (Exception exception2) {
                                exception2.printStackTrace();
                            }
                            if (targetFile != null) {
                                done = true;
                            }
                            // A failed lesson save shows a toast and leaves the activity open.
                            if (!done) {
                                Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            LessonLoader.saveRecord(activity, record);
                            String recordId = record.getId();
                            String trimmedId = ExtensionChecks.trim(recordId).toString();
                            // Blank ids and "0" skip the id set, progress refresh and usage
                            // counter.
                            if (!ExtensionChecks.isBlank(trimmedId) && !trimmedId.equals("0")) {
                                synchronized (SequencerIds.LOCK) {
                                    AppContext appContext = AppContext.provider.get(activity);
                                    Set ids = SequencerIds.readIds(activity, appContext, "unique_sequencer_ids");
                                    // A duplicate id leaves the stored set untouched.
                                    if (ids.add(trimmedId)) {
                                        SequencerIds.writeIds(activity, appContext, "unique_sequencer_ids", ids);
                                        ids.size();
                                        done = true;
                                    }
                                }
                                if (done) {
                                    ProgressTracker.refresh(activity, null, null);
                                }
                            }
                            if (done) {
                                UsageCounter.increment(activity);
                            }
                            // Non-lesson saves always end with done true.
                            done = true;
                        }
                    }
                }
                // Finishing happens only on success; lesson mode logs a create action first.
                if (done) {
                    if (activity.lessonMode) {
                        AppContext.provider.get(activity).logAction("1", "create");
                    }
                    activity.finish();
                }
                return UnitValue.INSTANCE;
            }
            // Any taskId without its own case, including values below 0 or above 5, takes this
            // branch, which matches case 3.
            default: {
                SequencerActivity activity = this.activity;
                int zero = SequencerActivity.ZERO;
                BillingManager.PLACEHOLDER_TAG = "FROM_SEQUENCER_ACTIVITY";
                if (!AppContext.provider.get(activity).isPremium()) {
                    new Handler(Looper.getMainLooper()).post(new ActivityRunnable(activity, 5, null, (byte) 7));
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
