/*
 * Holds the trip map screen's state and forwards user actions as one-shot events. Loaded map
 * content goes into resultData, and scanMap folds each result into stateData by calling its
 * toViewState on the previous state, starting from a default TripMapViewState. Other actions skip
 * the state and post effects wrapped in LifecycledObject: general commands go to viewEffectData
 * and camera moves go to cameraViewEffectData, each stream having its own observers.
 */
package pl.norririo.treespot.guideModel.trip.detail.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.treespot.coretreespotbridge.map.MapSegment
import pl.norririo.treespot.guideCommon.place.Place

class TripMapViewModel: BaseCoroutineViewModel() {
    private val resultData: MutableLiveData<TripMapViewResult> = MutableLiveData()
    private val mutableStateData: MediatorLiveData<TripMapViewState> = MediatorLiveData()
    val stateData: LiveData<TripMapViewState> = mutableStateData
    private var mutableViewEffectData: MutableLiveData<LifecycledObject<TripMapViewEffect>> =  MutableLiveData()
    val viewEffectData: LiveData<LifecycledObject<TripMapViewEffect>> = mutableViewEffectData

    /**
     * Changed only by reverseTripDirection, which flips it and posts the new value, so the view
     * receives the current direction rather than a toggle.
     */
    private var isReversed: Boolean = false

    private var mutableCameraViewEffectData: MutableLiveData<LifecycledObject<TripMapNavigationViewEffect>> =  MutableLiveData()
    val cameraViewEffectData: LiveData<LifecycledObject<TripMapNavigationViewEffect>> = mutableCameraViewEffectData

    /**
     * Reducer handed to scanMap; each result decides how it changes lastState.
     */
    fun mapResultToViewState(lastState: TripMapViewState, result: TripMapViewResult): TripMapViewState = result.toViewState(lastState)

    /**
     * Sets value synchronously, which LiveData allows only on the main thread.
     */
    fun onMapContentLoaded(places: List<Place>, trace: List<MapSegment>, defaultPadding: Int) {
        resultData.value = TripMapViewResult.MapContentLoaded(trace, places)
    }

    fun openLayerDialog(){
        mutableViewEffectData.postEvent(TripMapViewEffect.OpenLayerDialog)
    }

    fun reverseTripDirection(){
            isReversed = !isReversed
            mutableViewEffectData.postEvent(TripMapViewEffect.ReverseTripDirection(isReversed))

        }

    fun onCurrentCommandSelected(landmark: Landmark?){
        mutableViewEffectData.postEvent(TripMapViewEffect.SelectedCommand(landmark))
    }

    fun setActiveCommands(landmarks: List<Landmark>){
        mutableViewEffectData.postEvent(TripMapViewEffect.ActiveCommands(landmarks))
    }

    fun zoomOutMap(){
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ZoomOutMap)
    }

    fun resetCamera(){
        mutableCameraViewEffectData.postEvent(TripMapNavigationViewEffect.ResetCamera)
    }

    fun exportToPdf(){
        mutableViewEffectData.postEvent(TripMapViewEffect.ExportToPdf)
    }

    /**
     * Runs after the property initializers above, so both LiveData objects exist when scanMap
     * links them.
     */
    init {
        mutableStateData.scanMap(TripMapViewState(), resultData, ::mapResultToViewState)
    }
}
