package pl.norririo.treespot.componentMap.mapRoute

/**
 * Gives the map screen the route it opens with; passed to the screen as a Parcelable.
 */
interface MapRouteProvider {
    suspend fun getMapRoute(): MapRoute
}
