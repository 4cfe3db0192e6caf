/*
 * Summary screen state: it starts as loading, with no data until one loads.
 */
package pl.norririo.treespot.featureQuest.questSummary.viewData

data class QuestSummaryViewState(
    val showLoading: Boolean = true,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val questSummaryData: QuestSummaryData? = null,
)
