/*
 * Holds one tempo point, a tick and a bpm value, that Gson fills from the JSON fields of the same
 * names. It can be passed between Android components through a Parcel.
 */
package unnamed

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class LessonTempoEvent(

    @field:SerializedName("tick")
    val tick: Long = 0,

    @field:SerializedName("bpm")
    val bpm: Double = 0.0,

) : Parcelable {

    override fun toString(): String {
        return "LessonTempoEventDTO(tick=$tick, bpm=$bpm)"
    }

    companion object CREATOR : Parcelable.Creator<LessonTempoEvent> {
        override fun createFromParcel(parcel: Parcel): LessonTempoEvent {
            // Fields are read in the order writeToParcel writes them, long then double. Changing
            // either side alone breaks the reading.
            return LessonTempoEvent(parcel.readLong(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LessonTempoEvent?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(tick)
        dest.writeDouble(bpm)
    }
}
