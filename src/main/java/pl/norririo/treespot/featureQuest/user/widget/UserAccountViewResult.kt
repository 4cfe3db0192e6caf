/*
 * Results of the account widget, each turning the last state into the next one. Loading and Error
 * keep the data already shown and change only the flags. NotSignedIn and SignedIn build a new
 * state, which drops any earlier user info.
 */
package pl.norririo.treespot.featureQuest.user.widget

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class UserAccountViewResult : ViewResult<UserAccountViewState> {

    object Loading : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState) =
            lastState.copy(isLoading = true, showError = false, showSuccess = false)
    }

    object Error : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState) =
            lastState.copy(isLoading = false, showError = true, showSuccess = false)
    }

    object NotSignedIn : UserAccountViewResult() {
        /**
         * Counts as success, with isSignedIn false and no user info.
         */
        override fun toViewState(lastState: UserAccountViewState) = UserAccountViewState(isLoading = false, showSuccess = true)
    }

    class SignedIn(private val userWidgetInfo: UserWidgetInfo) : UserAccountViewResult() {
        override fun toViewState(lastState: UserAccountViewState) =
            UserAccountViewState(isLoading = false, showSuccess = true, isSignedIn = true, userWidgetInfo = userWidgetInfo)
    }
}
