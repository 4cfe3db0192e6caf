package pl.norririo.treespot.featureQuest.game

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.lifecycledObject.LifecycledObject
import pl.norririo.library.mvvm.architecture.liveData.setEvent
import pl.norririo.treespot.questCommon.quest.QuestId

/**
 * Tells the quest screens that the player finished a quest in the game and asked for its summary.
 */
object QuestFinishedListener {

    private val mutableQuestFinishedEvent = MutableLiveData<LifecycledObject<QuestId>>()
    val questFinishedEvent: LiveData<LifecycledObject<QuestId>> = mutableQuestFinishedEvent

    fun onQuestFinished(questId: QuestId) = mutableQuestFinishedEvent.setEvent(questId)
}
