package pl.norririo.treespot.featureUser.ranking.repository

import kotlinx.serialization.Serializable

/**
 * [no] is the place in the ranking; users with the same score share it.
 */
@Serializable
data class PositionInRanking(val login: String, val score: Int, val no: Int)

@Serializable
internal class UsersRanking(val ranking: List<PositionInRanking>)
