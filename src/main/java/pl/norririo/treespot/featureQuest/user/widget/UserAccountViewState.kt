/*
 * Account widget state: it starts as loading and signed out, with no user info.
 */
package pl.norririo.treespot.featureQuest.user.widget

data class UserAccountViewState(
    val isLoading: Boolean = true,
    val showError: Boolean = false,
    val showSuccess: Boolean = false,
    val isSignedIn: Boolean = false,
    val userWidgetInfo: UserWidgetInfo? = null,
)
