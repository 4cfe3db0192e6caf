/*
 * Loads the players' ranking for the ranking screen and turns the repository result into view
 * state. loadRankingState is shared with the home widget's model. On success it builds a fresh
 * state and marks the signed-in user's row by login. On failure it keeps the last ranking and
 * attaches a RequestFailure. The view model keeps one load running at a time and holds the state
 * across views.
 */
package pl.norririo.treespot.featureQuest.ranking.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.mvvm.architecture.error.NoInternetException
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureQuest.ranking.model.UserRanking
import pl.norririo.treespot.featureQuest.ranking.viewData.RankingViewState
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository

/**
 * The players' ranking by their quest points, the signed-in user's entry marked.
 */
class RankingViewModel(
    private val rankingRepository: RankingRepository,
    private val userAccount: UserAccount<TreespotUserData>,
) : BaseCoroutineViewModel() {

    private val mutableViewState = MutableLiveData<RankingViewState>()
    val viewStateLiveData: LiveData<RankingViewState> = mutableViewState

    /**
     * The running load. A new loadRanking cancels it, so an older reply cannot overwrite a newer
     * one.
     */
    private var loading: Job? = null

    /** Loads the ranking once; a new view gets the one loaded. */
    fun start() {
        if (mutableViewState.value == null) loadRanking()
    }

    fun loadRanking() {
        loading?.cancel()
        // The state from before loading is passed on, so a failed reload keeps the ranking already
        // shown.
        val lastState = mutableViewState.value ?: RankingViewState()
        mutableViewState.value = lastState.copy(isLoading = true, showError = false, error = null)
        loading = launch { mutableViewState.value = loadRankingState(rankingRepository, userAccount, lastState) }
    }
}

/**
 * The loaded ranking, or [lastState] with the error.
 */
internal suspend fun loadRankingState(
    rankingRepository: RankingRepository,
    userAccount: UserAccount<TreespotUserData>,
    lastState: RankingViewState,
): RankingViewState = when (val result = rankingRepository.getRanking()) {
    is Ok -> {
        // Null when nobody is signed in. equals with a null login is false, so no row is marked.
        val login = (userAccount.userSession as? UserSession.OnSignedIn)?.userData?.login
        RankingViewState(showSuccess = true, ranking = result.value.map {
            UserRanking(it.login, it.score, it.no, isUser = it.login.equals(login, ignoreCase = true))
        })
    }
    is Err -> lastState.copy(isLoading = false, showError = true, error = RequestFailure(
        when (val error = result.error) {
            // Any other HTTP error becomes an IllegalStateException that names the error.
            HttpError.NoInternet -> NoInternetException()
            is HttpError.Unknown -> error.throwable
            else -> IllegalStateException("Ranking not loaded: $error")
        }
    ))
}
