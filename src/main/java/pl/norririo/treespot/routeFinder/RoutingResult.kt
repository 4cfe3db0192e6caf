package pl.norririo.treespot.routeFinder

import kotlinx.serialization.Serializable

/**
 * One entry of the route finder's answer: `[{"foundRoute": {...}}]`.
 */
@Serializable
class RoutingResult(
    val foundRoute: DesignatedRoute
)
