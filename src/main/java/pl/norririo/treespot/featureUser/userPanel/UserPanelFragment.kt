/*
 * Hosts the user panel, whose inner screens are driven by a NavController looked up in the
 * activity under user_panel_host_fragment, while the panel port and its view model come from the
 * parent activity. A SignInViewModel is shared through the login navigation graph's back stack
 * entry. After view state is restored, the fragment installs a back handler, the close button and
 * top inset padding. It then collects two event flows: sign-in success is forwarded to the port,
 * and panel events become navigation calls.
 */
package pl.norririo.treespot.featureUser.userPanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import kotlinx.coroutines.flow.collect
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.insets.activityInsets
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.FragmentUserPanelBinding
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.signIn.SignInViewModel
import pl.norririo.treespot.featureUser.signIn.viewData.SignInViewEvent

class UserPanelFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentUserPanelBinding.inflate(layoutInflater) }
    private val portProvider by ParentActivityDelegate<UserPanelProvider>()
    private val port: UserPanelPort get() = portProvider.port
    private val model: UserPanelViewModel get() = port.userPanelViewModel

    private val controller: NavController
        get() = requireActivity().findNavController(R.id.user_panel_host_fragment)

    /**
     * Resolved lazily from the graph_login back stack entry, so that graph must be on the
     * controller's back stack when this is first read, and every fragment scoped to the same entry
     * gets the same instance.
     */
    val signInViewModel by navGraphViewModel<SignInViewModel>({ controller }, R.id.graph_login) { KoinViewModelFactory(null, null) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A restored controller sitting on emptyFrag has no panel content to show, so the panel is
        // hidden.
        if (controller.currentDestination?.id == R.id.emptyFrag) port.hidePanel()
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // Disables this callback for a moment so the activity handles the back press itself
            fun passBackEventDown() {
                // Without disabling first, onBackPressed would dispatch straight back into this
                // same callback and recurse.
                isEnabled = false
                requireActivity().onBackPressed()
                isEnabled = true
            }

            // The controller's back stack also counts graph entries. With three or fewer entries
            // the pop is treated as leaving the last screen, so the panel is hidden too. With
            // four, only the pop runs.
            val isLastView = controller.backStack.size <= 3
            if (port.isPanelVisible && isLastView) {
                controller.popBackStack()
                port.hidePanel()
            } else if (port.isPanelVisible && !isLastView) {
                controller.popBackStack()
            } else {
                // With the panel hidden, the back press goes to the activity.
                passBackEventDown()
            }
        }
        setupClicks()
        setupInsets(requireView())

        // Sign-in events are collected from creation on. Panel events below are suspended whenever
        // the view is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            signInViewModel.eventsFlow.collect { event ->
                when (event) {
                    is SignInViewEvent.SignedIn -> successfullyLogged(event.requestCode)
                    else -> Unit
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            model.eventsFlow.collect { event ->
                when (event) {
                    // Resets the shared sign-in state held by the graph-scoped view model.
                    UserPanelEvent.ClearState -> signInViewModel.clearState()
                    is UserPanelEvent.GoToSignIn -> goToSignIn(event.requestCode)
                    is UserPanelEvent.GoToSignUp -> goToSignUp(event.requestCode)
                    is UserPanelEvent.GoToUserAccount -> goToUserAccount(event.popOtherViews)
                }
            }
        }
    }

    private fun setupClicks() {
        viewBinding.closeButton.onClick { port.hidePanel() }
    }

    private fun setupInsets(root: View) {
        // Pads the root by the top inset so panel content sits below the top system inset.
        activityInsets.observeSkipNull(viewLifecycleOwner) { insets ->
            root.updatePadding(top = insets.top)
        }
    }

    fun successfullyLogged(requestCode: RequestCode) {
        port.successfullyLoggedIn(requestCode)
    }

    private fun goToSignIn(requestCode: RequestCode) {
        // The inclusive pop removes any existing sign-in screen and everything above it, so
        // navigating does not stack a second copy. If it is absent, the pop changes nothing.
        controller.popBackStack(R.id.signInFragment, true)
        controller.navigate(R.id.actionToSignedIn, RequestCode.inBundle(requestCode))
    }

    private fun goToSignUp(requestCode: RequestCode) {
        controller.popBackStack(R.id.signUpFragment, true)
        controller.navigate(R.id.actionToSignedUp, RequestCode.inBundle(requestCode))
    }

    fun goToUserAccount(popOtherViews: Boolean) {
        controller.popBackStack(R.id.userAccountFragment, true)
        // popOtherViews only chooses between the two actions. Their back stack effects are defined
        // in the navigation graph.
        controller.navigate(if (popOtherViews) R.id.actionToUserAccountPop else R.id.actionToUserAccount)
    }
}

// Scopes a view model to a navigation graph of the given nav controller
private inline fun <reified VM : ViewModel> Fragment.navGraphViewModel(
    noinline navController: () -> NavController,
    @IdRes navGraphId: Int,
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM> {
    // The lookup is deferred until the view model is first needed. getBackStackEntry throws if the
    // graph is not on the back stack.
    val backStackEntry by lazy { navController().getBackStackEntry(navGraphId) }
    // The store comes from the graph entry. The entry's default factory is used only when no
    // factory producer is given.
    return createViewModelLazy(VM::class, { backStackEntry.viewModelStore }, {
        factoryProducer?.invoke() ?: backStackEntry.defaultViewModelProviderFactory
    })
}
