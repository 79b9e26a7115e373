package unnamed

import android.os.Parcel
import android.os.Parcelable

/** A promotional offer of a subscription plan (free days, months off) and its pricing phases. */
class OfferInfo(
    val offerToken: String,
    val offerId: String?,
    val offerTags: List<String>,
    val phases: List<PricingPhaseInfo>,
) : Parcelable {

    /** The free days the offer starts with (its free phases); 0 when it starts paid. */
    fun quantity(): Int = phases.takeWhile { it.priceAmountMicros == 0L }.sumOf { it.days() }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(offerToken)
        dest.writeString(offerId)
        dest.writeStringList(offerTags)
        dest.writeTypedList(phases)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfferInfo> {
            override fun createFromParcel(p: Parcel) = OfferInfo(
                p.readString()!!, p.readString(), p.createStringArrayList()!!,
                p.createTypedArrayList(PricingPhaseInfo.CREATOR)!!
            )

            override fun newArray(size: Int) = arrayOfNulls<OfferInfo>(size)
        }
    }
}
