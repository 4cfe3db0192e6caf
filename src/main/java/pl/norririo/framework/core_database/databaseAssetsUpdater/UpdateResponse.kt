package pl.norririo.framework.core_database.databaseAssetsUpdater

import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

sealed class UpdateResponse {
    /**
     * The data was loaded; [timeModel] holds the update times it was taken at, when known.
     */
    class Success(val timeModel: UpdateTimeModel?) : UpdateResponse()
    object NotNeeded : UpdateResponse()
    class Error(val throwable: Throwable) : UpdateResponse()

    override fun toString(): String = javaClass.simpleName
}
