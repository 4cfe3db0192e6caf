/*
 * Holds the level screen's state. load marks the state as loading, fetches the levels on IO, and
 * then replaces the state with the sorted levels or with an error.
 */
package pl.norririo.treespot.featureQuest.level.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.questCommon.questLevel.QuestLevel
import pl.norririo.treespot.questCommon.questLevel.repository.QuestLevelRepository

/**
 * The defaults are loading with no levels, which is the state before the first result arrives.
 */
data class LevelListViewState(
    val isLoading: Boolean = true,
    val showError: Boolean = false,
    val levels: List<QuestLevel> = emptyList(),
)

/**
 * The players' levels, from the lowest (fewest finished games) up.
 */
class LevelListViewModel(private val questLevelRepository: QuestLevelRepository) : BaseCoroutineViewModel() {

    private val mutableViewStateLiveData = MutableLiveData<LevelListViewState>()
    val viewStateLiveData: LiveData<LevelListViewState> = mutableViewStateLiveData

    fun load() {
        // Keeps the previous levels while loading so the list does not go blank.
        mutableViewStateLiveData.value = (mutableViewStateLiveData.value ?: LevelListViewState()).copy(isLoading = true)
        launch {
            mutableViewStateLiveData.value = try {
                val levels = withContext(DispatcherProvider.IO) { questLevelRepository.getLevels() }
                // Sorted ascending by points, so [30, 10, 20] becomes [10, 20, 30].
                LevelListViewState(isLoading = false, levels = levels.sortedBy { it.points })
            } catch (e: Exception) {
                // Any failure clears the levels and sets showError.
                LevelListViewState(isLoading = false, showError = true)
            }
        }
    }
}
