/*
 * Turns each outcome of the top panel's work into a new FindRouteTopPanelViewState through
 * toViewState, which takes the last state and returns a changed copy. The state pairs a map from
 * label id to SearchLabelState with one SearchViewState for the search view, and each result
 * changes the map, the search view or both. Two shared helpers read one label and build a map with
 * one entry replaced, so neither lastState nor its map is changed in place. Results that look a
 * label up by id need the map to hold that id already, for example after SearchLabelsCreated or
 * LabelsStateChanged, since the lookup throws otherwise.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.viewData

import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState
import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchViewState
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult

sealed class FindRouteTopPanelViewResult : ViewResult<FindRouteTopPanelViewState> {

    /**
     * getValue throws NoSuchElementException when no label has this id.
     */
    protected fun getLabelState(id: Int, lastState: FindRouteTopPanelViewState): SearchLabelState = lastState.statesMap.getValue(id)
    /**
     * Copies the map and puts the state under id, replacing any entry there or adding one if
     * absent.
     */
    protected fun newStateMap(
        statesMap: Map<Int, SearchLabelState>,
        state: SearchLabelState,
        id: Int
    ): Map<Int, SearchLabelState> = statesMap.toMutableMap().apply { put(id, state) }

    class SearchLabelsCreated(val ids: List<Int>, val visibleIds: List<Int>) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState {
            // Replaces the whole map. For example, ids [1, 2, 3] with visibleIds [1] give 1
            // visible and 2 and 3 hidden; visible ids not in ids are dropped.
            val labelStatesMap = ids.map { it to SearchLabelState(visible = visibleIds.contains(it)) }.toMap()
            return lastState.copy(statesMap = labelStatesMap)
        }
    }

    class SearchViewAssociatedWith(val id: Int) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState {
            val labelState = getLabelState(id, lastState)
            return lastState.copy(
                searchViewState = SearchViewState.Queering(
                    adapterItemId = id,
                    initialQuery = labelState.selectedResult?.queryKey ?: labelState.ongoingQuery
                )
            )
        }
    }

    class NewOngoingQueryOnLabel(val ongoingQuery: String?, val id: Int) : FindRouteTopPanelViewResult() {
        /**
         * Only ongoingQuery changes; the selected result, visibility and search view stay as they
         * were.
         */
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            getLabelState(id, lastState).let { searchLabelState ->
                lastState.copy(statesMap = newStateMap(lastState.statesMap, searchLabelState.copy(ongoingQuery = ongoingQuery), id))
            }
    }

    class ClearLabelAssociatedWith(val id: Int) : FindRouteTopPanelViewResult() {
        /**
         * Clears both the selected result and the ongoing query but keeps the label's visibility.
         */
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            getLabelState(id, lastState).let { searchLabelState ->
                lastState.copy(
                    statesMap = newStateMap(
                        lastState.statesMap,
                        searchLabelState.copy(
                            selectedResult = null,
                            ongoingQuery = null
                        ),
                        id
                    )
                )
            }
    }

    class ResultSelected(val result: SearchResult, val id: Int) : FindRouteTopPanelViewResult() {
        /**
         * Stores the chosen result on the label and closes the search view in the same step.
         */
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            getLabelState(id, lastState).let { searchLabelState ->
                lastState.copy(
                    statesMap = newStateMap(lastState.statesMap, searchLabelState.copy(selectedResult = result), id),
                    searchViewState = SearchViewState.NotVisible
                )
            }
    }

    /**
     * Replaces the search view state wholesale, whatever it was before.
     */
    class UpdateSearchView(val newState: SearchViewState.Queering) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            lastState.copy(searchViewState = newState)
    }

    object HideSearch : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            lastState.copy(searchViewState = SearchViewState.NotVisible)
    }

    /**
     * Marks the label visible and closes the search view; the caller picks which hidden label to
     * show.
     */
    class ShowLabel(private val nextInvisibleLabelId: Int) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            getLabelState(nextInvisibleLabelId, lastState).let { searchLabelState ->
                lastState.copy(
                    statesMap = newStateMap(lastState.statesMap, searchLabelState.copy(visible = true), nextInvisibleLabelId),
                    searchViewState = SearchViewState.NotVisible
                )
            }
    }

    /**
     * Mirror of ShowLabel: marks the label hidden and also closes the search view.
     */
    class HideLabel(private val labelToHideId: Int) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            getLabelState(labelToHideId, lastState).let { searchLabelState ->
                lastState.copy(
                    statesMap = newStateMap(lastState.statesMap, searchLabelState.copy(visible = false), labelToHideId),
                    searchViewState = SearchViewState.NotVisible
                )
            }
    }

    class NewResults(results: List<SearchResult>) : FindRouteTopPanelViewResult() {
        private val results = results

        // Only updates the search view when it is currently queering
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            (lastState.searchViewState as? SearchViewState.Queering)?.copy(results = results)?.let { newState ->
                lastState.copy(searchViewState = newState)
            } ?: lastState
    }

    class SwapLabels(val id: Int, val withId: Int) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState {
            val labelState1 = getLabelState(id, lastState)
            val labelState2 = getLabelState(withId, lastState)
            // Both states are read before either write, so for {1: A, 2: B} the result is {1: B,
            // 2: A}. When id equals withId the map is unchanged, and whole states move, visibility
            // included.
            val newMap = lastState.statesMap.toMutableMap().apply {
                put(id, labelState2)
                put(withId, labelState1)
            }
            return lastState.copy(statesMap = newMap)
        }
    }

    class ResultSelectedFromMap(val result: SearchNavigationResult, val firstSelectFromMapLabel: Map.Entry<Int, SearchLabelState>) :
        FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState {
            // Builds on the entry passed in, not on the label in lastState, so changes made to
            // that label after the entry was taken are overwritten; the search view is left as it
            // was.
            return lastState.copy(
                statesMap = newStateMap(
                    lastState.statesMap,
                    firstSelectFromMapLabel.value.copy(selectedResult = result),
                    firstSelectFromMapLabel.key
                )
            )
        }
    }

    class UserLocationResult(val locationResult: SearchNavigationResult.Location) : FindRouteTopPanelViewResult() {
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState {
            val newMap = lastState.statesMap.toMutableMap()
            // Filters the old map and writes into the copy, so every label whose result is
            // MyLocation gets the new location; with no such label the map keeps the same
            // contents.
            lastState.statesMap
                .filter { it.value.selectedResult is SearchNavigationResult.Location.MyLocation }
                .forEach { (id, statesEntry) ->
                    newMap[id] = statesEntry.copy(selectedResult = locationResult)
                }
            return lastState.copy(statesMap = newMap)
        }
    }

    class LabelsStateChanged(val newStatesMap: Map<Int, SearchLabelState>) : FindRouteTopPanelViewResult() {
        /**
         * Replaces the whole label map with the given one and leaves the search view untouched.
         */
        override fun toViewState(lastState: FindRouteTopPanelViewState): FindRouteTopPanelViewState =
            lastState.copy(statesMap = newStatesMap)
    }
}
