/*
 * Maps each sign-up outcome onto the screen state. Each result copies the last SignUpViewState and
 * changes only the fields it names, so any other fields carry over. LoadingStarted changes only
 * isLoading, so earlier errors stay visible while the request runs. Each other result turns
 * loading off.
 */
package pl.norririo.treespot.featureUser.signUp.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.ErrorMessageFromServer
import pl.norririo.library.httpClient.error.ErrorMessageFromServer.FormErrors
import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class SignUpViewResult : ViewResult<SignUpViewState> {
    object LoadingStarted : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(isLoading = true)
        }
    }

    /**
     * A successful login clears both form errors and the message.
     */
    object Logged : SignUpViewResult() {
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                formErrors = FormErrors.empty(),
                isLoading = false,
                errorMessage = null,
            )
        }
    }

    class ErrorFromServer(
        val error: ErrorMessageFromServer
    ) : SignUpViewResult() {
        /**
         * FormErrors become the field errors, and a Text error becomes the message. Any other
         * error type gives empty form errors and a message built from "", never null.
         */
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                formErrors = error as? FormErrors ?: FormErrors.empty(),
                isLoading = false,
                errorMessage = Text.String((error as? ErrorMessageFromServer.Text)?.message ?: ""),
            )
        }

    }

    class Error(val errorMessage: Text) : SignUpViewResult() {
        /**
         * Shows only the given message and clears any field errors from an earlier server reply.
         */
        override fun toViewState(lastState: SignUpViewState): SignUpViewState {
            return lastState.copy(
                formErrors = FormErrors.empty(),
                isLoading = false,
                errorMessage = errorMessage,
            )
        }
    }
}
