/*
 * Keeps a home-screen state with all quests from the database and the subset whose progress is
 * Started, and builds two widget models tied to this view model. start loads the quests on every
 * call. It also subscribes to the database's update flow, which reloads the list each time that
 * flow emits. The query runs on the IO dispatcher, and the state is set after returning from it
 * inside the view model's coroutine.
 */
package pl.norririo.treespot.featureQuest.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.featureQuest.ranking.widget.RankingWidgetModel
import pl.norririo.treespot.featureQuest.user.widget.UserAccountWidgetModel
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/**
 * The quest home screen: the quests (and the started ones), the user's account widget and the best
 * players. The widgets live as long as this view model.
 */
class QuestHomeViewModel(
    private val questRepository: QuestRepository,
    userAccountNetworking: UserAccountNetworking,
    userAccount: UserAccount<TreespotUserData>,
    levelRepository: QuestLevelRepository,
    questGameRepository: QuestGameRepository,
    rankingRepository: RankingRepository,
) : BaseCoroutineViewModel() {

    /**
     * Both widgets receive this view model as their last argument.
     */
    val userAccountWidgetModel =
        UserAccountWidgetModel(userAccountNetworking, userAccount, levelRepository, questGameRepository, this)

    val rankingWidgetModel = RankingWidgetModel(rankingRepository, userAccount, this)

    /**
     * Guards the database observer that start registers under a fixed key.
     */
    private val functionBlock = LoggingFunctionBlock()

    private val mutableViewStateLiveData = MutableLiveData<QuestIntroViewState>()
    val viewStateLiveData: LiveData<QuestIntroViewState> = mutableViewStateLiveData

    /**
     * Loads the quests on each start (progress may have changed in a game meanwhile) and again after
     * every update of the quest database.
     */
    fun start() {
        // Wrapped in executeOnce under a fixed key, while the load below runs outside it on every
        // call.
        functionBlock.executeOnce("observeQuestUpdates") {
            launch { QuestDatabaseManager.observeDatabaseUpdate.collect { loadQuests() } }
        }
        loadQuests()
    }

    private fun loadQuests() {
        launch {
            // The query selects every quest through the SQL builder. The started list is then
            // filtered from that same result, so the two lists always agree.
            val quests = withContext(DispatcherProvider.IO) {
                questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
            }
            mutableViewStateLiveData.value =
                QuestIntroViewState(quests, quests.filter { it.progress is QuestProgress.Started })
        }
    }
}
