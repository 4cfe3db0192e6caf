/*
 * Drives the saved routes screen. Loading and removal both go through one coroutine that applies a
 * change, reloads every saved route and publishes a fresh view state. The view state is written
 * only through the private MutableLiveData and exposed read-only.
 */
package pl.norririo.treespot.savedTrips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository

class SavedTripsViewModel(
    private val savedTripsRepository: SavedTripsRepository
) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData<SavedRoutesViewState>()
    val viewStateLiveData: LiveData<SavedRoutesViewState> = mutableViewStateLiveData

    val viewEffect: LiveData<LifecycledObject<SavedRoutesViewEffect>> = MutableLiveData()

    fun loadAll() {
        // The loading state is set synchronously, before the coroutine starts, so observers see
        // the spinner first.
        mutableViewStateLiveData.value = SavedRoutesViewState(showLoading = true)
        showSavedTrips { }
    }

    /**
     * Removes the route, then shows the routes still saved.
     */
    fun removeTrip(route: RouteInformation) {
        showSavedTrips { savedTripsRepository.removeRoute(route) }
    }

    // A failure of the change or of the reading shows the error view.
    private fun showSavedTrips(change: suspend () -> Unit) {
        launch {
            // Each run replaces the whole state, so a success clears any earlier spinner or error.
            mutableViewStateLiveData.value = try {
                change()
                val trips = savedTripsRepository.getFullRoutes()
                // An empty list sets both showSuccess and showEmpty; for example, removing the
                // last route shows the empty view.
                SavedRoutesViewState(showSuccess = true, trips = trips, showEmpty = trips.isEmpty())
            } catch (e: Exception) {
                // The exception itself is discarded; the screen gets only the error flag and no
                // trips.
                SavedRoutesViewState(showError = true)
            }
        }
    }
}
