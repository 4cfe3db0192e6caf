/*
 * Keeps the account screen's state in one LiveData. The user data follows the account's session,
 * while the points history is fetched only on request and emptied on sign-out. Every change goes
 * through updateState, which copies the latest state, so each source alters only its own field.
 */
package pl.norririo.treespot.featureUser.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureUser.account.history.PointsAcquiredHistoryRepository
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.account.viewData.UserAccountViewState

class UserAccountViewModel(
    private val account: UserAccount<TreespotUserData>,
    private val historyRepository: PointsAcquiredHistoryRepository,
) : BaseCoroutineViewModel() {

    private val mutableStateData = MediatorLiveData<UserAccountViewState>()

    val stateData: LiveData<UserAccountViewState> = mutableStateData

    init {
        // Each session change rewrites only userData: a signed-in session gives its data and any
        // other session gives null. The mediator listens only while stateData has an active
        // observer.
        mutableStateData.addSource(account.userSessionLiveData) { session ->
            updateState { copy(userData = (session as? UserSession.OnSignedIn)?.userData) }
        }
    }

    /**
     * A failed load keeps the history shown before.
     */
    fun loadHistory() {
        launch {
            when (val result = historyRepository.getAll()) {
                is Ok -> updateState { copy(pointsHistory = result.value.events) }
                is Err -> Unit
            }
        }
    }

    fun signOut() {
        account.signOut()
        // The history is cleared here because the session source updates only userData.
        updateState { copy(pointsHistory = emptyList()) }
    }

    private fun updateState(change: UserAccountViewState.() -> UserAccountViewState) {
        // Before any value is set, the default state is the base. For example, the first session
        // update yields UserAccountViewState(userData = data) with an empty history.
        mutableStateData.value = (mutableStateData.value ?: UserAccountViewState()).change()
    }
}
