/*
 * Backs the home screen: it builds four widget models, each from this view model and one
 * repository, exposes a read-only search toggle as LiveData, and answers search queries. load()
 * and loadSettings() hand their work to a LanguageFunctionBlock through executeOnce under the
 * separate keys "loadHome" and "loadSettings". Settings are read from SqlSettingsRepository in a
 * launched coroutine and passed to SettingDataProvider.saveFromMap.
 */
package pl.norririo.treespot.parkSlaski.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.commonModel.SettingDataProvider
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideRepository.settings.SqlSettingsRepository
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget1.Widget1Model
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget2.Widget2Model
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget3.Widget3Model
import pl.norririo.treespot.parkSlaski.ui.home.widgets.widget4.Widget4Model
import pl.norririo.treespot.questCommon.quest.repository.QuestRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

class HomeViewModel(
    placeRepository: PlaceRepository,
    questRepository: QuestRepository,
    eventRepository: EventRepository,
    articleRepository: ArticleRepository,
    private val settingsRepository: SqlSettingsRepository,
    private val searchEngine: SearchEngine,
) : BaseCoroutineViewModel() {

    /**
     * Only this class writes the search state; observers see it through searchStateData.
     */
    private val mutableSearchStateData = MutableLiveData<Boolean>()
    val searchStateData: LiveData<Boolean> = mutableSearchStateData

    private val blockScope = LanguageFunctionBlock(
        this,
        FunctionBlockScopeLogger()
    )

    val widget1Model = Widget1Model(this, placeRepository)

    val widget2Model = Widget2Model(this, articleRepository)

    val widget3Model = Widget3Model(this, questRepository)

    val widget4Model = Widget4Model(this, eventRepository)

    init {
        // postValue delivers on the main thread later, so observers get false as their first value
        // rather than no value.
        mutableSearchStateData.postValue(false)
    }

    fun load() {
        // The widgets load in this order: places, articles, quests, events.
        blockScope.executeOnce("loadHome") {
            widget1Model.load()
            widget2Model.load()
            widget3Model.load()
            widget4Model.load()
        }
    }

    fun loadSettings() {
        blockScope.executeOnce("loadSettings") {
            // The read runs in a launched coroutine, so loadSettings returns before
            // SettingDataProvider holds the new values.
            launch {
                val settings = settingsRepository.getSettings()
                SettingDataProvider.saveFromMap(settings)
            }
        }
    }

    fun changeSearchState() {
        // A null value counts as false, so a toggle before any value arrives posts true.
        val searchState = searchStateData.value ?: false
        mutableSearchStateData.postValue(searchState.not())
    }

    suspend fun getResult(clause: String): List<SearchResult> {
        // Only an exactly empty clause skips the engine and returns no results; a clause of " " is
        // still passed to searchEngine.query.
        val result = if (clause.isEmpty())
            emptyList()
        else
            searchEngine.query(clause)
        return result
    }
}
