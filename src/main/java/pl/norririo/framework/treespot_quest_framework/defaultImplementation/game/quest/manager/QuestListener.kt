package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * What QuestManager tells the screen playing the quest.
 */
interface QuestListener {
    fun onQuestStarted()

    fun onQuestFinished(quest: Quest)

    fun onDistanceChanged(distance: Int)

    fun onQuestStateChanged(questState: QuestState)

    fun onHelpTypeChanged(helpType: HelpType)

    fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean)

    /** Shows the game's area, a circle of [radius] metres at [center], or hides it. */
    fun onAreaChanged(show: Boolean, center: LatLng? = null, radius: Int = 0)

    fun onQuestProgressChanged(current: Int, total: Int)
}
