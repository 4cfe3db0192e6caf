/*
 * Builds the per-label search state map for the route panel, keyed by label id, from found results
 * and the current label views. The start and end labels get their result or an empty default
 * state. The remaining labels are paired by position with the additional results, and any label
 * without one gets an empty state with its third flag false.
 */
package pl.norririo.library.findRoutePanelUiLibrary.topPanel.panelDescription

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.state.SearchLabelState
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView

class FindRoutePanelViewDescription(
    val stateMap: Map<Int, SearchLabelState>
) {
    companion object {

        private fun defaultState() = SearchLabelState(null, null, true)

        private fun defaultAdditionalState() = SearchLabelState(null, null, false)

        /**
         * Throws if no label carries the tag, so both a "start" and an "end" label must be
         * present.
         */
        private fun List<DefaultQueryLabelView>.labelByTag(tag: String) =
            find { it.tag == tag }!!

        // Labels other than the fixed "start" and "end" ones
        private fun List<DefaultQueryLabelView>.additionalLabels() =
            filter { it.tag != "start" && it.tag != "end" }

        fun from(
            dataDescription: FindRoutePanelDataDescription,
            labels: List<DefaultQueryLabelView>
        ): FindRoutePanelViewDescription {
            val startState = dataDescription.startResult?.let {
                SearchLabelState(it, null, true)
            } ?: defaultState()
            val endState = dataDescription.endResult?.let {
                SearchLabelState(it, null, true)
            } ?: defaultState()
            val additionalStates = dataDescription.additionalResults.map {
                SearchLabelState(it, null, true)
            }
            // Pairing is by position. With three extra labels and one additional result, the first
            // label gets that result and the other two get the default.
            val additionalStatesMap = labels.additionalLabels()
                .mapIndexed { index, label ->
                    label.id to (additionalStates.getOrNull(index) ?: defaultAdditionalState())
                }
            val map = buildMap<Int, SearchLabelState> {
                this[labels.labelByTag("start").id] = startState
                this[labels.labelByTag("end").id] = endState
                this.putAll(additionalStatesMap)
            }
            return FindRoutePanelViewDescription(
                stateMap = map
            )
        }
    }
}
