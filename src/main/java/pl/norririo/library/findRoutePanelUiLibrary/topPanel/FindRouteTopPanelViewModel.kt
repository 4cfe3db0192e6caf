package pl.norririo.library.findRoutePanelUiLibrary.topPanel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelDataDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription.FindRoutePanelViewDescription
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewEvent
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData.FindRouteTopPanelViewState
import pl.norririo.library.findRoutePanelUiLibrary.userLocationProvider.AndroidLocationProvider
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult

/**
 * State of the route panel's labels (start, additional points, end) and of the one search view
 * that edits them. Shared by the panel, the map (points picked on it) and the activity.
 */
class FindRouteTopPanelViewModel(
    private val userLocationProvider: AndroidLocationProvider,
    private val searchEngine: SearchEngine
) : BaseCoroutineViewModel() {

    private val viewState = MutableLiveData(FindRouteTopPanelViewState())
    val stateData: LiveData<FindRouteTopPanelViewState> = viewState

    /**
     * Events sent while no view collects wait for the next one.
     */
    private val events = Channel<FindRouteTopPanelViewEvent>(Channel.UNLIMITED)
    val eventsFlow: Flow<FindRouteTopPanelViewEvent> = events.asFlow()

    private val results = MutableStateFlow<List<SearchResult>>(emptyList())
    val resultsFlow: Flow<List<SearchResult>> = results

    private var labelIds: List<Int> = emptyList()
    private var startId = 0
    private var endId = 0

    /**
     * The label the search view was last opened for. It outlives the search view's closing, which
     * happens (focus lost) before the picked result is reported.
     */
    private var connectedId: Int? = null
    private var searchJob: Job? = null
    private var locationJob: Job? = null

    private val state: FindRouteTopPanelViewState get() = viewState.value!!

    private val queeringState: SearchViewState.Queering? get() = state.searchViewState as? SearchViewState.Queering

    private fun post(result: FindRouteTopPanelViewResult) {
        viewState.value = result.toViewState(state)
    }

    /**
     * Start and end are shown, the rest hidden. A recreated view finding its labels already here
     * keeps their state.
     */
    fun initialize(ids: List<Int>, startId: Int, endId: Int) {
        labelIds = ids
        this.startId = startId
        this.endId = endId
        if (state.statesMap.keys != ids.toSet()) {
            post(FindRouteTopPanelViewResult.SearchLabelsCreated(ids, listOf(startId, endId)))
        }
    }

    /**
     * Passes the description to the view, which knows which label is which.
     */
    fun applyDescription(dataDescription: FindRoutePanelDataDescription) {
        events.trySend(FindRouteTopPanelViewEvent.NewPanelDataDescription(dataDescription))
    }

    fun applyViewDescription(viewDescription: FindRoutePanelViewDescription) {
        post(FindRouteTopPanelViewResult.LabelsStateChanged(viewDescription.stateMap))
        resolveUserLocationIfNeeded()
    }

    fun swap(id: Int, withId: Int) {
        post(FindRouteTopPanelViewResult.SwapLabels(id, withId))
    }

    /**
     * Shows the first hidden label, in label order; nothing when all are shown.
     */
    fun showNextLabel() {
        val nextId = labelIds.firstOrNull { state.statesMap[it]?.isVisible == false } ?: return
        post(FindRouteTopPanelViewResult.ShowLabel(nextId))
    }

    /**
     * Opens the search view over the label [id]. The query typed so far stays with the label the
     * search view was open for.
     */
    fun moveSearchViewTo(id: Int, ongoingQuery: String?) {
        queeringState?.let {
            if (it.adapterItemId != id) post(FindRouteTopPanelViewResult.NewOngoingQueryOnLabel(ongoingQuery, it.adapterItemId))
        }
        connectedId = id
        searchJob?.cancel()
        results.value = emptyList()
        post(FindRouteTopPanelViewResult.SearchViewAssociatedWith(id))
    }

    fun clearLabel(id: Int) {
        post(FindRouteTopPanelViewResult.ClearLabelAssociatedWith(id))
    }

    /**
     * A hidden label keeps no point.
     */
    fun hideLabel(id: Int) {
        post(FindRouteTopPanelViewResult.ClearLabelAssociatedWith(id))
        post(FindRouteTopPanelViewResult.HideLabel(id))
    }

    /**
     * Searches for the query typed in the open search view; a newer query cancels the search of the
     * one before.
     */
    fun query(query: String) {
        val searchViewState = queeringState ?: return
        post(FindRouteTopPanelViewResult.UpdateSearchView(searchViewState.copy(initialQuery = query)))
        post(FindRouteTopPanelViewResult.NewOngoingQueryOnLabel(query, searchViewState.adapterItemId))
        searchJob?.cancel()
        searchJob = launch {
            val found = withContext(DispatcherProvider.IO) { searchEngine.query(query) }
            results.value = found
            post(FindRouteTopPanelViewResult.NewResults(found))
        }
    }

    /**
     * The result goes to the label the search view was opened for. "My location" is then looked
     * up.
     */
    fun selectResult(result: SearchResult) {
        val id = connectedId ?: return
        post(FindRouteTopPanelViewResult.ResultSelected(result, id))
        resolveUserLocationIfNeeded()
    }

    /**
     * A point picked on the map fills the first shown label waiting for one ("select on map").
     * False when no label waits, so the map may use the click itself.
     */
    fun selectResultFromMap(result: SearchNavigationResult): Boolean {
        val waitingLabel = state.statesMap.entries.firstOrNull {
            it.value.isVisible && it.value.selectedResult is SearchNavigationResult.SelectFromMap
        } ?: return false
        post(FindRouteTopPanelViewResult.ResultSelectedFromMap(result, waitingLabel))
        return true
    }

    fun hideSearchView() {
        post(FindRouteTopPanelViewResult.HideSearch)
    }

    fun clearQueryInSearchView() {
        val searchViewState = queeringState ?: return
        post(FindRouteTopPanelViewResult.UpdateSearchView(searchViewState.copy(initialQuery = null)))
        post(FindRouteTopPanelViewResult.NewOngoingQueryOnLabel(null, searchViewState.adapterItemId))
    }

    /**
     * Keeps the query of the open search view with its label while the view is gone.
     */
    fun saveQuery(query: String?) {
        val searchViewState = queeringState ?: return
        post(FindRouteTopPanelViewResult.NewOngoingQueryOnLabel(query, searchViewState.adapterItemId))
    }

    /**
     * Back to an empty start and end, search closed, lookups stopped.
     */
    fun reset() {
        searchJob?.cancel()
        locationJob?.cancel()
        connectedId = null
        results.value = emptyList()
        post(FindRouteTopPanelViewResult.HideSearch)
        if (labelIds.isNotEmpty()) {
            post(FindRouteTopPanelViewResult.SearchLabelsCreated(labelIds, listOf(startId, endId)))
        }
    }

    /**
     * Labels holding "my location" get the user's position (or the reason there is none) once it
     * is known.
     */
    private fun resolveUserLocationIfNeeded() {
        if (locationJob?.isActive == true) return
        val waiting = state.statesMap.values.any { it.selectedResult is SearchNavigationResult.Location.MyLocation }
        if (!waiting) return
        locationJob = launch {
            val locationState = userLocationProvider.getUserLocation()
            post(FindRouteTopPanelViewResult.UserLocationResult(SearchNavigationResult.Location.fromLocationState(locationState)))
        }
    }
}
