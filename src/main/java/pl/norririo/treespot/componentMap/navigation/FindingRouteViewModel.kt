/*
 * Finds foot, bike and rolls routes for one route specification at the same time and publishes
 * what is found to the map view. findRouteBasedOn stores the specification, queries three route
 * finders concurrently on the IO dispatcher and converts each FoundRoute into RouteInformation. It
 * keeps only routes that have points and then either posts a RoutesFound result plus a loaded
 * effect, or posts a CouldntFindRoute effect. scanMap folds each posted result into the view
 * state. The top-level functions do the FoundRoute to RouteInformation conversion.
 */
package pl.norririo.treespot.componentMap.navigation

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewResult
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewState
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection

class FindingRouteViewModel(
    private val routeFinderProvider: RouteFinderProvider
) : BaseCoroutineViewModel() {

    /**
     * View state is not set directly; it is only derived from results through scanMap.
     */
    private val mutableStateData: MediatorLiveData<MapNavigationViewState> =
        MediatorLiveData()
    private val mutableResultData: MutableLiveData<MapNavigationViewResult> =
        MutableLiveData()
    private val mutableEffectData: MutableLiveData<LifecycledObject<MapNavigationViewEffect>> =
        MutableLiveData()

    /**
     * Holds the specification from the latest findRouteBasedOn call and is null before the first
     * call. It is assigned before the search starts, so it is kept even when the search fails.
     */
    private var routeSpecification: RouteSpecification? = null

    fun getRouteSpecification(): RouteSpecification? = routeSpecification

    init {
        // Folds results into state: it starts from a default MapNavigationViewState, and
        // mapResultToState combines each posted result with the previous state.
        scanMap(
            mutableStateData,
            MapNavigationViewState(),
            mutableResultData,
            ::mapResultToState
        )
    }

    val stateData: LiveData<MapNavigationViewState> = mutableStateData
    val effectData: LiveData<LifecycledObject<MapNavigationViewEffect>> =
        mutableEffectData

    private fun mapResultToState(
        lastState: MapNavigationViewState,
        result: MapNavigationViewResult
    ): MapNavigationViewState = result.toViewState(lastState)

    fun findRouteBasedOn(routeSpecification: RouteSpecification) {
        this.routeSpecification = routeSpecification
        // Any exception thrown by a finder, by a conversion or inside the coroutine is turned into
        // a CouldntFindRoute effect carrying that exception.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            mutableEffectData.postEvent(MapNavigationViewEffect.CouldntFindRoute(exception))
        }
        launch(exceptionHandler) {
            withContext(DispatcherProvider.IO) {
                val startPoint = routeSpecification.startPoint
                val endPoint = routeSpecification.endPoint
                // The points are passed in order start, through points, end; for example, start A,
                // additional [B, C] and end D become find(type, A, B, C, D).
                val throughPoints = routeSpecification.additionalPoints.toTypedArray()
                val bikeRouteFinder = routeFinderProvider.getBikeRouteFinder()
                val footRouteFinder = routeFinderProvider.getFootRouteFinder()
                val rollsRouteFinder = routeFinderProvider.getRollsRouteFinder()
                // All three queries are started before any await, so they run concurrently, and
                // the order of the awaits below does not serialise them.
                val footDeferred = async { footRouteFinder.find(NavigationTypes.foot, startPoint, *throughPoints, endPoint) }
                val bikeDeferred = async { bikeRouteFinder.find(NavigationTypes.bike, startPoint, *throughPoints, endPoint) }
                val rollsDeferred = async { rollsRouteFinder.find(NavigationTypes.rolls, startPoint, *throughPoints, endPoint) }
                val rollsRouteResult = rollsDeferred.await().asRouteInformation(routeSpecification)
                val footRouteResult = footDeferred.await().asRouteInformation(routeSpecification)
                val bikeRouteResult = bikeDeferred.await().asRouteInformation(routeSpecification)
                // Routes whose trace has no points are dropped. If only the bike finder returned
                // points, the collection holds just the "bike" entry.
                val routesFound = mapOf(
                    "foot" to footRouteResult,
                    "bike" to bikeRouteResult,
                    "rolls" to rollsRouteResult,
                ).filter { it.value.trace.allPoints.isNotEmpty() }.run(::RouteInformationCollection)
                // With no usable route the state is left unchanged and only a failure effect is
                // sent. Otherwise the RoutesFound result is posted before the loaded effect.
                val viewEffect = when {
                    routesFound.isEmpty -> {
                        MapNavigationViewEffect.CouldntFindRoute(
                            IllegalArgumentException("Couldnt find route")
                        )
                    }
                    else -> MapNavigationViewEffect.RouteInformationLoaded(routesFound)
                        .also { mutableResultData.postValue(MapNavigationViewResult.RoutesFound(routesFound)) }
                }
                // Posting is used because this runs on the IO dispatcher, not the main thread.
                mutableEffectData.postEvent(viewEffect)
            }
        }
    }

}

fun FoundRoute.asRouteInformation(routeSpecification: RouteSpecification): RouteInformation {
    // The identity is built from the full ordered point list (start, additional points, end) and
    // is created anew on each call, so each converted route gets its own identity.
    val routeIdentity: RouteIdentity = RouteIdentity.generateRandomUUID(
        "",
        listOf(routeSpecification.startPoint) +
            routeSpecification.additionalPoints +
            listOf(routeSpecification.endPoint)
    )
    // The trace reuses the same identity as the route; name and description are empty and no
    // photo or related points are set.
    return RouteInformation(
        identifier = routeIdentity,
        photo = null,
        trace = RouteTrace.single(routeIdentity, trace.points),
        description = "",
        attributes = attributes,
        relatedPois = emptyList(),
        landmarks = landmarks
    )
}

/**
 * Gives Java callers a plain function, under its own JVM name, that delegates to the extension.
 */
@JvmName("asRouteInformationOf")
fun asRouteInformation(foundRoute: FoundRoute, routeSpecification: RouteSpecification): RouteInformation =
    foundRoute.asRouteInformation(routeSpecification)
