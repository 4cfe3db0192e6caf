package pl.norririo.treespot.featureUser.ranking.viewData

import pl.norririo.treespot.featureUser.ranking.repository.PositionInRanking

/**
 * [isUser] marks the signed-in user's own place.
 */
data class UserPositionInRanking(val positionInRanking: PositionInRanking, val isUser: Boolean)
