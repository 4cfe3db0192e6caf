package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.point.RoutePoint
import pl.norririo.treespot.coretreespotbridge.router.segment.IdSegmentStyle
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

/**
 * The route network as loaded from the database, joined by NavigationRouter: points name their
 * segment, segments their start and end nodes, styleMap holds each segment id's styles.
 */
class RouterIngredients(
    val routePoints: List<RoutePoint>,
    val routeNodes: List<RouteNode>,
    val routeSegments: List<RouteSegment>,
    val styleMap: Map<Int, List<IdSegmentStyle>>
)
