package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A time signature change of a lesson: numerator/denominator from tick on. */
data class MeterEvent(
    @field:SerializedName("numerator")
    val numerator: Int = 4,
    @field:SerializedName("denominator")
    val denominator: Int = 4,
    @field:SerializedName("tick")
    val tick: Long = 0,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<MeterEvent> {
        override fun createFromParcel(parcel: Parcel): MeterEvent =
            MeterEvent(parcel.readInt(), parcel.readInt(), parcel.readLong())

        override fun newArray(size: Int): Array<MeterEvent?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(numerator)
        dest.writeInt(denominator)
        dest.writeLong(tick)
    }
}
