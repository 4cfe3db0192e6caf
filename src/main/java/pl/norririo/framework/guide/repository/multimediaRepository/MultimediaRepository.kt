/*
 * Reads Multimedia rows from the database through the shared Repository base, converting each row
 * with the given converter. The item lookups add an item-id filter to a builder and query either
 * synchronously or as a Single. The single-item lookup runs on a coroutine, checks the schema
 * first and only then decides which columns to select.
 */
package pl.norririo.framework.guide.repository.multimediaRepository

import io.reactivex.Single
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_treespot_framework.entities.Multimedia
import pl.norririo.framework.core_treespot_framework.repository.Repository
import pl.norririo.framework.guide.converters.MultimediaConverter
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.sqlBuilder.MultimediaSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption.EQ
import pl.norririo.library.sqlbuilder.sorter.SortOption
import pl.norririo.library.sqlbuilder.sqlBuilder.SqlBuilder

/**
 *Use ItemMultimediaRepository
 */
@Deprecated("Use ItemMultimediaRepository")
open class MultimediaRepository(converter: Converter<Multimedia> = MultimediaConverter())
    : Repository<Multimedia>(converter = converter, manager = TreespotDatabaseManager),
    MultimediaProvider {

    override fun simpleLoadMultimedias(
        itemId: Int,
        sql: MultimediaSqlBuilder
    ): List<Multimedia> {
        // The item filter is applied to the builder the caller passes in, and the query runs
        // synchronously on the calling thread.
        return simpleGetAndConvertItems(sql.filterByItemId { EQ(it, itemId) }.buildSql())
    }

    /**
     * The default builder is new on each call because multimediaSqlBuilder is a getter, so calls
     * never share filters.
     */
    fun loadMultimedias(
        itemId: Int,
        sql: SqlBuilder = multimediaSqlBuilder.filterByItemId { EQ(it, itemId) }
    ): Single<List<Multimedia>> {
        return getAndConvertItems(sql.buildSql())
    }

    companion object{
         /**
          * Computed property: each access returns a new builder selecting author, type, title and
          * item id, sorted ascending by ordinary.
          */
         val multimediaSqlBuilder: MultimediaSqlBuilder
            get() = MultimediaSqlBuilder().withAuthor().withType().withTitle().withItemId()
                .sortByOrdinary { SortOption.ASC(it) }
    }

    /**
     * The result is emitted from a GlobalScope coroutine on the IO dispatcher, not on the
     * subscribing thread.
     */
    fun loadMultimedia(id: Int): Single<Multimedia> = Single.create<Multimedia> { emitter ->
        GlobalScope.launch(DispatcherProvider.IO) {
            TreespotDatabaseManager.currentDatabase.useDatabase {
                // Title is selected only when the multimedia_translation table exists, whereas
                // multimediaSqlBuilder always asks for it.
                val hasTable = it.hasTable("multimedia_translation")
                val sqlBuilder = MultimediaSqlBuilder().withAuthor().withType().withItemId()
                    .sortByOrdinary { SortOption.ASC(it) }

                if (hasTable) {
                    sqlBuilder.withTitle()
                }

                sqlBuilder.filterById { EQ(it, id) }
                try {
                    // blockingGet waits inside the coroutine. Any exception it throws, including a
                    // failed query, goes to tryOnError, which drops it if the subscriber has
                    // already been disposed.
                    emitter.onSuccess(getAndConvertItem(sqlBuilder.buildSql()).blockingGet())
                } catch (e: Exception) {
                    emitter.tryOnError(e)
                }
            }
        }
    }
}
