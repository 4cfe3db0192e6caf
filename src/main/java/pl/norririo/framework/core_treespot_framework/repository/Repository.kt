package pl.norririo.framework.core_treespot_framework.repository

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.framework.core_database.converterSystem.Converter
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.filterer.Filterer
import pl.norririo.framework.core_database.loader.EntityLoader
import pl.norririo.framework.core_database.loader.RXEntityLoader
import pl.norririo.framework.core_treespot_framework.collectionSort.EntitySorter
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Base of the repositories: entities of type T read from the current database of [manager] and
 * made from the rows by [converter]. The Single forms wait for the database's data and run on the
 * io scheduler, the simple forms query at once on the calling thread.
 */
abstract class Repository<T : IdentifiableEntity>(
    protected val converter: Converter<T>,
    manager: AbstractDatabaseManager
) {
    protected val loader: EntityLoader<T> = RXEntityLoader(manager)

    fun getAndConvertItems(sql: RawSql): Single<List<T>> = loader.load(converter::fastConvertToList, sql)

    /**
     * The first entity of the rows; the Single fails with NoSuchElementException when there is none.
     */
    fun getAndConvertItem(sql: RawSql): Single<T> = loader.loadSingle({ converter.fastConvertToList(it).first() }, sql)

    fun simpleGetAndConvertItems(sql: RawSql): List<T> = loader.simpleLoadList(converter::fastConvertToList, sql)

    /**
     * Null when the query gives no row.
     */
    fun simpleGetAndConvertItem(sql: RawSql): T? = simpleGetAndConvertItems(sql).firstOrNull()

    fun executeLoad(sql: RawSql): Single<Cursor> = loader.load(sql)

    fun executeSimpleLoad(sql: RawSql): Cursor? = loader.simpleLoad(sql)

    fun createCollectionFilterer(): Filterer.OnCollection<T> = object : Filterer.OnCollection<T>() {}

    fun createEntitySorter(): EntitySorter<T> = EntitySorter()
}
