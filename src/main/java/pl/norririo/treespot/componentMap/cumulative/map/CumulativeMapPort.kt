/*
 * Declares the calls the cumulative map makes outward: selecting trips, places and navigation end
 * points, opening filters, reacting to empty-map clicks and delivering a static map bitmap with
 * route export data.
 */
package pl.norririo.treespot.componentMap.cumulative.map

import android.graphics.Bitmap

import pl.norririo.framework.core.id.Id
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.componentMap.exportPdf.ExportRouteInformation
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapPolicy

interface CumulativeMapPort {

    fun selectTrip(tripId: Id)

    fun openTripFilter()

    fun openPoiFilter()

    fun selectPlace(placeId: Id)

    fun selectEndNavigationPoint(latLng: LatLngAlt)

    fun deselectTrip()

    val policy: CumulativeMapPolicy

    fun onEmptyPlaceInMapClicked()

    fun mapViewLoaded(
        mapStaticScreen: Bitmap,
        exportRouteInformation: ExportRouteInformation,
    )
}
