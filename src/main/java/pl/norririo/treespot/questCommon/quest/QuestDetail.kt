/*
 * Full quest details that wrap a Quest and add its description, password, bonus and games. Photo,
 * name, distance, duration and position calls are delegated to the wrapped quest. Validity and
 * multimedia download are both decided across the game list.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.file_manager_library.FileProvider
import pl.norririo.treespot.questCommon.questGame.QuestGame
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

data class QuestDetail private constructor(
    private val quest: Quest,
    val description: HtmlDescription,
    val password: String,
    val bonus: String,
    val games: List<QuestGame>
) : Photographed by quest, Named by quest, Distancable by quest, Durationable by quest,
    Positionable by quest {
    companion object {
        fun create(quest: Quest, description: HtmlDescription, password: String, bonus: String, games: List<QuestGame>) =
            QuestDetail(quest, description, password, bonus, games)
    }

    /**
     * Copied once from the wrapped quest when the object is built.
     */
    val id = quest.id
    val progress = quest.progress

    /**
     * True only when every game is valid, so an empty game list counts as valid.
     */
    fun isValid(fileProvider: FileProvider): Boolean {
        return games.all { it.isValid(fileProvider) }
    }

    /**
     * Games download one at a time in list order. The first failure returns false at once and
     * leaves later games untouched, while an empty list returns true.
     */
    suspend fun downloadMultimedia(fileProvider: FileProvider, fileLoader: FileLoader.OnlineLoader): Boolean {
        games.forEach {
            if (!it.downloadMultimedia(fileProvider, fileLoader)) return false
        }

        return true
    }
}
