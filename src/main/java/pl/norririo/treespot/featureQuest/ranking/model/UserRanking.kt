package pl.norririo.treespot.featureQuest.ranking.model

import pl.norririo.framework.questUserAccount.ranking.Ranking
import pl.norririo.library.baseEntity.Entity

/**
 * The superclass reads the counter before init increments it, so entries get ids 0, 1, 2 in
 * creation order.
 */
data class UserRanking(val login: String, val score: Int, val no: Int, val isUser: Boolean): Entity(id) {
    companion object {
        // Running counter used as the entity id of each created entry
        var id = 0
    }
    init {
        Companion.id++
    }
    val ranking: Ranking
    get() = Ranking(login, score, no)
}
