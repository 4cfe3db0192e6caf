package pl.norririo.treespot.featureUser.userPanel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.library.userAccountLibrary.UserSession
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.requestCode.RequestCode

/**
 * Which screen the user panel shows next, and the sign-ins made in it. The host activity keeps it;
 * [UserPanelFragment] carries out [eventsFlow], which keeps the events until it does.
 */
class UserPanelViewModel(
    private val account: UserAccount<TreespotUserData>,
) : BaseCoroutineViewModel() {

    private val eventsChannel = Channel<UserPanelEvent>(Channel.UNLIMITED)
    private val loggedIn = MutableSharedFlow<RequestCode>(extraBufferCapacity = 8)

    val eventsFlow: Flow<UserPanelEvent> = eventsChannel.receiveAsFlow()

    val loggedInFlow: Flow<RequestCode> = loggedIn.asSharedFlow()

    fun open() {
        if (account.userSession is UserSession.OnSignedIn) {
            eventsChannel.trySend(UserPanelEvent.GoToUserAccount(popOtherViews = false))
        } else {
            openSignIn(RequestCode.userPanel)
        }
    }

    fun openSignIn(requestCode: RequestCode) {
        eventsChannel.trySend(UserPanelEvent.ClearState)
        eventsChannel.trySend(UserPanelEvent.GoToSignIn(requestCode))
    }

    fun openSignUp(requestCode: RequestCode) {
        eventsChannel.trySend(UserPanelEvent.GoToSignUp(requestCode))
    }

    fun openAccount() {
        eventsChannel.trySend(UserPanelEvent.GoToUserAccount(popOtherViews = true))
    }

    /**
     * Tells [loggedInFlow] and shows the account in place of the sign-in screens.
     */
    fun successfullyLoggedIn(requestCode: RequestCode) {
        loggedIn.tryEmit(requestCode)
        openAccount()
    }
}
