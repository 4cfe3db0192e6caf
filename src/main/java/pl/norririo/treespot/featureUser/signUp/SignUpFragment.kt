/*
 * A sign-up screen that reads login, password, confirmation, email and a rules checkbox from its
 * view binding and passes them to a view model scoped to the login navigation graph. The view
 * model sends back state, which drives the loading indicator, the error text and per-field errors,
 * and a flow of one-shot events for a completed login or a rules decision. The checkbox and the
 * rules screen work together through the rulesVisited flag. A keyboard visibility listener is
 * registered in onViewCreated and must be released in onDestroyView.
 */
package pl.norririo.treespot.featureUser.signUp

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.flow.collect
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import pl.norririo.framework.guide.extensions.putSlug
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.FragmentUserSignUpBinding
import pl.norririo.treespot.featureUser.signUp.viewData.SignUpViewEvent
import pl.norririo.treespot.featureUser.signUp.viewData.SignUpViewState
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider

class SignUpFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentUserSignUpBinding.inflate(layoutInflater) }
    /**
     * Becomes true only when a RulesAccepted event arrives and is cleared whenever the box is
     * unchecked, so each new tick needs another accepted visit to the rules.
     */
    private var rulesVisited = false
    private var keyboardUnregistrar: Unregistrar? = null
    private val userPanelProvider by ParentActivityDelegate<UserPanelProvider>()
    /**
     * Scoped to the graph_login back-stack entry, so the same instance survives while the user
     * moves between destinations of that graph and comes back here.
     */
    private val viewModel by navGraphViewModels<SignUpViewModel>(R.id.graph_login) { KoinViewModelFactory(null, null) }

    /**
     * These getters read the live field contents on every access; signUp uses them to build its
     * request.
     */
    val userLoginText: String
        get() = viewBinding.userLogin.text.toString()

    val passwordText: String
        get() = viewBinding.password.text.toString()

    val confirmPasswordText: String
        get() = viewBinding.confirmPassword.text.toString()

    val emailText: String
        get() = viewBinding.email.text.toString()

    val rulesChecked: Boolean
        get() = viewBinding.rules.isChecked

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The platform move transition animates the position and size of shared elements when this
        // screen is entered.
        sharedElementEnterTransition =
            TransitionInflater.from(context)
                .inflateTransition(android.R.transition.move)
    }

    /**
     * The view created by super is discarded and the binding's root is returned instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState)
        .let { viewBinding.root }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        setupKeyboardListener()
        viewBinding.signUpButton.onClick { signUp() }
        viewBinding.toSignInButton.onClick { goToSignIn() }
        viewBinding.email.setOnKeyListener { _, keyCode, event ->
            when {
                // Matching only ACTION_DOWN submits once per Enter press rather than once for the
                // down and once for the up event; returning true consumes the key.
                event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER -> {
                    signUp()
                    true
                }
                else -> false
            }
        }
        // Editing a field clears its layout's error; the next render may set it again from
        // formErrors.
        viewBinding.userLogin.onTextChanged { viewBinding.userLoginLayout.error = "" }
        viewBinding.password.onTextChanged { viewBinding.passwordLayout.error = "" }
        viewBinding.confirmPassword.onTextChanged { viewBinding.confirmPasswordLayout.error = "" }
        viewBinding.email.onTextChanged { viewBinding.emailLayout.error = "" }

        // The rules checkbox can only stay checked after the rules screen has been visited
        viewBinding.rules.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !rulesVisited) {
                openQuestRules()
                // Unchecking here calls this listener again with isChecked false, which leaves
                // rulesVisited false.
                viewBinding.rules.isChecked = false
            }
            if (!isChecked) rulesVisited = false
        }
    }

    override fun onDestroyView() {
        // Released before the view goes away so keyboard callbacks stop touching the binding.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
    }

    private fun openQuestRules() {
        findNavController().navigate(
            R.id.action_signUpFragment_to_questRulesFragment,
            Bundle().putSlug("quest-agreement-1")
        )
    }

    private fun setupKeyboardListener() {
        // Dropping any earlier registration first keeps exactly one listener when the view is
        // recreated.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(
            requireActivity()
        ) { isOpen ->
            if (isOpen) {
                viewBinding.accountHeader.fadeOut(hideLayout = true)
                viewBinding.accountSubtitle.fadeOut(hideLayout = true)
            } else {
                viewBinding.accountHeader.fadeIn()
                viewBinding.accountSubtitle.fadeIn()
            }
        }
    }

    private fun setupViewModel() {
        viewModel.stateData.observeSkipNull(viewLifecycleOwner) { renderView(it) }
        // Collection pauses while the view is below RESUMED and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.eventsFlow.collect { event ->
                when (event) {
                    SignUpViewEvent.LoggedIn -> userPanelProvider.userPanel.openAccount()
                    SignUpViewEvent.RulesAccepted -> {
                        // The flag must be set before ticking the box, otherwise the checkbox
                        // listener would reopen the rules and untick it again.
                        rulesVisited = true
                        viewBinding.rules.isChecked = true
                    }
                    SignUpViewEvent.RulesRejected -> {
                        // Unchecking fires the checkbox listener, which also resets rulesVisited.
                        viewBinding.rules.isChecked = false
                    }
                }
            }
        }
    }

    private fun goToSignIn() {
        // The button and both login layouts are paired with their own transition names so they
        // animate as shared elements into the sign-in screen.
        val extras = FragmentNavigatorExtras(
            viewBinding.signUpButton to viewBinding.signUpButton.transitionName,
            viewBinding.userLoginLayout to viewBinding.userLoginLayout.transitionName,
            viewBinding.passwordLayout to viewBinding.passwordLayout.transitionName,
        )
        // The back stack is popped past any sign-in entry already on it before navigating there,
        // so that screen is not stacked twice.
        findNavController()
            .popBackStack(R.id.signInFragment, true)
        findNavController().navigate(
            R.id.actionToSignedIn,
            null,
            null,
            extras
        )
    }

    /**
     * Validation happens in the view model; its outcome comes back through stateData and the event
     * flow.
     */
    private fun signUp() {
        viewModel.signUp(
            userLoginText = userLoginText,
            passwordText = passwordText,
            confirmPasswordText = confirmPasswordText,
            emailText = emailText,
            rulesChecked = rulesChecked,
        )
    }

    private fun renderView(state: SignUpViewState) {
        // While loading, the sign-in link is disabled and the progress indicator takes the sign-up
        // button's place.
        viewBinding.toSignInButton.isEnabled = !state.isLoading
        viewBinding.signUpProgress.setVisibilityBoolean(state.isLoading)
        viewBinding.signUpButton.setVisibilityBoolean(!state.isLoading)
        // The error text is visible only when errorMessage is non-null.
        viewBinding.errorView.setVisibilityBoolean(state.errorMessage != null)
        viewBinding.errorView.text = state.errorMessage?.getText(requireContext())
        // Only direct children of the root that are TextInputLayouts with a String tag get errors;
        // each tag is the key into formErrors, so a layout tagged "email" shows
        // formErrors.getFor("email").
        viewBinding.root.children.filterIsInstance<TextInputLayout>().forEach {
            val tag = it.tag as? String ?: return@forEach
            it.error = state.formErrors.getFor(tag)
        }
    }
}
