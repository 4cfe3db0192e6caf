/*
 * Shows the end-of-quest summary: score ring, time, points, used hints, the password letters and
 * action buttons. When the view state is restored it reads the quest id from the arguments, may
 * play a fanfare, observes the view model's state and asks it to load. Each emitted state goes
 * through renderView, and a success state fills the views, rebuilds the password row and rebuilds
 * the shortcut list. A QuestPasswordDialog attached as a child reports the entered password back,
 * which rebinds the letters and passes the password to the view model.
 */
package pl.norririo.treespot.featureQuest.questSummary.view

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.mvvm.architecture.navGraphViewModel
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.loadColorAttr
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setAlphaOnColor
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentQuestSummaryBinding
import pl.norririo.treespot.featureQuest.questSummary.view.password.QuestPasswordDialog
import pl.norririo.treespot.featureQuest.questSummary.viewData.QuestSummaryData
import pl.norririo.treespot.featureQuest.questSummary.viewData.QuestSummaryViewState
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

class QuestSummaryFragment : Fragment() {

    companion object {
        /**
         * Argument key: when the arguments hold true here, the fanfare plays on every
         * onViewStateRestored, so it plays again whenever the view is rebuilt, since the arguments
         * are kept.
         */
        const val PLAY_FANFARE = "PLAY_FANFARE"
    }

    /**
     * Inflated from the fragment's own layoutInflater without the container, and its root is what
     * onCreateView returns.
     */
    private val viewBinding: FragmentQuestSummaryBinding by lazyFragment { FragmentQuestSummaryBinding.inflate(layoutInflater) }

