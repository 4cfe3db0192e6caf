/*
 * Compares the modification times in an UpdateTimeModel with those held in DatabaseUpdateTime,
 * each pair going through one private test that treats a missing model time as current. The yes/no
 * check ANDs six such tests. The download list maps each stale time to a TreespotDatabase value,
 * and the general, store and content times all map to NORMAL.
 */
package pl.norririo.framework.core_treespot_framework.database

import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_database.updater.models.UpdateTimeModel

class UpdateTimeChecker {

    /**
     * True only when each of the six compared times matches the stored one or is missing from the
     * model.
     */
    fun checkIfDatabasesAreUpToDate(
        updateModel: UpdateTimeModel,
        databaseUpdateTime: pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
    ): Boolean {
        // The && chain stops at the first stale time, so the remaining pairs are not compared once
        // the answer is false.
        return checkIfTimeIsUpToDate(
            updateModel.lastModifiedTime, databaseUpdateTime.lastModifiedTime
        ) && checkIfTimeIsUpToDate(
            updateModel.lastModifiedBusTime, databaseUpdateTime.lastModifiedBusTime
        ) && checkIfTimeIsUpToDate(
            updateModel.lastModifiedQuestTime, databaseUpdateTime.lastModifiedQuestTime
        ) && checkIfTimeIsUpToDate(
            updateModel.lastModifiedStoreTime, databaseUpdateTime.lastModifiedStoreTime
        ) && checkIfTimeIsUpToDate(
            updateModel.lastModifiedContentTime, databaseUpdateTime.lastModifiedContentTime
        ) && checkIfTimeIsUpToDate(
            updateModel.lastModifiedTrashTime, databaseUpdateTime.lastModifiedTrashTime
        )
    }

    fun getDatabaseTypesToDownload(
        updateModel: UpdateTimeModel,
        databaseUpdateTime: pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
    ): List<TreespotDatabase> {
        // A set, so NORMAL is listed once even when the general, store and content times are all
        // stale; e.g. stale store and bus times give [NORMAL, PUBLIC_TRANSPORT].
        val dbList = mutableSetOf<TreespotDatabase>()

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedTime, databaseUpdateTime.lastModifiedTime)) {
            dbList.add(TreespotDatabase.NORMAL)
        }

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedStoreTime, databaseUpdateTime.lastModifiedStoreTime)) {
            dbList.add(TreespotDatabase.NORMAL)
        }

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedContentTime, databaseUpdateTime.lastModifiedContentTime)) {
            dbList.add(TreespotDatabase.NORMAL)
        }

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedQuestTime, databaseUpdateTime.lastModifiedQuestTime)) {
            dbList.add(TreespotDatabase.QUEST)
        }

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedBusTime, databaseUpdateTime.lastModifiedBusTime)) {
            dbList.add(TreespotDatabase.PUBLIC_TRANSPORT)
        }

        if (!checkIfTimeIsUpToDate(updateModel.lastModifiedTrashTime, databaseUpdateTime.lastModifiedTrashTime)) {
            dbList.add(TreespotDatabase.WASTE_COLLECTION)
        }

        // The set keeps insertion order, so NORMAL precedes QUEST, PUBLIC_TRANSPORT and
        // WASTE_COLLECTION; an empty list means nothing is stale.
        return dbList.toList()
    }

    // A time missing from the API counts as up to date.
    private fun checkIfTimeIsUpToDate(modelUpdateTimeMills: Long?, databaseUpdateTimeMills: Long): Boolean {
        // Only equality is tested, so a newer or older time both count as stale; e.g. 1000 against
        // a stored 900 gives false.
        return modelUpdateTimeMills?.let {
            databaseUpdateTimeMills == it
        } ?: true
    }
}
