/*
 * Holds the figures shown on a diploma: the quest detail and title, the user name, points, play
 * time and hints used.
 */
package pl.norririo.treespot.featureQuest.diploma.viewData

import kotlin.time.Duration
import pl.norririo.treespot.questCommon.quest.QuestDetail

internal data class QuestData(
    val questDetail: QuestDetail,
    val questTitle: String,
    val userName: String,
    val questUserPoints: Int,
    val questTotalPoints: Int,
    val totalGameTime: Duration,
    val usedHints: Int,
)
