/*
 * Loads the signed-in user's quest profile for the profile screen. reload posts Loading, then
 * loadProfile reads the session and the account's ranking from the network. On the IO dispatcher
 * it then reads the local games, quests and levels. The outcome is posted as Loaded or Failure and
 * folded by scanMap into the previous state. load goes through executeOnce under a fixed key,
 * while reload can be called directly to load again.
 */
package pl.norririo.treespot.featureQuest.userProfile.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestSqlBuilder
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureQuest.user.LevelPointsCalculator
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserPoints
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserProfileViewResult
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserProfileViewState
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/**
 * The signed-in user's quest profile: results and place from the user's account, level by the
 * finished games, and from the quests on the device the points there are, the hints used and the
 * passwords discovered.
 */
class UserProfileViewModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<TreespotUserData>,
    private val levelRepository: QuestLevelRepository,
    private val questGameRepository: QuestGameRepository,
    private val questRepository: QuestRepository,
) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()
    private val resultData = MutableLiveData<UserProfileViewResult>()
    private val mutableViewStateLiveData = MediatorLiveData<UserProfileViewState>().apply {
        scanMap(UserProfileViewState(), resultData) { state, result -> result.toViewState(state) }
    }
    val viewStateLiveData: LiveData<UserProfileViewState> = mutableViewStateLiveData

    fun load() = functionBlock.executeOnce("loadProfile") { reload() }

    fun reload() {
        resultData.value = UserProfileViewResult.Loading
        launch {
            resultData.value = try {
                // A null profile, from no session or a failed ranking call, ends as Failure, and
                // so does any exception.
                loadProfile()?.let { UserProfileViewResult.Loaded(it) } ?: UserProfileViewResult.Failure
            } catch (e: Exception) {
                UserProfileViewResult.Failure
            }
        }
    }

    /**
     * Only signs the account out; the shown profile state is not changed here.
     */
    fun signOut() = userAccount.signOut()

    /** Null when no user is signed in or the account's results cannot be had. */
    private suspend fun loadProfile(): UserProfileData? {
        // The session is checked before any network call, so a signed-out user makes no request.
        val session = userAccount.userSession as? UserSession.OnSignedIn ?: return null
        // Any response other than Success, or a Success without ranking data, makes the profile
        // null.
        val ranking = (userAccountNetworking.getUserRankingForQuests() as? UserRankingQuestResponse.Success)
            ?.userQuestRanking ?: return null
        return withContext(DispatcherProvider.IO) {
            val games = questGameRepository.getGames()
            val quests = questRepository.getQuests(QuestSqlBuilder().withAll().buildSql())
            // The sources are mixed. Level, finished games, score, time and place come from the
            // account's ranking. The total points possible, the hints and the passwords count only
            // the games and quests on this device.
            UserProfileData(
                userName = session.userData.login,
                userLevel = LevelPointsCalculator(levelRepository.getLevels()).calculate(ranking.finishedGames),
                userPoints = UserPoints(ranking.totalScore, games.sumOf { it.maxScore }),
                helpUsed = games.sumOf { it.helpUsedCount },
                filledPassword = quests.count {
                    // Counts finished quests whose non-empty password QuestPasswordManager reports
                    // as filled; started quests are not counted.
                    val progress = it.progress
                    progress is QuestProgress.Finished && progress.password.isNotEmpty() &&
                            QuestPasswordManager.isPasswordFilled(progress.password)
                },
                totalGameTime = ranking.totalGameTime,
                finishedGames = ranking.finishedGames,
                positionInRanking = ranking.positionInRanking,
            )
        }
    }
}
