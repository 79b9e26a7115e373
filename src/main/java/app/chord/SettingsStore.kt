/*
 * Keeps the app's settings in one private SharedPreferences file named after the package, and
 * exposes each setting as a typed read-only property with a built-in default. A shared store comes
 * from getInstance, which also publishes its prefs for code that reads raw keys. Every getter
 * except isKitChanged first tries the key from resolveKey and falls back to the bare key when the
 * resolved one is absent. When a value exists only under the bare key, the getter copies it to the
 * resolved key through putValue, so later reads find it there. Writes go through putValue or
 * saveChordIds, both of which target resolved keys and commit with apply. Chord ids live in eight
 * fixed slots, and a negative value marks a slot as empty.
 */
package app.chord

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KClass
import unnamed.ByteKey
import unnamed.KeyPrefixer
import unnamed.Logger
import unnamed.PrefsAccess

/**
 * Can be built from any Context. Each construction opens the same named preferences file, so
 * stores built outside getInstance still read and write the same data.
 */
class SettingsStore(context: Context) {
    /**
     * getInstance caches the store in a static field. The store therefore keeps the application
     * context, which lives as long as the process, rather than the Activity or Service the caller
     * passed in.
     */
    val context: Context = context.applicationContext
    val packageName: String = this.context.packageName
    /**
     * One file named after the package, opened MODE_PRIVATE. Every getter, putValue and
     * saveChordIds work on this object, and getInstance exposes it through preferences.
     */
    val prefs: SharedPreferences =
        this.context.getSharedPreferences(packageName, Context.MODE_PRIVATE)

    companion object {
        // @Volatile makes a store assigned by one thread visible to other threads that read
        // instance.
        @Volatile
        var instance: SettingsStore? = null

        /**
         * The prefs of the instance getInstance returned last, for readers that use raw keys.
         */
        @JvmField
        var preferences: SharedPreferences? = null

        // Returns the cached store and creates it on the first call. The context argument matters
        // only on that first call; later calls ignore it.
        @JvmStatic
        fun getInstance(context: Context): SettingsStore {
            // The elvis reuses an existing store, so the SettingsStore constructor runs only while
            // instance is still null.
            val store = instance ?: SettingsStore(context).also { instance = it }
            // Reassigned on every call. preferences stays null until getInstance has run at least
            // once, and after that it points at the cached store's prefs.
            preferences = store.prefs
            return store
        }
        val keyMask: ByteKey = ByteKey(0x11)
        // Eight slot keys, where a key's position is its slot index. The same index is used by
        // defaultChordValues and by the ids list that saveChordIds takes, so reordering or
        // resizing this list moves stored chords between slots.
        val chordIdKeys = listOf<String>(
            ".chord1id", ".chord2id", ".chord3id", ".chord4id", ".chord5id", ".chord6id", ".chord7id", ".chord8id"
        )
        // Per-slot fallback used when a slot has no stored value under either name. -1 marks an
        // empty slot and chordIds drops it, so with nothing stored chordIds returns [1540, 462,
        // 2006, 0].
        val defaultChordValues = listOf<Int>(1540, 462, 2006, 0, -1, -1, -1, -1)
    }

