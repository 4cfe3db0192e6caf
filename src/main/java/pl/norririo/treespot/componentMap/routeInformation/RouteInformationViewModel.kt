/*
 * Keeps the state of a route information panel and turns user actions into one-off effects for the
 * view. The show and select methods send results into an unlimited channel. A coroutine started in
 * init scans that channel, folds each result into the previous RouteInformationViewState through
 * toViewState, and publishes the new state to the mediator LiveData. The action methods read the
 * latest published state and pick the route information: either the single route, or the route of
 * the type selected in a collection. They then post an effect wrapped in LifecycledObject, and any
 * exception along the way becomes the matching error effect instead of reaching the caller.
 */
package pl.norririo.treespot.componentMap.routeInformation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.flow.scanMapFlow
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.DownloadGpx
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.DownloadGpxError
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.NavigationError
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.SaveTrip
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.ShareError
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.ShareRoute
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.StartNavigation
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewEffect.TripSaveError
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult.Failure
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult.Loading
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult.RouteCollectionLoaded
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult.RouteLoaded
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewResult.SelectRoute
import pl.norririo.treespot.componentMap.cumulativeMapEngine.routeInformation.RouteInformationViewState
import pl.norririo.treespot.componentMap.routeInformation.model.RouteDescription
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType.BIKE
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType.FOOT
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType.ROLLS
import pl.norririo.treespot.componentMap.routeInformation.model.RouteType.UNKNOWN

/**
 * Every public method except shareRoute does its work inside launch, so the caller never waits for
 * the state or the effect to appear.
 */
