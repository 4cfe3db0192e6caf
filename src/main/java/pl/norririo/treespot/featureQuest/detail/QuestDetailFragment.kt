/*
 * Shows one quest's details and routes the user into playing it, resetting it or viewing its
 * summary. Once the view state is restored, the fragment subscribes to the view model's state and
 * distance LiveData and asks it to load the quest. Each success state rebuilds the shortcut row,
 * the texts, the photo and the start, continue or diploma button. The view model is shared across
 * the quest detail navigation graph. A quest-finished event or a summary button navigates to the
 * summary destination, and the reset dialog's callback is attached when that child fragment
 * attaches.
 */
package pl.norririo.treespot.featureQuest.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.framework.core.extensions.startGoogleMapNavigation
import pl.norririo.framework.core.extensions.startWithBundle
import pl.norririo.framework.treespot_quest_framework.extensions.putQuestId
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.observeEvent
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.units.duration.toStringMinute
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.commonUi.shortcut.Shortcut
import pl.norririo.treespot.commonUi.shortcut.ShortcutView
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.multimedia.PhotoDescription
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentQuestDetailBinding
import pl.norririo.treespot.featureQuest.game.QuestFinishedListener
import pl.norririo.treespot.featureQuest.game.QuestGameActivity
import pl.norririo.treespot.questCommon.game.QuestPasswordManager
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questCommon.quest.getQuestId
import pl.norririo.treespot.questCommon.quest.putQuestId
import pl.norririo.treespot.treespotCommon.gallery.GalleryScreen
import pl.norririo.treespot.treespotCommon.gallery.PhotoWithDescription

class QuestDetailFragment : Fragment() {
    /**
     * The binding is created once through the delegate from the fragment's own inflater, so
     * onCreateView hands back the same root view instead of inflating against the container.
     */
    private val viewBinding by lazyFragment { FragmentQuestDetailBinding.inflate(layoutInflater) }
    /**
     * Scoped to the quest_detail_feature navigation graph, so the loaded state outlives this
     * fragment while that graph stays on the back stack and is shared with its other destinations.
     */
    private val viewModel: QuestDetailViewModel by navGraphViewModels(R.id.quest_detail_feature) { KoinViewModelFactory(null, null) }
    /**
     * Remembers the listener added on the last insets pass so the next pass can remove it first;
     * without this, every insets dispatch would stack one more listener on the app bar.
     */
    private var offsetChangedListener: AppBarLayout.OnOffsetChangedListener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    /**
     * Observers and the load request live here with viewLifecycleOwner, so each recreated view
     * subscribes again and reloads the quest.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner) { renderViewState(it) }
        // A null distance hides the location row rather than showing a stale value.
        viewModel.getUserDistance().observe(viewLifecycleOwner) { distance ->
            if (distance != null) {
                viewBinding.itemLocationInfo.showView()
                viewBinding.itemLocationInfo.setDistance(distance)
            } else {
                viewBinding.itemLocationInfo.hideView()
            }
        }
        // Missing arguments or a missing id still trigger a load, using QuestId(-1).
        val questId = arguments?.getQuestId() ?: QuestId(-1)
        viewModel.loadQuest(questId = questId)
        // When a quest finishes, the summary opens for the id carried by the event, with
        // PLAY_FANFARE set to true; summaries opened from the buttons below omit that flag.
        QuestFinishedListener.questFinishedEvent.observeEvent(viewLifecycleOwner) {
            val arguments = Bundle()
            arguments.putQuestId(it)
            with(arguments) {
                putBoolean("PLAY_FANFARE", true)
            }
            findNavController().navigate(
                R.id.action_questDetailFragment2_to_feature_quest_summary,
                arguments
            )
        }

        // Reloads with the same id used for the first load, including the -1 fallback.
        viewBinding.downloadMultimediaButton.onClick {
            viewModel.reloadQuest(questId)
        }
        with(viewBinding) {
            root.setOnApplyWindowInsetsListener { _, insets ->
                offsetChangedListener?.let { questDetailAppBarLayout.removeOnOffsetChangedListener(it) }
                // The factor is 0 when the app bar is fully expanded and 1 when it is collapsed
                // down to the title height. For example, with an app bar of 600, a title of 200,
                // an offset of -200 and a status bar inset of 80, the factor is 200/400 = 0.5 and
                // the top margin is 40.
                questDetailAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, verticalOffset ->
                    // Push the title below the status bar in proportion to how far the app bar is collapsed
                    val verticalSlideOffset =
                        (verticalOffset.toDouble() / (appBar.measuredHeight - titleLayout.measuredHeight) * -1)
                    titleLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = (insets.systemWindowInsetTop * verticalSlideOffset).toInt()
                    }
                }.also { offsetChangedListener = it })
                // Insets are returned untouched, so child views still receive them.
                insets
            }
        }

        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        with(viewBinding) {
            // The drawer opens only when the hosting context implements DrawerMenuView; otherwise
            // the click does nothing.
            bottomAppBar.setNavigationOnClickListener {
                ((context as? DrawerMenuView)?.openMenu())
            }
            bottomAppBar.prepareColor()
        }
    }

    fun renderViewState(viewState: QuestDetailViewState) {
        // Success is rendered only when a quest detail is also present. A success state with no
        // detail falls through to the loading and error checks, and if none match, the screen is
        // left as it was.
        when {
            viewState.showSuccess && viewState.questDetail != null -> {
                renderSuccess(viewState.questDetail, viewState.isQuestReadyToPlay)
            }
            viewState.showLoading -> {
                renderLoading()
            }
            viewState.showError -> {
                renderError()
            }
        }
    }

    /**
     * Only the spinner is hidden, so whatever content an earlier success drew stays on screen.
     */
    private fun renderError() {
        with(viewBinding) {
            questDetailProgress.hideView()
        }

    }

