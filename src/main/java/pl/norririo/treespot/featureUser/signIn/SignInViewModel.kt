/*
 * Drives the sign-in screen through two channels. Every step of an attempt is sent as a
 * SignInViewResult into resultChannel, and the flow launched in init turns each result, together
 * with the last state, into the next SignInViewState that stateData shows. A finished sign-in is
 * also sent once through eventsFlow, carrying the code of the screen that asked for it. clearState
 * and signIn only send into the channels, so the order of their sends sets the order of the
 * states.
 */
package pl.norririo.treespot.featureUser.signIn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.getErrorMessageFromServer
import pl.norririo.library.mvvm.architecture.flow.asFlow
import pl.norririo.library.mvvm.architecture.flow.scanMapFlow
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.userAccountLibrary.UserAccount
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.account.manager.TreespotUserData
import pl.norririo.treespot.featureUser.account.manager.UserManager
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.signIn.viewData.SignInViewEvent
import pl.norririo.treespot.featureUser.signIn.viewData.SignInViewResult
import pl.norririo.treespot.featureUser.signIn.viewData.SignInViewState

class SignInViewModel(
    private val account: UserAccount<TreespotUserData>,
    private val userManager: UserManager,
) : BaseCoroutineViewModel() {

    /**
     * A rendezvous channel: each send waits until the state flow takes the result, so no result is
     * dropped and results arrive in the order they were sent.
     */
    private val resultChannel = Channel<SignInViewResult>()
    private val mutableStateData: MediatorLiveData<SignInViewState> = MediatorLiveData()
    /**
     * Also a rendezvous channel, read through receiveAsFlow: the SignedIn send waits for a
     * collector, and each event reaches only one collector.
     */
    private val eventsChannel = Channel<SignInViewEvent>()

    val eventsFlow: Flow<SignInViewEvent> = eventsChannel.receiveAsFlow()

    val stateData: LiveData<SignInViewState> = mutableStateData

    init {
        launch {
            mutableStateData.scanMapFlow(SignInViewState(), resultChannel.asFlow()) { lastState, result ->
                result.toViewState(lastState)
            }
        }
    }

    /**
     * Clears the errors and the loading of an earlier attempt.
     */
    fun clearState() {
        launch { resultChannel.send(SignInViewResult.Idle) }
    }

    /**
     * On success the account keeps the user and [SignInViewEvent.SignedIn] tells who asked for it;
     * a sign-in no screen asked for gets [RequestCode.userPanel].
     */
    fun signIn(login: String, password: String, requestCode: RequestCode?) {
        launch {
            // Loading is shown before the request, which suspends until userManager answers.
            resultChannel.send(SignInViewResult.LoadingStarted)
            // Client errors keep the server's message for the form fields. No connection, timeout
            // and server errors each get a fixed text, and any other error gets a generic one.
            when (val result = userManager.signIn(login, password)) {
                is Err -> resultChannel.send(
                    when (val error = result.error) {
                        is HttpError.Client -> SignInViewResult.ErrorFromServer(error.getErrorMessageFromServer())
                        is HttpError.NoInternet -> SignInViewResult.Error(Text.Resource(R.string.no_internet_connection))
                        is HttpError.Timeout,
                        is HttpError.Server -> SignInViewResult.Error(Text.Resource(R.string.msg_server_communication_error_occur))
                        else -> SignInViewResult.Error(Text.Resource(R.string.error_occurred))
                    }
                )
                is Ok -> {
                    // The account is given the user before Logged and SignedIn are sent, so it
                    // holds the user before any screen reacts to them.
                    account.signIn(result.value)
                    resultChannel.send(SignInViewResult.Logged)
                    eventsChannel.send(SignInViewEvent.SignedIn(requestCode ?: RequestCode.userPanel))
                }
            }
        }
    }
}
