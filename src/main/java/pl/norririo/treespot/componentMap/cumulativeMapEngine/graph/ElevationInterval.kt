/*
 * One chart sample: altitude and cumulative distance from route start.
 */
package pl.norririo.treespot.componentMap.cumulativeMapEngine.graph

import pl.norririo.library.units.distance.Distance

data class ElevationInterval(
    val elevation: Double,
    val totalDistance: Distance
)
