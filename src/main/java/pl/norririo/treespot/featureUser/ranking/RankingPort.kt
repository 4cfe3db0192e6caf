package pl.norririo.treespot.featureUser.ranking

/**
 * Given by the parent fragment of [RankingFragment].
 */
interface RankingPort {
    val rankingViewModel: RankingViewModel
}
