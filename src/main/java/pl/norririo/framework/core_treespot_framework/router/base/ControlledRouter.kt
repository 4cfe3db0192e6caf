package pl.norririo.framework.core_treespot_framework.router.base

import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

/**
 * The application's one router of the route network, created by background tasks; work posted
 * before it exists waits for it.
 */
interface ControlledRouter {
    /**
     * Re-creates the router whenever the database changes.
     */
    fun initListeners()

    fun post(onRouterRunnable: (Router) -> Unit)

    fun createNavigationRouter(ingredients: RouterIngredients)

    fun createBasicRouter(segments: List<RouteSegment>)

    fun isAlive(): Boolean

    suspend fun getAllSegments(): List<RouteSegment>

    suspend fun getRouter(): Router

    suspend fun getStyledMap(): SegmentStylesMap
}
