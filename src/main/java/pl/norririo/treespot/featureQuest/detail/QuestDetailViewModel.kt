/*
 * Loads a quest's detail on the IO dispatcher into one view state, and can first run a step on the
 * found detail: nothing, downloading its missing multimedia, or deleting the stored play of the
 * quest and its games. Every load reads the detail again after that step, so the state shows the
 * download or reset, and it also recomputes whether the quest can be played from files on the
 * device. The user's distance is a mediator over the view state and a location stream that
 * getUserDistance starts on its first call. It updates whenever either the quest or the position
 * changes.
 */
package pl.norririo.treespot.featureQuest.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.github.coneys.coroutineLocation.provider.observeLocation
import com.github.coneys.coroutineLocation.state.LocationState
import com.github.coneys.coroutinePermission.staticPermission.SuspendPermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.fastLocationRequest
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository

/**
 * A quest with the user's progress, whether its files are on the device (and their download), the
 * user's distance to its start, and the reset of the progress.
 */
class QuestDetailViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val permissionManager: SuspendPermissions,
    private val fileProvider: FileProvider,
    private val onlineLoader: FileLoader.OnlineLoader,
    private val questPlayRepository: PlayRepository = QuestPlayRepository(QuestDatabaseManager),
    private val questPlayGameRepository: PlayGameRepository = QuestPlayGameRepository(QuestDatabaseManager),
) : BaseCoroutineViewModel() {

    /**
     * Written only on the main thread: load sets it once before the background work and once after
     * it.
     */
    private val mutableViewStateLiveData = MutableLiveData<QuestDetailViewState>()
    val viewStateLiveData: LiveData<QuestDetailViewState> = mutableViewStateLiveData

    private val userPosition = MutableLiveData<LatLngAlt?>()
    /**
     * Recomputed on every change of either source, and kept current only while it has an active
     * observer. It stays null until both a user position and a non-zero quest position exist.
     */
    private val userDistance = MediatorLiveData<Distance?>().apply {
        val update = { _: Any? ->
            val position = mutableViewStateLiveData.value?.questDetail?.position
            val user = userPosition.value
            // A zero coordinate means the quest has no start position.
            value = if (user == null || position == null || position.latitude == 0.0 || position.longitude == 0.0) null
            else user.distanceToPoint(position)
        }
        addSource(userPosition, update)
        addSource(mutableViewStateLiveData, update)
    }
    /**
     * Set by the first getUserDistance call, so later calls do not start a second location
     * observer.
     */
    private var locationJob: Job? = null

    fun loadQuest(questId: QuestId) = load(questId) {}

    /** Downloads the files the quest's tasks still need, then loads it again. */
    fun reloadQuest(questId: QuestId) = load(questId) { it.downloadMultimedia(fileProvider, onlineLoader) }

    /** Forgets the user's play of the quest and of its games. */
    fun resetQuest(questId: QuestId) = load(questId) { detail ->
        questPlayRepository.removeQuestPlayByQuestId(questId.rawValue)
        // Each game of the quest has its own play record removed, keyed by the game's raw id.
        detail.games.forEach { questPlayGameRepository.removeQuestPlayGameByQuestGameId(it.id.rawValue) }
    }

    /**
     * before runs only when the quest exists. A second lookup afterwards builds the state, and if
     * the quest is missing there the check fails and the load ends in the error state.
     */
    private fun load(questId: QuestId, before: suspend (pl.norririo.treespot.questCommon.quest.QuestDetail) -> Unit) {
        // The previous state is kept so that a load in progress, or a failed one, still shows the
        // quest already on screen.
        val lastState = mutableViewStateLiveData.value ?: QuestDetailViewState()
        mutableViewStateLiveData.value = lastState.copy(showLoading = true, showError = false)
        launch {
            // Any exception from before, the lookups or the validity check becomes showError with
            // the last content, so a failed download leaves the old detail visible.
            mutableViewStateLiveData.value = try {
                withContext(DispatcherProvider.IO) {
                    questDetailRepository.findQuestDetail(questId)?.let { before(it) }
                    val detail = checkNotNull(questDetailRepository.findQuestDetail(questId)) { "No quest $questId" }
                    QuestDetailViewState(showLoading = false, showSuccess = true, questDetail = detail, isQuestReadyToPlay = detail.isValid(fileProvider))
                }
            } catch (e: Exception) {
                lastState.copy(showLoading = false, showError = true)
            }
        }
    }

    /**
     * The user's distance to the quest's start, null while unknown; the position is followed from
     * the first call on.
     */
    fun getUserDistance(): LiveData<Distance?> {
        if (locationJob == null) {
            // Each location update replaces the position. Any state other than success sets it to
            // null, which makes the distance null too.
            locationJob = observeLocation(fastLocationRequest, permissionManager) { state ->
                userPosition.changeValue((state as? LocationState.Success)?.location?.toLatLngAlt())
            }
        }
        return userDistance
    }
}
