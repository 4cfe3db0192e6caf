/*
 * Shows the quest home screen: a carousel of all quests, a carousel of started quests, a user
 * account widget and a ranking widget. All setup runs in onViewStateRestored, once per created
 * view, and is tied to viewLifecycleOwner. prepareView configures both carousels first. Then each
 * QuestIntroViewState from the view model is rendered into them, and start() is called. The view
 * model is scoped to the feature_quest_home navigation graph, so fragments in that graph share one
 * instance. Sign-in and sign-up requests carry questHomeCode, so the user panel is closed only
 * after logins that began on this screen.
 */
package pl.norririo.treespot.featureQuest.home

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import kotlinx.coroutines.flow.collect
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentQuestHomeBinding
import pl.norririo.treespot.featureQuest.list.thumbnail.QuestThumbnailViewHolderManager
import pl.norririo.treespot.featureQuest.list.view.openStartedQuests
import pl.norririo.treespot.featureQuest.ranking.widget.RankingActionListener
import pl.norririo.treespot.featureQuest.ranking.widget.RankingWidget
import pl.norririo.treespot.featureQuest.user.widget.UserAccountActionListener
import pl.norririo.treespot.featureQuest.user.widget.UserAccountWidget
import pl.norririo.treespot.featureUser.requestCode.RequestCode
import pl.norririo.treespot.featureUser.userPanel.UserPanel
import pl.norririo.treespot.featureUser.userPanel.UserPanelProvider
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.putQuestId

internal class QuestHomeFragment : Fragment() {

    private val viewBinding: FragmentQuestHomeBinding by lazyFragment {
        FragmentQuestHomeBinding.inflate(layoutInflater)
    }

    /**
     * Passed to openSignIn and openSignUp and compared with == against loggedInFlow emissions, so
     * other screens' logins do not close the panel from here.
     */
    internal val questHomeCode = RequestCode("quest_home")

    private val userPanelProvider: UserPanelProvider by ParentActivityDelegate()

    /**
     * Read through userPanelProvider on every access, so it needs the parent activity to be
     * attached.
     */
    internal val userPanel: UserPanel
        get() = userPanelProvider.userPanel

    private val viewModel: QuestHomeViewModel by navGraphViewModels(R.id.feature_quest_home) { KoinViewModelFactory(null, null) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The result of the super call is ignored; the view is always the lazily inflated binding
        // root.
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs before the observer below is registered, so both lists are initialized before the
        // first submitList call reaches them.
        prepareView()
        // Collection is suspended while the view is not resumed and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            userPanel.loggedInFlow.collect {
                // Emissions tagged with any other request code are ignored.
                if (it == questHomeCode) {
                    userPanel.close()
                }
            }
        }
        UserAccountWidget(
            userAccountView = viewBinding.layoutUserAccount,
            widgetModel = viewModel.userAccountWidgetModel,
            userAccountActionListener = object : UserAccountActionListener {
                override fun onSignInClicked() {
                    userPanel.openSignIn(questHomeCode)
                }

                override fun onSignUpClicked() {
                    userPanel.openSignUp(questHomeCode)
                }
            }
        ).apply {
            startListening(viewLifecycleOwner) {
                findNavController().navigate(R.id.action_questHomeFragment_to_feature_user_profile)
            }
        }
        RankingWidget(
            view = viewBinding.rankingLayout.root,
            model = viewModel.rankingWidgetModel,
            actionListener = object : RankingActionListener {
                override fun onFullRankingClicked() {
                    findNavController().navigate(R.id.action_questHomeFragment_to_feature_ranking)
                }
            }
        ).apply { startListening(viewLifecycleOwner) }
        // Registered before start() so the state that start() produces is rendered; renderView
        // only accepts a non-null state.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.start()
        viewBinding.introQuestsList.allQuests.onClick {
            findNavController().navigate(
                R.id.action_questHomeFragment_to_feature_quests
            )
        }
        viewBinding.continueQuests.allStartedQuests.onClick {
            // Opens the same destination as the all-quests link, with extra arguments written by
            // openStartedQuests into a fresh Bundle.
            findNavController().navigate(
                R.id.action_questHomeFragment_to_feature_quests,
                openStartedQuests(Bundle())
            )
        }

        // Keep the content below the status bar
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // The top system inset becomes a margin on the root rather than padding, pushing
                // the whole layout down.
                topMargin = insets.systemWindowInsetTop
            }
            // Returning the insets unchanged leaves them unconsumed, so child views can still
            // react to them.
            insets
        }
    }

    private fun prepareView() {
        // Both carousels use the same setup: a horizontal, non-reversed LinearLayoutManager that
        // snaps items to the start edge, each with its own view holder manager.
        viewBinding.continueQuests.startedQuestsList.initialize(
            viewHolderManager = QuestThumbnailViewHolderManager(),
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START)
        )
        viewBinding.continueQuests.startedQuestsList.onRowClickedListener {
            // Only the clicked quest's id travels to the detail destination.
            val bundle = Bundle().putQuestId(it.id)
            findNavController().navigate(
                R.id.action_questHomeFragment_to_quest_detail_feature,
                bundle
            )
        }
        viewBinding.introQuestsList.questsList.initialize(
            viewHolderManager = QuestThumbnailViewHolderManager(),
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false),
            snapHelper = GravitySnapHelper(Gravity.START)
        )
        viewBinding.introQuestsList.questsList.onRowClickedListener {
            val bundle = Bundle().putQuestId(it.id)
            findNavController().navigate(
                R.id.action_questHomeFragment_to_quest_detail_feature,
                bundle
            )
        }
    }

    internal fun renderView(questIntroViewState: QuestIntroViewState) {
        renderQuestList(questIntroViewState.quests)
        renderStartedQuestList(questIntroViewState.startedQuests)
    }

    private fun renderQuestList(quests: List<Quest>) {
        // toMutableList hands the view a new list instance, so it never holds the state's own list
        // object.
        viewBinding.introQuestsList.questsList.submitList(quests.toMutableList())
    }

    private fun renderStartedQuestList(startedQuests: List<Quest>) {
        // The header text, the all-started link and the list are shown or hidden together. For
        // example, 0 started quests hides all three, while 2 started quests shows them.
        if (startedQuests.isEmpty()) {
            viewBinding.continueQuests.continueGameText.hideView()
            viewBinding.continueQuests.allStartedQuests.hideView()
            viewBinding.continueQuests.startedQuestsList.hideView()
        } else {
            viewBinding.continueQuests.continueGameText.showView()
            viewBinding.continueQuests.allStartedQuests.showView()
            viewBinding.continueQuests.startedQuestsList.showView()
        }
        // Submitted even when empty, so a list that becomes empty drops the items it showed
        // before.
        viewBinding.continueQuests.startedQuestsList.submitList(startedQuests.toMutableList())
    }
}
