/*
 * Turns route loads, place lookups, navigation cancels and save requests into view effects posted
 * on effectData for the map screen to observe. Most public methods launch a coroutine in the base
 * view model's scope. The one exception is the empty-collection branch, which posts its error
 * directly. The route information that was last shown, whether single or a collection, is kept so
 * a cancel or reload can show it again. Showing route information posts the loaded effect, waits
 * 600 ms, then posts the bottom-dialog effect.
 */
package pl.norririo.treespot.componentMap.cumulative

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.norririo.framework.core.id.Id
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType
import pl.norririo.treespot.componentMap.routeInformation.model.RouteInformationCollection
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository

class CumulativeMapFeatureViewModel(
    private val placeRepository: PlaceRepository,
    private val savedTripsRepository: SavedTripsRepository
) : BaseCoroutineViewModel() {

    private val mutableEffectData = MutableLiveData<LifecycledObject<CumulativeFeatureViewEffect>>()

    val effectData: LiveData<LifecycledObject<CumulativeFeatureViewEffect>> = mutableEffectData
    /**
     * Null until a load succeeds or a non-empty collection arrives. While it is null, reloads post
     * nothing.
     */
    private var lastRouteInformation: RouteInformationType? = null

    fun loadRouteInformation(loader: RouteInformationLoader) {
        launch {
            loader.load()
                .onSuccess { routeInformation ->
                    val single = RouteInformationType.Single(routeInformation)
                    // The single result is stored only after showRouteInformation returns, so
                    // after both effects and the 600 ms wait. A reload during that wait still sees
                    // the previous value.
                    showRouteInformation(single).also {
                        lastRouteInformation = single
                    }
                }
                .onFailure {
                    // On failure only the error effect is posted, and the stored route stays as it
                    // was.
                    mutableEffectData.postEvent(
                        CumulativeFeatureViewEffect.ShowError(
                            errorMessage = Text.String("Nie udało się znaleźć trasy")
                        )
                    )
                }
        }
    }

    private suspend fun showRouteInformation(routeInformation: RouteInformationType) {
        mutableEffectData.postEvent(
            CumulativeFeatureViewEffect.RouteInformationLoaded(
                routeInformation = routeInformation
            )
        )
        // The pause is 600 ms, and it suspends the caller's coroutine too, so steps after the call
        // also wait.
        delay(600)
        mutableEffectData.postEvent(CumulativeFeatureViewEffect.ShowBottomDialog)
    }

    fun moveToPlace(placeId: Id) {
        launch {
            // If the repository returns null for the place, no effect is posted.
            placeRepository.getPlace(ItemId.fromId(placeId))?.let {
                mutableEffectData.postEvent(
                    CumulativeFeatureViewEffect.MoveToPosition(
                        position = it.position
                    )
                )
            }
        }
    }

    fun navigationCancelled() {
        launch {
            // The camera reset comes first. After 600 ms the stored route is shown again, if there
            // is one.
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.ResetCamera)
            delay(600)
            reloadLastRouteInformation()
        }
    }

    fun reloadLastRouteDetail() {
        launch {
            reloadLastRouteInformation()
        }
    }

    private suspend fun reloadLastRouteInformation() {
        lastRouteInformation?.let {
            showRouteInformation(it)
        }
    }

    fun routeInformationCollectionLoaded(routes: RouteInformationCollection) {
        // An empty collection posts the error at once without launching a coroutine and does not
        // change the stored route.
        if (routes.isEmpty) {
            mutableEffectData.postEvent(
                CumulativeFeatureViewEffect.ShowError(
                    Text.String("Nie udało się znaleźć trasy")
                )
            )
        } else {
            launch {
                mutableEffectData.postEvent(CumulativeFeatureViewEffect.ResetCamera)
                delay(600)
                RouteInformationType.Collection(
                    routes
                ).let {
                    showRouteInformation(it)
                    // As in the single path, the collection is stored only after it has been
                    // shown.
                    lastRouteInformation = it
                }
            }
        }
    }

    fun saveRoute(
        name: String,
        description: String,
        routeInformation: RouteInformation,
        routeSpecification: RouteSpecification?
    ) {
        launch {
            // Points are collected as start, then the specification's additional points, then end,
            // and nulls are dropped. For example, start A, additional [B] and end null give [A,
            // B]. Without a specification the list is empty.
            val additionalPoints = buildList {
                routeSpecification?.let {
                    add(it.startPoint)
                    addAll(it.additionalPoints)
                    add(it.endPoint)
                }
            }.filterNotNull()

            // The identifier has to be RouteIdentity.UUID. Any other kind fails the cast, so
            // nothing is saved and RouteSaved is not posted.
            val routeIdentity = (routeInformation.identifier as RouteIdentity.UUID)
                .copy(name = name, searchPois = additionalPoints)

            val route = routeInformation
                .copy(identifier = routeIdentity, description = description)
            savedTripsRepository.addFullRoute(route)
            // Posted only after addFullRoute has returned.
            mutableEffectData.postEvent(CumulativeFeatureViewEffect.RouteSaved)
        }
    }
}
