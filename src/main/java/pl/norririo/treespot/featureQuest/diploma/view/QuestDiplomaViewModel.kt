/*
 * Loads a quest's detail, its games and the user's name on an IO coroutine, and turns them into
 * the state of the diploma screen. Each step posts a QuestDiplomaViewResult into
 * mutableResultData. The init block links that source to mutableViewStateLiveData through scanMap
 * with mapResultToViewState, so each result is applied to the previous state. start must be called
 * to begin loading. onNameLoaded, an override of the base class, feeds name changes into the same
 * stream.
 */
package pl.norririo.treespot.featureQuest.diploma.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.library.mvvm.architecture.functionBlock.FunctionBlockScopeLogger
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.treespot.featureQuest.diploma.viewData.QuestDiplomaViewResult
import pl.norririo.treespot.featureQuest.diploma.viewData.QuestDiplomaViewState
import pl.norririo.treespot.questCommon.diploma.BaseQuestDiplomaViewModel
import pl.norririo.treespot.questCommon.diploma.QuestUserNamePreferences
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.repository.QuestDetailRepository
import pl.norririo.treespot.questCommon.questGame.repository.QuestGameRepository
import pl.norririo.treespot.treespotCommon.language.LanguageFunctionBlock

internal class QuestDiplomaViewModel(
    private val questDetailRepository: QuestDetailRepository,
    private val questGameRepository: QuestGameRepository,
    questUserNamePreferences: QuestUserNamePreferences,
) : BaseQuestDiplomaViewModel(questUserNamePreferences) {

    private val blockScope = LanguageFunctionBlock(this, FunctionBlockScopeLogger())

    private val mutableViewStateLiveData: MediatorLiveData<QuestDiplomaViewState> =
        MediatorLiveData()
    val viewStateLiveData: LiveData<QuestDiplomaViewState> = mutableViewStateLiveData

    private val mutableResultData = MutableLiveData<QuestDiplomaViewResult>()

    init {
        mutableViewStateLiveData.scanMap(
            initialValue = QuestDiplomaViewState(),
            source = mutableResultData,
            function = this::mapResultToViewState,
        )
    }

    private fun mapResultToViewState(
        lastState: QuestDiplomaViewState,
        result: QuestDiplomaViewResult,
    ): QuestDiplomaViewState {
        return result.toViewState(lastState)
    }

    override fun onNameLoaded(name: String) {
        mutableResultData.postValue(QuestDiplomaViewResult.NameLoaded(name))
    }

    /**
     * Wraps load in blockScope.executeOnce under the key "startLoad". questId may be null here,
     * and load reports that as Failure.
     */
    fun start(questId: QuestId?) = blockScope.executeOnce(
        key = "startLoad",
    ) {
        load(questId)
    }

    private fun load(questId: QuestId?) {
        // Runs on DispatcherProvider.io, so results go through postValue, which LiveData allows
        // from background threads, rather than setValue.
        launch(
            context = DispatcherProvider.io,
        ) {
            mutableResultData.postValue(QuestDiplomaViewResult.Loading)
            // Any throw ends in the catch and posts Failure, including the NullPointerException
            // from questId!! or from a null detail returned by findQuestDetail.
            try {
                val detail = questDetailRepository.findQuestDetail(questId!!)
                val games = questGameRepository.getGames(questId)
                // The name is read here as well, so the loaded state carries it even before any
                // onNameLoaded call.
                val userName = loadUserName()
                val result = FullQuestResult(
                    quest = detail!!,
                    games = games,
                    userName = userName,
                )
                mutableResultData.postValue(
                    QuestDiplomaViewResult.QuestResultLoaded(
                        fullQuestResult = result,
                    ),
                )
            } catch (error: Throwable) {
                mutableResultData.postValue(QuestDiplomaViewResult.Failure)
            }
        }
    }
}
