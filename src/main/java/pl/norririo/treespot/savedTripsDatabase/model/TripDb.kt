package pl.norririo.treespot.savedTripsDatabase.model

/**
 * One saved route's row. [trackId] is the park trip it copies, or 0 for a route known by [uuid].
 */
data class TripDb(
    val uuid: String,
    val trackId: Int,
    val name: String,
    val description: String,
    val distanceInKm: Double,
    val durationInSec: Int,
    val centreLatitude: Double,
    val centreLongitude: Double
)
