package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map

import com.google.android.gms.maps.model.LatLng
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame

/**
 * The map of a quest play, as the game screen drives it.
 */
interface QuestMapPort {
    fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int)

    fun rebindPois(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean)

    fun setHelpListener(helpType: HelpType)

    /** Moves the map's buttons up by [translate] pixels (0: back in place). */
    fun translateMapButtons(translate: Int = 0)

    fun rebind(quest: Quest, questState: QuestState)

    fun moveCamera(position: LatLng)

    /** Called with the dialog the map's hint button opened, once the player confirms it. */
    var dialogAction: (DialogType) -> Unit

    fun addStartMarker(latLng: LatLng)
}
