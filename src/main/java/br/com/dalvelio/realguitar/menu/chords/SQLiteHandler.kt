/*
 * Opens an existing SQLite file for reading and writing directly by path; SQLiteOpenHelper's
 * create and upgrade callbacks here do nothing. The path comes from the platform database
 * directory, or from a fixed file when the build looks like an emulator or Robolectric. getKeys
 * reads the keys table into (id, name) pairs, replacing empty names with the localized major
 * label. close releases both the direct handle and the helper.
 */
package br.com.dalvelio.realguitar.menu.chords

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.util.Log
import android.util.Pair
import br.com.dalvelio.realguitar.R

class SQLiteHandler(private val context: Context, dbName: String) :
    SQLiteOpenHelper(context, dbName, null, 1) {

    private val dbPath: String
    private var database: SQLiteDatabase? = null

    init {
        dbPath = if (isUnitTest) {
            "/Users/Projects/android/real-guitar/app/src/main/assets/db/chords.db"
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // From API 27 (O_MR1) the platform resolves the path; earlier builds join dataDir,
            // "/databases/" and the name.
            context.getDatabasePath(dbName).absolutePath
        } else {
            context.applicationInfo.dataDir + "/databases/" + dbName
        }

        // A failure to open is only printed: database stays null and the !! in getKeys throws on
        // first use.
        try {
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE)
            println(dbPath)
            Log.d("database", dbPath)
        } catch (sqle: SQLException) {
            sqle.printStackTrace()
        }
    }

    val isUnitTest: Boolean
        get() {
            // True when brand, device and product all start with "unknown", or when device and
            // product are both "robolectric".
            return Build.BRAND.startsWith("unknown") && Build.DEVICE.startsWith("unknown") &&
                    Build.DEVICE.startsWith("unknown") && Build.PRODUCT.startsWith("unknown")
                    || (Build.DEVICE ?: "") == "robolectric" && (Build.PRODUCT ?: "") == "robolectric";
        }

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    override fun close() {
        database?.close()
        // Cleared so the handle is not reused after closing.
        database = null
        super.close()
    }

    /**
     * Rows come sorted by id. A row (1, "") becomes (1, the chords_major string), and any other
     * name is kept as stored.
     */
    fun getKeys() : MutableList<Pair<Int, String>>{
        val keys: MutableList<Pair<Int, String>> = ArrayList()

        val db = database!!
        val query = "SELECT id, name FROM keys ORDER BY id"
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            do {
                val id = cursor.getInt(0)
                val name = cursor.getString(1)

                if (name == "") keys.add(Pair(id, context.getString(R.string.chords_major)))
                else keys.add(Pair(id, name))
            } while (cursor.moveToNext())
        }
        if (!cursor.isClosed) {
            cursor.close()
        }

        return keys
    }
}
