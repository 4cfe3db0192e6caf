/*
 * Reads and writes planner rows, each made of an item id and a planner type. One PlannerSqlBuilder
 * instance builds every query. Every public method is @Synchronized, so calls on the same
 * repository do not overlap while they configure that builder. Load methods return a Single, while
 * the simple variants run the load directly and return plain values. Inserts and deletes go
 * through the writable database of TreespotDatabaseManager's current database.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.extensions.removeTableName
import pl.norririo.framework.core_database.main.TreespotDatabaseHelper
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.PlannerConverter
import pl.norririo.framework.guide.entities.Planner
import pl.norririo.framework.guide.entities.abstractEntities.AbstractSimpleItem
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.PlannerSqlBuilder
import pl.norririo.framework.treespot_database.types.PlannerType
import pl.norririo.library.sqlbuilder.filter.Options.equal

class PlannerRepository(converter: Converter<Planner> = PlannerConverter()) : Repository<Planner>(converter, TreespotDatabaseManager) {

    /**
     * The builder is shared state across all queries, which is why access to it is serialized.
     */
    private val plannerSqlBuilder: PlannerSqlBuilder = PlannerSqlBuilder()

    @Synchronized
    fun loadItems(plannerType: PlannerType): Single<List<Planner>> {
        val sql = plannerSqlBuilder
            .withType()
            .filterByType { it.equal(plannerType.text) }
            .buildSql()
        // The SQL is built before the Single is returned, so the shared builder is configured
        // while the lock is held.
        return getAndConvertItems(sql)
    }

    @Synchronized
    fun simpleLoadItems(plannerType: PlannerType): List<Planner> {
        val sql = plannerSqlBuilder
            .withType()
            .filterByType { it.equal(plannerType.text) }
            .buildSql()
        return simpleGetAndConvertItems(sql)
    }

    @Synchronized
    fun itemsInPlanner(): Single<Int> {
        // No filters are added here, so the count covers whatever rows the builder's own SQL
        // selects.
        return executeLoad(plannerSqlBuilder.buildSql())
            .map { it.count }
    }

    @Synchronized
    fun isInPlanner(item: AbstractSimpleItem): Single<Boolean> {
        // Items checked through this overload are always looked up under REGULAR_TREESPOT.
        return isInPlanner(item.id, PlannerType.REGULAR_TREESPOT)
    }

    @Synchronized
    fun isInPlanner(id: Int, type: PlannerType): Single<Boolean> {
        return executeLoad(plannerSqlBuilder
            .filterByType { it.equal(type.text) }
            .filterById { it.equal(id) }
            .buildSql(true)
        ).map {
            // Any matching row yields true; for example, two rows with the same id and type give a
            // count of 2, which is still true.
            it.count > 0
        }
    }

    @Synchronized
    fun simpleIsInPlanner(id: Int, type: PlannerType): Boolean {
        val result = executeSimpleLoad(plannerSqlBuilder
            .filterByType { it.equal(type.text) }
            .filterById { it.equal(id) }
            .buildSql(true)
        )
        // A null result is treated as zero rows, so the method returns false instead of throwing.
        return (result?.count ?: 0) > 0
    }

    @Synchronized
    fun addToPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase
            .useDatabase { helper -> insertToDatabase(helper, id, type) }
    }

    @Synchronized
    fun removeFromPlanner(id: Int, type: PlannerType) {
        TreespotDatabaseManager.currentDatabase
            .useDatabase { helper -> deleteFromDatabase(helper, id, type) }
    }

    @Synchronized
    private fun insertToDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        val database = helper.writableDatabase
        // Inserts one row holding the id and the type's text, with each column name first passed
        // through removeTableName.
        database.insert("planner", removeTableName("planner.id") to id, removeTableName("planner.type") to type.text)
    }

    @Synchronized
    private fun deleteFromDatabase(helper: TreespotDatabaseHelper, id: Int, type: PlannerType) {
        val database = helper.writableDatabase
        // Removes every row matching both the id and the type text, passed as string selection
        // arguments; when no row matches, nothing changes, and the deleted-row count is not used.
        database.delete(
            "planner",
            "planner.id = ? and planner.type = ?",
            arrayOf(id.toString(), type.text)
        )
    }
}
