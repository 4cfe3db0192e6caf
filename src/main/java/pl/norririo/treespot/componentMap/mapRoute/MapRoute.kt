package pl.norririo.treespot.componentMap.mapRoute

import pl.norririo.treespot.commonModel.model.RouteTrace

/**
 * A route to draw on the cumulative map.
 */
class MapRoute(val trace: RouteTrace)
