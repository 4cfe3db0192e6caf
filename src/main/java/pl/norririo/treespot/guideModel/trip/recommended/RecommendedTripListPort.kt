package pl.norririo.treespot.guideModel.trip.recommended

import pl.norririo.treespot.guideCommon.item.ItemId

/**
 * What the recommended trips widget asks of the screen that hosts it.
 */
interface RecommendedTripListPort {
    fun navigateToTripDetail(tripId: ItemId)
    fun openTrips()
}