class RouteInformationViewModel(private val permissions: SuspendPermissions) :
    BaseCoroutineViewModel() {

    /**
     * Unlimited: every result is buffered until the scan consumes it, so rapid sends all reach
     * the state in order. Sends here never suspend.
     */
    private val mutableResultData = Channel<RouteInformationViewResult>(Channel.UNLIMITED)

    /**
     * Effects bypass the result channel and the scan, so posting one never changes the view state.
     */
    private val mutableViewEffect = MutableLiveData<LifecycledObject<RouteInformationViewEffect>>()
    val viewEffect: LiveData<LifecycledObject<RouteInformationViewEffect>> = mutableViewEffect

    /**
     * Only scanMapFlow writes this. Its current value, read through viewStateLiveData, is what
     * every action method inspects.
     */
    private val mutableViewStateLiveData = MediatorLiveData<RouteInformationViewState>()
    val viewStateLiveData: LiveData<RouteInformationViewState> = mutableViewStateLiveData

    /**
     * Reducer handed to the scan: the result decides the next state from the previous one, so a
     * SelectRoute(BIKE) result is applied to the last state through its own toViewState.
     */
    private fun mapResultToViewState(
        lastState: RouteInformationViewState,
        result: RouteInformationViewResult
    ): RouteInformationViewState {
        return result.toViewState(lastState)
    }

    /**
     * Starts the scan once per instance, seeded with a default RouteInformationViewState, so
     * results sent later are applied in channel order.
     */
    init {
        launch {
            scanMapFlow(
                mutableViewStateLiveData,
                RouteInformationViewState(),
                mutableResultData.asFlow(),
                ::mapResultToViewState
            )
        }
    }

    /**
     * Like the other show and select methods, this only queues a result. The state changes when
     * the scan reaches that result, not before this call returns.
     */
    fun showLoading() {
        launch { mutableResultData.send(Loading) }
    }

    fun showError(errorText: Text) {
        launch { mutableResultData.send(Failure(errorText)) }
    }

    fun showRouteInformationCollection(routeInformationCollection: RouteInformationCollection) {
        launch { mutableResultData.send(RouteCollectionLoaded(routeInformationCollection)) }
    }

    fun showRouteInformation(routeInformation: RouteInformationType) {
        launch { mutableResultData.send(RouteLoaded(routeInformation)) }
    }

    /**
     * The three select methods differ only in the RouteType they queue.
     */
    fun selectRolls() {
        launch { mutableResultData.send(SelectRoute(ROLLS)) }
    }

    fun selectFoot() {
        launch { mutableResultData.send(SelectRoute(FOOT)) }
    }

    fun selectBike() {
        launch { mutableResultData.send(SelectRoute(BIKE)) }
    }

    fun startNavigation() {
        launch {
            try {
                // Reads the last published state, so a selection still waiting in the channel is
                // not seen yet. A missing state or description throws here and ends in
                // NavigationError.
                val routeInformation = viewStateLiveData.value?.routeDescription!!
                    .let {
                        when (it) {
                            is RouteDescription.Single -> it.routeInformation
                            is RouteDescription.Collection -> when (it.seleRouteType) {
                                ROLLS -> it.information.rolls
                                FOOT -> it.information.foot
                                BIKE -> it.information.bike
                                // An unknown type yields null instead of throwing. The !! on
                                // allPoints below then fails and gives the same NavigationError.
                                UNKNOWN -> null
                            }
                        }
                    }
                // A null route or point list throws at !!, and an empty list throws explicitly,
                // because Finish below needs trace.last(). For example, a trace of three points
                // passes, while one of zero points posts NavigationError.
                val trace = routeInformation
                    ?.trace
                    ?.allPoints!!
                    .let {
                        if (it.isEmpty()) throw IllegalStateException()
                        else it
                    }

                // This cannot be null here, because a null routeInformation already failed at the
                // trace step.
                val landmarks = routeInformation!!.landmarks
                // Without landmarks, the end of the trace becomes the only target
                val finalLandmarks =
                    if (landmarks.isEmpty()) listOf(Landmark.Finish(trace.last()))
                    else landmarks

                // The full trace is the path to follow, and the landmarks, or the single Finish,
                // are the points along it.
                val navigation = Navigation(
                    routePoints = trace,
                    pointsOnRoute = finalLandmarks
                )

                mutableViewEffect.postEvent(StartNavigation(navigation))
            } catch (e: Throwable) {
                // Catches every Throwable, including the null-pointer failures from !!, so any
                // failure above becomes NavigationError.
                mutableViewEffect.postEvent(NavigationError)
            }
        }
    }

    /**
     * The effect carries the raw trace points and the identity's name; no GPX file is built in
     * this class.
     */
    fun downloadGpxFile() {
        launch {
            try {
                // Unlike startNavigation, a missing route for the selected type or an UNKNOWN type
                // throws at once, and every such path ends in DownloadGpxError.
                val information = when (val it = viewStateLiveData.value?.routeDescription) {
                    is RouteDescription.Single -> it.routeInformation
                    is RouteDescription.Collection -> when (it.seleRouteType) {
                        ROLLS -> it.information.rolls!!
                        FOOT -> it.information.foot!!
                        BIKE -> it.information.bike!!
                        UNKNOWN -> throw IllegalStateException()
                    }
                    // No published state, or no description in it, also counts as a failure.
                    null -> throw IllegalStateException()
                }
                // The file name comes from the identity, whichever of its two kinds it is.
                mutableViewEffect.postEvent(
                    DownloadGpx(
                        points = information.trace.allPoints,
                        name = when (val it = information.identifier) {
                            is RouteIdentity.UUID -> it.name
                            is RouteIdentity.Id -> it.name
                        }
                    )
                )
            } catch (e: Throwable) {
                mutableViewEffect.postEvent(DownloadGpxError)
            }
        }
    }

    /**
     * Selects the route the same way as downloadGpxFile and hands the whole route information to
     * the view in SaveTrip. TripSaveError covers a missing state, a missing selected route or an
     * UNKNOWN type.
     */
    fun saveRoute() {
        launch {
            try {
                val routeInformation = when (val routeDescription = viewStateLiveData.value?.routeDescription) {
                    is RouteDescription.Single -> routeDescription.routeInformation
                    is RouteDescription.Collection -> {
                        when (routeDescription.seleRouteType) {
                            ROLLS -> routeDescription.information.rolls!!
                            FOOT -> routeDescription.information.foot!!
                            BIKE -> routeDescription.information.bike!!
                            UNKNOWN -> throw IllegalStateException()
                        }
                    }
                    null -> throw IllegalStateException()
                }

                mutableViewEffect.postEvent(SaveTrip(routeInformation))
            } catch (e: Throwable) {
                mutableViewEffect.postEvent(TripSaveError)
            }
        }
    }

    /**
     * Runs directly on the calling thread rather than in launch, so the effect is posted before
     * this method returns.
     */
    fun shareRoute() {
        try {
            // Stays UNKNOWN for a single route, so a UUID identity then gets
            // getUrl(UNKNOWN.typeTag); only a collection sets the selected type.
            var routeType = UNKNOWN
            val routeInformation = when (val it = viewStateLiveData.value?.routeDescription) {
                is RouteDescription.Single -> it.routeInformation
                is RouteDescription.Collection -> {
                    routeType = it.seleRouteType
                    when (routeType) {
                        ROLLS -> it.information.rolls!!
                        FOOT -> it.information.foot!!
                        BIKE -> it.information.bike!!
                        UNKNOWN -> throw IllegalStateException()
                    }
                }
                null -> throw IllegalStateException()
            }
            // A UUID identity builds its link from the route type tag, while an Id identity
            // supplies treespotShareUrl, so routeType plays no part in that case.
            mutableViewEffect.postEvent(
                ShareRoute(
                    when (val it = routeInformation.identifier) {
                        is RouteIdentity.UUID -> it.getUrl(routeType.typeTag)
                        is RouteIdentity.Id -> it.treespotShareUrl
                    }
                )
            )
        } catch (e: Throwable) {
            // Any failure, including a missing state or a missing route, becomes ShareError.
            mutableViewEffect.postEvent(ShareError)
        }
    }

}
