/*
 * Declares the storage contract for QuestPlay records, tied to quests: an asynchronous save,
 * update, removal by id or quest id, lookups that either may return null or always return a play,
 * and change observation.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

interface PlayRepository {

    fun saveQuestPlay(questPlay: QuestPlay): Single<QuestPlay>

    fun updateQuestPlay(questPlay: QuestPlay)

    fun removeQuestPlay(id: Int)

    /**
     * Delegates to removal by the play's id.
     */
    fun removeQuestPlay(questPlay: QuestPlay) {
        removeQuestPlay(questPlay.id)
    }

    fun removeQuestPlayByQuestId(id: Int)

    /**
     * Returns null when the quest has no play; findOrCreateQuestPlay below has a non-null result
     * instead.
     */
    fun findQuestPlayByQuestId(id: Int): QuestPlay?

    fun findOrCreateQuestPlay(quest: Quest): QuestPlay

    /**
     * Emits only Unit, so observers must query again.
     */
    fun observeQuestChanges(): LiveData<Unit>

}
