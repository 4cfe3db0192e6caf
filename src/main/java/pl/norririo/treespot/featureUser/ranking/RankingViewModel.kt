/*
 * Loads the park ranking into LiveData and marks the signed-in user's row. start loads only once
 * per view model, while loadRanking can be called again, for example for a retry. Each call
 * cancels the request still running and shows the loading state first.
 */
package pl.norririo.treespot.featureUser.ranking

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
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.ranking.repository.RankingRepository
import pl.norririo.treespot.featureUser.ranking.viewData.RankingViewState
import pl.norririo.treespot.featureUser.ranking.viewData.UserPositionInRanking

class RankingViewModel(
    private val repository: RankingRepository,
    private val account: UserAccount<TreespotUserData>,
) : BaseCoroutineViewModel() {

    private val mutableViewState = MutableLiveData<RankingViewState>()

    val viewStateLiveData: LiveData<RankingViewState> = mutableViewState

    /**
     * The request in progress, kept so a newer load can cancel it and an older answer cannot
     * overwrite a newer one.
     */
    private var loading: Job? = null

    /**
     * Loads the ranking the first time a screen shows it; later screens get the one loaded.
     */
    fun start() {
        if (mutableViewState.value == null) loadRanking()
    }

    fun loadRanking() {
        loading?.cancel()
        // Snapshot taken before loading and reused on failure, so rows shown earlier stay visible
        // next to the error.
        val lastState = mutableViewState.value ?: RankingViewState()
        mutableViewState.value = lastState.copy(isLoading = true, showError = false, error = null)
        loading = launch {
            mutableViewState.value = when (val result = repository.getRanking()) {
                is Ok -> {
                    val login = (account.userSession as? UserSession.OnSignedIn)?.userData?.login
                    val ranking = result.value.map {
                        // Matching ignores case, so login "Anna" marks the row "anna". With nobody
                        // signed in, login is null and no row is marked.
                        UserPositionInRanking(it, isUser = login != null && it.login.equals(login, ignoreCase = true))
                    }
                    // Success builds a fresh state from the ranking alone, so every other field
                    // takes RankingViewState's default.
                    RankingViewState(positionInRanking = ranking)
                }
                is Err -> lastState.copy(isLoading = false, showError = true, error = result.error.toRequestFailure())
            }
        }
    }

    /**
     * NoInternet becomes NoInternetException, Unknown passes its own throwable on, and any other
     * error becomes an IllegalStateException carrying the error's text.
     */
    private fun HttpError.toRequestFailure() = RequestFailure(
        when (this) {
            is HttpError.NoInternet -> NoInternetException()
            is HttpError.Unknown -> throwable
            else -> IllegalStateException("Ranking not loaded: $this")
        }
    )
}
