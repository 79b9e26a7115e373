/*
 * Packs fifteen small coroutine-style tasks into one class, each chosen by the kind byte and
 * working on its payload. create makes a copy of the job for a new continuation, keeping the same
 * payload and kind. invoke builds that copy and runs its invokeSuspend with Unit, and
 * invokeSuspend does the actual work for the kind. Each branch calls ResultUtil.throwOnFailure on
 * the resumed value before doing its work, so a failed result is rethrown first. The payload's
 * runtime type must match the kind, because every branch casts it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.dalvelio.realguitar.App;
import br.com.dalvelio.realguitar.MainActivity;
import br.com.dalvelio.realguitar.PreferencesActivity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.ralvaria.kolb_general.lessonscore.LessonScoreActivity;
import com.ralvaria.kolb_general.menu.MenuActivity;
import com.ralvaria.kolb_general.playmenu.PlayMenuActivity;
import com.ralvaria.kolb_general.sequencer.SequencerActivity;

import java.util.List;
import java.util.Objects;

public final class SuspendTaskJob extends SuspendBlock implements Operation {
    /**
     * Selects the branch in create, invoke and invokeSuspend; create turns any value outside 0 to
     * 13 into 14.
     */
    public final byte kind;
    /**
     * The task's data; its required type depends on kind, for example a ChordRequest for kind 4
     * and a List for kind 12.
     */
    public final Object payload;

    public SuspendTaskJob(Object payload, ContinuationInterceptor continuation, byte kind) {
        super(2, continuation);
        // Kind and payload are stored as given, and nothing here checks that they fit together; a
        // mismatch surfaces only when create or invokeSuspend casts the payload, as
        // ClassCastException.
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final ContinuationInterceptor create(Object obj, ContinuationInterceptor continuation) {
        byte kind = this.kind;
        Object data = this.payload;
        // obj is ignored; the new job gets this job's payload and kind bound to the given
        // continuation, and each cast checks the payload against the type its kind expects.
        switch (kind) {
            case 0:
                return new SuspendTaskJob((ActivityEntry) data, continuation, (byte) 0);
            case 1:
                return new SuspendTaskJob((FormError) data, continuation, (byte) 1);
            case 2:
                return new SuspendTaskJob((PreferencesActivity) data, continuation, (byte) 2);
            case 3:
                return new SuspendTaskJob((App) data, continuation, (byte) 3);
            case 4:
                return new SuspendTaskJob((ChordRequest) data, continuation, (byte) 4);
            case 5:
                return new SuspendTaskJob((WorkSpec) data, continuation, (byte) 5);
            case 6:
                return new SuspendTaskJob((KitDownloadTask) data, continuation, (byte) 6);
            case 7:
                return new SuspendTaskJob((LessonScoreActivity) data, continuation, (byte) 7);
            case 8:
                return new SuspendTaskJob((AppInitializer) data, continuation, (byte) 8);
            case 9:
                return new SuspendTaskJob((MenuActivity) data, continuation, (byte) 9);
            case 10:
                return new SuspendTaskJob((PlayMenuActivity) data, continuation, (byte) 10);
            case 11:
                return new SuspendTaskJob((SyncTask) data, continuation, (byte) 11);
            case 12:
                return new SuspendTaskJob((List) data, continuation, (byte) 12);
            case 13:
                return new SuspendTaskJob((ResultHolder) data, continuation, (byte) 13);
            default:
                // Any kind outside 0 to 13 falls through to here and comes back as kind 14, so a
                // job built with kind 20 is normalised to 14 on its first copy.
                return new SuspendTaskJob((PendingWork) data, continuation, (byte) 14);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        // Every branch creates a fresh job and runs it once with Unit as the resumed value. Most
        // branches discard that result and return Unit; kinds 4 and 13 return what invokeSuspend
        // produced, and kind 11 returns null.
        switch (kind) {
            case 0:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 1:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 2:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 3:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 4:
                // Kind 4 returns invokeSuspend's result, which is null when no main activity is
                // registered and Unit otherwise.
                return ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
            case 5:
                {
                    ((SuspendTaskJob) this.create((ConstraintScope) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 6:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 7:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 8:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 9:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 10:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 11:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return null;
                }
            case 12:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
            case 13:
                return ((SuspendTaskJob) this.create((ResultHolder) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
            default:
                {
                    ((SuspendTaskJob) this.create((ErrorReporter) scope, (ContinuationInterceptor) continuation)).invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object payload) {
        // The payload parameter is the resumed result checked by throwOnFailure; the payload field
        // is the task data, and the branches read it through this.payload.
        Unit result = Unit.INSTANCE;
        ChordShape shape = null;
        Object value = null;
        ActivityObserver observer;
        switch (this.kind) {
            case 0:
                ResultUtil.throwOnFailure(payload);
                RewardConfig rewardConfig = RewardConfig.INSTANCE;
                ActivityEntry holder = (ActivityEntry) this.payload;
                // Kind 0 removes the entry from RewardConfig's pending collection, then detaches
                // its observer if the activity is a LifecycleHolder with a non-null lifecycle.
                RewardConfig.pending.remove(holder);
                observer = holder.observer;
                if (observer != null) {
                    Activity activity = holder.activity;
                    LifecycleHolder lifecycleOwner = activity instanceof LifecycleHolder ? (LifecycleHolder) activity : null;
                    if (lifecycleOwner != null) {
                        LifecycleRef lifecycle = lifecycleOwner.getLifecycle();
                        if (lifecycle != null) {
                            lifecycle.removeObserver(observer);
                        }
                    }
                    // observer is cleared whether or not a detach happened, so a later run skips
                    // this block.
                    holder.observer = null;
                }
                return result;
            case 1:
                ResultUtil.throwOnFailure(payload);
                RewardConfig rewardConfig2 = RewardConfig.INSTANCE;
                // Kind 1 passes the form error to RewardConfig to handle.
                RewardConfig.onFormError((FormError) this.payload);
                return result;
            case 2:
                ResultUtil.throwOnFailure(payload);
                RewardConfig rewardConfig3 = RewardConfig.INSTANCE;
                // Kind 2 shows the privacy options form only when RewardConfig allows it for this
                // activity and the consent information exists and reports the requirement as
                // REQUIRED. A launch exception is logged and does not propagate.
                if (RewardConfig.canShowForm((PreferencesActivity) this.payload)) {
                    ConsentInformation consentInformation = RewardConfig.consentInformation;
                    if (consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus()
                            == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
                        try {
                            UserMessagingPlatform.showPrivacyOptionsForm((PreferencesActivity) this.payload, new PrivacyFormListener());
                        } catch (Exception e) {
                            Log.e("Ads", "Privacy options form launch failed", e);
                            RewardConfig rewardConfig4 = RewardConfig.INSTANCE;
                        }
                    }
                }
                return result;
            case 3:
                ResultUtil.throwOnFailure(payload);
                PrefsStore.instance.from((App) this.payload).isUnlocked();
                return result;
            case 4:
                ResultUtil.throwOnFailure(payload);
                // Kind 4 does nothing when no main activity is registered, and then returns null
                // rather than Unit.
                MainActivity mainActivity = PikingManager.activity;
                if (mainActivity != null) {
                    int chord = ((ChordRequest) this.payload).value;
                    try {
                        // Chord value 99 clears the selection instead of selecting anything.
                        if (chord == 99) {
                            mainActivity.clearSelection();
                        } else {
                            PatternController controller = mainActivity.patternController;
                            // Modes 1 to 8 pick the matching pattern shape; any other mode leaves
                            // value null.
                            switch (controller.currentMode) {
                                case 1:
                                    shape = controller.pattern1;
                                    value = shape;
                                    break;
                                case 2:
                                    shape = controller.pattern2;
                                    value = shape;
                                    break;
                                case 3:
                                    shape = controller.pattern3;
                                    value = shape;
                                    break;
                                case 4:
                                    shape = controller.pattern4;
                                    value = shape;
                                    break;
                                case 5:
                                    shape = controller.pattern5;
                                    value = shape;
                                    break;
                                case 6:
                                    shape = controller.pattern6;
                                    value = shape;
                                    break;
                                case 7:
                                    shape = controller.pattern7;
                                    value = shape;
                                    break;
                                case 8:
                                    shape = controller.pattern8;
                                    value = shape;
                                    break;
                                default:
                                    break;
                            }
                            // With no shape, either because the mode is outside 1 to 8 or because
                            // the chosen pattern field is null, the raw chord value is passed as
                            // the middle argument.
                            if (value == null) {
                                mainActivity.selectChord(-1.0F, chord, -1);
                            } else {
                                Chord.companion.getClass();
                                // A chord value the table cannot resolve fails requireNonNull; the
                                // surrounding catch absorbs that exception, so the selection is
                                // left unchanged and Unit is still returned.
                                Chord entry = ChordTable.fromValue(chord);
                                Objects.requireNonNull(entry);
                                // The ordinal picks which shape field replaces the chord, for
                                // example ordinal 2 sends (int) shape.third.
                                int ordinal = entry.ordinal();
                                // The first six entries map to the shape's values, anything else to 6
                                mainActivity.selectChord(-1.0F,
                                        ordinal != 0
                                        ? ordinal != 1
                                        ? ordinal != 2
                                        ? ordinal != 3 ? ordinal != 4 ? ordinal != 5 ? 6 : (int) shape.sixth : (int) shape.fifth
                                        : (int) shape.fourth : (int) shape.third : (int) shape.second : (int) shape.first, -1);
                            }
                        }
                    } catch (Exception e) {

                    }
                    // Unit is returned on every path through the registered activity, including
                    // when an exception was caught.
                    value = result;
                }
                return value;
            case 5:
                ResultUtil.throwOnFailure(payload);
                String tag = ConstraintLog.TAG;
                WorkSpec spec = (WorkSpec) this.payload;
                // Kind 5 only writes a debug line under the ConstraintLog tag, naming the work
                // spec through its toString.
                AppLogger.get().debug(tag, "Constraints changed for " + spec);
                return result;
            case 6:
                ResultUtil.throwOnFailure(payload);
                KitDownloadTask task = (KitDownloadTask) this.payload;
                ((ActivityResultHandler) task.listener).deliverResult((Activity) task.host, -1, null);
                return result;
            case 7:
                ResultUtil.throwOnFailure(payload);
                TaskState taskState = UiTasks.state;
                LessonScoreActivity lessonScoreActivity = (LessonScoreActivity) this.payload;
                // Kind 7 posts a ScreenRunnable for the lesson score activity through UiTasks;
                // kind 9 below does the same with a MenuRunnable for the menu activity.
                UiTasks.post(lessonScoreActivity, new ScreenRunnable(lessonScoreActivity, (byte) 15));
                return result;
            case 8:
                ResultUtil.throwOnFailure(payload);
                AppInitializer initializer = (AppInitializer) this.payload;
                // Kind 8 runs the initializer with its own stored context, cast to Context.
                initializer.initialize((Context) initializer.context);
                return result;
            case 9:
                ResultUtil.throwOnFailure(payload);
                TaskState taskState2 = UiTasks.state;
                MenuActivity menuActivity = (MenuActivity) this.payload;
                UiTasks.post(menuActivity, new MenuRunnable(menuActivity, (byte) 0));
                return result;
            case 10:
                PlayMenuActivity playMenuActivity = (PlayMenuActivity) this.payload;
                ResultUtil.throwOnFailure(payload);
                MusicPlayer musicPlayer = MusicPlayer.getInstance();
                // Kind 10 loads songs into the MusicPlayer instance only while it is not yet
                // loaded, using this activity. It then assigns the player's songs and sections to
                // the activity's fields, so both refer to the same objects.
                if (!musicPlayer.loaded) {
                    musicPlayer.loadSongs(playMenuActivity);
                }
                playMenuActivity.songs = musicPlayer.songs;
                playMenuActivity.sections = musicPlayer.sections;
                return result;
            case 11:
                ResultUtil.throwOnFailure(payload);
                try {
                    int status = SyncState.status;
                } catch (Exception e) {

                }
                return null;
            case 12:
                ResultUtil.throwOnFailure(payload);
                for (InstrumentData instrumentData : (List<InstrumentData>) this.payload) {
                    int track = SequencerActivity.currentTrack;
                }
                return result;
            case 13:
                ResultUtil.throwOnFailure(payload);
                // Kind 13 returns its ResultHolder payload as the result, and invoke passes that
                // object back to its caller.
                return (ResultHolder) this.payload;
            default:
                ResultUtil.throwOnFailure(payload);
                PendingWork pendingWork = (PendingWork) this.payload;
                // Any other kind, 14 after create, completes the pending work and returns Unit.
                pendingWork.complete();
                return result;
        }
    }

}
