/*
 * Holds a Gson-mapped instrument entry whose fields are private, exposing only the name and the
 * path.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class InstrumentData(
    @SerializedName("name") private val instrumentName: String,
    @SerializedName("chokes") private val chokes: List<Int>?,
    @SerializedName("id") private val instrumentId: Int,
    @SerializedName("path") private val instrumentPath: String
) {
    fun getName(): String = instrumentName
    fun getPath(): String = instrumentPath

    /**
     * Combines id, name, path and chokes with the multiply-by-31 pattern, and null chokes count as
     * 0.
     */
    override fun hashCode(): Int {
        var result = instrumentId.hashCode()
        result = result * 31 + instrumentName.hashCode()
        result = result * 31 + instrumentPath.hashCode()
        return result * 31 + (chokes?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "InstrumentData(id=$instrumentId, name=$instrumentName, path=$instrumentPath, chokes=$chokes)"
    }

    companion object {
        @JvmStatic
        fun InstrumentData.withPath(path: String): InstrumentData {
            return InstrumentData(this.instrumentName, this.chokes, this.instrumentId, path)
        }
    }
}
