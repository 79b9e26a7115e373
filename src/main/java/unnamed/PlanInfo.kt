package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A base plan of the "premium" subscription: its base pricing (null without a base offer), its
 * promotional offers and, for an installment plan, the number of payments it commits to.
 */
class PlanInfo(
    val basePlanId: String,
    val pricing: PricingPhaseInfo?,
    val offers: List<OfferInfo>,
    val installmentCount: Int,
) : Parcelable {

    /** An installment plan that can be bought (it has payments and a price). */
    val isAvailable: Boolean
        get() = installmentCount > 0 && pricing != null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(basePlanId)
        dest.writeTypedObject(pricing, flags)
        dest.writeTypedList(offers)
        dest.writeInt(installmentCount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlanInfo> {
            override fun createFromParcel(p: Parcel) = PlanInfo(
                p.readString()!!, p.readTypedObject(PricingPhaseInfo.CREATOR),
                p.createTypedArrayList(OfferInfo.CREATOR)!!, p.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<PlanInfo>(size)
        }
    }
}
