/*
 * Binds the user-account layout to UserAccountWidgetModel. startListening subscribes
 * renderViewState to the model's view-state stream, starts the model and wires the buttons. After
 * that, each emitted state decides which of the progress bar, error text, signed-out layout and
 * profile layout is visible. Logout is handled by the model, while sign-in, sign-up and profile
 * clicks are passed on to the listener or the callback.
 */
package pl.norririo.treespot.featureQuest.user.widget

import androidx.lifecycle.LifecycleOwner

import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.compoundClick
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.featureQuest.databinding.LayoutUserAccountBinding

class UserAccountWidget(
    private val userAccountView: LayoutUserAccountBinding,
    private val widgetModel: UserAccountWidgetModel,
    private val userAccountActionListener: UserAccountActionListener
) {

    fun startListening(lifecycleOwner: LifecycleOwner, onUserProfileClick: () -> Unit) {
        widgetModel.viewStateData.observeSkipNull(lifecycleOwner, ::renderViewState)
        widgetModel.start()
        userAccountView.userProfileLayout.logout.onClick {
            widgetModel.signOut()
        }
        userAccountView.notLoggedLayout.signIn.onClick {
            userAccountActionListener.onSignInClicked()
        }
        userAccountView.notLoggedLayout.signUp.onClick {
            userAccountActionListener.onSignUpClicked()
        }
        // The profile label and the arrow next to it are grouped, so a click on either calls the
        // same onUserProfileClick callback.
        userAccountView.userProfileLayout.run {
            arrayOf(
                myProfile,
                arrowRight
            ).compoundClick { onUserProfileClick() }
        }
    }

    internal fun renderViewState(userAccountViewState: UserAccountViewState) {
        // Branches are checked in this order, so loading wins over error and error wins over
        // success. A state with none of the three flags set leaves the views as they were.
        when {
            userAccountViewState.isLoading -> showLoading()
            userAccountViewState.showError -> showError()
            userAccountViewState.showSuccess -> showSuccess(
                userAccountViewState.isSignedIn,
                userAccountViewState.userWidgetInfo
            )
        }
    }

    /**
     * Loading and error both hide the two account layouts and differ only in whether the progress
     * bar or the error text is shown.
     */
    private fun showLoading() {
        userAccountView.userAccountProgress.showView()
        userAccountView.errorText.hideView()
        userAccountView.notLoggedLayout.root.hideView()
        userAccountView.userProfileLayout.root.hideView()
    }

    /**
     * Progress and error are always hidden here, and exactly one of the profile and signed-out
     * layouts is shown. The user fields are filled only in the signed-in branch.
     */
    private fun showSuccess(signedIn: Boolean, userWidgetInfo: UserWidgetInfo?) {
        userAccountView.userAccountProgress.hideView()
        userAccountView.errorText.hideView()
        if (signedIn) {
            userAccountView.userProfileLayout.root.showView()
            userAccountView.notLoggedLayout.root.hideView()
            userAccountView.userProfileLayout.run {
                questProgressView.bind(userWidgetInfo)
                userName.text = userWidgetInfo?.userName
                userScore.text = userWidgetInfo?.userPoints?.user.toString()
                // The total is shown as a slash-prefixed denominator beside the user's score, e.g.
                // a total of 120 gives "/120".
                totalUserScore.text = "/" + userWidgetInfo?.userPoints?.total
                val positionInRanking = userWidgetInfo?.positionInRanking
                // The ranking position is optional. When it is null, the number, its icon and its
                // label are all hidden; otherwise all three are shown, e.g. position 7 is rendered
                // as "7".
                if (positionInRanking != null) {
                    userRanking.showView()
                    iconUserRanking.showView()
                    userRankingText.showView()
                    userRanking.text = positionInRanking.toString()
                } else {
                    userRanking.hideView()
                    iconUserRanking.hideView()
                    userRankingText.hideView()
                }
            }
        } else {
            userAccountView.userProfileLayout.root.hideView()
            userAccountView.notLoggedLayout.root.showView()
        }
    }

    private fun showError() {
        userAccountView.userAccountProgress.hideView()
        userAccountView.errorText.showView()
        userAccountView.notLoggedLayout.root.hideView()
        userAccountView.userProfileLayout.root.hideView()
    }
}
