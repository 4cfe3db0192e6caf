/*
 * Each result builds the next UserProfileViewState by copying the previous one and setting the
 * three flags, so exactly one of showLoading, showSuccess and showError is true afterwards. Only
 * Loaded replaces userProfileData.
 */
package pl.norririo.treespot.featureQuest.userProfile.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class UserProfileViewResult : ViewResult<UserProfileViewState> {

    object Loading : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    /**
     * Like Loading, this copy keeps the previous userProfileData, so data loaded earlier stays in
     * the state while the error flag is shown.
     */
    object Failure : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

    class Loaded(private val userProfileData: UserProfileData) : UserProfileViewResult() {
        override fun toViewState(lastState: UserProfileViewState): UserProfileViewState {
            return lastState.copy(showLoading = false, showSuccess = true, showError = false, userProfileData = userProfileData)
        }
    }
}
