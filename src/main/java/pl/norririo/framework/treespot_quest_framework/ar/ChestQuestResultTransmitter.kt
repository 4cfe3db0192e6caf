package pl.norririo.framework.treespot_quest_framework.ar

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

enum class ChestQuestResult { NONE, CLICKED }

/**
 * Hands the result of an AR task (the chest found and tapped) to the task waiting for it. The last
 * result stays until [reset].
 */
object ChestQuestResultTransmitter {
    private val results = BehaviorSubject.createDefault(ChestQuestResult.NONE)

    fun onChestClicked() = results.onNext(ChestQuestResult.CLICKED)

    fun observeChestQuestResult(): Observable<ChestQuestResult> = results

    fun reset() = results.onNext(ChestQuestResult.NONE)
}
