/*
 * Downloads media of quest tasks that are missing from the quest file store. tasksWithMedia loads
 * the tasks, of every quest or of questId when it is not 0, whose type carries a media file and
 * whose attachment is not empty. doExecute drops the tasks whose file already exists, loads each
 * remaining one from mediaUrl and moves it into place, reporting progress as it goes. Failures are
 * counted rather than thrown, so one bad file does not stop the rest; a nonzero count then ends
 * the task with an IllegalStateException.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestTaskSqlBuilder
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTaskType
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.file_manager_library.FileLoader
import pl.norririo.library.sqlbuilder.filter.Options.equalTo
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider

/**
 * Downloads the media files of quest tasks (of every quest, or of quest [questId]) that are not in
 * the quest files yet. Files that cannot be downloaded fail the task at the end.
 */
class DownloadQuestMediaTask(serviceTask: ServiceTask, private val questId: Int = 0) :
    BackgroundTask(serviceTask, needsInternetConnection = true) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val fileProvider = TreespotApplication.fileSettings.getFileProvider(FileType.QUEST)
        val loader = FileLoader.OnlineLoader(TreespotApplication.application)
        // Existence is checked before any download, so a rerun fetches only what is still missing.
        val missing = tasksWithMedia(questId).filterNot { fileProvider.exists(AbstractQuestSettings.getTaskMediaFile(it)) }
        val state = TaskState(TreespotApplication.getString(R.string.downloading_quest_media))
        // count runs the lambda once per entry and counts the entries that returned true, that is,
        // the downloads that failed.
        val failed = missing.withIndex().count { (index, task) ->
            if (isInterrupted()) return
            // Progress is computed from the index of the file about to load, for example 0 of 4
            // for the first file.
            receiver(state.copy(progress = TaskState.calcProgress(index, missing.size)))
            val file = loader.load(mediaUrl(task))
            // The result is true, meaning a failure, when the loader gave null or the move gave
            // null.
            file?.let { fileProvider.moveFile(AbstractQuestSettings.getTaskMediaFile(task), it) } == null
        }
        check(failed == 0) { "$failed quest media files could not be downloaded" }
    }

    companion object {
        /** Tasks whose type has a media file and which name one. */
        fun tasksWithMedia(questId: Int = 0): List<QuestTask> {
            // A questId of 0 means every quest; any other value adds filterByQuestId, which also
            // joins quest_game.
            val sql = QuestTaskSqlBuilder().withAll().apply { if (questId != 0) filterByQuestId { equalTo(questId) } }.buildSql()
            return QuestTaskRepository(QuestTaskConverter()).simpleGetAndConvertItems(sql)
                .filter { it.type is QuestTaskType.HasMultimediaTaskType && it.attachment.isNotEmpty() }
        }

        /**
         * Audio tasks use UrlProvider's game audio URL, and every other media type uses its task
         * media URL; both are keyed by the task id.
         */
        fun mediaUrl(task: QuestTask) =
            if (task.type == QuestTaskType.Audio) UrlProvider.getQuestGameAudioUrl(task.id) else UrlProvider.getQuestTaskMediaUrl(task.id)
    }
}
