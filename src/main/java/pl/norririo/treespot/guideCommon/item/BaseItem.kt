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

    /**
     * Parameters are looked up by this item's id.
     */
    suspend fun getParameters(
        roomRepository: ParameterRepository,
    ): List<ParameterValue> = roomRepository.getValuesForItem(id)

    /**
     * Search matches on the item name.
     */
    override fun getQueryKey(): String = name

    /**
     * Several supertypes declare getWordsTable, so Named's version is chosen explicitly.
     */
    override fun getWordsTable(): List<String> = super<Named>.getWordsTable()
}