    private fun renderLoading() {
        with(viewBinding) {
            questDetailProgress.showView()
        }
    }

    private fun renderSuccess(questDetail: QuestDetail, isQuestReadyToPlay: Boolean) {
        with(viewBinding) {
            questDetailProgress.hideView()
            renderActionButtons(questDetail)

            questName.text = questDetail.name
            questDetail.description.loadToTextView(questDescription)
            // Asks for the large image size, with AppConstants.noPhoto as the fallback;
            // R.drawable.no_photo is shown while loading.
            val photo = questDetail.getPhoto(ImageSize.LARGE, AppConstants.noPhoto)

            photo.load(requireContext())
                .addPlaceholder(R.drawable.no_photo)
                .loadInto(questPhoto)
            // The gallery opens with just this one photo and empty description texts.
            questPhoto.onClick {
                val photoWithDescription =
                    PhotoWithDescription(photo, PhotoDescription("", ""))
                startGallery(listOf(photoWithDescription))
            }
            // loadQuestAttributes sets the same text again and also hides it for a zero duration.
            itemQuestInfo.questDuration.text = questDetail.duration.toStringMinute()
            loadQuestAttributes(questDetail)
            // When the quest is not ready to play, this layout offers the download button wired
            // above.
            if (isQuestReadyToPlay) {
                multimediaRequiredLayout.hideView()
            } else {
                multimediaRequiredLayout.showView()
            }
            renderQuestState(questDetail)
        }
    }

    private fun renderActionButtons(questDetail: QuestDetail) {
        // Clearing first keeps repeated success renders from piling up duplicate shortcuts.
        viewBinding.infoLayout.removeAllViews()
        val buttons = mutableListOf<Shortcut>()
        buttons.add(Shortcut(
            R.string.navigate_to_place,
            Photo.Resource(R.drawable.ic_navigate)
        ) {
            navigateByGoogleMaps(questDetail.position)
        })
        buttons.add(Shortcut(
            R.string.reset,
            Photo.Resource(R.drawable.ic_refresh)
        ) {
            // The dialog gets its reset callback in onAttachFragment, not here.
            ResetQuestDialog().apply {
                arguments = Bundle().apply {
                    putQuestId(questDetail.id)
                }
            }.show(childFragmentManager, "resetDialog")
        })
        // The summary shortcut, when added, becomes the last child, so getResetLayout then returns
        // it instead of the reset shortcut.
        if (questDetail.progress is QuestProgress.Finished) {
            buttons.add(Shortcut(
                R.string.summary,
                Photo.Resource(R.drawable.ic_finished_games)
            ) {
                val arguments = Bundle().apply {
                    putQuestId(questDetail.id)
                }
                findNavController()
                    .navigate(
                        R.id.action_questDetailFragment2_to_feature_quest_summary,
                        arguments
                    )
            })
        }
        val views = buttons.map {
            ShortcutView(requireContext(), it)
        }
        views.forEach {
            viewBinding.infoLayout.addView(it)
        }
    }

