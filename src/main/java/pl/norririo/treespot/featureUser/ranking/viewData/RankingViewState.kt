package pl.norririo.treespot.featureUser.ranking.viewData

import pl.norririo.library.mvvm.architecture.error.RequestFailure

/**
 * [positionInRanking] is null until a ranking has been loaded.
 */
data class RankingViewState(
    val isLoading: Boolean = false,
    val showError: Boolean = false,
    val error: RequestFailure? = null,
    val positionInRanking: List<UserPositionInRanking>? = null,
)
