package pl.norririo.treespot.savedTripsDatabase.model

/**
 * A point the route was searched through (start, via points, end).
 */
data class SearchPointDb(
    val latitude: Double,
    val longitude: Double
)
