/*
 * Combines the IdentifiableEntity, Positionable, Named and Photographed contracts and adds a typed
 * QuestGameId.
 */
package pl.norririo.treespot.questCommon.questGame

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BaseQuestGame : IdentifiableEntity, Positionable, Named, Photographed {
    val id: QuestGameId
}
