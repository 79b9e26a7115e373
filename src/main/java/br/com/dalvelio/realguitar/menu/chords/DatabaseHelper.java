/*
 * Opens a bundled SQLite chord database and serves the app's reads and writes for chords, keys,
 * mods, presets and lesson scores through one shared helper. getInstance works out the file path
 * and copies the asset file on first run. When the stored version number differs, it runs
 * MigrationVersion7 instead. It then keeps one read-write handle in the public database field.
 * Every query method runs raw SQL on that field and maps cursor columns by position into Chord,
 * Preset, Pair or Float values. All three chord reads pass through verifyFullChord, which mutes
 * strings below the bass when SettingsStore has full chord play turned off.
 */
package br.com.dalvelio.realguitar.menu.chords;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import app.chord.SettingsStore;
import br.com.dalvelio.realguitar.R;
import br.com.dalvelio.realguitar.audio.StringNote;
import br.com.dalvelio.realguitar.menu.chords.migrations.MigrationVersion7;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by all callers of getInstance; the constructor is public, so other helpers can still
     * be built directly.
     */
    private static DatabaseHelper instance = null;

    //The Android's default system path of your application database.
    private static String DB_PATH;
    /**
     * Used in three places: the asset path under db/, the file name in the databases folder, and
     * the name given to SQLiteOpenHelper.
     */
    private static String DB_NAME = "chords_normal.db";

    private final Context context;
    /**
     * Opened by openDatabase rather than through getWritableDatabase; every query method
     * dereferences it directly, so it must be open before any of them runs.
     */
    public SQLiteDatabase database;

    /**
     * Passed to SQLiteOpenHelper and written to shared preferences; createDatabase compares it
     * with the stored value to decide whether to migrate.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Preference key, kept in the preferences file named after the package, holding the version of
     * the file on disk.
     */
    private static final String DATABASE_VERSION_PREF = "com.example.realguitar.databaseversion";

    /**
     * The first call resolves DB_PATH, makes sure the databases folder exists, copies or migrates
     * the file, then opens it unless the migration already did. Failures are only logged. After a
     * failed open the helper is returned with a null database but not cached, so the next call
     * tries again.
     */
    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {

            // From API 27 (O_MR1) the path comes from getDatabasePath; below that it is built from
            // dataDir plus /databases/. Both end in the same file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
                DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
            else
                DB_PATH = context.getApplicationInfo().dataDir + "/databases/" + DB_NAME;

            // Create the databases folder if it is missing.
            File mFile = new File(DB_PATH);
            if (!mFile.exists())
                new File(mFile.getParent()).mkdirs();

            // The constructor only records the context; the file work happens in createDatabase,
            // which relies on DB_PATH being set above.
            instance = new DatabaseHelper(context);

            try {
                // An IOException from the copy is logged and the open below still runs, so a
                // failed copy shows up as a failed open.
                instance.createDatabase();
            } catch (IOException ioe) {
                Log.e("database", ioe.getMessage());
            }
            try {
                // createDatabase already opened the handle when it ran a migration, so the open
                // here only happens after a fresh copy or when no migration was needed.
                if (instance.database == null)
                    instance.openDatabase();
            } catch (SQLException sqle) {
                Log.e("database", sqle.getMessage());
                // Do not keep a helper without an open database, so the next call tries again.
                DatabaseHelper failed = instance;
                instance = null;
                return failed;
            }
        }
        return instance;
    }

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the
     * application assets and resources.
     *
     * @param context
     */
    public DatabaseHelper(Context context) {
        // The cursor factory is null and the version is 7, but onCreate and onUpgrade are empty,
        // so SQLiteOpenHelper never shapes the schema.
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the
     * application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDatabase() {
        SQLiteDatabase checkDB = null;

        try {
            // Without the CREATE_IF_NECESSARY flag this open throws rather than creating a file.
            // Any SQLiteException therefore counts as absent, and createDatabase then copies the
            // asset to that path.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        // The probe handle is closed at once; the handle the queries use is opened later by
        // openDatabase.
        return checkDB != null;
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled. This is done by transferring a bytestream.
     */
    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open("db/" + DB_NAME);
        try {
            // Path to the just created empty db
            String outFileName = DB_PATH;

            //Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
            try {
                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop, and each pass
                // writes only the bytes just read. For example, reads of 1024, 1024 and 452 bytes
                // give a 2500-byte file.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
            } finally {
                //Close the streams
                myOutput.close();
            }
        } finally {
            // The nested finally blocks close the output before the input, and close both even
            // when a read or write throws; the IOException still reaches createDatabase.
            myInput.close();
        }
    }

    /**
     * Order matters: probe the file, read the stored version, then either copy or migrate. Only
     * the migration branch opens the handle. A copied file is taken as already at the current
     * version.
     */
    public void createDatabase() throws IOException {

        // check if database exists
        boolean dbExists = checkDatabase();

        // Defaults to 0 when no version was ever stored, so an existing file without this
        // preference is treated as needing the migration.
        int actualDatabaseVersion = context.getSharedPreferences(context.getPackageName(),
                Context.MODE_PRIVATE).getInt(DATABASE_VERSION_PREF, 0);

        if (!dbExists) {
            // Copy the bundled database from the assets.
            this.copyDatabase();

            // The fresh copy is recorded as version 7 straight away, so the migration only runs on
            // files that existed with another stored version. commit writes before returning.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                    .edit().putInt(DATABASE_VERSION_PREF, DATABASE_VERSION).commit();
        }
        else {
            // EXIST A VERSION TO UPDATE
            if (DATABASE_VERSION != actualDatabaseVersion) {
                // Migrations need the database field set. getInstance keeps this handle open.
                this.openDatabase();

                // VERSION 7
                MigrationVersion7 version7 = new MigrationVersion7(database, context.getAssets());
                // Runs on the handle just opened. The preference is updated only after
                // execMigration returns, so if it throws, the stored version stays old and the
                // next start migrates again.
                version7.execMigration();

                // END MIGRATIONS

                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                        .edit().putInt(DATABASE_VERSION_PREF, DATABASE_VERSION).commit();
            }
        }
    }

    /**
     * Opens the database file at DB_PATH for reading and writing.
     *
     * @throws SQLException
     */
    public void openDatabase() throws SQLException {
        // Fills the field every query method uses; an SQLException is left to the caller, and
        // getInstance catches it.
        database = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        // The manually opened handle is not tracked by SQLiteOpenHelper, so it is closed here
        // before the base class closes any handle of its own.
        if (database != null)
            database.close();

        super.close();

    }

    /**
     * Left empty because the schema comes from the asset copy and MigrationVersion7, not from this
     * callback.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Version changes are handled in createDatabase through the stored preference instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns (id, key text) pairs from columns 0 and 1, in id order.
     */
    public List<Pair<Integer, String>> getKeys() {
        List<Pair<Integer, String>> keysList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT id, key FROM keys ORDER BY id";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                // An empty key text is shown as the localized chords_major string.
                if (name.equals("")) {
                    name = context.getString(R.string.chords_major);
                }
                keysList.add(new Pair<>(id, name));
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return keysList;
    }

    /**
     * Same shape as getKeys, over the mods table.
     */
    public List<Pair<Integer, String>> getMods() {
        List<Pair<Integer, String>> modsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT id, mod FROM mods ORDER BY id";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(0);
                String name = cursor.getString(1);
                // Both a null and an empty mod fall back to chords_major.
                if (name == null || name.equals("")) {
                    name = context.getString(R.string.chords_major);
                }
                modsList.add(new Pair<>(id, name));
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return modsList;
    }

    /**
     * Loads every chord of one key in id order. DISTINCT together with GROUP BY id, full_name
     * yields one row per id and name. Each row is mapped by column index and passed through
     * verifyFullChord, so the list reflects the full chord setting at load time.
     */
    public List<Chord> getChordsList(int key) {
        List<Chord> chordsList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT DISTINCT id, full_name, key_id, mod_id, fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass, " +
                "finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type " +
                "FROM chords WHERE key_id = ? GROUP BY id, full_name ORDER BY id";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{ Integer.toString(key) });

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Chord chord = new Chord();
                chord.setId(cursor.getInt(0));
                chord.setName(cursor.getString(1));
                chord.setKey(cursor.getInt(2));
                chord.setMod(cursor.getInt(3));
                // fret_s6 to fret_s1 at indexes 4 to 9 map to the low E through high E strings;
                // the setter order must stay in step with the SELECT list.
                chord.setStringEBig(cursor.getString(4));
                chord.setStringA(cursor.getString(5));
                chord.setStringD(cursor.getString(6));
                chord.setStringG(cursor.getString(7));
                chord.setStringB(cursor.getString(8));
                chord.setStringESmall(cursor.getString(9));
                // The bass value is what verifyFullChord compares with each string's note.
                chord.setBass(cursor.getInt(10));
                // finger_s6 to finger_s1 at indexes 11 to 16 follow the same string order as the
                // frets.
                chord.setFingerEBig(cursor.getString(11));
                chord.setFingerA(cursor.getString(12));
                chord.setFingerD(cursor.getString(13));
                chord.setFingerG(cursor.getString(14));
                chord.setFingerB(cursor.getString(15));
                chord.setFingerESmall(cursor.getString(16));
                chord.setType(cursor.getInt(17));
                // Adding chord to list
                chordsList.add(verifyFullChord(chord));
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return chordsList;
    }

    /**
     * Uses the same column layout and index mapping as getChordsList, for a single id.
     */
    public Chord getChord(int id) {
        Chord chord = new Chord();
        // Select All Query
        String selectQuery = "SELECT id, full_name, key_id, mod_id, fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass, " +
                "finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type " +
                "FROM chords WHERE id = ? ";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{"" + id});

        // Precondition: the id must match a row, since the columns are read straight after
        // moveToFirst without checking its result.
        cursor.moveToFirst();
        chord.setId(cursor.getInt(0));
        chord.setName(cursor.getString(1));
        chord.setKey(cursor.getInt(2));
        chord.setMod(cursor.getInt(3));
        chord.setStringEBig(cursor.getString(4));
        chord.setStringA(cursor.getString(5));
        chord.setStringD(cursor.getString(6));
        chord.setStringG(cursor.getString(7));
        chord.setStringB(cursor.getString(8));
        chord.setStringESmall(cursor.getString(9));
        chord.setBass(cursor.getInt(10));
        chord.setFingerEBig(cursor.getString(11));
        chord.setFingerA(cursor.getString(12));
        chord.setFingerD(cursor.getString(13));
        chord.setFingerG(cursor.getString(14));
        chord.setFingerB(cursor.getString(15));
        chord.setFingerESmall(cursor.getString(16));
        chord.setType(cursor.getInt(17));

        // closing cursor
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return verifyFullChord(chord);
    }

    /**
     * Returns the first chord with mod_id 38 for the given key. LIMIT 1 picks one row when several
     * match, with no ORDER BY deciding which. As in getChord, a matching row must exist.
     */
    public Chord getPowerChord(int key) {
        Chord chord = new Chord();
        // Select All Query
        String selectQuery = "SELECT id, full_name, key_id, mod_id, fret_s6, fret_s5, fret_s4, fret_s3, fret_s2, fret_s1, bass, " +
                "finger_s6, finger_s5, finger_s4, finger_s3, finger_s2, finger_s1, type " +
                "FROM chords WHERE mod_id = ? AND key_id = ? LIMIT 1";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{"38" /* power chord */, "" + key});

        cursor.moveToFirst();
        chord.setId(cursor.getInt(0));
        chord.setName(cursor.getString(1));
        chord.setKey(cursor.getInt(2));
        chord.setMod(cursor.getInt(3));
        chord.setStringEBig(cursor.getString(4));
        chord.setStringA(cursor.getString(5));
        chord.setStringD(cursor.getString(6));
        chord.setStringG(cursor.getString(7));
        chord.setStringB(cursor.getString(8));
        chord.setStringESmall(cursor.getString(9));
        chord.setBass(cursor.getInt(10));
        chord.setFingerEBig(cursor.getString(11));
        chord.setFingerA(cursor.getString(12));
        chord.setFingerD(cursor.getString(13));
        chord.setFingerG(cursor.getString(14));
        chord.setFingerB(cursor.getString(15));
        chord.setFingerESmall(cursor.getString(16));
        chord.setType(cursor.getInt(17));

        // closing cursor
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return verifyFullChord(chord);
    }

    /**
     * Lists all presets by name with a desc column built in SQL. Each slot is looked up in chords.
     * A slot with no matching id gives NULL, and ' / ' || NULL is also NULL, so COALESCE turns it
     * into '' with no separator. Slots holding C, nothing and G give "C / G". A preset whose only
     * chord is D in slot 2 gives " / D".
     */
    public List<Preset> getPresetsList() {
        List<Preset> presetList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT id, name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8, " +
                "  COALESCE((SELECT full_name FROM chords WHERE id = presets.chord1) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord2) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord3) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord4) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord5) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord6) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord7) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord8) , '') AS desc " +
                "FROM presets ORDER BY name ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Preset preset = new Preset();
                preset.setId(cursor.getInt(0));
                preset.setName(cursor.getString(1));
                preset.setChord1(cursor.getInt(2));
                preset.setChord2(cursor.getInt(3));
                preset.setChord3(cursor.getInt(4));
                preset.setChord4(cursor.getInt(5));
                preset.setChord5(cursor.getInt(6));
                preset.setChord6(cursor.getInt(7));
                preset.setChord7(cursor.getInt(8));
                preset.setChord8(cursor.getInt(9));
                // Column 10 is the joined chord name text from the query, not a stored field.
                preset.setDesc(cursor.getString(10));

                // Adding preset to list
                presetList.add(preset);
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return presetList;
    }

    public void addPreset(Preset preset) {
        String query = "INSERT INTO presets(name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8) " +
                "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";

        // All values are bound as strings. The id is not part of the insert, so preset.getId() is
        // ignored here.
        database.execSQL(query, new String[]{
                preset.getName(),
                "" + preset.getChord1(),
                "" + preset.getChord2(),
                "" + preset.getChord3(),
                "" + preset.getChord4(),
                "" + preset.getChord5(),
                "" + preset.getChord6(),
                "" + preset.getChord7(),
                "" + preset.getChord8()
        });
    }

    public void updatePreset(Preset preset) {
        String query = "UPDATE presets SET name = ?, chord1 = ?, chord2 = ?, chord3 = ?, chord4 = ?, chord5 = ?, chord6 = ?, chord7 = ?, chord8 = ? " +
                "WHERE id = ? ";

        // The id bound last feeds the WHERE clause. The name and all eight slots are overwritten,
        // so every slot must hold the value to keep.
        database.execSQL(query, new String[]{
                preset.getName(),
                "" + preset.getChord1(),
                "" + preset.getChord2(),
                "" + preset.getChord3(),
                "" + preset.getChord4(),
                "" + preset.getChord5(),
                "" + preset.getChord6(),
                "" + preset.getChord7(),
                "" + preset.getChord8(),
                "" + preset.getId()
        });
    }

    public void deletePreset(Preset preset) {
        String query = "DELETE FROM presets WHERE id = ? ";

        // Only the id of the given preset is used.
        database.execSQL(query, new String[]{"" + preset.getId()});
    }

    /**
     * Matches the name ignoring case through COLLATE NOCASE and builds the same desc text as
     * getPresetsList. Returns null when no row matches. If several rows match, each one replaces
     * the previous, so the last row read is returned.
     */
    public Preset getPresetByName(String name) {
        Preset preset = null;
        // Select All Query
        String selectQuery = "SELECT id, name, chord1, chord2, chord3, chord4, chord5, chord6, chord7, chord8, " +
                "  COALESCE((SELECT full_name FROM chords WHERE id = presets.chord1) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord2) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord3) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord4) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord5) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord6) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord7) , '') " +
                "|| COALESCE(' / ' || (SELECT full_name FROM chords WHERE id = presets.chord8) , '') AS desc " +
                "FROM presets WHERE name = ? COLLATE NOCASE ";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{name});

        if (cursor.moveToFirst()) {
            do {
                preset = new Preset();
                preset.setId(cursor.getInt(0));
                preset.setName(cursor.getString(1));
                preset.setChord1(cursor.getInt(2));
                preset.setChord2(cursor.getInt(3));
                preset.setChord3(cursor.getInt(4));
                preset.setChord4(cursor.getInt(5));
                preset.setChord5(cursor.getInt(6));
                preset.setChord6(cursor.getInt(7));
                preset.setChord7(cursor.getInt(8));
                preset.setChord8(cursor.getInt(9));
                preset.setDesc(cursor.getString(10));
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return preset;
    }

    public int getPresetsCount() {
        int count = 0;
        // Count Query
        String selectQuery = "SELECT COUNT(*) FROM PRESETS ";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // COUNT(*) always yields exactly one row, so the loop reads a single value. The upper-case
        // table name works because SQLite table names ignore case.
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        // closing cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return count;
    }


    /**
     * Mutes ("*") the strings below the bass note when full chord play is off (according to prefs)
     */
    public Chord verifyFullChord(Chord chord) {
        // The setting is read on every call, so a change takes effect on the next chord load. The
        // chord is changed in place and the same object is returned.
        if (!SettingsStore.getInstance(context).isPlayFullChord()) {
            // The six checks are independent. A string is muted only when its note is below the
            // bass, so a string whose note equals the bass keeps its fret. For example, if the
            // bass exceeds only the STRING_E_BIG and STRING_A notes, those two become "*" and the
            // other four are kept.
            if (chord.getBass() < StringNote.STRING_E_BIG.getNote())
                chord.setStringEBig("*");
            if (chord.getBass() < StringNote.STRING_A.getNote())
                chord.setStringA("*");
            if (chord.getBass() < StringNote.STRING_D.getNote())
                chord.setStringD("*");
            if (chord.getBass() < StringNote.STRING_G.getNote())
                chord.setStringG("*");
            if (chord.getBass() < StringNote.STRING_B.getNote())
                chord.setStringB("*");
            if (chord.getBass() < StringNote.STRING_E_SMALL.getNote())
                chord.setStringESmall("*");
        }

        return chord;
    }

    /**
     * Returns a two-element array of score and stars, in that order. Stars are read back as a
     * float.
     */
    public Float[] getStarAndScoreByLessonName(String lessonName) {

        // Select All Query
        String selectQuery = "SELECT lesson_score, lesson_stars FROM score_lesson WHERE lesson_name = ?";

        Cursor cursor = database.rawQuery(selectQuery, new String[]{ lessonName });
        Float score = null;
        Float star = null;
        // looping through all rows, keeping the last one
        if (cursor.moveToFirst()) {
            do {
                score = cursor.getFloat(0);
                star = cursor.getFloat(1);

            } while (cursor.moveToNext());
        }

        // closing cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // Both elements are null when no row has that lesson name.
        return new Float[]{score,star};
    }

    /**
     * Inserts a new row on every call, even when the name is already present. score and
     * starReceived must be non-null, since toString is called on each for the bind array.
     */
    public void addStarAndScoreLesson(String nameMusic, Float score, Integer starReceived) {
        Log.d("frontParaPontos", "NOME MUSICA: "+ nameMusic);
        String query = "INSERT INTO score_lesson(lesson_name, lesson_score, lesson_stars) " +
                "VALUES (?, ?, ?)";

        database.execSQL(query, new String[]{nameMusic, score.toString(), starReceived.toString()});
    }

        /**
         * Sets lesson_score on every row with that name. It returns false whatever rows change.
         */
        public boolean updateScoreLesson (String nameMusic, Float score){
        Log.d("frontParaPontos", "NOME MUSICA: "+ nameMusic);
        String query = "UPDATE score_lesson SET lesson_score = ? WHERE lesson_name = ?";
        database.execSQL(query, new String[]{score.toString(),nameMusic });

        return false;
    }

    /**
     * Same pattern for lesson_stars, taking a Long that is written as its decimal text. It also
     * returns false in every case.
     */
    public boolean updateStarsLesson(String nameMusic, Long score){
        Log.d("frontParaPontos", "NOME STAR MUSICA: "+ nameMusic);
        String query = "UPDATE score_lesson SET lesson_stars = ? WHERE lesson_name = ?";
        database.execSQL(query,new String[]{score.toString(), nameMusic});
        return false;
    }
}
