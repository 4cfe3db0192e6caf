/*
 * Defines the outcomes of the diploma load and how each one rewrites the previous
 * QuestDiplomaViewState; only QuestResultLoaded builds QuestData.
 */
package pl.norririo.treespot.featureQuest.diploma.viewData

import kotlin.time.Duration.Companion.seconds
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.featureQuest.diploma.view.FullQuestResult
import pl.norririo.treespot.questCommon.quest.QuestProgress

internal sealed class QuestDiplomaViewResult : ViewResult<QuestDiplomaViewState> {

    /**
     * Failure and Loading keep any earlier questData and change only the flags. Points sum
     * userScore and maxScore over quest.games, so scores of 3 and 5 out of 5 each give 8 of 10.
     * Hints come from the separate games list. Game time is 0 seconds unless progress is Finished.
     */
    override fun toViewState(
        lastState: QuestDiplomaViewState,
    ): QuestDiplomaViewState = when (this) {
        is Failure -> lastState.copy(
            isLoading = false,
            showError = true,
        )

        Loading -> lastState.copy(
            isLoading = true,
            showError = false,
        )

        is QuestResultLoaded -> lastState.copy(
            isLoading = false,
            showError = false,
            questData = QuestData(
                questDetail = fullQuestResult.quest,
                questTitle = fullQuestResult.quest.name,
                userName = fullQuestResult.userName,
                questUserPoints = fullQuestResult.quest.games.sumOf { it.userScore },
                questTotalPoints = fullQuestResult.quest.games.sumOf { it.maxScore },
                totalGameTime = (fullQuestResult.quest.progress as? QuestProgress.Finished)?.gameTime
                    ?: 0.seconds,
                usedHints = fullQuestResult.games.sumOf { it.helpUsedCount },
            ),
        )

        is NameLoaded -> lastState.copy(
            questData = lastState.questData?.copy(
                userName = name,
            ),
        )
    }

    object Loading : QuestDiplomaViewResult()

    object Failure : QuestDiplomaViewResult()

    class QuestResultLoaded(
        val fullQuestResult: FullQuestResult,
    ) : QuestDiplomaViewResult()

    /**
     * Copies the name into existing questData. Before a quest has loaded, questData is null and
     * the name is dropped.
     */
    class NameLoaded(val name: String) : QuestDiplomaViewResult()
}
