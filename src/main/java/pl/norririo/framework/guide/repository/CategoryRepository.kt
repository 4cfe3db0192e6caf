/*
 * Loads item categories from the Treespot database through the inherited loader and converter, and
 * groups them with their public child categories. Requests come in as SqlBuilder values pushed
 * into one of two relays, whose streams move to the IO scheduler, build the SQL and load, or as
 * direct calls with raw SQL or an item id. Child lookups follow one rule in both reactive and
 * blocking form: a lone parent is replaced by its children, and among several parents a parent
 * with exactly one child is replaced by that child.
 */
package pl.norririo.framework.guide.repository

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.norririo.framework.core.RxRelay.BiRxRelay
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.ItemCategoryConverter
import pl.norririo.framework.guide.defaultScreenImplementation.itemCategoryList.legacy.ItemCategoryWithChilds
import pl.norririo.framework.guide.entities.ItemCategory
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.CategorySqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.equal
import pl.norririo.library.sqlbuilder.sorter.ascending
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

@Deprecated(message = "Use ItemCategoryRepository")
class CategoryRepository(
    converter: Converter<ItemCategory> = ItemCategoryConverter()
    , private val sqlBuilder: CategorySqlBuilder = CategorySqlBuilder()
) : Repository<ItemCategory>(converter, TreespotDatabaseManager) {

    /**
     * Each SqlBuilder pushed in is built with buildSql(false), loaded through getAndConvertItems
     * and emitted as a list of categories on the IO scheduler.
     */
    val categorySubjectRelay: BiRxRelay<SqlBuilder, List<ItemCategory>> = BiRxRelay(
        relayConsumer = { it.subscribeOn(Schedulers.io()).map { it.buildSql(false) }.flatMapSingle { getAndConvertItems(it) } }
    )

    /**
     * Same pipeline as categorySubjectRelay, but each loaded list is then expanded by
     * loadChildrenForCategories, whose blocking child queries run on that same IO thread.
     */
    val categoryWithChildRelay: BiRxRelay<SqlBuilder, List<ItemCategoryWithChilds>> =
        BiRxRelay(
            relayConsumer = {
                it.subscribeOn(Schedulers.io()).map { it.buildSql(false) }
                    .doOnNext { println("PTTK_ DEBUG REQUEST ARRIVED $it on $this") }
                    .flatMapSingle { getAndConvertItems(it) }
                    .doOnNext { println("PTTK_ DEBUG CATEGORIES CONVERTED $it") }
                    .map { list -> loadChildrenForCategories(list) }
            }
        )

    val listCreator: Observable<List<ItemCategory>> = categorySubjectRelay.getObservable()
    val listWithChildCreator = categoryWithChildRelay.getObservable()

    fun loadByItemId(itemId: Int): Single<List<ItemCategory>> {
        // Selects the category name and keeps only rows whose item id equals itemId.
        val sql = sqlBuilder
            .withName()
            .filterByItemId { it.equal(itemId) }
            .buildSql()

        return getAndConvertItems(sql)
    }

    /**
     * Emits each grouped entry on its own rather than as one list; an empty result completes
     * without emitting anything.
     */
    fun getAndConvertCategoriesWithChild(rawSql: RawSql): Observable<ItemCategoryWithChilds> =
        loader.load({ converter.fastConvertToList(it) }, rawSql)
            .subscribeOn(Schedulers.io())
            .flatMapObservable { list ->
                list.checkIfFlat()
            }

    private fun List<ItemCategory>.checkIfFlat(): Observable<ItemCategoryWithChilds> =
        if (this.size == 1) {
            // Wrapping the single parent lets flatMapSingle turn its child query into a stream,
            // and concatMap then emits each child as an entry with no children.
            Observable.just(this[0])
                .flatMapSingle {
                    loader.load({ cursor -> converter.fastConvertToList(cursor) }, it.createSqlForChilds())
                }
                .concatMap { list ->
                    Observable.fromIterable(list.map { ItemCategoryWithChilds(it, emptyList()) })
                }
        } else {
            Observable.fromIterable(this@checkIfFlat)
                .map {
                    // The pending child query is paired with its parent so checkIfSingle can still
                    // fall back to the parent once the children arrive.
                    loader.load({ cursor -> converter.fastConvertToList(cursor) }, it.createSqlForChilds()) to it
                }
                .flatMapSingle { pair ->
                    pair.first
                        .map { it.checkIfSingle(pair.second) }
                }
        }

    // A single child replaces its parent; otherwise the parent keeps its children
    private fun List<ItemCategory>.checkIfSingle(parent: ItemCategory): ItemCategoryWithChilds =
        if (this.size == 1) {
            ItemCategoryWithChilds(this[0], emptyList())
        } else {
            // Reached for zero or several children, so a childless parent is kept with an empty
            // list.
            ItemCategoryWithChilds(parent, this)
        }

    /**
     * A new builder is made for each category, so the query carries only this category's filters;
     * children come back in ascending sequence order, limited to those marked for the public app.
     */
    private fun ItemCategory.createSqlForChilds(): RawSql =
        CategorySqlBuilder()
            .withName()
            .withType()
            .withParentId()
            .sortBySequence { it.ascending() }
            .filterByParentId { it.equal(this@createSqlForChilds.id) }
            .filterByPublicApp { it.equal(true) }
            .buildSql()

    /**
     * Blocking form of checkIfFlat that returns one list. For [A] where A has children x and y,
     * the result is [x, y], each with no children; for [A, B] where A has one child c and B has d
     * and e, the result is [c, B with [d, e]].
     */
    private fun loadChildrenForCategories(list: List<ItemCategory>): List<ItemCategoryWithChilds> {
        return if (list.size == 1) {
            val singleChildren = loader.simpleLoadList({ converter.fastConvertToList(it) }, list[0].createSqlForChilds())
            singleChildren.map { ItemCategoryWithChilds(it, emptyList()) }
        } else {
            list.map { category ->
                val childs = loader.simpleLoadList({ converter.fastConvertToList(it) }, category.createSqlForChilds())
                if (childs.size == 1) {
                    ItemCategoryWithChilds(childs[0], emptyList())
                } else {
                    ItemCategoryWithChilds(category, childs)
                }
            }
        }
    }
}
