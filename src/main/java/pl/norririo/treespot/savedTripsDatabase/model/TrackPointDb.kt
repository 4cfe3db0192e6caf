/*
 * One stored point of a route's track, with elevation, returned in insertion order.
 */
package pl.norririo.treespot.savedTripsDatabase.model

data class TrackPointDb(
    val latitude: Double,
    val longitude: Double,
    val elevation: Double
)
