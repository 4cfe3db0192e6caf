package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import android.os.Bundle
import org.koin.core.KoinComponent
import org.koin.core.get
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core_database.updater.TreespotDatabaseUpdater
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.taskFactory.QuestTaskConstants
import retrofit2.Retrofit

/**
 * The quest framework's background tasks: the quest database update from the park api (its
 * Retrofit from Koin) and the download of the tasks' media.
 */
class QuestTaskProvider : KoinComponent {

    val tasks: List<BackgroundTask>
        get() = listOf(
            TreespotDatabaseUpdater(QuestTaskConstants.UPDATE_QUEST_DATABASE_TASK, QuestDatabaseManager, get<Retrofit>()),
            DownloadQuestMediaTask(QuestTaskConstants.UPDATE_QUEST_MEDIA_TASK)
        )

    /** Downloads the media of the quest whose id [extras] hold. */
    fun getDownloadMediaForSingleQuest(extras: Bundle): BackgroundTask =
        DownloadQuestMediaTask(QuestTaskConstants.DOWNLOAD_QUEST_MEDIA_TASK, extras.getQuestId())
}
