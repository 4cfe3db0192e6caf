/*
 * Shows the diploma for a finished quest. It reads the quest id from the arguments, starts a view
 * model shared across the diploma navigation graph, and draws each non-null view state into the
 * layout. When the user name is empty, a dialog asks for one and hands it back to the view model,
 * and cancelling that dialog closes the activity. The share button turns the diploma frame into a
 * bitmap, writes it to the cache on the IO dispatcher, then shares the resulting uri from the main
 * dispatcher.
 */
package pl.norririo.treespot.featureQuest.diploma.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.navGraphViewModels
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core.base.DrawerMenuView
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.bitmap.saveToCache
import pl.norririo.library.android_utils_library.shareImage
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.units.duration.toStringColon
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.setHtml
import pl.norririo.library.view_utils_library.toBitmap
import pl.norririo.library.view_utils_library.toLowerCase
import pl.norririo.treespot.commonModel.configuration.AppConstants
import pl.norririo.treespot.commonUi.prepareColor
import pl.norririo.treespot.coretreespotbridge.multimedia.ImageSize
import pl.norririo.treespot.coretreespotbridge.extensions.KoinViewModelFactory
import pl.norririo.treespot.featureQuest.R
import pl.norririo.treespot.featureQuest.databinding.FragmentGetDiplomaBinding
import pl.norririo.treespot.featureQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.quest.getQuestId

class QuestDiplomaFragment : Fragment() {

    private val viewBinding by lazyFragment { FragmentGetDiplomaBinding.inflate(layoutInflater) }
    /**
     * Scoped to the feature_quest_diploma navigation graph, so every destination in that graph
     * gets the same instance while the graph stays on the back stack.
     */
    private val viewModel by navGraphViewModels<QuestDiplomaViewModel>(R.id.feature_quest_diploma) { KoinViewModelFactory(null, null) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = super.onCreateView(inflater, container, savedInstanceState).run { viewBinding.root }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val questId = arguments?.getQuestId()
        // Observed with the view lifecycle, so rendering stops when the view is destroyed and does
        // not leak across view recreation.
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderViewState)
        viewModel.start(questId)
        viewBinding.share.onClick {
            // Runs in the view lifecycle scope, so a share still in progress is cancelled if the
            // view goes away.
            viewLifecycleOwner.lifecycleScope.launchWhenCreated {
                shareDiploma(fileProviderAuthority)
            }
        }
        viewBinding.forUser.toLowerCase()
        prepareBottomAppBar()
    }

    private fun prepareBottomAppBar() {
        viewBinding.bottomAppBar.setNavigationOnClickListener {
            (context as? DrawerMenuView)?.openMenu()
        }

        viewBinding.bottomAppBar.prepareColor()
    }

    private fun renderViewState(viewState: QuestDiplomaViewState) {
        // A state without questData leaves the layout as it is.
        viewState.questData?.run {
            val photo = questDetail.getPhoto(ImageSize.LARGE, AppConstants.noPhoto)
            photo.load(requireContext())
                .addPlaceholder(R.drawable.no_photo)
                .loadInto(viewBinding.questPhoto)
            renderTitle(questTitle)
            renderUserName(userName)
            renderResult(questUserPoints, questTotalPoints)
            renderTotalTime(totalGameTime)
            renderUsedHints(usedHints)
        }
    }

    private fun renderTotalTime(totalGameTime: Duration) {
        viewBinding.durationScoreText.text = totalGameTime.toStringColon()
    }

    private fun renderUserName(userName: String) {
        // An empty name opens a new input dialog on every state that arrives with that empty name.
        if (userName.isNotEmpty()) {
            viewBinding.diplomaName.text = userName
        } else {
            MaterialDialog.Builder(requireContext())
                .input("", "", false) { _, input ->
                    viewModel.saveUserName(input.toString())
                }
                .title(getString(R.string.congratulations))
                .content(getString(R.string.msg_quest_finished_enter_name_get_diploma))
                .titleGravity(GravityEnum.CENTER)
                .cancelListener {
                    // Cancelling finishes the whole host activity, not only this fragment.
                    activity?.finish()
                }
                .build()
                .show()
        }
    }

    private fun renderTitle(questName: String) {
        viewBinding.diplomaText.setHtml(getString(R.string.msg_quest_result, questName))
    }

    private fun renderResult(userScore: Int, totalScore: Int) {
        viewBinding.pointsScoreText.text = "$userScore/$totalScore"
        // The division is done in doubles and toInt truncates, so 7 of 9 points gives 77.77 and
        // then 77.
        val progress = (userScore.toDouble() / totalScore.toDouble() * 100).toInt()
        viewBinding.pointsProgress.progress = progress
        viewBinding.pointsPercent.text = "$progress%"
    }

    private fun renderUsedHints(usedHints: Int) {
        viewBinding.hintsScoreText.text = usedHints.toString()
    }

    private val fileProviderAuthority = "pl.norririo.treespot.parkSlaski"

    private suspend fun shareDiploma(authority: String) {
        // Drawing the bitmap and writing the file happen on the IO dispatcher. Control then
        // returns to the main dispatcher to start sharing.
        withContext(DispatcherProvider.IO) {
            val cacheUri = viewBinding.diplomaFrame
                .toBitmap()
                .saveToCache(requireContext(), authority)

            withContext(DispatcherProvider.main){
                // The non-null assertion throws if saveToCache returned no uri.
                requireContext().shareImage(cacheUri!!)
            }
        }
    }
}
