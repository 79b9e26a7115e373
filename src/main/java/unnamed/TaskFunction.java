/*
 * A single callback type whose invoke method runs one of four jobs chosen by the kind byte,
 * reading its inputs back out of the generic target, payload, label and extra fields. Kind 3,
 * handled by the default branch, turns an achievement buffer into an AchievementProgress and
 * reports it; kind 2 shows a chosen number and assigns it to a MIDI channel; kind 1 updates an
 * existing chord preset; kind 0 inserts a new one. Each branch casts the fields to the types it
 * expects, so the kind must match what the constructor stored.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import br.com.dalvelio.realguitar.audio.midi.GuitarMidiActivity;
import br.com.dalvelio.realguitar.menu.menuChords.ChordsActivity;
import br.com.dalvelio.realguitar.menu.menuChords.ChordsPresetActivity;

import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.internal.games_v2.zzcj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TaskFunction implements ln1 {
    /**
     * Selects the branch in invoke; the first two constructors fix it at 3 and 2, while the third
     * takes it from the caller.
     */
    public final byte kind;
    public final Object payload;
    public final KeyEvent.Callback target;
    public final Object label;
    public final Object extra;

    /**
     * Kind 3: target is the activity, payload the list handed on to AchievementSyncCallback, label
     * the string used in the report, and extra the zzcj passed to the callback.
     */
    public TaskFunction(final Activity activity, final List payload, final String label, final zzcj extra) {
        this.kind = 3;
        this.target = (KeyEvent.Callback)activity;
        this.payload = payload;
        this.label = label;
        this.extra = extra;
    }

    /**
     * Kind 2: target is the TextView that shows the number, label the ProgressState supplying the
     * default channel, payload the activity, and extra the adapter refreshed afterwards.
     */
    public TaskFunction(final TextView textView, final ProgressState label, final GuitarMidiActivity payload, final UnusedHolder unusedHolder, final InstrumentChannelAdapter extra) {
        this.kind = 2;
        this.target = textView;
        this.label = label;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The caller picks the kind; invoke reads this layout in case 1 as a ChordsPresetActivity
     * target with a boolean array extra, and in case 0 as a ChordsActivity target with a wp3
     * extra.
     */
    public TaskFunction(final InputTarget target, final String label, final ChordRecord payload, final Serializable extra, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.label = label;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            // Reached for kind 3 and for any kind other than 0, 1 and 2.
            default: {
                final Activity activity = (Activity)this.target;
                final List achievements = (List)this.payload;
                final String str = (String)this.label;
                final zzcj client = (zzcj)this.extra;
                // o has to be an AnnotatedData whose field a holds the AchievementBuffer.
                final AnnotatedData data = (AnnotatedData)o;
                final AchievementBuffer buffer = (AchievementBuffer)data.a;
                final ArrayList<Achievement> frozen;
                // Each achievement is frozen into a standalone copy, and the buffer is released in
                // finally even if copying throws, so the loop below uses only the copies.
                try {
                    frozen = new ArrayList<>(wa0.Z(buffer, 10));
                    final Iterator iterator = buffer.iterator();
                    while (iterator.hasNext()) {
                        frozen.add((Achievement)((Achievement)iterator.next()).freeze());
                    }
                } finally {
                    buffer.release();
                }
                // Every count starts at zero and changes only through the copy calls below.
                AchievementProgress progress = new AchievementProgress(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, w61.a);
                for (final Achievement achievement : frozen) {
                    final AchievementType type = (AchievementType)AchievementTracker.typesById.get(achievement.f0());
                    // Achievements with no entry in typesById, and those of the daily-lesson type,
                    // leave progress unchanged.
                    if (type != null && type != AchievementType.DAILY_LESSON) {
                        final int achievementType = achievement.getType();
                        int steps;
                        // Types 1 and 0 compute steps in different ways; any other type gives 0.
                        if (achievementType != 0) {
                            if (achievementType == 1) {
                                final Integer stored = AchievementTracker.storedProgress(achievement, type);
                                // With no stored value, state 0 takes the larger of s0() and e1(),
                                // so 5 and 8 give 8, while any other state takes e1().
                                if (stored == null) {
                                    if (achievement.getState() == 0) {
                                        steps = achievement.s0();
                                        final int current = achievement.e1();
                                        if (steps < current) {
                                            steps = current;
                                        }
                                    }
                                    else {
                                        steps = achievement.e1();
                                    }
                                }
                                else if (achievement.getState() != 0) {
                                    int current = achievement.e1();
                                    steps = stored;
                                    final int total = achievement.s0();
                                    // Scaling needs e1(), the stored value and s0() to be
                                    // positive; otherwise steps becomes 0 and the achievement adds
                                    // nothing.
                                    if (current > 0 && steps > 0 && total > 0) {
                                        // Clamping e1() to s0() keeps the share at most one, so
                                        // the scaled result cannot exceed the stored value.
                                        if (current > total) {
                                            current = total;
                                        }
                                        // scale the stored value by the reached share, rounding up
                                        final long totalLong = total;
                                        // Long arithmetic keeps the product from overflowing int,
                                        // and adding total minus one rounds up: e1() 3, stored 10
                                        // and s0() 4 give (30 + 3) / 4 = 8.
                                        final int scaled = (int)(((long)current * steps + totalLong - 1L) / totalLong);
                                        if (scaled <= steps) {
                                            steps = scaled;
                                        }
                                    }
                                    else {
                                        steps = 0;
                                    }
                                }
                                else {
                                    // In state 0, a stored value is used as it is.
                                    steps = stored;
                                }
                            }
                            else {
                                steps = 0;
                            }
                        }
                        else if (achievement.getState() == 0) {
                            final Integer stored = AchievementTracker.storedProgress(achievement, type);
                            if (stored != null) {
                                steps = stored;
                            }
                            else {
                                steps = 0;
                            }
                        }
                        else {
                            steps = 0;
                        }
                        // A positive count only raises its slot: the existing value is kept when
                        // it is larger, so several achievements of one type yield their maximum,
                        // not their sum.
                        if (steps > 0) {
                            int value = AchievementTracker.valueFor(progress, type);
                            if (steps >= value) {
                                value = steps;
                            }
                            // The ordinal picks which count argument carries value; the mask for
                            // case k is 16383 with only bit k cleared, for example 16382 for case
                            // 0 and 12287 for case 12.
                            switch (type.ordinal()) {
                                case 0:
                                    progress = AchievementProgress.copy(progress, value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16382);
                                    break;
                                case 1:
                                    progress = AchievementProgress.copy(progress, 0, value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16381);
                                    break;
                                case 2:
                                    progress = AchievementProgress.copy(progress, 0, 0, value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16379);
                                    break;
                                case 3:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, value, 0, 0, 0, 0, 0, 0, 0, 0, 0, 16375);
                                    break;
                                case 4:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, value, 0, 0, 0, 0, 0, 0, 0, 0, 16367);
                                    break;
                                case 5:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, value, 0, 0, 0, 0, 0, 0, 0, 16351);
                                    break;
                                case 6:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, value, 0, 0, 0, 0, 0, 0, 16319);
                                    break;
                                case 7:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, value, 0, 0, 0, 0, 0, 16255);
                                    break;
                                case 8:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, 0, value, 0, 0, 0, 0, 16127);
                                    break;
                                case 9:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, value, 0, 0, 0, 15871);
                                    break;
                                case 10:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, value, 0, 0, 15359);
                                    break;
                                case 11:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, value, 0, 14335);
                                    break;
                                case 12:
                                    progress = AchievementProgress.copy(progress, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, value, 12287);
                                    break;
                                default:
                                    // An ordinal above 12 ends here, and invoke returns null
                                    // without reporting.
                                    Assertions.throwNoBranch();
                                    return null;
                            }
                        }
                    }
                }
                // The callback receives both the original list and the frozen copies, and the
                // report pairs the label with the final progress.
                final AchievementSyncCallback callback = new AchievementSyncCallback(activity, str, achievements, frozen, client, (byte)0);
                AchievementSync.report(activity, callback, new z83(str, progress));
                return rt4.a;
            }
            case 2: {
                // o has to be a Number; its int value is both shown in the TextView and used for
                // the mapping.
                final int intValue = ((Number)o).intValue();
                final ProgressState progressState = (ProgressState)this.label;
                ((TextView)this.target).setText((CharSequence)String.valueOf(intValue));
                int channel = progressState.channel;
                final GuitarMidiActivity guitarMidiActivity = (GuitarMidiActivity)this.payload;
                // When the all-channels box is unchecked, a pending channel overrides the
                // ProgressState channel once and is then cleared, so the next call falls back to
                // the default.
                if (!guitarMidiActivity.getCheckBoxAllChannels().isChecked()) {
                    final PendingChannel pendingChannel = guitarMidiActivity.pendingChannel;
                    channel = ((pendingChannel != null) ? pendingChannel.channel : channel);
                    guitarMidiActivity.pendingChannel = null;
                }
                MidiMapping.INSTANCE.assign(intValue, channel);
                ((InstrumentChannelAdapter)this.extra).notifyDataSetChanged();
                return rt4.a;
            }
            case 1: {
                // The arguments bind the new name and this preset's id, so the check ignores the
                // preset being edited: renaming Blues to blues still passes.
                final String[] args = { (String) this.label, String.valueOf(((ChordRecord)this.payload).id) };
                final ChordRecord payload = (ChordRecord)this.payload;
                final ChordsPresetActivity chordsPresetActivity = (ChordsPresetActivity)this.target;
                final DatabaseHelper helper = chordsPresetActivity.database;
                // NOCASE makes names that differ only in letter case count as the same, and a null
                // result from querySingle is what allows the update to run.
                helper.getClass();
                // update the preset only when no other preset has that name
                if (helper.querySingle("SELECT\n    id, name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8,\n    COALESCE((SELECT full_name FROM chords WHERE id = presets.chord1), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord2), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord3), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord4), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord5), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord6), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord7), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord8), '') AS desc\nFROM presets\nWHERE name = ? COLLATE NOCASE AND id != ?\nLIMIT 1", args, new MethodReference(1, helper, ChordDatabase.class, "parsePreset", "parsePreset(Landroid/database/Cursor;)Lbr/com/dalvelio/realguitar/menu/menuChords/Preset;", 0, (byte)3)) == null) {
                    final DatabaseHelper writeHelper = chordsPresetActivity.database;
                    writeHelper.getClass();
                    // The UPDATE writes payload's name and all eight chord slots to the row whose
                    // id is payload.id, and extra[0] is set only after execSQL returns.
                    final Object[] args2 = { payload.name, payload.chord1, payload.chord2, payload.chord3, payload.chord4, payload.chord5, payload.chord6, payload.chord7, payload.chord8, payload.id };
                    writeHelper.getWritableDatabase().execSQL("UPDATE presets SET\n    name = ?,\n    chord1 = ?,\n    chord2 = ?,\n    chord3 = ?,\n    chord4 = ?,\n    chord5 = ?,\n    chord6 = ?,\n    chord7 = ?,\n    chord8 = ?\nWHERE id = ?", args2);
                    ((boolean[])this.extra)[0] = true;
                }
                // Returned whether or not the update ran; the caller learns the outcome only
                // through extra[0].
                return rt4.a;
            }
            case 0: {
                final ChordsActivity chordsActivity = (ChordsActivity)this.target;
                final String str = (String)this.label;
                final ChordRecord preset = (ChordRecord)this.payload;
                final wp3 inserted = (wp3)this.extra;
                final DatabaseHelper db2 = chordsActivity.database;
                // Both database reads check for null, and the throw after j62.I ends the branch
                // even if that call returns.
                if (db2 == null) {
                    j62.I("db");
                    throw null;
                }
                // insert the preset only when no preset with that name exists yet
                if (db2.querySingle("SELECT\n    id, name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8,\n    COALESCE((SELECT full_name FROM chords WHERE id = presets.chord1), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord2), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord3), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord4), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord5), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord6), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord7), '') ||\n    COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord8), '') AS desc\nFROM presets\nWHERE name = ? COLLATE NOCASE\nLIMIT 1", new String[] { str }, new MethodReference(1, db2, ChordDatabase.class, "parsePreset", "parsePreset(Landroid/database/Cursor;)Lbr/com/dalvelio/realguitar/menu/menuChords/Preset;", 0, (byte)3)) == null) {
                    final DatabaseHelper db3 = chordsActivity.database;
                    if (db3 == null) {
                        j62.I("db");
                        throw null;
                    }
                    // inserted.a is set only after execSQL returns, so an SQL error thrown here
                    // leaves it unchanged.
                    final Object[] args = { preset.name, preset.chord1, preset.chord2, preset.chord3, preset.chord4, preset.chord5, preset.chord6, preset.chord7, preset.chord8 };
                    db3.getWritableDatabase().execSQL("INSERT INTO presets(\n    name, chord1, chord2, chord3, chord4,\n    chord5, chord6, chord7, chord8\n) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", args);
                    inserted.a = true;
                }
                // Returned even when the name already existed; the caller tells the two cases
                // apart through inserted.a.
                return rt4.a;
            }
        }
    }
}