    /**
     * Obtained through navGraphViewModel with the feature_quest_summary graph id rather than per
     * fragment.
     */
    private val viewModel: QuestSummaryViewModel by navGraphViewModel(R.id.feature_quest_summary)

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
        // Missing arguments or a missing id fall back to QuestId(-1); the dialog callback in
        // onAttachFragment falls back to QuestId(0) instead.
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        if (arguments?.getBoolean(PLAY_FANFARE) == true) {
            // The player is not kept in a field; its completion listener releases it once the
            // sound ends.
            MediaPlayer.create(requireContext(), R.raw.fanfare).apply { setOnCompletionListener { it.release() } }.start()
        }
        // The observer is registered before load so the states that load produces reach
        // renderView, and it is bound to the view lifecycle.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        viewModel.load(questId)
        viewBinding.getDiploma.onClick {
            findNavController().navigate(
                R.id.action_questSummaryFragment_to_diplomaDialog,
                bundleOf()
                    .putQuestId(questId)
            )
        }
        // Applies the top system window inset as the root's top margin and returns the insets
        // unconsumed.
        viewBinding.root.setOnApplyWindowInsetsListener { _, insets ->
            viewBinding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.systemWindowInsetTop
            }
            insets
        }
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        // The drawer opens only when the hosting context implements DrawerMenuView; otherwise the
        // click does nothing.
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }
        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderView(result: QuestSummaryViewState) {
        // Flags are checked in order, so loading wins over error and error over success; a success
        // state whose data is null renders nothing.
        when {
            result.showLoading -> showLoading()
            result.showError -> showError()
            result.showSuccess ->
                result.questSummaryData.apply {
                    if (this != null) showSuccess(this)
                }
        }
    }

    private fun showLoading() {
        viewBinding.questSummaryProgress.showView()
    }

    private fun showError() {
        // Only hides the spinner; whatever was shown before stays on screen.
        viewBinding.questSummaryProgress.hideView()
    }

    private fun showSuccess(questSummaryData: QuestSummaryData) {
        viewBinding.questSummaryProgress.hideView()

        // Percentage of points earned, e.g. 7 of 20 gives 35.0 and the text "35%"; toInt
        // truncates, so 2 of 3 shows "66%". A total of 0 makes the division yield NaN or Infinity,
        // and that value is what the bar and text receive.
        val percentGameScore = ((questSummaryData.points.user.toDouble() / questSummaryData.points.total.toDouble()) * 100.0)
        viewBinding.gameScoreProgress.progress = percentGameScore.toFloat()
        viewBinding.gameScore.text = "${percentGameScore.toInt()}%"

        val backgroundProgressBarColor = requireContext().loadColorAttr(R.attr.colorOnSurface).setAlphaOnColor(100)
        viewBinding.gameScoreProgress.backgroundProgressBarColor = backgroundProgressBarColor

        viewBinding.questName.text = questSummaryData.questName
        viewBinding.durationScoreText.text = questSummaryData.totalTime.toStringColon()
        viewBinding.pointsScoreText.text = "${questSummaryData.points.user}/${questSummaryData.points.total}"
        viewBinding.hintsScoreText.text = questSummaryData.usedHints.toString()

        bindPassword(questSummaryData.password.user, questSummaryData.password.full)

        renderActionButtons()
    }

    private fun renderActionButtons() {
        // Cleared first because each success render calls this again, and the old shortcuts would
        // otherwise stay.
        viewBinding.infoLayout.removeAllViews()
        buildList {
            add(
                Shortcut(
                    title = R.string.show_game_history,
                    icon = Photo.Resource(R.drawable.ic_video)
                ) {
                    // The quest id is read from the arguments at click time, not captured when the
                    // shortcut is built.
                    val questId = arguments?.getQuestId() ?: QuestId(-1)
                    findNavController().navigate(
                        R.id.action_questSummaryFragment_to_feature_quest_answers,
                        Bundle()
                            .putQuestId(questId)
                    )
                }
            )
        }
            .map { ShortcutView(requireContext(), it) }
            .forEach { viewBinding.infoLayout.addView(it) }
    }

    private fun bindPassword(password: String, fullPassword: String) {
        // Cleared because this runs on each success render and again after the password dialog
        // reports back.
        viewBinding.passwordFlexLayout.removeAllViews()
        password.forEach {
            // Chooses one view per character, e.g. "AB_ C" gives filled A, filled B, empty, space,
            // filled C. A space uses the surface tint, "_" uses onSurface, and any other character
            // uses primary and is shown as the letter. Each view is inflated with attachToRoot
            // false, so it is added explicitly below.
            val view: View = when (it.toString()) {
                " " -> {
                    layoutInflater.inflate(R.layout.letter_space, viewBinding.passwordFlexLayout, false)
                        .apply {
                            findViewById<TextView>(R.id.letter_text).backgroundTintList = ColorStateList.valueOf(this@QuestSummaryFragment.loadColorAttr(R.attr.colorSurface))
                        }
                }
                "_" -> {
                    layoutInflater.inflate(R.layout.letter_empty, viewBinding.passwordFlexLayout, false)
                        .apply {
                            findViewById<TextView>(R.id.letter_text).backgroundTintList = ColorStateList.valueOf(this@QuestSummaryFragment.loadColorAttr(R.attr.colorOnSurface))
                        }
                }
                else -> {
                    layoutInflater.inflate(R.layout.letter_filled, viewBinding.passwordFlexLayout, false)
                        .apply {
                            findViewById<TextView>(R.id.letter_text).backgroundTintList = ColorStateList.valueOf(this@QuestSummaryFragment.loadColorAttr(R.attr.colorPrimary))
                            findViewById<TextView>(R.id.letter_text).text = it.toString()
                        }
                }
            }
            viewBinding.passwordFlexLayout.addView(view)
        }

        // QuestPasswordManager decides completeness, and exactly one of the fill-in button and the
        // diploma button is shown.
        if (QuestPasswordManager.isPasswordFilled(password)) {
            viewBinding.fillInPassword.hideView()
            viewBinding.getDiploma.showView()
            viewBinding.getDiploma.showView()
        } else {
            viewBinding.fillInPassword.showView()
            viewBinding.getDiploma.hideView()
            viewBinding.getDiploma.hideView()
        }
        // The listener is set again on every bind, so it carries the latest password and
        // fullPassword into the dialog's arguments.
        viewBinding.fillInPassword.onClick() {
            findNavController().navigate(
                R.id.action_questSummaryFragment_to_questPasswordDialog,
                bundleOf()
                    .also {
                        putQuestPassword(it, password, fullPassword)
                    }
            )
        }
    }

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is QuestPasswordDialog -> {
                // The dialog's result first redraws the letters locally, then the view model is
                // given the new password.
                childFragment.setPasswordListener {
                    bindPassword(it.password, it.fullPassword)
                    val questId = arguments?.getQuestId() ?: QuestId(0)
                    viewModel.updatePassword(questId, it.password)
                }
            }
        }
    }
}
