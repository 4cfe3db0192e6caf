package pl.norririo.treespot.guideCommon.modifier.handler

import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/**
 * Applies, to items already loaded, the modifiers a query cannot (e.g. names without Polish
 * letters, true distances).
 */
interface ItemOutModifierHandler<T> {
    suspend fun handle(modifiers: List<ItemModifier>, currentItems: List<T>): List<T>
}
