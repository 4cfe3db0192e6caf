/*
 * Diploma screen state: loading and error flags and optional quest data.
 */
package pl.norririo.treespot.featureQuest.diploma.viewData

internal data class QuestDiplomaViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val questData: QuestData? = null,
)
