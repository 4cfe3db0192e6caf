/*
 * The view model turns sign-up input into screen state and one-off events. signUp first sends
 * LoadingStarted into resultChannel and then calls userManager.signUp. A failure is mapped to a
 * message result; a success signs the account in, then emits Logged and a LoggedIn event. The init
 * block scans each result into the previous SignUpViewState, starting from a default state,
 * through mapResultToViewState with mutableStateData as receiver. Events travel separately through
 * eventsChannel and are exposed as eventsFlow.
 */
package pl.norririo.treespot.featureUser.signUp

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
import pl.norririo.treespot.featureUser.signUp.viewData.SignUpViewEvent
import pl.norririo.treespot.featureUser.signUp.viewData.SignUpViewResult
import pl.norririo.treespot.featureUser.signUp.viewData.SignUpViewState

class SignUpViewModel(
    private val account: UserAccount<TreespotUserData>,
    private val userManager: UserManager,
) : BaseCoroutineViewModel() {

    /**
     * A default Channel is a rendezvous channel, so every send in signUp suspends until the scan
     * started in init takes the result.
     */
    private val resultChannel = Channel<SignUpViewResult>()
    private val mutableStateData: MediatorLiveData<SignUpViewState> = MediatorLiveData()
    internal val eventsChannel = Channel<SignUpViewEvent>()
    /**
     * receiveAsFlow hands each event to only one collector, and since sends suspend, events wait
     * until something collects.
     */
    val eventsFlow: Flow<SignUpViewEvent> = eventsChannel.receiveAsFlow()

    val stateData: LiveData<SignUpViewState> = mutableStateData

    init {
        launch {
            mutableStateData
                .scanMapFlow(
                    SignUpViewState(),
                    resultChannel.asFlow(),
                    ::mapResultToViewState
                )
        }
    }

    /**
     * Reduction rules live in each result's toViewState, which gets the previous state so it can
     * change only the fields it concerns.
     */
    internal fun mapResultToViewState(
        lastState: SignUpViewState,
        result: SignUpViewResult
    ): SignUpViewState = result.toViewState(lastState)

    /**
     * Sending needs a coroutine because send suspends on the rendezvous channel.
     */
    fun setRulesAccepted(acceptRules: Boolean) {
        launch {
            if (acceptRules) {
                eventsChannel.send(SignUpViewEvent.RulesAccepted)
            } else {
                eventsChannel.send(SignUpViewEvent.RulesRejected)
            }
        }
    }

    fun signUp(
        userLoginText: String,
        passwordText: String,
        confirmPasswordText: String,
        emailText: String,
        rulesChecked: Boolean,
    ) {
        launch {
            // Sent before the network call so the state shows loading for the whole request.
            resultChannel.send(SignUpViewResult.LoadingStarted)
            val result = userManager.signUp(
                login = userLoginText,
                password = passwordText,
                repeatPassword = confirmPasswordText,
                email = emailText,
                rulesChecked = rulesChecked
            )
            // Client errors surface the server's own message, NoInternet, Timeout and Server map
            // to fixed string resources, and any other HttpError falls back to a generic one.
            when (result) {
                is Err -> resultChannel.send(
                    when (val error: HttpError = result.error) {
                        is HttpError.Client -> SignUpViewResult.ErrorFromServer(
                            error.getErrorMessageFromServer()
                        )
                        is HttpError.NoInternet -> SignUpViewResult.Error(
                            Text.Resource(R.string.no_internet_connection)
                        )
                        is HttpError.Timeout,
                        is HttpError.Server -> SignUpViewResult.Error(
                            Text.Resource(R.string.msg_server_communication_error_occur)
                        )
                        else -> SignUpViewResult.Error(
                            Text.Resource(R.string.error_occurred)
                        )
                    }
                )
                is Ok -> with(result.value) {
                    // The success value is passed to signIn before Logged and LoggedIn go out, so
                    // the account is already signed in when the screen reacts.
                    account.signIn(this)
                    resultChannel.send(SignUpViewResult.Logged)
                    // The state update is sent before the navigation-style event, so state
                    // reflects the login first.
                    eventsChannel.send(SignUpViewEvent.LoggedIn)
                }
            }
        }
    }

}