    private fun navigateByGoogleMaps(destination: LatLngAlt) {
        requireContext().startGoogleMapNavigation(latLng = destination)
    }

    private fun renderQuestState(questDetail: QuestDetail) {
        // Each state sets the status label, the visibility of the last shortcut and the action
        // button's text and click handler. Unknown only hides the label and leaves the button as a
        // previous render set it.
        when (val progress = questDetail.progress) {
            QuestProgress.Unknown -> {
                viewBinding.questProgress.hideView()
            }
            QuestProgress.NotStarted -> {
                viewBinding.questProgress.showView()
                viewBinding.questProgress.text = getString(R.string.msg_new)
                getResetLayout()?.hideView()
                viewBinding.actionButton.text = getString(R.string.start)
                viewBinding.actionButton.showView()
                viewBinding.actionButton.onClick {
                    // The game activity starts only when this fragment has arguments, and it
                    // receives a fresh bundle holding the raw quest id.
                    arguments?.let {
                        requireContext().startWithBundle(
                            Bundle().putQuestId(questDetail.id.rawValue),
                            QuestGameActivity::class.java
                        )
                    }
                }
            }
            is QuestProgress.Started -> {
                viewBinding.questProgress.showView()
                viewBinding.questProgress.text = getString(R.string.in_progress)
                getResetLayout()?.showView()
                viewBinding.actionButton.text = getString(R.string.msg_continue)
                viewBinding.actionButton.showView()
                viewBinding.actionButton.onClick {
                    arguments?.let {
                        requireContext().startWithBundle(
                            Bundle().putQuestId(questDetail.id.rawValue),
                            QuestGameActivity::class.java
                        )
                    }
                }
            }
            is QuestProgress.Finished -> {
                viewBinding.questProgress.showView()
                viewBinding.questProgress.text = getString(R.string.finished)
                getResetLayout()?.showView()
                viewBinding.actionButton.text = getString(R.string.diploma)
                // The diploma button is shown only when QuestPasswordManager reports the finished
                // quest's password as filled, although its click handler is set in every case.
                if (QuestPasswordManager.isPasswordFilled(progress.password))
                    viewBinding.actionButton.showView()
                else viewBinding.actionButton.hideView()
                viewBinding.actionButton.onClick {
                    val arguments = Bundle().apply {
                        putQuestId(questDetail.id)
                    }
                    findNavController()
                        .navigate(
                            R.id.action_questDetailFragment2_to_feature_quest_summary,
                            arguments
                        )
                }

            }
        }
    }

    /**
     * Returns the last shortcut in infoLayout, or null when the row is empty because the index is
     * then -1.
     */
    private fun getResetLayout() = viewBinding.infoLayout.getChildAt(
        viewBinding.infoLayout.childCount - 1
    )

    /**
     * Distance and duration are shown only when strictly positive, so a zero value hides its row
     * instead of displaying zero.
     */
    private fun loadQuestAttributes(entity: QuestDetail) = with(viewBinding) {
        if (entity.distance.inMeters > 0) {
            itemQuestInfo.questLength.text = entity.distance.toStringKmMetres()
            itemQuestInfo.questLength.showView()
        } else itemQuestInfo.questLength.hideView()

        if (entity.duration.inSeconds > 0) {
            itemQuestInfo.questDuration.text = entity.duration.toStringMinute()
            itemQuestInfo.questDuration.showView()
        } else itemQuestInfo.questDuration.hideView()
    }

    fun startGallery(images: List<PhotoWithDescription>) {
        GalleryScreen(
            images = images
        ).show(requireContext())
    }

    /**
     * The view model's resetQuest is handed to each ResetQuestDialog as it attaches, including one
     * restored by the child fragment manager after recreation, so reset clicks always reach the
     * current view model.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is ResetQuestDialog -> {
                childFragment.onResetClick = viewModel::resetQuest
            }
        }
    }
}
