/*
 * Narrows a list of places using the name modifiers in a modifier list, working on the default
 * coroutine dispatcher and skipping every other kind of modifier.
 */
package pl.norririo.treespot.guideModel.place.list

import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.ItemOutModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.treespotCommon.filter.NameQueryFilter

class PlaceModifierHandler : ItemOutModifierHandler<Place> {

    override suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<Place>) = withContext(DispatcherProvider.default) {
        handleModifiers(currentItems, modifiers)
    }

    private fun handleModifiers(currentItems: List<Place>, modifiers: List<ItemModifier>): List<Place> =
        currentItems.toMutableList().apply {
            modifiers.forEach {
                if (it is ItemModifier.Name) {
                    // Each Name modifier filters what the earlier ones left, so two name modifiers
                    // keep only places matching both; toList copies the result before clear
                    // empties the list it was read from.
                    val filtered = NameQueryFilter<Place>(it.name).filter(this).toList()
                    clear()
                    addAll(filtered)
                }
            }
        }
}
