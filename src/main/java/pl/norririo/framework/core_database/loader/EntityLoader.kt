package pl.norririo.framework.core_database.loader

import android.database.Cursor
import io.reactivex.Single
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql

/**
 * Loads rows as entities of type T: the Single forms wait for the database's data and run on the
 * io scheduler, the simple forms query at once on the calling thread.
 */
interface EntityLoader<T> : SimpleLoader {
    fun load(rawSql: RawSql): Single<Cursor>

    fun load(converter: (Cursor) -> List<T>, rawSql: RawSql): Single<List<T>>

    fun loadSingle(converter: (Cursor) -> T, rawSql: RawSql): Single<T>

    fun simpleLoadList(converter: (Cursor) -> List<T>, rawSql: RawSql): List<T>

    fun simpleLoad(converter: (Cursor) -> T, rawSql: RawSql): T?
}
