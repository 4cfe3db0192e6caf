/*
 * Loads the signed-in user's quest summary and publishes it as a view state. Every session value
 * seen after start() triggers loadUserAccount, which posts results into resultData: Loading first,
 * then SignedIn, Error or NotSignedIn. The init block folds each result into the previous state
 * through mapResultToState, starting from an empty UserAccountViewState, and that fold is exposed
 * as viewStateData. Nothing loads until start() is called.
 */
package pl.norririo.treespot.featureQuest.user.widget

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.questUserAccount.network.UserAccountNetworking
import pl.norririo.framework.questUserAccount.ranking.UserRankingQuestResponse
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.liveData.suspendSet
import pl.norririo.library.mvvm.architecture.widgetModel.BaseWidgetModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureQuest.user.LevelPointsCalculator
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

class UserAccountWidgetModel(
    private val userAccountNetworking: UserAccountNetworking,
    private val userAccount: UserAccount<TreespotUserData>,
    private val levelRepository: QuestLevelRepository,
    private val questGameRepository: QuestGameRepository,
    private val lifecycleOwner: LifecycleOwner
) : BaseWidgetModel(lifecycleOwner) {

    private val functionBlock = LoggingFunctionBlock()
    private var mutableViewStateData: MediatorLiveData<UserAccountViewState> = MediatorLiveData()
    val viewStateData: LiveData<UserAccountViewState> = mutableViewStateData
    private val resultData: MutableLiveData<UserAccountViewResult> = MutableLiveData()

    /**
     * scanMap combines each new resultData value with the last state, so a result only changes
     * what its toViewState mapping touches.
     */
    init {
        mutableViewStateData.scanMap(
            initialValue = UserAccountViewState(),
            source = resultData,
            function = ::mapResultToState
        )
    }

    internal fun mapResultToState(
        lastState: UserAccountViewState,
        result: UserAccountViewResult
    ): UserAccountViewState =
        result.toViewState(lastState)

    fun start() {
        // Keyed executeOnce keeps repeated start() calls from registering another session
        // observer.
        functionBlock.executeOnce("loadUserAccount") {
            userAccount.userSessionLiveData.observeSkipNull(lifecycleOwner) {
                loadUserAccount()
            }
        }
    }

    /**
     * Delegates straight to userAccount and posts no result itself.
     */
    fun signOut() = userAccount.signOut()

    internal fun loadUserAccount() {
        launch(DispatcherProvider.io) {
            // Loading is posted before the session is inspected, so every reload first passes
            // through the loading state.
            resultData.suspendSet(UserAccountViewResult.Loading)
            // Session types other than OnSignedIn and OnSignedOut post nothing further, so Loading
            // stays the last result.
            when (val userSession = userAccount.userSession) {
                is UserSession.OnSignedIn -> {
                    val response = userAccountNetworking.getUserRankingForQuests()
                    when (response) {
                        is UserRankingQuestResponse.Success -> {
                            val finishedGames = response.userQuestRanking.finishedGames
                            // The level is derived from finishedGames using the level table from
                            // levelRepository.
                            val userLevel =
                                LevelPointsCalculator(levelRepository.getLevels()).calculate(
                                    finishedGames
                                )
                            // Sums maxScore over all games, e.g. games worth 50 and 70 give 120.
                            // An empty list gives 0. The sum is shown as the total next to the
                            // user's score.
                            var totalTreespotPoints = 0
                            questGameRepository.getGames().forEach { totalTreespotPoints += it.maxScore }
                            val userWidgetInfo = UserWidgetInfo(
                                userName = userSession.userData.login,
                                userLevel = userLevel,
                                userPoints = UserPoints(
                                    user = response.userQuestRanking.totalScore,
                                    total = totalTreespotPoints
                                ), positionInRanking = response.userQuestRanking.positionInRanking
                            )
                            resultData.suspendSet(UserAccountViewResult.SignedIn(userWidgetInfo))
                        }
                        // Failure and ServerError both collapse into the same Error result, so the
                        // view cannot tell them apart.
                        UserRankingQuestResponse.Failure -> resultData.suspendSet(UserAccountViewResult.Error)
                        is UserRankingQuestResponse.ServerError -> resultData.suspendSet(
                            UserAccountViewResult.Error
                        )
                    }
                }
                is UserSession.OnSignedOut -> {
                    resultData.suspendSet(UserAccountViewResult.NotSignedIn)
                }
                else -> Unit
            }
        }
    }
}
