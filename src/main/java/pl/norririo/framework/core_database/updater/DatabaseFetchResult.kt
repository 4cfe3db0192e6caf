/*
 * The outcome of fetching a database: its structure strings, its tables' rows as UpdateModel, or
 * the throwable it failed with.
 */
package pl.norririo.framework.core_database.updater

import pl.norririo.framework.core_database.updater.models.UpdateModel

sealed class DatabaseFetchResult {
    class SctructureFetchSuccess(val structure: List<String>) : DatabaseFetchResult()
    class DataFetchSuccess(val data: List<UpdateModel>) : DatabaseFetchResult()
    class Error(val throwable: Throwable) : DatabaseFetchResult()
}
