/*
 * Holds the active route router and defers work on it until it has been built. Callers hand
 * lambdas to post, which picks the navigation or the GPX slot from the configured router type and
 * either runs the lambda at once or queues it. createNavigationRouter and createBasicRouter build
 * the router, publish preparing and created states, then drain that slot's queue. The suspend
 * getters sit on top of post, so they resume only once the matching router exists. Database switch
 * and insert events restart initialization through the listener.
 */
package pl.norririo.framework.guide.router

import java.util.ArrayList
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import pl.norririo.framework.core_database.configuration.RouterType
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.router.RouterState
import pl.norririo.framework.core_treespot_framework.router.RouterStateGateway
import pl.norririo.framework.core_treespot_framework.router.base.ControlledRouter
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.coretreespotbridge.router.Router
import pl.norririo.treespot.coretreespotbridge.router.RouterIngredients
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.coretreespotbridge.router.segment.SegmentStylesMap

open class ControlledRouterImpl : ControlledRouter {
    protected var router: Router? = null
    protected var navigationRouter: NavigationRouter? = null

    /**
     * Lambdas waiting for the navigation router; postOnNavigationRouter fills it, and
     * createNavigationRouter empties it after running each one.
     */
    private val navigationRouterRunnables = ArrayList<(NavigationRouter) -> Unit>()
    /**
     * Same role as the list above, but for the GPX Router built by createBasicRouter.
     */
    private val basicRouterRunnables = ArrayList<(Router) -> Unit>()

    override fun initListeners() {
        UpdateFinishedGateway.databaseUpdateEmitter.subscribe { action ->
            when (action) {
                "action_database_switched",
                "action_router_item_inserted"
                -> {
                    // Only the two listed actions restart router setup; every other action returns
                    // without effect.
                    RouterInitializationService.defaultStart()
                }

                else -> return@subscribe
            }
        }
    }


    // Runs immediately when the router exists, otherwise queues until it is created.
    private fun postOnNavigationRouter(onRouterRunnable: (NavigationRouter) -> Unit) {
        // This method is not locked itself, but it is reached through the synchronized post, so
        // the check and the add cannot interleave with createNavigationRouter draining the queue.
        if (navigationRouter != null) {
            onRouterRunnable(navigationRouter!!)
        } else {
            navigationRouterRunnables.add(onRouterRunnable)
        }
    }

    private fun postOnBasicRouter(onRouterRunnable: (Router) -> Unit) {
        if (router != null) {
            onRouterRunnable(router!!)
        } else {
            basicRouterRunnables.add(onRouterRunnable)
        }
    }

    @Synchronized
    override fun post(onRouterRunnable: (Router) -> Unit) {
        when (TreespotApplication.settings.routerSettings.routerType) {
            // A (Router) -> Unit can be passed where a (NavigationRouter) -> Unit is expected
            // because NavigationRouter is a Router, so callers receive the navigation router typed
            // as Router.
            RouterType.NAVIGATION -> postOnNavigationRouter(onRouterRunnable)

            RouterType.GPX -> postOnBasicRouter(onRouterRunnable)

            else -> {}
        }
    }


    @Synchronized
    override fun createNavigationRouter(ingredients: RouterIngredients) {
        // PREPARING goes out before construction and CREATED after it, so queued lambdas run only
        // after listeners have seen the router as created.
        RouterStateGateway.routerState.onNext(RouterState.NAVIGATION_PREPARING)
        navigationRouter = NavigationRouter(ingredients)
        RouterStateGateway.routerState.onNext(RouterState.NAVIGATION_CREATED)
        navigationRouterRunnables.forEach {
            it(navigationRouter!!)
        }
        // Clearing under the same lock means each queued lambda runs once; later posts find the
        // router set and run immediately.
        navigationRouterRunnables.clear()
    }

    @Synchronized
    override fun createBasicRouter(segments: List<RouteSegment>) {
        RouterStateGateway.routerState.onNext(RouterState.PREPARING)
        router = Router(segments)
        RouterStateGateway.routerState.onNext(RouterState.CREATED)
        basicRouterRunnables.forEach {
            it(router!!)
        }

        basicRouterRunnables.clear()
    }

    /**
     * True if either router was built, whichever type the settings currently select.
     */
    override fun isAlive(): Boolean {
        return router != null || navigationRouter != null
    }

    /**
     * Suspends until post supplies a router; the continuation resumes on the thread that runs the
     * lambda, either the caller of post or the caller of a create method.
     */
    override suspend fun getAllSegments() = suspendCoroutine<List<RouteSegment>> { continuation ->
        post { router ->
            continuation.resume(router.allSegments)
        }
    }

    override suspend fun getRouter() = suspendCoroutine<Router> { continuation ->
        post { router ->
            continuation.resume(router)
        }
    }

    override suspend fun getStyledMap() = suspendCoroutine<SegmentStylesMap> { continuation ->
        post { router ->
            continuation.resume(router.styleMap)
        }
    }

}
