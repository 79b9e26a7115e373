/*
 * Opens a bundled SQLite chord database, checks at configure time that its required tables exist,
 * and looks chords up by key or by id. Both lookups pass queryFirst an SQL string, its arguments
 * and a reference to parseChord. parseChord maps one cursor row into a Chord and, when a
 * subscription setting is off, masks some fret values with "*". A lookup that yields null is
 * reported through LookupErrors and returns null.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class ChordDatabase extends DatabaseHelper {
    /**
     * Tables that onConfigure insists on; the order only decides which missing name is reported
     * first.
     */
    public static final List TABLE_NAMES;
    public final Context context;

    static {
        TABLE_NAMES = ArrayHelper.asList(new String[]{"chords", "keys", "presets"});
        // Registers this class with the shared DatabaseHelper registry once, when the class is
        // loaded.
        TaggedFunction taggedFunction = new TaggedFunction((byte) 9);
        InstanceRegistry instanceRegistry = DatabaseHelper.registry;
        instanceRegistry.register(ChordDatabase.class, taggedFunction);
    }

    public ChordDatabase(Context context) {
        // Database file name, bundled asset path and schema version 2; onUpgrade accepts only the
        // step from 1 to 2.
        super(context, "chords_normal.db", "db/chords_normal.db", 2);
        this.context = context;
    }

    // Fails fast when the bundled database lacks one of the required tables
    @Override
    public final void onConfigure(SQLiteDatabase db) {
        // getClass acts as a null check on db before any configuration runs.
        db.getClass();
        super.onConfigure(db);
        for (Object tableName : TABLE_NAMES) {
            String str = (String) tableName;
            Cursor rawQuery = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{str});
            try {
                if (!rawQuery.moveToFirst()) {
                    throw new IllegalStateException(("Missing chords table: " + str).toString());
                }
            } catch (Throwable e) {
                Utils.closeFinally(rawQuery, e);
                throw e;
            }
            // On the normal path each cursor is closed before the next table is queried.
            Utils.closeFinally(rawQuery, null);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.getClass();
        // Moving from version 1 to 2 needs no schema change, so it returns without work; any other
        // pair, such as 2 to 3, goes to the error report.
        if (i == 1 && i2 == 2) {
            return;
        }
        ErrorReporter.report("Unsupported chords migration");
    }

    public final Chord findPowerChord(int i) {
        // Filters on the fixed mod_id 38 and the given key, keeping at most one row.
        Object queryFirst = queryFirst("SELECT id, full_name, key_id, mod_id,\n       fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass,\n       finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type\nFROM chords\nWHERE mod_id = ? AND key_id = ?\nLIMIT 1", new String[]{"38", String.valueOf(i)}, new ChordCursorReference(1, this, ChordDatabase.class, "parseChord", "parseChord(Landroid/database/Cursor;)Lbr/com/dalvelio/realguitar/menu/menuChords/Chord;", 0, (byte) 2));
        if (queryFirst != null) {
            return (Chord) queryFirst;
        }
        LookupErrors.report(StringUtils2.concat(i, "Power chord not found for key: "));
        return null;
    }

    public final Chord findChordById(int i) {
        // Matches on id alone with no LIMIT, so if ids repeat, queryFirst settles which row is
        // used.
        Object queryFirst = queryFirst("SELECT id, full_name, key_id, mod_id,\n       fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass,\n       finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type\nFROM chords\nWHERE id = ?", new String[]{String.valueOf(i)}, new ChordCursorReference(1, this, ChordDatabase.class, "parseChord", "parseChord(Landroid/database/Cursor;)Lbr/com/dalvelio/realguitar/menu/menuChords/Chord;", 0, (byte) 0));
        if (queryFirst != null) {
            return (Chord) queryFirst;
        }
        LookupErrors.report(StringUtils2.concat(i, "Chord not found: "));
        return null;
    }

    /**
     * Reads only the first eleven columns, in the same order as the SELECT lists, with frets as
     * ints and bass as a string, the reverse of parseChord's types; finger and type columns are
     * not read.
     */
    public static ChordRecord parseRecord(Cursor cursor) {
        ChordRecord chordRecord = new ChordRecord();
        chordRecord.id = cursor.getInt(0);
        chordRecord.fullName = cursor.getString(1);
        chordRecord.keyId = cursor.getInt(2);
        chordRecord.modId = cursor.getInt(3);
        chordRecord.fretS6 = cursor.getInt(4);
        chordRecord.fretS5 = cursor.getInt(5);
        chordRecord.fretS4 = cursor.getInt(6);
        chordRecord.fretS3 = cursor.getInt(7);
        chordRecord.fretS2 = cursor.getInt(8);
        chordRecord.fretS1 = cursor.getInt(9);
        chordRecord.bass = cursor.getString(10);
        return chordRecord;
    }

    public final Chord parseChord(Cursor cursor) {
        // Column indexes follow the SELECT lists in findPowerChord and findChordById exactly, so
        // reordering a query means changing these indexes.
        Chord chord = new Chord();
        chord.id = cursor.getInt(0);
        chord.fullName = cursor.getString(1);
        chord.keyId = cursor.getInt(2);
        chord.modId = cursor.getInt(3);
        chord.fretS6 = cursor.getString(4);
        chord.fretS5 = cursor.getString(5);
        chord.fretS4 = cursor.getString(6);
        chord.fretS3 = cursor.getString(7);
        chord.fretS2 = cursor.getString(8);
        chord.fretS1 = cursor.getString(9);
        chord.bass = cursor.getInt(10);
        chord.fingerS6 = cursor.getString(11);
        chord.fingerS5 = cursor.getString(12);
        chord.fingerS4 = cursor.getString(13);
        chord.fingerS3 = cursor.getString(14);
        chord.fingerS2 = cursor.getString(15);
        chord.fingerS1 = cursor.getString(16);
        chord.type = cursor.getInt(17);
        // With the subscription setting enabled, every fret is returned as stored.
        if (SuiteSubscriptions.instance.getSettings(this.context).isEnabled()) {
            return chord;
        }
        // Hide the frets of the strings above the bass string
        int i = chord.bass;
        // String n gets "*" when bass is below n. For example, bass 4 masks fretS6 and fretS5 and
        // keeps S4 to S1, bass 0 masks all six, and bass 6 or more masks none.
        if (i < 6) {
            chord.fretS6 = "*";
        }
        if (i < 5) {
            chord.fretS5 = "*";
        }
        if (i < 4) {
            chord.fretS4 = "*";
        }
        if (i < 3) {
            chord.fretS3 = "*";
        }
        if (i < 2) {
            chord.fretS2 = "*";
        }
        if (i < 1) {
            chord.fretS1 = "*";
        }
        return chord;
    }
}
