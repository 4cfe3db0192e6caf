/*
 * Keeps the guide database in step with a server: it fetches the last modification times, compares
 * them with stored ones, downloads a zipped JSON list of UpdateModel and announces finished
 * updates. These overrides plug into AbstractDatabaseManager, which is given GlobalScope and a
 * GuideDatabaseStructureChecker.
 */
package pl.norririo.framework.treespot_database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.GlobalScope
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.network.UpdateApi
import pl.norririo.library.state.ResponseModel
import retrofit2.Call
import retrofit2.Retrofit
import java.io.IOException
import java.util.Scanner
import java.util.zip.ZipInputStream

internal object TreespotDatabaseManager : AbstractDatabaseManager(GlobalScope, GuideDatabaseStructureChecker()) {

    const val name = "TreespotDatabaseManager"

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> {
        return retrofit.create(UpdateApi::class.java).fetchLastUpdateTime()
    }

    @Throws(IOException::class)
    override fun fetchData(retrofit: Retrofit): ResponseModel<List<UpdateModel>> {
        val inputStream = retrofit.create(UpdateApi::class.java)
                .fetchData().execute().body()?.byteStream()

        return if (inputStream != null) {
            ZipInputStream(inputStream).use { zin ->
            zin.nextEntry
            // The nextEntry call above positions the stream at the first zip entry, so only that
            // entry's text is read.
            val scanner = Scanner(zin)
            var input = StringBuilder()
            while (scanner.hasNextLine()) {
                // Lines are joined without separators, so line breaks in the JSON are dropped.
                input.append(scanner.nextLine())
            }
            val myJson = input.toString()
            val moshi = Moshi.Builder().build()
            val type = Types.newParameterizedType(List::class.java, UpdateModel::class.java)
            val jsonAdapter: JsonAdapter<List<UpdateModel>> = moshi.adapter(type)
            val updateModelList = jsonAdapter.fromJson(myJson)
            ResponseModel.Success(updateModelList!!)
            }
        } else {
            ResponseModel.Failure(IllegalStateException())
        }
    }

    override fun compareTime(timeModel: UpdateTimeModel): Boolean {
        // Returns true when any of the four times differs from memory; null counts as 0, so a null
        // server time equals a stored 0 but not a stored 5.
        return timeModel.lastModifiedTime ?: 0L != getMemory().lastModifiedTime ||
                timeModel.lastModifiedStoreTime ?: 0L != getMemory().lastModifiedStoreTime ||
                timeModel.lastModifiedContentTime ?: 0L != getMemory().lastModifiedContentTime ||
                timeModel.lastModifiedRouteTime ?: 0L != getMemory().lastModifiedRouteTime

    }

    /**
     * Stores nulls as 0, the same default compareTime uses, so a saved model afterwards compares
     * equal to memory.
     */
    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        getMemory().lastModifiedTime = timeModel.lastModifiedTime ?: 0L
        getMemory().lastModifiedStoreTime = timeModel.lastModifiedStoreTime ?: 0L
        getMemory().lastModifiedContentTime = timeModel.lastModifiedContentTime ?: 0L
        getMemory().lastModifiedRouteTime = timeModel.lastModifiedRouteTime ?: 0L
    }

    /**
     * The finished action is pushed before the switched one.
     */
    override fun notifyDatabaseUpdated() {
        UpdateFinishedGateway.pushNewUpdateResult("action_update_finished")
        UpdateFinishedGateway.pushNewUpdateResult("action_database_switched")
    }

}
