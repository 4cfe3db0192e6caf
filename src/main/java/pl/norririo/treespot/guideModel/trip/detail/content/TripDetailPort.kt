/*
 * Actions the trip detail screen forwards outward: trip navigation, place detail, map snapshot and
 * PDF export.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import android.graphics.Bitmap

import pl.norririo.treespot.guideCommon.item.ItemId

interface TripDetailPort {
    fun navigateOnTrip()
    fun navigateByGoogle()
    fun startPlaceDetail(placeId: ItemId)
    fun mapViewLoaded(mapViewBitmap: Bitmap)
    fun exportToPdf()
}
