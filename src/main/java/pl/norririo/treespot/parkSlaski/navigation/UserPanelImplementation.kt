/*
 * Each open method first expands the sheet and then tells UserPanelViewModel which screen to show,
 * while close and hidePanel only hide the sheet. onStart makes the sheet hideable and hidden,
 * fills it with the fragment, and starts collecting sign-ins in coroutineScope; a collected
 * sign-in hides the sheet.
 */
package pl.norririo.treespot.parkSlaski.navigation

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelFragment
import pl.norririo.treespot.featureUser.userPanel.UserPanelPort
import pl.norririo.treespot.featureUser.userPanel.UserPanelViewModel

/**
 * The user panel of an activity: [UserPanelFragment] in the bottom sheet [view], hidden until opened.
 * A sign-in another screen asked for hides the panel again, so the user is back on that screen.
 */
class UserPanelImplementation(
    private val view: FrameLayout,
    private val viewModel: UserPanelViewModel,
    private val coroutineScope: CoroutineScope,
) : UserPanel, UserPanelPort {

    /**
     * Built on first use, because BottomSheetBehavior.from needs view to be a child of a
     * CoordinatorLayout with a bottom-sheet behavior.
     */
    private val behavior by lazy { BottomSheetBehavior.from(view) }

    override val loggedInFlow: Flow<RequestCode> get() = viewModel.loggedInFlow

    override val userPanelViewModel: UserPanelViewModel get() = viewModel

    /**
     * Any state but hidden counts as visible, dragging and settling included.
     */
    override val isPanelVisible: Boolean get() = behavior.state != BottomSheetBehavior.STATE_HIDDEN

    /**
     * Puts the panel fragment in the sheet (a restored activity has it already) and hides the sheet.
     */
    fun onStart(savedInstanceState: Bundle?) {
        // The sheet only accepts the hidden state when it is hideable, and skipCollapsed lets it
        // go from expanded straight to hidden.
        behavior.isHideable = true
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        // After a restore the fragment manager brings the fragment back, and a new one would
        // replace it and its state.
        if (savedInstanceState == null) {
            (view.context as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(view.id, UserPanelFragment())
                .commit()
        }
        coroutineScope.launch {
            // Sign-ins the panel asked for itself (RequestCode.userPanel) leave it open.
            viewModel.loggedInFlow.collect { if (it != RequestCode.userPanel) hidePanel() }
        }
    }

    override fun open() {
        showPanel()
        viewModel.open()
    }

    override fun close() = hidePanel()

    override fun openSignIn(requestCode: RequestCode) {
        showPanel()
        viewModel.openSignIn(requestCode)
    }

    override fun openSignUp(requestCode: RequestCode) {
        showPanel()
        viewModel.openSignUp(requestCode)
    }

    override fun openAccount() {
        showPanel()
        viewModel.openAccount()
    }

    override fun hidePanel() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun successfullyLoggedIn(requestCode: RequestCode) = viewModel.successfullyLoggedIn(requestCode)

    private fun showPanel() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
