/*
 * Turns a JSON string into a DatabaseFetchResult. One method reads a JSON array of strings into
 * SctructureFetchSuccess, and the other reads an array of UpdateModel objects into
 * DataFetchSuccess. Both build a new Moshi adapter on every call and return
 * DatabaseFetchResult.Error on failure instead of throwing.
 */
package pl.norririo.framework.core_database.read

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.framework.core_database.updater.models.UpdateModel

class TreespotParser {
    companion object {
        fun parseToStructure(readResult: String): DatabaseFetchResult {
            return try {
                val type =
                    Types.newParameterizedType(List::class.java, String::class.java)
                val adapter = Moshi.Builder().build()
                    .adapter<Any>(type)

                // A JSON literal null makes fromJson return null, so the !! throws. That case,
                // like malformed JSON or a wrong element type, ends in the catch as Error.
                val model = adapter.fromJson(readResult)!! as List<String>
                DatabaseFetchResult.SctructureFetchSuccess(model)
            } catch (t: Throwable) {
                DatabaseFetchResult.Error(t)
            }
        }

        fun parseIntoUpdateModel(result: String): DatabaseFetchResult {
         return   try {
                val type = Types.newParameterizedType(List::class.java, UpdateModel::class.java)
                val adapter = Moshi.Builder().build().adapter<Any>(type)
                DatabaseFetchResult.DataFetchSuccess(adapter.fromJson(result)!! as List<UpdateModel>)
            } catch (t: Throwable) {
             DatabaseFetchResult.Error(t)
            }
        }
    }
}
