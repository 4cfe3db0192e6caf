/*
 * A graph node that keeps its adjacent segments, the previous, distance and type fields a path
 * search can use, and a lookup of the segment leading to a neighbour.
 */
package pl.norririo.treespot.coretreespotbridge.router.node

import pl.norririo.library.baseEntity.Entity
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment

class RouteNode(
    var position: LatLng? = null,
    var elevation: Double = 0.0,
    override val id: Int
) : Entity(id) {
    val segments = ArrayList<RouteSegment>()
    var previous: RouteNode? = null
    var distance = 0.0
    var type = RouteNodeType.ERROR

    // Picks the lightest visible segment joining this node with the given one
    fun segmentToNode(node: RouteNode): RouteSegment? {
        var best: RouteSegment? = null
        segments.forEach {
            if (it.hidden) return@forEach
            // A visible segment whose middle node has the target's type ends the whole search,
            // since this return leaves segmentToNode itself and hands off to the middle node,
            // which searches back toward this node.
            if (it.middleNode != null && node.type == it.middleNode!!.type) {
                return it.middleNode!!.segmentToNode(this)
            }
            // Among visible segments ending or starting at the target, the lowest weight wins;
            // weights 5 then 3 give the 3 one, and a tie keeps the first.
            if (it.endNode?.id == node.id && (best == null || it.weight < best!!.weight)) {
                best = it
                return@forEach
            }
            if (it.startNode?.id == node.id && (best == null || it.weight < best!!.weight)) {
                best = it
                return@forEach
            }
        }
        return best
    }
}
