/*
 * Defines the shared contract for guide items: an ItemId, a name that serves as the search query
 * key, and parameter values loaded by that id from a ParameterRepository.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.searchLibrary.result.NamedResult
import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Named
import pl.norririo.treespot.treespotCommon.baseItem.Photographed

interface BaseItem :
    IdentifiableEntity,
    Named,
    Categoriezed,
    Photographed,
    NamedResult {
    val id: ItemId

    suspend fun getParameters(
        roomRepository: ParameterRepository,
    ): List<ParameterValue> = roomRepository.getValuesForItem(id)

    /**
     * Searches match items on their display name.
     */
    override val queryKey: String get() = name

    /**
     * Several supertypes declare wordsTable, so Named's version is chosen explicitly.
     */
    override val wordsTable: List<String> get() = super<Named>.wordsTable
}
