/*
 * Shows the user's profile screen as one of three states, loading, error or success, driven by
 * UserProfileViewModel. Once the view is ready, the fragment observes the view model's state
 * LiveData, asks it to load, and passes each non-null state to renderView. The view model is
 * scoped to the navigation graph feature_quest_user_profile, so other destinations in that graph
 * that use the same scope share the instance. Buttons open the levels screen, sign out and close
 * the activity, or retry loading.
 */
package pl.norririo.treespot.featureQuest.userProfile.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setAlphaOnColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentUserProfileBinding
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserProfileData
import pl.norririo.treespot.featureQuest.userProfile.viewData.UserProfileViewState

class UserProfileFragment : Fragment() {

    /**
     * The binding is inflated on first access from the fragment's own layoutInflater, not from the
     * inflater passed to onCreateView.
     */
    private val viewBinding: FragmentUserProfileBinding by lazyFragment { FragmentUserProfileBinding.inflate(layoutInflater) }

    /**
     * The store comes from the back-stack entry of the feature_quest_user_profile graph, so
     * findNavController must succeed when the view model is first read.
     */
    private val viewModel: UserProfileViewModel by createViewModelLazy(UserProfileViewModel::class, {
        findNavController().getViewModelStoreOwner(R.id.feature_quest_user_profile).viewModelStore
    }, { KoinViewModelFactory(null, null) })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * Setup runs on every view creation, so load is requested again each time the view is
     * recreated.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observing starts before load, so the states that load emits reach renderView;
        // observation is tied to the view lifecycle, not the fragment's.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { renderView(it) }
        viewModel.load()

        viewBinding.levelListSeeMoreButton.onClick { findNavController().navigate(R.id.action_userProfileFragment_to_feature_levels) }
        viewBinding.logout.onClick {
            // Sign-out is requested before the activity closes; if the fragment is detached,
            // activity is null and nothing finishes.
            viewModel.signOut()
            activity?.finish()
        }
        viewBinding.tryAgain.onClick { viewModel.reload() }

        // The root's top margin follows the top system window inset; the insets are returned
        // unchanged, so they also reach other views.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
        // One colour serves both divider lines: the theme's colorOnSurface passed through
        // setAlphaOnColor(50).
        val lineColor = requireContext().loadColorAttr(R.attr.colorOnSurface)
            .setAlphaOnColor(50)
        viewBinding.lineName.setBackgroundColor(lineColor)
        viewBinding.linePoints.setBackgroundColor(lineColor)

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    fun renderView(result: UserProfileViewState) {
        // Loading wins over error, and error wins over success. If no flag is set, or success
        // comes with null data, the current views stay as they are.
        when {
            result.showLoading -> showLoading()
            result.showError -> showError()
            result.showSuccess -> result.userProfileData?.let { showSuccess(it) }
        }
    }

    private fun showLoading() {
        viewBinding.progress.showView()
        viewBinding.errorMask.hideView()
        viewBinding.infoText.hideView()
        viewBinding.tryAgain.hideView()
        viewBinding.profileContentLayout.hideView()
    }

    /**
     * profileContentLayout is left untouched, so it stays in whatever state the previous render
     * left it.
     */
    private fun showError() {
        viewBinding.progress.hideView()
        viewBinding.errorMask.showView()
        viewBinding.infoText.showView()
        viewBinding.tryAgain.showView()
    }

    private fun showSuccess(userProfileData: UserProfileData) {
        viewBinding.progress.hideView()
        viewBinding.errorMask.hideView()
        viewBinding.infoText.hideView()
        viewBinding.tryAgain.hideView()
        viewBinding.profileContentLayout.showView()

        // For example, 30 of 120 points gives 25.0. A total of 0 gives Infinity or NaN, which
        // isFinite rejects, so the bar falls back to 0.
        val percent =
            (userProfileData.userPoints.user.toDouble() / userProfileData.userPoints.total * 100)
                .takeIf { it.isFinite() } ?: 0.0
        viewBinding.userScoreProgress.progress = percent.toFloat()
        viewBinding.userScore.text = userProfileData.userPoints.user.toString()
        // The total shows with a leading slash, e.g. "/120", next to the user's score.
        viewBinding.totalUserScore.text = "/${userProfileData.userPoints.total}"

        viewBinding.questProgressView.bind(userProfileData.userLevel)

        // The avatar letter is the first character of the name, or empty text when the name is
        // empty.
        viewBinding.circleLetter.text = userProfileData.userName.firstOrNull()?.toString().orEmpty()
        viewBinding.userName.text = userProfileData.userName
        // An unranked user (null position) is shown as "-".
        viewBinding.placeInRankingScoreText.text = userProfileData.positionInRanking?.toString() ?: "-"
        viewBinding.finishedGamesScoreText.text = userProfileData.finishedGames.toString()
        viewBinding.durationScoreText.text = userProfileData.totalGameTime.toStringColon()
        viewBinding.hintsScoreText.text = userProfileData.helpUsed.toString()
        viewBinding.discoveredPasswordScoreText.text = userProfileData.filledPassword.toString()
    }

}
