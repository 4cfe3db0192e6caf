package pl.norririo.treespot.guideCommon.modifier.handler.list

import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.item.BasePositionableItem
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

/**
 * Keeps the items whose name matches each Name modifier and orders them by their distance from
 * the user for Sort.UserLocation, in the modifiers' order; other modifiers were applied by the query.
 */
class ListPositionableItemModifierHandler<T : BasePositionableItem> : ItemOutModifierHandler<T> {

    override suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T> =
        withContext(DispatcherProvider.default) {
            modifiers.fold(currentItems) { items, modifier ->
                when (modifier) {
                    is ItemModifier.Name -> NameQueryFilter<T>(modifier.name).filter(items)
                    // sortedBy is stable: items as far from the user keep their order.
                    is ItemModifier.Sort.UserLocation ->
                        items.sortedBy { it.position.distanceToPoint(modifier.latLngAlt) }
                    else -> items
                }
            }
        }
}
