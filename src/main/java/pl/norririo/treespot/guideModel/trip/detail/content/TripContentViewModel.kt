/*
 * Holds the trip content screen state as a reduction of results: each TripContentViewResult
 * written to resultData is combined with the previous TripContentViewState by
 * mapResultToViewState, and the outcome is exposed through stateData. Results come from two
 * sources, the user location request started at construction and onContentLoaded called from
 * outside. One-off actions such as scrolling travel on a separate effect stream instead of the
 * state.
 */
package pl.norririo.treespot.guideModel.trip.detail.content

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.github.coneys.coroutineLocation.provider.getLastLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions

import kotlinx.coroutines.launch

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

class TripContentViewModel(
    private val suspendPermissions: SuspendPermissions
) : BaseCoroutineViewModel() {

    /**
     * Private input of the reduction; only this class writes results into it.
     */
    private val resultData = MutableLiveData<TripContentViewResult>()

    private val mutableStateData = MediatorLiveData<TripContentViewState>()
    val stateData: LiveData<TripContentViewState> = mutableStateData

    private var mutableContentViewEffectData = MutableLiveData<LifecycledObject<TripContentViewEffect>>()
    val contentViewEffectData: LiveData<LifecycledObject<TripContentViewEffect>> = mutableContentViewEffectData

    init {
        // Starts from an empty TripContentViewState, so fields not yet filled by any result read
        // as false, null or empty.
        mutableStateData.scanMap(
            TripContentViewState(),
            resultData,
            ::mapResultToViewState
        )

        loadUserLocation()
    }

    private fun loadUserLocation() {
        launch {
            val state = getLastLocation(suspendPermissions)
            // Any state other than Success posts nothing, so userLocation and distanceFromUser
            // stay null.
            if (state is LocationState.Success) resultData.value = TripContentViewResult.LocationLoaded(state.location.toLatLngAlt())
        }
    }

    internal fun mapResultToViewState(
        lastState: TripContentViewState,
        result: TripContentViewResult): TripContentViewState = result.toViewState(lastState)

    fun onContentLoaded(
        trip: Trip,
        description: HtmlDescription,
        photos: List<Photo>,
        places: List<Place>,
        inFavourites: Boolean,
        params: List<ParameterValue>) {

        launch { resultData.value = TripContentViewResult.ContentLoaded(trip, description, photos, places, inFavourites, params) }
    }

    /**
     * Effects go through the effect stream, not stateData, so a scroll request is not kept as part
     * of the screen state.
     */
    fun scrollUp() = mutableContentViewEffectData.postEvent(TripContentViewEffect.ScrollUp)
}
