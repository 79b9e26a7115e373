/*
 * Holds a time, a note, a fret and optional tick-based timing fields. It is read from JSON through
 * Gson field names and passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order. Each nullable field is written after an int
 * flag: 0 for null, 1 for present. Each list also writes its size before its elements.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class TimingInfo(

    @SerializedName("time") var time: Double,
    @SerializedName("note") var note: Int,
    @SerializedName("fret") var fret: Int,
    @SerializedName("tick") var tick: Long?,
    @SerializedName("ppq") var ppq: Int?,
    @SerializedName("stepsPerBeat") var stepsPerBeat: Int?,
    @SerializedName("tempoMap") var tempoMap: ArrayList<LessonTempoEvent>?,
    @SerializedName("meterMap") var meterMap: ArrayList<MeterEvent>?,
    @SerializedName("durationTicks") val durationTicks: Long?,

    ) : Parcelable {
    /**
     * In this short form, fret is 0 and every optional field except tick is null.
     */
    constructor(time: Double, note: Int, tick: Long?) : this(time, note, 0, tick, null, null, null, null, null)

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone misreads every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else ArrayList<LessonTempoEvent>().apply {
            // The element count comes first, then each element is read through its own CREATOR.
            repeat(parcel.readInt()) {
                add(LessonTempoEvent.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ArrayList<MeterEvent>().apply {
            repeat(parcel.readInt()) {
                add(MeterEvent.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(time)
        parcel.writeInt(note)
        parcel.writeInt(this.fret)
        // The value is copied to a local so the smart cast to non-null holds for the mutable
        // property. For example, tick = 42 writes 1 then 42L, while tick = null writes only 0.
        val tick = this.tick
        if (tick == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(tick)
        }
        val ppq = this.ppq
        if (ppq == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ppq)
        }
        val stepsPerBeat = this.stepsPerBeat
        if (stepsPerBeat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stepsPerBeat)
        }
        val tempoMap = this.tempoMap
        if (tempoMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tempoMap.size)
            tempoMap.forEach { it.writeToParcel(parcel, flags) }
        }
        val meterMap = this.meterMap
        if (meterMap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(meterMap.size)
            meterMap.forEach { it.writeToParcel(parcel, flags) }
        }
        if (durationTicks == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(durationTicks)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable mechanism looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TimingInfo> = object : Parcelable.Creator<TimingInfo> {
            override fun createFromParcel(source: Parcel): TimingInfo = TimingInfo(source)
            override fun newArray(size: Int): Array<TimingInfo?> = arrayOfNulls(size)
        }
    }
}
