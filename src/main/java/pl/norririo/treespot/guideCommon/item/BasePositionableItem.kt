/*
 * Combines BaseItem with Positionable and pins each overlapping member to a single supertype's
 * default implementation, so both sets of defaults resolve without ambiguity.
 */
package pl.norririo.treespot.guideCommon.item

import pl.norririo.treespot.guideCommon.parameter.ParameterRepository
import pl.norririo.treespot.guideCommon.parameter.ParameterValue
import pl.norririo.treespot.treespotCommon.baseItem.Positionable

interface BasePositionableItem : BaseItem, Positionable {

    override val hasPosition: Boolean get() = super<Positionable>.hasPosition

    override suspend fun getParameters(roomRepository: ParameterRepository): List<ParameterValue> =
        super<BaseItem>.getParameters(roomRepository)

    override val queryKey: String get() = super<BaseItem>.queryKey

    override val wordsTable: List<String> get() = super<BaseItem>.wordsTable
}
