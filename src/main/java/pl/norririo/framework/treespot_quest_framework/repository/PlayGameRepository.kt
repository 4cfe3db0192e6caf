/*
 * Declares the storage contract for QuestPlayGame records: an asynchronous save returning a
 * Single, plus update, removal by id or by quest game id, lookup by quest game id, and change
 * observation.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

interface PlayGameRepository {

    fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame>

    fun updateQuestPlayGame(questPlayGame: QuestPlayGame)

    fun removeQuestPlayGame(id: Int)

    /**
     * Delegates to removal by the record's id.
     */
    fun removeQuestPlayGame(questPlayGame: QuestPlayGame) {
        removeQuestPlayGame(questPlayGame.id)
    }

    fun removeQuestPlayGameByQuestGameId(id: Int)

    /**
     * The return type is non-null, so implementations must return a record or throw.
     */
    fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame

    /**
     * Emits only Unit, so observers have to query again to get current data.
     */
    fun observeQuestGameChanges(): LiveData<Unit>

}
