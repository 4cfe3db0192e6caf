/*
 * Shared quest contract: an identifiable entity that also has a position, name, photo, distance
 * and duration, keyed by a typed QuestId.
 */
package pl.norririo.treespot.questCommon.quest

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.treespot.treespotCommon.baseItem.Distancable
import pl.norririo.treespot.treespotCommon.baseItem.Durationable
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BaseQuest : IdentifiableEntity,
    Positionable, Named, Photographed, Distancable, Durationable {

    val id: QuestId
}
