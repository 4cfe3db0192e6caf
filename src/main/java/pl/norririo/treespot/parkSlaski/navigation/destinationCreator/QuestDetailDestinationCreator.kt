/*
 * Builds the back stack for a quest detail: the quests' home first, then the detail with a QuestId
 * in its arguments. @Parcelize lets the creator itself be put in a Bundle.
 */
package pl.norririo.treespot.parkSlaski.navigation.destinationCreator

import android.os.Bundle
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core.destination.Destination
import pl.norririo.framework.core.destination.DestinationCreator
import pl.norririo.framework.core.id.Id
import pl.norririo.treespot.parkSlaski.R
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.putQuestId

/**
 * Opens a quest's detail over the quests' home, so Back leads to the quest list.
 */
@Parcelize
class QuestDetailDestinationCreator(private val questId: Int) : DestinationCreator {

    /**
     * Keeps only the raw Int, which parcels, and navigate wraps it again.
     */
    constructor(questId: Id) : this(questId.rawValue)

    override fun navigate() = listOf(
        Destination(R.id.feature_quest_home),
        Destination(R.id.quest_detail_feature, Bundle().putQuestId(QuestId(questId)))
    )
}
