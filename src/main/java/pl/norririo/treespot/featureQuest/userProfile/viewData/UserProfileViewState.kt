/*
 * The defaults start in loading with no profile data until a UserProfileViewResult is applied.
 */
package pl.norririo.treespot.featureQuest.userProfile.viewData

data class UserProfileViewState(val showLoading: Boolean = true, val showSuccess: Boolean = false, val showError: Boolean = false, val userProfileData: UserProfileData? = null)
