package pl.norririo.framework.treespot_quest_database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.GlobalScope
import pl.norririo.framework.core_database.databaseCreator.DatabaseStructureChecker
import pl.norririo.framework.core_database.databaseManager.AbstractDatabaseManager
import pl.norririo.framework.core_database.updateService.UpdateFinishedGateway
import pl.norririo.framework.core_database.updater.models.UpdateModel
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel
import pl.norririo.framework.treespot_database.network.UpdateApi
import pl.norririo.framework.treespot_quest_database.network.QuestUpdateApi
import pl.norririo.library.state.ResponseModel
import retrofit2.Call
import retrofit2.Retrofit

/**
 * The quest database (quests, their games, tasks and levels from the park api, and the user's
 * plays kept by QuestPlayInterferer). It is updated when the api's lastModifiedQuestTime changes.
 */
object QuestDatabaseManager : AbstractDatabaseManager(GlobalScope, object : DatabaseStructureChecker {
    // The quest builders name no optional column, so there is no flag to set from the structure.
    override fun check(structure: String) = Unit
}) {

    override fun fetchUpdateTime(retrofit: Retrofit): Call<UpdateTimeModel> =
        retrofit.create(UpdateApi::class.java).fetchLastUpdateTime()

    /**
     * The first entry of the api's ZIP holds the JSON list of update models.
     */
    @Throws(IOException::class)
    override fun fetchData(retrofit: Retrofit): ResponseModel<List<UpdateModel>> {
        val body = retrofit.create(QuestUpdateApi::class.java).fetchData().execute().body()
            ?: return ResponseModel.Failure(IllegalStateException("No quest data"))
        val json = ZipInputStream(body.byteStream()).use {
            it.nextEntry ?: return ResponseModel.Failure(IllegalStateException("Empty quest data"))
            it.readBytes().toString(Charsets.UTF_8)
        }
        val type = Types.newParameterizedType(List::class.java, UpdateModel::class.java)
        val adapter: JsonAdapter<List<UpdateModel>> = Moshi.Builder().build().adapter(type)
        return ResponseModel.Success(adapter.fromJson(json)!!)
    }

    override fun compareTime(timeModel: UpdateTimeModel): Boolean =
        (timeModel.lastModifiedQuestTime ?: 0L) != getMemory().lastModifiedQuestTime

    override fun saveUpdateTime(timeModel: UpdateTimeModel) {
        getMemory().lastModifiedQuestTime = timeModel.lastModifiedQuestTime ?: 0L
    }

    override fun notifyDatabaseUpdated() {
        UpdateFinishedGateway.pushNewUpdateResult("action_update_finished")
        UpdateFinishedGateway.pushNewUpdateResult("action_database_switched")
    }
}
