/*
 * Keeps favourites as planner rows of the regular type and exposes each item's membership as a
 * Flow. Each add and remove goes through write, which runs the change on the IO dispatcher and
 * then increments changes. observe runs a fresh contains query for each changes value and drops
 * repeated answers.
 */
package pl.norririo.treespot.guideRepository.favourites

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.databaseUtils.delete
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.loader.DatabaseCoroutineSimpleLoader
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The favourites are the items in the guide database's planner under the regular type.
 */
class TreespotFavouritesRepository : FavouritesRepository {

    private val loader = DatabaseCoroutineSimpleLoader(TreespotDatabaseManager)

    /**
     * Moves on with every change, so observers read the planner again.
     */
    private val changes = MutableStateFlow(0)

    /**
     * A StateFlow replays its current value, so a new collector queries the planner straight away
     * and then again after each write.
     */
    override fun observe(itemId: Int): Flow<Boolean> = changes.map { contains(itemId) }.distinctUntilChanged()

    override suspend fun add(itemId: Int) {
        // The insert is skipped when the item is already a favourite, so no duplicate row is
        // added.
        if (contains(itemId)) return
        write { insert("planner", "id" to itemId, "type" to PlannerType.REGULAR_TREESPOT.text) }
    }

    /**
     * Removing an item that is not there still increments changes, but distinctUntilChanged hides
     * the repeated false from observers.
     */
    override suspend fun remove(itemId: Int) =
        write { delete("planner", "id = {id} AND type = {type}", "id" to itemId, "type" to PlannerType.REGULAR_TREESPOT.text) }

    private suspend fun contains(itemId: Int): Boolean = loader.load(
        PlannerSqlBuilder().filterByType { FilterOption.EQ(it, PlannerType.REGULAR_TREESPOT.text) }
            .filterById { FilterOption.EQ(it, itemId) }.buildSql()
    ).use { it.count > 0 }

    private suspend fun write(change: android.database.sqlite.SQLiteDatabase.() -> Unit) {
        withContext(DispatcherProvider.IO) { TreespotDatabaseManager.currentDatabase.getDatabaseHelper().writableDatabase.change() }
        // changes is incremented only after the write returns, so a write that throws leaves
        // observers untouched.
        changes.value++
    }
}
