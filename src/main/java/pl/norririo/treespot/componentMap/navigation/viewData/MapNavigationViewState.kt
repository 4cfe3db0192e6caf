package pl.norririo.treespot.componentMap.navigation.viewData

import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection

/**
 * The routes of the last search that found any; null before.
 */
data class MapNavigationViewState(val routes: RouteInformationCollection? = null)
