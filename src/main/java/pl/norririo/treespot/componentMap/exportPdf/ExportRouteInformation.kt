/*
 * Carries a trip's recorded points plus its optional name, distance and duration into the PDF
 * export view model.
 */
package pl.norririo.treespot.componentMap.exportPdf

import kotlin.time.Duration
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance

data class ExportRouteInformation(
    val tripTrace: List<LatLngAlt>,
    val name: String?,
    val distance: Distance?,
    val duration: Duration?
)
