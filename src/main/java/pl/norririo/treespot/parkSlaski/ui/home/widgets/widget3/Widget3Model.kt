/*
 * Holds a LiveData of quests from QuestRepository and refreshes it on each database-update signal.
 * Each signal calls load, which launches a coroutine that builds a withAll query, fetches the
 * quests and posts them. Widget3 observes questsLiveData.
 */
package pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository

class Widget3Model(
    lifecycleOwner: LifecycleOwner,
    private val questRepository: QuestRepository,
) : BaseWidgetModel(lifecycleOwner) {

    private val mutableQuestsLiveData = MutableLiveData<List<Quest>>()

    val questsLiveData: LiveData<List<Quest>> = mutableQuestsLiveData


    init {
        // Reload the quests whenever the database reports an update
        launch {
            TreespotDatabaseManager.observeDatabaseUpdate.collect {
                load()
            }
        }
    }

    /**
     * Construction never calls load, so the first value arrives only after a database update or an
     * outside call.
     */
    fun load() {
        launch {
            val sql = QuestSqlBuilder()
                .withAll()
                .buildSql()

            val quests = questRepository.getQuests(sql)
            // postValue can publish from a background thread. If several posts happen before the
            // main thread runs, only the last one is delivered.
            mutableQuestsLiveData.postValue(quests)
        }
    }

}
