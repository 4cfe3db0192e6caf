package pl.norririo.treespot.savedTripsDatabase.model

/**
 * A saved route with its points in the order they were stored.
 */
class FullTripDb(val trip: TripDb) {
    var trackPoints: List<TrackPointDb>? = null
    var searchPoints: List<SearchPointDb>? = null
}
