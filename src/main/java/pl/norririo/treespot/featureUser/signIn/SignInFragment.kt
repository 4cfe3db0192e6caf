/*
 * Drives a sign-in screen: text from the login and password fields, the enter key and the buttons
 * flow into a view model, and that view model's state flows back through renderView to toggle
 * progress, buttons and error text. onViewCreated wires the observer, listeners and clicks each
 * time a view is created. The keyboard listener is registered on the activity, so its handle is
 * kept in a field and released in onDestroyView. Editing either field clears the shown error, and
 * navigation to sign-up passes shared-element pairs for the transition.
 */
package pl.norririo.treespot.featureUser.signIn

import android.os.Bundle
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.textfield.TextInputLayout
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.evanesceView
import pl.norririo.library.view_utils_library.fadeIn
import pl.norririo.library.view_utils_library.fadeOut
import pl.norririo.library.view_utils_library.hideKeyboard
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.onTextChanged
import pl.norririo.library.view_utils_library.setVisibilityBoolean
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.FragmentUserSignInBinding
import pl.norririo.treespot.featureUser.requestCode.getRequestCode
import pl.norririo.treespot.featureUser.signIn.viewData.SignInViewState
import androidx.core.view.children

class SignInFragment : Fragment() {

    /**
     * Scoped to the R.id.graph_login back-stack entry rather than to this fragment, so screens in
     * that graph share one instance and its state.
     */
    private val viewModel: SignInViewModel by navGraphViewModels(R.id.graph_login) { KoinViewModelFactory(null, null) }

    private val viewBinding by lazyFragment { FragmentUserSignInBinding.inflate(layoutInflater) }

    /**
     * Handle for the activity-level keyboard listener; null when no listener is registered.
     */
    private var keyboardUnregistrar: Unregistrar? = null

    /**
     * The listener is registered on the activity and its callback touches viewBinding views, so it
     * is released here before the view is torn down.
     */
    override fun onDestroyView() {
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared elements arriving from another screen animate with the platform move transition.
        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewModel()
        setupKeyboardListener()
        setupClicks()
        setupPasswordKeyboard()
        setupTextChanged()
    }

    private fun setupViewModel() = with(viewModel) {
        // Null state values are skipped, so renderView only receives non-null states, and the
        // observer is bound to the view lifecycle rather than the fragment's.
        stateData.observeSkipNull(viewLifecycleOwner, ::renderView)
    }

    private fun setupTextChanged() {
        // Any edit in either field hides the current error view.
        viewBinding.password.onTextChanged { viewBinding.errorView.evanesceView() }
        viewBinding.userLogin.onTextChanged { viewBinding.errorView.evanesceView() }
    }

    private fun setupPasswordKeyboard() {
        // Only the enter key-down returns true and triggers signIn; the matching key-up returns
        // false, so one press signs in once.
        viewBinding.password.setOnKeyListener { _, keyCode, event: KeyEvent ->
            return@setOnKeyListener if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                signIn()
                true
            } else {
                false
            }
        }
    }

    private fun setupClicks() {
        viewBinding.signInButton.onClick { signIn() }
        viewBinding.toSignUpButton.onClick { goToSignUp() }
        viewBinding.forgotPasswordButton.onClick { }
    }

    private fun signIn() {
        // Raw field text is sent as typed; requestCode is null when the fragment has no arguments.
        viewModel.signIn(
            login = viewBinding.userLogin.text.toString(),
            password = viewBinding.password.text.toString(),
            requestCode = arguments?.getRequestCode()
        )
        // Both layouts are passed so the keyboard is dismissed whichever field had focus.
        hideKeyboard(requireActivity(), viewBinding.userLoginLayout)
        hideKeyboard(requireActivity(), viewBinding.passwordLayout)
    }

    private fun setupKeyboardListener() {
        // Any earlier registration is released first, so creating the view again does not stack
        // listeners.
        keyboardUnregistrar?.unregister()
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(requireActivity()) { isOpen ->
            if (isOpen) {
                // Header and subtitle fade out while the keyboard is open and fade back in when it
                // closes.
                viewBinding.accountHeader.fadeOut(hideWhenEnd = true)
                viewBinding.accountSubtitle.fadeOut(hideWhenEnd = true)
            } else {
                viewBinding.accountHeader.fadeIn()
                viewBinding.accountSubtitle.fadeIn()
            }
        }
    }

    private fun goToSignUp() {
        // Each view is paired with its transitionName so the destination can match shared elements
        // by name.
        val extras = FragmentNavigatorExtras(
            viewBinding.signInButton to viewBinding.signInButton.transitionName,
            viewBinding.userLoginLayout to viewBinding.userLoginLayout.transitionName,
            viewBinding.passwordLayout to viewBinding.passwordLayout.transitionName,
        )

        // Pops any earlier sign-up entry while navigating, so switching back and forth between
        // the two screens leaves at most one sign-up on the stack.
        val navOptions = NavOptions.Builder().setPopUpTo(R.id.signUpFragment, true).build()
        findNavController().navigate(R.id.actionToSignedUp, null, navOptions, extras)
    }

    private fun renderView(viewState: SignInViewState) {
        // While loading, both secondary buttons are disabled and the sign-in button swaps with the
        // progress indicator; for example, isLoading true hides signInButton and shows
        // signInProgress.
        viewBinding.toSignUpButton.isEnabled = !viewState.isLoading
        viewBinding.forgotPasswordButton.isEnabled = !viewState.isLoading

        viewBinding.signInProgress.setVisibilityBoolean(viewState.isLoading)
        viewBinding.signInButton.setVisibilityBoolean(!viewState.isLoading)
        viewBinding.errorView.setVisibilityBoolean(viewState.errorMessage != null)

        // The message is resolved against the context; when errorMessage is null the text becomes
        // null and the line above has already hidden the view.
        viewBinding.errorView.text = viewState.errorMessage?.getText(requireContext())

        viewBinding.root.children
            .filterIsInstance<TextInputLayout>()
            .forEach {
                // Only direct children of the root are scanned, and only layouts with a String tag
                // get errors; the tag is the key into the server's form errors.
                val tag = it.tag as? String ?: return@forEach
                // Every render overwrites each tagged layout's error with the value getFor returns
                // for that tag, replacing any earlier error.
                it.error = viewState.errorMessageFromServer.getFor(tag)
            }
    }
}
