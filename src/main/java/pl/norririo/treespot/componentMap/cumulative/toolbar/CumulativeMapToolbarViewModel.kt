package pl.norririo.treespot.componentMap.cumulative.toolbar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewEffect
import pl.norririo.treespot.componentMap.cumulative.toolbar.viewData.CumulativeMapToolbarViewState

/**
 * Keeps whether the bottom toolbar is shown; it starts shown. Shared by the map screen (which
 * toggles it on a click in an empty place) and the toolbar fragment.
 */
class CumulativeMapToolbarViewModel : BaseCoroutineViewModel() {

    private val mutableStateData = MutableLiveData(CumulativeMapToolbarViewState())
    private val mutableEffectData = MutableLiveData<LifecycledObject<CumulativeMapToolbarViewEffect>>()

    val stateData: LiveData<CumulativeMapToolbarViewState> = mutableStateData
    val effectData: LiveData<LifecycledObject<CumulativeMapToolbarViewEffect>> = mutableEffectData

    val isToolbarVisible: Boolean
        get() = mutableStateData.value?.isToolbarVisible ?: true

    fun toggle() {
        val visible = !isToolbarVisible
        mutableStateData.value = CumulativeMapToolbarViewState(isToolbarVisible = visible)
        mutableEffectData.postEvent(
            if (visible) CumulativeMapToolbarViewEffect.ShowToolbar
            else CumulativeMapToolbarViewEffect.HideToolbar
        )
    }
}
