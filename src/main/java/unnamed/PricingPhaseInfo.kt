/*
 * One subscription pricing phase, carried between components as a Parcelable; days() converts its
 * ISO-8601 billing period into a day count. writeToParcel and CREATOR handle the seven fields in
 * one shared order, so both must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/** One pricing phase of a subscription offer, with the token that buys that offer. */
class PricingPhaseInfo(
    val offerToken: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val billingPeriod: String,
    val billingCycleCount: Int,
    val recurrenceMode: Int,
) : Parcelable {

    /** Days of the phase: billingCycleCount times its ISO-8601 period (P3D, P1W, P1M, P1Y). */
    fun days(): Int {
        // Only one number and unit match, as in P3D; a combined period such as P1Y2M returns 0.
        val match = Regex("P(\\d+)([DWMY])").matchEntire(billingPeriod) ?: return 0
        val unit = when (match.groupValues[2]) {
            "W" -> 7
            "M" -> 30
            "Y" -> 365
            else -> 1
        }
        // P1W with 4 cycles gives 1 × 7 × 4 = 28 days; a cycle count of 0 counts as one.
        return match.groupValues[1].toInt() * unit * maxOf(billingCycleCount, 1)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(offerToken)
        dest.writeString(formattedPrice)
        dest.writeLong(priceAmountMicros)
        dest.writeString(currencyCode)
        dest.writeString(billingPeriod)
        dest.writeInt(billingCycleCount)
        dest.writeInt(recurrenceMode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PricingPhaseInfo> {
            override fun createFromParcel(p: Parcel) = PricingPhaseInfo(
                p.readString()!!, p.readString()!!, p.readLong(), p.readString()!!,
                p.readString()!!, p.readInt(), p.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<PricingPhaseInfo>(size)
        }
    }
}
