/*
 * Holds a map of named preference values and a millisecond timestamp under the JSON keys "values"
 * and "updatedAtMillis", with value-based equality, hashing and text output.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class PreferencesData(
    @SerializedName("values")
    private val values: Map<String, PreferenceValue>,
    @SerializedName("updatedAtMillis")
    private val updatedAtMillis: Long
) {
    /**
     * The no-argument form gives an empty map and a timestamp of 0, for example when JSON leaves
     * fields absent.
     */
    constructor() : this(emptyMap<String, PreferenceValue>(), 0)

    fun getValues(): Map<String, PreferenceValue> {
        return values
    }

    fun getUpdatedAtMillis(): Long {
        return updatedAtMillis
    }

    /**
     * Two instances are equal when they are the same object, or when both the maps and the
     * timestamps match.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is PreferencesData) return false
            if (values != (other as PreferencesData).values || updatedAtMillis != (other as PreferencesData).updatedAtMillis
            ) {
                return false
            }
        }
        return true
    }

    /**
     * Combines the map hash and the timestamp hash with the usual factor of 31, which keeps it
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var result = values.hashCode()
        result = 31 * result + updatedAtMillis.hashCode()
        return result.toInt()
    }

    override fun toString(): String {
        val valuesStr: String = values.toString()
        val updatedStr: String = updatedAtMillis.toString()
        return "PreferencesData(values=" + valuesStr + ", updatedAtMillis=" + updatedStr + ")"
    }
}
