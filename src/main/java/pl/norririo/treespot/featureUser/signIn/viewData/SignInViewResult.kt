/*
 * Turns each sign-in outcome into the next screen state: every result subclass maps the previous
 * SignInViewState through toViewState, mostly by copying it with the loading flag and both error
 * fields reset or filled.
 */
package pl.norririo.treespot.featureUser.signIn.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.ErrorMessageFromServer
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignInViewResult: ViewResult<SignInViewState> {
    object LoadingStarted : SignInViewResult(){
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            // Entering the loading state clears both kinds of error, so earlier messages do not
            // linger while the request runs.
            return lastState.copy(errorMessageFromServer = ErrorMessageFromServer.FormErrors.empty(), isLoading = true, errorMessage = null)
        }
    }
    object Logged: SignInViewResult(){
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            return lastState.copy(errorMessageFromServer = ErrorMessageFromServer.FormErrors.empty(), isLoading = false, errorMessage = null)
        }
    }
    class Error(val errorMessage: Text): SignInViewResult(){
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            return lastState.copy(errorMessageFromServer = ErrorMessageFromServer.FormErrors.empty(), isLoading = false, errorMessage = errorMessage)
        }
    }

    object Idle: SignInViewResult(){
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            // Idle ignores lastState and returns a default state, dropping everything the last
            // state held.
            return SignInViewState()
        }
    }

    class ErrorFromServer(val error: ErrorMessageFromServer?): SignInViewResult(){
        override fun toViewState(lastState: SignInViewState): SignInViewState {
            // A FormErrors value fills the field errors and a Text value fills errorMessage; for a
            // null error both end up empty, with errorMessage wrapping an empty string rather than
            // null.
            return lastState.copy(errorMessageFromServer = (error as? ErrorMessageFromServer.FormErrors) ?: ErrorMessageFromServer.FormErrors.empty(), isLoading = false, errorMessage = Text.String((error as? ErrorMessageFromServer.Text)?.message ?: ""))
        }
    }
}