    /**
     * Reads all eight slots in order and returns only the non-negative ids. The result therefore
     * holds 0 to 8 entries, and positions are compacted: stored slots [5, -1, 7, -1, -1, -1, -1,
     * -1] come back as [5, 7], where 7 sits at index 1 although it was stored in slot 2.
     */
    val chordIds: ArrayList<Int>?
        get() {
            // Sized for the eight slots. It holds every slot, empty ones included, until the
            // filter below removes them.
            val mutableList: ArrayList<Int> = ArrayList<Int>(chordIdKeys.size)
            for ((index: Int, key: String) in chordIdKeys.withIndex()) {
                // Prefer the package-prefixed key, fall back to the unprefixed one
                var name: String = this.resolveKey(key)
                if (!this.prefs.contains(name)) {
                    name = key
                }
                val result: Int
                // The default for this slot, looked up by the same index as key.
                val any: Any? = defaultChordValues[index]
                // The subject is the constant Int::class, so the Int branch is the one taken.
                // There PrefsAccess.getInt receives this slot's default, the prefs and the chosen
                // name.
                when (Int::class as KClass<*>) {
                    Boolean::class -> {
                        result = PrefsAccess.getBoolean(any as Boolean, this.prefs, name) as Int
                    }

                    Int::class -> {
                        result = PrefsAccess.getInt(any as Int, this.prefs, name)
                    }

                    Float::class -> {
                        result = PrefsAccess.getFloat(any as Float, this.prefs, name) as Int
                    }

                    Long::class -> {
                        result = PrefsAccess.getLong(any as Long, this.prefs, name) as Int
                    }

                    String::class -> {
                        // Reads the chosen name with this slot's default as fallback, then casts
                        // the result to Int.
                        result = (prefs.getString(name, any as? String) ?: any) as Int
                    }

                    else -> {
                        Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                        return null
                    }
                }

                // A value found only under the unprefixed key is copied to the prefixed key
                if ((name == key) && this.prefs.contains(key)) {
                    // Each migrated slot gets its own putValue edit under the resolved key. The
                    // bare key is left in place, but later reads find the resolved key first and
                    // skip this copy.
                    putValue(key, result)
                }
                // Added before filtering, so the index used above stays aligned with chordIdKeys
                // for every slot.
                mutableList.add(result)
            }
            val mutableList2: ArrayList<Int> = ArrayList<Int>()
            for (next: Int in mutableList) {
                // Zero is a valid id and is kept. Only negative values are dropped, including the
                // -1 that saveChordIds writes for unused slots.
                if (next >= 0) {
                    mutableList2.add(next)
                }
            }
            return mutableList2
        }

