/*
 * Drives a trip detail screen from an item id. load stores the id, and a distinct-until-changed
 * observer fetches the detail in a coroutine, keeps it in currentDetail and posts DetailLoaded;
 * each database update refetches for the current id. Screen state comes from results written to
 * mutableResultData, which scanMap folds through mapResultToState into viewStateData. One-shot
 * actions go out as effects wrapped in LifecycledObject on viewEffectData. Gallery, POI and
 * navigation actions read currentDetail, so before the first fetch finishes they do nothing or
 * post CannotNavigate.
 */
package pl.norririo.treespot.guideModel.trip.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.github.coneys.coroutineLocation.state.LocationState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.treespot.componentFavourites.model.widget.FavouritesWidgetModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.CannotNavigate
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.DetailLoaded
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.NavigateByGoogle
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.NoLocationMessage
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.OpenGallery
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.StartNavigation
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect.StopNavigation
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewResult.ClosePoiMenu
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewResult.FullcreenChanged
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewResult.PoiLoadedToShow
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

class TripDetailFeatureViewModel(
        private val tripRepository: TripDetailRepository,
        private val favouritesRepository: FavouritesRepository
) : BaseCoroutineViewModel() {

    /**
     * False means the next reverseNavigation call loads the reversed trace; only reverseNavigation
     * flips it.
     */
    private var isNavigationReversed = false

    /**
     * Null until the first fetch completes; both fetch paths overwrite it, so the fetch that
     * finishes last wins.
     */
    internal var currentDetail: TripDetail? = null
    /**
     * Written by load and observed through distinctUntilChanged, so loading the same id twice in a
     * row fetches only once.
     */
    internal val idData = MutableLiveData<ItemId>()

    private val mutableViewStateData: MediatorLiveData<TripDetailFeatureViewState> = MediatorLiveData()
    val viewStateData: LiveData<TripDetailFeatureViewState> = mutableViewStateData

    private val mutableViewEffectData: MutableLiveData<LifecycledObject<TripDetailFeatureViewEffect>> = MutableLiveData()
    val tripFavouritesWidgetModel = FavouritesWidgetModel(
            favouritesRepository,
            this
    )
    val viewEffectData: LiveData<LifecycledObject<TripDetailFeatureViewEffect>> = mutableViewEffectData

    private val mutableResultData = MutableLiveData<TripDetailFeatureViewResult>()

    private val photosCount: Int get() = currentDetail?.photos?.size ?: 0
    /**
     * Both counts fall back to 0 when no detail is loaded or its list is null.
     */
    private val placesCount: Int get() = currentDetail?.places?.size ?: 0

    internal fun mapResultToState(
            lastState: TripDetailFeatureViewState,
            result: TripDetailFeatureViewResult
    ): TripDetailFeatureViewState = result.toViewState(lastState)

    init {
        // Each result posted to mutableResultData is combined with the previous state by
        // mapResultToState, starting from a default TripDetailFeatureViewState.
        mutableViewStateData.scanMap(
                TripDetailFeatureViewState(),
                mutableResultData,
                ::mapResultToState
        )
        mutableViewStateData.postValue(TripDetailFeatureViewState())

        idData
                .distinctUntilChanged()
                .observeSkipNull(this) { id ->
                    launch {
                        val detail = tripRepository.getTripDetail(id)
                        currentDetail = detail
                        mutableViewEffectData.postEvent(DetailLoaded(detail))
                    }
                }

        // Reload the detail for the current id whenever the database reports an update
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                // Reads the current id at each update; before any load there is no id and the
                // update is ignored.
                idData.value?.let { id ->
                    val detail = tripRepository.getTripDetail(id)
                    currentDetail = detail
                    mutableViewEffectData.postEvent(DetailLoaded(detail))
                }
            }

        }
    }

    fun load(itemId: ItemId) {
        idData.value = itemId
    }

    fun fullScreenStateChanged(isFullscreen: Boolean) {
        // Carries placesCount with the flag; it is 0 if nothing is loaded yet.
        mutableResultData.value = FullcreenChanged(
                isFullscreen,
                placesCount
        )
    }

    fun onGalleryClicked() {
        currentDetail?.photos.also {
            // Posts only when there is at least one photo, which is what makes the !! hold.
            if (it.isNullOrEmpty().not()) mutableViewEffectData.postEvent(
                    OpenGallery(it!!)
            )
        }
    }

    fun onShowPoiClicked() {
        launch {
            currentDetail?.places.also {
                // Nothing is emitted when places is null or empty, so the view state stays
                // unchanged.
                if (it != null && it.isNotEmpty()) mutableResultData.value =
                        PoiLoadedToShow(it)
            }
        }
    }

    fun closePoiMenu() {
        mutableResultData.value = ClosePoiMenu
    }

    fun tryToNavigateByGoogle() {
        // No effect is posted until a detail is loaded.
        currentDetail?.also { detail ->
            navigateByGoogle(detail)
        }
    }

    /**
     * Always builds foot navigation, whatever type was chosen before.
     */
    fun startNavigation() {
        val navigation = currentDetail
                ?.tripTrace
                ?.loadNavigation(NavigationTypes.foot)

        propagateNavigation(navigation)
    }

    fun reverseNavigation(navigationType: NavigationType) {
        val detail = currentDetail
        // Example: with the flag false, the first call loads the reversed trace and sets it true;
        // the next loads the forward trace and sets it false. The flag flips even when no
        // navigation was built.
        val navigation = if (!isNavigationReversed) {
            detail?.tripTrace?.loadReversedNaviagtion(navigationType)
        } else {
            detail?.tripTrace?.loadNavigation(navigationType)
        }
        propagateNavigation(navigation)

        isNavigationReversed = !isNavigationReversed
    }

    fun changeNavigationType(navigationType: NavigationType) {
        val navigation = currentDetail
                ?.tripTrace
                ?.loadNavigation(navigationType)
        // Loads the forward trace whatever isNavigationReversed says.
        propagateNavigation(navigation)
    }

    /**
     * A null navigation, from a missing detail, a missing trace or a load that returned null,
     * becomes CannotNavigate.
     */
    private fun propagateNavigation(navigation: Navigation?) =
            mutableViewEffectData.postEvent(
                    if (navigation != null) {
                        StartNavigation(navigation)
                    } else {
                        CannotNavigate
                    }
            )

    private fun navigateByGoogle(detail: TripDetail) {
        mutableViewEffectData
                .postEvent(NavigateByGoogle(detail.trip.position))
    }

    private fun noLocationForNavigation(state: LocationState) {
        mutableViewEffectData.postEvent(NoLocationMessage(state))
    }

    fun stopNavigation() {
        mutableViewEffectData.postEvent(StopNavigation)
    }
}
