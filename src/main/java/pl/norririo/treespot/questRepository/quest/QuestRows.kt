package pl.norririo.treespot.questRepository.quest

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestPasswordManager
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayState
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

/**
 * The quest with the user's [play] of it; [startedScore] gives the points of a play not finished
 * yet (a finished one keeps its total).
 */
internal fun pl.norririo.framework.treespot_quest_framework.entities.Quest.toQuest(play: QuestPlay?, startedScore: () -> Int): Quest =
    Quest.create(QuestId(id), position.toLatLngAlt(), name, photo.toIntOrNull() ?: 0, distance.meters, duration, progress(play, startedScore))

private fun pl.norririo.framework.treespot_quest_framework.entities.Quest.progress(play: QuestPlay?, startedScore: () -> Int): QuestProgress {
    if (play == null) return QuestProgress.NotStarted
    // The letters not revealed yet are '_', also when the play has no password stored.
    val playPassword = QuestPasswordManager(password, play.password, 0).password
    return when (play.state) {
        QuestPlayState.FINISHED -> QuestProgress.Finished(play.timeStart, play.timeEnd, playPassword, play.score)
        QuestPlayState.STARTED -> QuestProgress.Started(play.timeStart, playPassword, startedScore())
        QuestPlayState.NOT_STARTED -> QuestProgress.NotStarted
    }
}

internal fun LatLng?.toLatLngAlt() = LatLngAlt.create(this?.latitude ?: 0.0, this?.longitude ?: 0.0)

/** The latest record of each game, as the quest game reads them. */
internal fun List<QuestPlayGame>.latestByGame(): Map<Int, QuestPlayGame> =
    groupBy { it.questGameId }.mapValues { (_, records) -> records.maxByOrNull { it.id }!! }
