/*
 * Loads places matching a list of item modifiers and passes them to onLoaded. loadPlaces stores
 * the modifiers, then either reports an empty list for the default map state or hands them to the
 * SQL handler. That handler is given a type-filtered builder factory and executePlaceQuery as its
 * query runner. executePlaceQuery fetches places on the IO dispatcher and applies the list handler
 * with the stored modifiers.
 */
package pl.norririo.treespot.commonModel.loaders.loader

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.handler.list.ListPositionableItemModifierHandler
import pl.norririo.treespot.guideCommon.modifier.handler.sql.SqlItemModifierHandler
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository

class DefaultPlaceLoader(
    private val placeRepository: PlaceRepository,
    private val onLoaded: suspend (List<Place>) -> Unit
) {

    var currentModifiers: List<ItemModifier> = emptyList()
        private set

    private val inHandler = SqlItemModifierHandler(
        { createPlaceSqlBuilder() },
        { rawSql -> executePlaceQuery(rawSql) }
    )

    private val outHandler = ListPositionableItemModifierHandler<Place>()

    private fun createPlaceSqlBuilder(): ItemSqlBuilder {
        return ItemSqlBuilder()
            .withSimple().filterByType(PlaceTypeFilter)
    }

    suspend fun loadPlaces(modifiers: List<ItemModifier>) {
        // Stored before querying because executePlaceQuery reads currentModifiers instead of
        // receiving them; each new call overwrites them.
        currentModifiers = modifiers

        when {
            modifiers.areDefaultForMap() -> onLoaded(listOf())
            else -> inHandler.handle(modifiers)
        }
    }

    // A single position modifier is the default map state, for which no places are loaded
    private fun List<ItemModifier>.areDefaultForMap(): Boolean {
        return size == 1 && first() is ItemModifier.WithPosition
    }

    private suspend fun executePlaceQuery(rawSql: RawSql) {
        withContext(DispatcherProvider.IO) {
            // withContext waits for this child coroutine, so executePlaceQuery returns only after
            // onLoaded has run, and onLoaded runs on the IO dispatcher.
            launch {
                val places = placeRepository.getPlaces(rawSql)
                onLoaded(outHandler.handle(currentModifiers, places))
            }
        }
    }
}
