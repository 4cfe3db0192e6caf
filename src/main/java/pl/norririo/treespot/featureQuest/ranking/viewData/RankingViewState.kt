/*
 * Ranking screen state. By default it is idle, with no error and an empty ranking, until a load
 * starts.
 */
package pl.norririo.treespot.featureQuest.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking

data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val error: RequestFailure? = null,
    val showSuccess: Boolean = false,
    val ranking: List<UserRanking> = emptyList(),
)
