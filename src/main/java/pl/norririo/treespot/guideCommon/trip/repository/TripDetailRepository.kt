/*
 * Contract for reading one trip's TripDetail by its item id, as a suspending call.
 */
package pl.norririo.treespot.guideCommon.trip.repository

import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail

interface TripDetailRepository {
    suspend fun getTripDetail(itemId: ItemId): TripDetail
}
