/*
 * Shows the quest rules in a WebView screen and records the user's accept or reject choice for
 * sign-up. The overridden properties give WebViewBaseFragment the WebView id, decorator and layout
 * to use. The screen itself comes from a lazily inflated binding. Each button writes its choice
 * into SignUpViewModel, which is scoped to the login graph, and then pops back, so the previous
 * sign-up screen can read the choice.
 */
package pl.norririo.treespot.featureUser.signUp.rules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.decorators.AboutAppWebViewDecorator
import pl.norririo.framework.core.decorators.WebViewDecorator
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewBaseFragment
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.databinding.FragmentQuestRulesBinding
import pl.norririo.treespot.featureUser.signUp.SignUpViewModel

class QuestRulesFragment : WebViewBaseFragment() {

    override val webViewResourceId: Int = R.id.rules

    override val defaultDecorator: WebViewDecorator = AboutAppWebViewDecorator()

    override val layoutId: Int = R.layout.fragment_quest_rules


    /**
     * Inflated on first access with the fragment's layoutInflater; onCreateView returns this root
     * as the fragment's view.
     */
    private val viewBinding by lazyFragment { FragmentQuestRulesBinding.inflate(layoutInflater) }

    // Shared with the rest of the login graph, so the sign-up screen sees the rules decision
    private val signViewModel: SignUpViewModel by createViewModelLazy(
        SignUpViewModel::class,
        { findNavController().getViewModelStoreOwner(R.id.graph_login).viewModelStore }
    ) { KoinViewModelFactory(null, null) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class still runs its setup, but the view it returns is ignored in favour of the
        // binding root.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pushes the whole screen below the status bar by setting its top margin to the system
        // inset, then returns the insets unchanged.
        view.setOnApplyWindowInsetsListener { _, insets ->
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }

        viewBinding.agreeButton.onClick {
            // The choice is stored before popping, so the screen being returned to already sees
            // it.
            signViewModel.setRulesAccepted(true)
            findNavController().popBackStack()
        }

        viewBinding.disagreeButton.onClick {
            // Rejection is stored explicitly as false rather than left unset.
            signViewModel.setRulesAccepted(false)
            findNavController().popBackStack()
        }


    }

}
