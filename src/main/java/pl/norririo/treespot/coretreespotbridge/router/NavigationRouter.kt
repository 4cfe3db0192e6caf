/*
 * Builds a navigation graph from preloaded ingredients. The base Router indexes the segments
 * first, then each route point is attached to its segment, and each segment is linked to its start
 * and end nodes in both directions. Bounds calculation is switched off here.
 */
package pl.norririo.treespot.coretreespotbridge.router

import pl.norririo.treespot.coretreespotbridge.router.node.RouteNode
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

class NavigationRouter(
    ingredients: RouterIngredients
) : Router(ingredients.routeSegments, false) {
    override val nodes: List<RouteNode> = ingredients.routeNodes
    override val styleMap: SegmentStylesMap = SegmentStylesMap(ingredients.styleMap)

    init {
        // Nodes are looked up by id; with duplicate ids the later node wins.
        val nodeMap = HashMap<Int, RouteNode>()
        nodes.forEach {
            nodeMap[it.id] = it
        }
        ingredients.routePoints.forEach { point ->
            val segment = segmentMap[point.segmentId] ?: return@forEach
            segment.internalPoints.add(point)
        }
        allSegments.forEach { segment ->
            val newStartNode = nodeMap[segment.startNodeId]
            val newEndNode = nodeMap[segment.endNodeId]
            segment.currentPoints = segment.internalPoints
            newStartNode?.segments?.add(segment)
            newEndNode?.segments?.add(segment)
            segment.startNode = newStartNode
            segment.endNode = newEndNode
        }
    }
}
