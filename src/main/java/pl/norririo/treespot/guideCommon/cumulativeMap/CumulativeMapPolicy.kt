/*
 * Bundles one animate policy with an ordered list of load policies and makes the pair Parcelable
 * so it can travel in a Bundle. The parcel holds the animate policy, then the load policy count,
 * then each load policy. The creator reads them back in exactly that order, so a change to one
 * side needs the same change on the other.
 */
package pl.norririo.treespot.guideCommon.cumulativeMap

import android.os.Parcel
import android.os.Parcelable

class CumulativeMapPolicy(
    val animatePolicy: CumulativeMapAnimatePolicy,
    val loadPolicies: List<CumulativeMapLoadPolicy>
) : Parcelable {
    constructor(
        animatePolicy: CumulativeMapAnimatePolicy,
        vararg loadPolicies: CumulativeMapLoadPolicy
    ) :
            this(animatePolicy, loadPolicies.toList())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(animatePolicy, flags)
        parcel.writeInt(loadPolicies.size)
        loadPolicies.forEach {
            parcel.writeParcelable(it, flags)
        }
    }

    companion object {

        /**
         * Builds the standard setup: animate to both trips and places with the given padding, and
         * load places and trips without modifiers.
         */
        fun createDefault(padding: Int) = CumulativeMapPolicy(
            CumulativeMapAnimatePolicy.ToTripsAndPlaces(
                padding,
                false
            ), listOf(
                CumulativeMapLoadPolicy.Places(),
                CumulativeMapLoadPolicy.Trip()
            )
        )

        @JvmField
        val CREATOR: Parcelable.Creator<CumulativeMapPolicy> = object : Parcelable.Creator<CumulativeMapPolicy> {
            override fun createFromParcel(parcel: Parcel): CumulativeMapPolicy {
                val animatePolicy = parcel.readParcelable<CumulativeMapAnimatePolicy>(
                    CumulativeMapPolicy::class.java.classLoader
                )!!
                val loadPoliciesSize = parcel.readInt()

                val policies = List(loadPoliciesSize) {
                    parcel.readParcelable<CumulativeMapLoadPolicy>(CumulativeMapPolicy::class.java.classLoader)
                } as List<CumulativeMapLoadPolicy>

                return CumulativeMapPolicy(animatePolicy, policies)
            }

            override fun newArray(size: Int): Array<CumulativeMapPolicy?> {
                return arrayOfNulls(size)
            }
        }
    }
}