    /**
     * Int setting with default 0, written by setMilaNia. Like every getter below it, it reads the
     * resolved key when present and the bare key otherwise. When neither key exists it returns the
     * default and writes nothing, so a read never persists a default.
     */
    val milaNia: Int
        get() {
            val key = ".milania"
            // The resolved form of the bare key. The contains check below decides which of the two
            // names the read uses.
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 0
            // The subject is always Int::class, so the Int branch runs: getInt on the chosen name,
            // with the same default 0 set above.
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    result = this.prefs.getInt(string, 0)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            // True only when the resolved key was missing and the bare key holds a value, that is,
            // when the value lives only under the bare name. putValue then stores it under the
            // resolved key, so the next read finds that key and skips this copy.
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean flag whose default is false when neither key is stored. This class has no setter for
     * it, so the only write here is the bare-to-resolved copy at the end of this getter.
     */
    val isKitAlreadyDownloaded: Boolean
        get() {
            val key = ".kitalreadydownloaded"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = false
            // The subject is Boolean::class, so getBoolean runs with default false.
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, false)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            // Copies a bare-key value forward. If neither key is stored, nothing is written and
            // false is returned.
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Int setting that reads 2 when neither key holds a value. It follows the same
     * resolved-then-bare lookup and copy as milaNia.
     */
    val mode: Int
        get() {
            val key = ".mode"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            // Starts at the default so the branches that read from result have a value. The Int
            // branch replaces it with getInt(name, 2).
            var result = 2
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    result = this.prefs.getInt(string, 2)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            // A value found only under .mode is stored under the resolved key so later reads take
            // it from there.
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * First of four pick-type ids. With nothing stored, pickType1Id to pickType4Id return 1, 2, 3
     * and 4.
     */
    val pickType1Id: Int
        get() {
            val key = ".picktype1id"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 1
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    // Returns 1 when the chosen name is absent, which happens only when neither
                    // the resolved key nor the bare key exists.
                    result = this.prefs.getInt(string, 1)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            // Moves a bare-key value to the resolved key. The bare key is not removed.
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Second pick-type id, default 2. It uses the same lookup and bare-to-resolved copy as
     * pickType1Id.
     */
    val pickType2Id: Int
        get() {
            val key = ".picktype2id"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 2
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    // Returns 2 when neither name holds a value.
                    result = this.prefs.getInt(string, 2)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Third pick-type id, default 3, resolved the same way as the other three.
     */
    val pickType3Id: Int
        get() {
            val key = ".picktype3id"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 3
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    // Returns 3 when neither name holds a value.
                    result = this.prefs.getInt(string, 3)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Fourth pick-type id, default 4. Like its siblings it returns the default without writing it
     * when nothing is stored.
     */
    val pickType4Id: Int
        get() {
            val key = ".picktype4id"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 4
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    // Returns 4 when neither name holds a value.
                    result = this.prefs.getInt(string, 4)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * String setting whose default is "C". The type is nullable because the else branch returns
     * null, but the String branch taken here always yields a non-null value.
     */
    val scaleKey: String?
        get() {
            val key = ".scalekey"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = "C"
            // The subject is String::class, so getString runs with default "C". The elvis keeps
            // result whenever getString returns null.
            when (String::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as String
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as String
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as String
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as String
                }

                String::class -> {
                    result = prefs.getString(string, "C") ?: result
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(String::class as KClass<*>, "Unsupported type "))
                    return null
                }
            }
            // The copy goes through putValue's String branch, so the resolved key gets the same
            // text.
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Int setting that reads 1 when neither key holds a value.
     */
    val scaleLength: Int
        get() {
            val key = ".scalelength"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 1
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    // Returns 1 for a missing name. A stored 0 or a negative number is returned as
                    // is, since no range is checked.
                    result = this.prefs.getInt(string, 1)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * String setting returned exactly as stored, or "OFF" when neither key exists.
     */
    val scaleType: String?
        get() {
            val key = ".scaletype"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = "OFF"
            when (String::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as String
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as String
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as String
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as String
                }

                String::class -> {
                    // Same fallback as the initial value, so the result is "OFF" whether the name
                    // is missing or getString returns null.
                    result = prefs.getString(string, "OFF") ?: result
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(String::class as KClass<*>, "Unsupported type "))
                    return null
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Int setting with default 0, resolved like the other Int getters.
     */
    val soloTuning: Int
        get() {
            val key = ".solotuning"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = 0
            when (Int::class as KClass<*>) {
                Boolean::class -> {
                    result = PrefsAccess.getBoolean(result as Boolean, this.prefs, string) as Int
                }

                Int::class -> {
                    result = this.prefs.getInt(string, 0)
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Int
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Int
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Int
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Int::class as KClass<*>, "Unsupported type "))
                    return 0
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a true default. A stored false under either name overrides it; with neither
     * name present, reads return true without writing it.
     */
    val isBend: Boolean
        get() {
            val key = ".bend"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = true
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    // getBoolean with true as fallback, so only an explicit stored false turns
                    // this off.
                    result = this.prefs.getBoolean(string, true)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a true default, read and copied forward like isBend.
     */
    val isLetRing: Boolean
        get() {
            val key = ".letring"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = true
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, true)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a false default. Only a stored true under the resolved or bare key turns it on.
     */
    val isMuteStringsChangeChords: Boolean
        get() {
            val key = ".mutestringschangechords"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = false
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, false)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a true default; when neither key is stored the getter returns true.
     */
    val isPlayFullChord: Boolean
        get() {
            val key = ".playfullchord"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = true
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, true)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a false default. setPowerChords writes it, and this getter reads the resolved
     * key first.
     */
    val isPowerChords: Boolean
        get() {
            val key = ".powerchords"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = false
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, false)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a false default, resolved the same way as the other flags.
     */
    val isReverseStrings: Boolean
        get() {
            val key = ".reversestrings"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = false
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, false)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a false default. A bare-key value found here is copied to the resolved key on
     * the first read.
     */
    val isScaleEnable: Boolean
        get() {
            val key = ".scaleenable"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = false
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, false)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a true default, read from the resolved key when present and from the bare key
     * otherwise.
     */
    val isSoloLockZeroFret: Boolean
        get() {
            val key = ".sololockzerofret"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = true
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, true)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Boolean with a true default. It follows the same lookup and copy as the other flags.
     */
    val isSoloSustain: Boolean
        get() {
            val key = ".solosustain"
            var string: String = this.resolveKey(key)
            if (!this.prefs.contains(string)) {
                string = key
            }
            var result = true
            when (Boolean::class as KClass<*>) {
                Boolean::class -> {
                    result = this.prefs.getBoolean(string, true)
                }

                Int::class -> {
                    result = PrefsAccess.getInt(result as Int, this.prefs, string) as Boolean
                }

                Float::class -> {
                    result = PrefsAccess.getFloat(result as Float, this.prefs, string) as Boolean
                }

                Long::class -> {
                    result = PrefsAccess.getLong(result as Long, this.prefs, string) as Boolean
                }

                String::class -> {
                    result = (prefs.getString(string, null) ?: result) as Boolean
                }

                else -> {
                    Logger.report(PrefsAccess.typeMessage(Boolean::class as KClass<*>, "Unsupported type "))
                    return false
                }
            }
            if ((key == string) && this.prefs.contains(key)) {
                putValue(key, result)
            }
            return result
        }

    /**
     * Maps a bare key to the name every write uses, built from the package name and the key.
     * Getters compare its result with the bare key to tell which name a read came from.
     */
    fun resolveKey(key: String): String {
        return KeyPrefixer.prefixed(this.packageName, key)
    }

    /**
     * Takes a bare key and resolves it itself, so passing an already resolved key would resolve it
     * a second time. The typed put is chosen by the runtime type of value. Any other type is
     * reported through Logger and the edit is dropped without apply, so nothing is written.
     */
    fun putValue(key: String, value: Any) {
        val editor: SharedPreferences.Editor = this.prefs.edit()
        when (value) {
            is Boolean -> {
                editor.putBoolean(this.resolveKey(key), value)
            }

            is Int -> {
                editor.putInt(this.resolveKey(key), value)
            }

            is Float -> {
                editor.putFloat(this.resolveKey(key), value)
            }

            is Long -> {
                editor.putLong(this.resolveKey(key), value)
            }

            is String -> {
                editor.putString(this.resolveKey(key), value)
            }

            else -> {
                Logger.report(PrefsAccess.typeMessage(value::class, "Unsupported type "))
                return
            }
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        editor.apply()
    }

    /**
     * Rewrites all eight slots in one edit: slot i gets ids[i] when it exists and -1 otherwise.
     * For example, ids [3, 9] stores 3, 9 and six -1s, and chordIds then reads back [3, 9]. Ids
     * past the eighth are ignored, and a negative id is stored but dropped on read.
     */
    fun saveChordIds(ids: ArrayList<Int>) {
        val editor = this.prefs.edit()
        for ((index: Int, key: String) in chordIdKeys.withIndex()) {
            // Writes only the resolved keys. Old bare keys remain, but getters prefer the resolved
            // ones, which now exist for every slot.
            val stringKey = this.resolveKey(key)
            var value = -1
            // Guards short lists, so an empty list sets every slot to -1 and chordIds then returns
            // an empty list.
            if (index in (0 until ids.size)) {
                value = ids[index]
            }
            editor.putInt(stringKey, value)
        }
        // A single apply commits all eight puts together, so no read sees only some of the slots
        // updated.
        editor.apply()
    }

    /**
     * Stores the value under the resolved .powerchords key, which isPowerChords reads before the
     * bare key.
     */
    fun setPowerChords(powerChords: Boolean) {
        putValue(".powerchords", powerChords)
    }

    fun setMilaNia(type: Int) {
        // The type is stored under the prefixed key, which milaNia reads before the bare key.
        putValue(".milania", type)
    }

    /**
     * putValue's Boolean branch stores this under the resolved .nondistortedtone key.
     */
    fun setNonDistortedTone(nonDistorted: Boolean) {
        // The setup dialog's tone flag: false after picking the distortion tone.
        putValue(".nondistortedtone", nonDistorted)
    }

    /** Flipped on each change of kit, so a reader can tell a change from its last read. */
    val isKitChanged: Boolean
        get() = prefs.getBoolean(resolveKey(".kitchanged"), false)

    /**
     * Pairs with isKitChanged. That getter reads only the resolved key, with no bare-key fallback
     * or copy, and putValue writes to that same resolved key, so a value set here is what
     * isKitChanged returns.
     */
    fun setKitChanged(changed: Boolean) {
        putValue(".kitchanged", changed)
    }
}
