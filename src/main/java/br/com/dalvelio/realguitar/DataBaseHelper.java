/*
 * Provides one shared helper over a prebuilt SQLite file of chord data. getInstance works out the
 * file path and copies the bundled asset into place when the file is missing or the stored version
 * differs. It then opens one read-write connection, kept in the database field. After that, every
 * query method runs raw SQL on that connection and maps cursor rows into Chord and Preset objects
 * or string lists. Chord reads pass through verifyFullChord, which masks strings according to a
 * user preference, and the preset methods read, insert, update and delete rows of the presets
 * table in the same file.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Preference key under which the version of the copied file is stored; createDatabase compares
     * it with DATABASE_VERSION to decide whether to copy again.
     */
    private static final String DATABASE_VERSION_PREF = "com.example.realguitar.databaseversion";
    /**
     * Raising this number makes the next getInstance call copy the asset over the existing file,
     * because the stored preference no longer matches.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Set only inside getInstance, so checkDatabase, copyDatabase and openDatabase need
     * getInstance to have run first in the process.
     */
    private static String DB_PATH;
    private static String DB_NAME = "chords.db";

    /**
     * Connection opened by openDatabase and used by every query method; it stays null if that open
     * failed.
     */
    private SQLiteDatabase database;
    private final Context context;

    /**
     * Built on the first getInstance call and reused afterwards, so a context passed to later
     * calls is ignored.
     */
    private static DataBaseHelper instance;

    /**
     * Returns the shared helper and builds it on first use: resolve the path, make sure its parent
     * folder exists, create the helper, copy the asset if needed, then open the connection. A
     * failed copy or open is only logged, and the instance is still stored and returned.
     */
    public static DataBaseHelper getInstance(Context context){
        if (instance == null) {
            // API 27 and up asks the platform for the path, API 17 and up builds it from the app
            // data dir, and older versions use a fixed /data/data path built from the package
            // name.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1){
                DB_PATH = context.getDatabasePath(DB_NAME).getAbsolutePath();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                DB_PATH = context.getApplicationInfo().dataDir + "/databases/" + DB_NAME;
            } else {
                DB_PATH = ("/data/data/" + context.getPackageName() + "/databases/" + DB_NAME);
            }

            File dbFile = new File(DB_PATH);
            // FileOutputStream in copyDatabase does not create folders, so the databases folder
            // has to exist before the copy.
            if(!dbFile.exists()) {
                File f = new File(dbFile.getParent());
                f.mkdirs();
            }

            instance = new DataBaseHelper(context);
            // The copy runs before the open so that the connection is made on the current file.
            try {
                instance.createDatabase();
            } catch (IOException ioe) {
                Log.e("database", ioe.getMessage());
            }
            try {
                instance.openDatabase();
            } catch (SQLException sqle) {
                Log.e("database", sqle.getMessage());
            }
        }
        return instance;
    }

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access to the
     * application assets and resources.
     *
     * @param context the context used to reach assets, resources and preferences
     */
    public DataBaseHelper(Context context) {

        // Passes DB_NAME and DATABASE_VERSION to the framework helper; in this class the file is
        // opened by openDatabase rather than through getReadableDatabase or getWritableDatabase.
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

            // Opening the file read-write is the existence test: any SQLiteException, whether the
            // file is missing or can't be read, yields false.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {

            // database does't exist yet.

        }
        if (checkDB != null) {

            checkDB.close();

        }
        // The connection is closed right away because only whether the open succeeded matters.
        return checkDB != null ? true : false;
    }

    /**
     * Streams the asset db/chords.db to DB_PATH in 1024-byte chunks and overwrites any file there;
     * the nested finally blocks close the output and then the input even when a read or write
     * throws.
     */
    private void copyDatabase() throws IOException {
        InputStream inputStream = context.getAssets().open("db/" + DB_NAME);
        try {
            String outFileName = DB_PATH;
            OutputStream outputStream = new FileOutputStream(outFileName);
            try {
                byte[] buff = new byte[1024];
                int length = 0;
                // Loops until read returns 0 or -1 at the end of the asset.
                while ((length = inputStream.read(buff)) > 0) {
                    outputStream.write(buff, 0, length);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Copies the asset when the file can't be opened or when the stored version differs from
     * DATABASE_VERSION, then records the version. Example: the file is present but the preference
     * holds 2 while DATABASE_VERSION is 3, so the file is overwritten, replacing any rows written
     * there since, presets included. On the next start the preference holds 3 and no copy happens.
     */
    public void createDatabase() throws IOException {

        boolean databaseExist = checkDatabase();
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing preference reads as 0, which never equals DATABASE_VERSION, so a fresh install
        // always copies.
        int oldPrefsVerison = sharedPreferences.getInt(DATABASE_VERSION_PREF, 0);

        if (!(databaseExist && DATABASE_VERSION == oldPrefsVerison)) {
            this.copyDatabase();
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // The version is written only after copyDatabase returns; if the copy throws, the
            // preference keeps its old value and the copy is tried again on the next getInstance
            // build.
            sharedPreferences.edit().putInt(DATABASE_VERSION_PREF, DATABASE_VERSION).commit();
        }
    }

    public void openDatabase() throws SQLException {

        // Throws SQLException if the file can't be opened; getInstance catches and logs it.
        database = SQLiteDatabase.openDatabase(DB_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        // Closes the connection opened by openDatabase before letting the framework close any
        // connection it opened itself.
        if (database != null) {
            database.close();
        }
        super.close();
    }

    /**
     * Left empty because the tables come from the copied asset; a version change is handled by
     * createDatabase copying again, not by onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Get the keys stored on the database and populate a list with it
     */
    public List<String> getKeys() {
        // Returns the key names in id order; an empty table yields an empty list.
        List<String> keys = new ArrayList<>();

        String sql = "SELECT name FROM keys ORDER BY id";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                keys.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return keys;

    }

    /**
     * Get the type of the chords stored on the database and populate a list with it
     */
    public List<String> getMods() {
        List<String> types = new ArrayList<>();

        String sql = "SELECT name FROM mods ORDER BY id";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                // An empty mod name is shown as the localized major label, and every entry,
                // replaced or not, gets a trailing space.
                if(cursor.getString(0).equals("")){
                    types.add(context.getString(R.string.chords_major) + " ");
                }else{
                    types.add(cursor.getString(0) + " ");
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return types;

    }

    /**
     * Get the chords list
     *
     * @return List of chords entity
     */
    public List<Chord> getChordsList(int key, int type) {

        List<Chord> chords = new ArrayList<>();

        // The name column is the key name followed directly by the mod name. The type argument is
        // bound to chords.mod, not chords.type, and the results are ordered by chords.type.
        String sql = "SELECT chords.id, keys.name || mods.name, chords.key, chords.mod, chords.type, chords.string6, " +
                "chords.string5, chords.string4, chords.string3, chords.string2, " +
                "chords.string1, chords.bass FROM chords, keys, mods WHERE chords.key = keys.id " +
                "AND chords.mod = mods.id AND chords.key = ? AND chords.mod = ? ORDER BY chords.type";

        // Integers are bound as their decimal strings; for example, key 3 and type 1 give {"3",
        // "1"}.
        Cursor cursor = database.rawQuery(sql, new String[]{key + "", type + ""});

        if (cursor.moveToFirst()) {
            do {
                Chord chord = new Chord();
                chord.setId(cursor.getInt(0));
                chord.setName(cursor.getString(1));
                chord.setKey(cursor.getInt(2));
                chord.setMod(cursor.getInt(3));
                chord.setType(cursor.getInt(4));
                chord.setStringEBig(cursor.getString(5));
                chord.setStringA(cursor.getString(6));
                chord.setStringD(cursor.getString(7));
                chord.setStringG(cursor.getString(8));
                chord.setStringB(cursor.getString(9));
                chord.setStringESmall(cursor.getString(10));
                chord.setBass(cursor.getInt(11));

                // Each row goes through verifyFullChord before it is added, so the list reflects
                // the full-chord preference at the time of the call.
                chords.add(verifyFullChord(chord));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return chords;

    }

    /**
     * Get chords on database
     *
     * @return chord
     */
    public Chord getChord(int id) {
        Chord chord = new Chord();

        // Uses the same columns and join as getChordsList but selects by chord id, so at most one
        // row matches.
        String sql = "SELECT CHORDS.id, keys.name || mods.name, CHORDS.key, CHORDS.mod, CHORDS.type, CHORDS.string6, " +
                "CHORDS.string5, CHORDS.string4, CHORDS.string3, CHORDS.string2, " +
                "CHORDS.string1, CHORDS.bass FROM CHORDS, keys, mods WHERE CHORDS.key = keys.id " +
                "AND CHORDS.mod = mods.id AND CHORDS.id = ? ";

        Cursor cursor = database.rawQuery(sql, new String[]{id + ""});
        // Reads the first row directly, so the id is expected to exist in chords with matching
        // keys and mods rows.
        cursor.moveToFirst();
        chord.setId(cursor.getInt(0));
        chord.setName(cursor.getString(1));
        chord.setKey(cursor.getInt(2));
        chord.setMod(cursor.getInt(3));
        chord.setType(cursor.getInt(4));
        chord.setStringEBig(cursor.getString(5));
        chord.setStringA(cursor.getString(6));
        chord.setStringD(cursor.getString(7));
        chord.setStringG(cursor.getString(8));
        chord.setStringB(cursor.getString(9));
        chord.setStringESmall(cursor.getString(10));
        chord.setBass(cursor.getInt(11));

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return verifyFullChord(chord);
    }

    public Chord getPowerChord(int key){
        Chord chord = new Chord();

        // Picks one chord for the given key whose mod id is the fixed value bound as the first
        // parameter; LIMIT 1 keeps only the first match.
        String sql = "SELECT chords.id, keys.name || mods.name, chords.key, chords.mod, chords.type, chords.string6, " +
                "chords.string5, chords.string4, chords.string3, chords.string2, " +
                "chords.string1, chords.bass " +
                " FROM chords, keys, mods " +
                "WHERE chords.key = keys.id " +
                "AND chords.mod = mods.id " +
                "AND chords.mod = ? " +
                "AND chords.key = ? LIMIT 1";

        // The parameter order follows the SQL: mod first, then key.
        Cursor cursor = database.rawQuery(sql, new String[]{"6", key + ""});
        // Same precondition as getChord: a matching row is expected.
        cursor.moveToFirst();
        chord.setId(cursor.getInt(0));
        chord.setName(cursor.getString(1));
        chord.setKey(cursor.getInt(2));
        chord.setMod(cursor.getInt(3));
        chord.setType(cursor.getInt(4));
        chord.setStringEBig(cursor.getString(5));
        chord.setStringA(cursor.getString(6));
        chord.setStringD(cursor.getString(7));
        chord.setStringG(cursor.getString(8));
        chord.setStringB(cursor.getString(9));
        chord.setStringESmall(cursor.getString(10));
        chord.setBass(cursor.getInt(11));

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return verifyFullChord(chord);
    }

    public List<Preset> getPresetsList() {
        List<Preset> presets = new ArrayList<>();

        // Each subquery looks up one chord's key name plus mod name. The first is used as is, or
        // as an empty string when nothing matches. The others are prefixed with ' / ', and since '
        // / ' joined to NULL is NULL, COALESCE drops the separator too when a chord id has no
        // match. Example: if chord1 and chord3 resolve and the rest don't, the text is name1 + " /
        // " + name3. If only chord2 resolves, the text starts with " / ".
        String sql = "SELECT ID, NAME, CHORD1, CHORD2, CHORD3, CHORD4, CHORD5, CHORD6, CHORD7, " +
                "COALESCE((SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD1) , '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD2), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD3), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD4), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD5), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD6), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD7), '') AS DESC " +
                "FROM PRESETS ORDER BY NAME ";

        Cursor cursor = database.rawQuery(sql, null);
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
                preset.setDesc(cursor.getString(9));

                presets.add(preset);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return presets;
    }

    public void addPreset(Preset preset) {

        // No id is inserted here, and the passed Preset is not given the new row's id.
        String sql = "INSERT INTO presets(name, chord1, chord2, chord3, chord4, chord5, chord6, chord7) VALUES(?, ?, ?, ?, ?, ?, ?, ?)";

        database.execSQL(sql, new String[]{preset.getName(),
                preset.getChord1() + "",
                preset.getChord2() + "",
                preset.getChord3() + "",
                preset.getChord4() + "",
                preset.getChord5() + "",
                preset.getChord6() + "",
                preset.getChord7() + ""});

    }

    public void updatePreset(Preset preset) {

        // Overwrites all eight fields of the row with the given id; an id with no row changes
        // nothing.
        String sql = "UPDATE presets SET name = ?, chord1 = ?, chord2 = ?, chord3 = ?, chord4 = ?, chord5 = ?, chord6 = ?, chord7 = ? WHERE id = ? ";
        database.execSQL(sql, new String[]{preset.getName(),
                preset.getChord1() + "",
                preset.getChord2() + "",
                preset.getChord3() + "",
                preset.getChord4() + "",
                preset.getChord5() + "",
                preset.getChord6() + "",
                preset.getChord7() + "",
                preset.getId() + ""});

    }

    public void deletePreset(Preset preset) {

        String sql = "DELETE FROM presets WHERE id = ? ";
        // Only the id of the passed Preset is used.
        database.execSQL(sql, new String[]{preset.getId() + ""});

    }

    public Preset getPresetByName(String name) {
        Preset preset = null;

        // Builds the same description column as getPresetsList but matches the name without regard
        // to case.
        String sql = "SELECT ID, NAME, CHORD1, CHORD2, CHORD3, CHORD4, CHORD5, CHORD6, CHORD7, " +
                "COALESCE((SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD1) , '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD2), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD3), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD4), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD5), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD6), '') || " +
                "COALESCE(' / ' || (SELECT KEYS.NAME || MODS.NAME FROM CHORDS, KEYS, MODS WHERE CHORDS.KEY = KEYS.ID AND CHORDS.MOD = MODS.ID AND CHORDS.ID = PRESETS.CHORD7), '') AS DESC " +
                "FROM PRESETS WHERE NAME = ? COLLATE NOCASE ";

        Cursor cursor = database.rawQuery(sql, new String[]{name});
        // If several names match case-insensitively, the loop keeps the last row; with no match,
        // null is returned.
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
                preset.setDesc(cursor.getString(9));

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return preset;
    }

    public int getPresetsCount() {
        int total = 0;

        // COUNT(*) always yields exactly one row, so the loop body runs once.
        String sql = "SELECT COUNT(*) FROM PRESETS ";

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {

                total = cursor.getInt(0);

            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return total;
    }

    /**
     * When the full-chord preference is off, every string numbered above the bass value is
     * replaced with "*". Strings are numbered from the string6 column (stringEBig) down to string1
     * (stringESmall). Example: bass 4 masks stringEBig (4 < 6) and stringA (4 < 5) and keeps D, G,
     * B and stringESmall, while bass 6 or more masks nothing. The same Chord object is changed and
     * returned.
     */
    private Chord verifyFullChord(Chord chord) {
        if (!Preferences.isPlayFullChord()) {
            if (chord.getBass() < 6) { chord.setStringEBig("*");}
            if (chord.getBass() < 5) { chord.setStringA("*");}
            if (chord.getBass() < 4) { chord.setStringD("*");}
            if (chord.getBass() < 3) { chord.setStringG("*");}
            if (chord.getBass() < 2) { chord.setStringB("*");}
            if (chord.getBass() < 1) { chord.setStringESmall("*");}
        }
        return chord;
    }

}
