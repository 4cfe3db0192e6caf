/*
 * Reads every page's HTML from the database, collects the image names it refers to, and fetches
 * only those not yet on disk, one per loop step, reporting progress after each.
 */
package pl.norririo.framework.guide.backgroundTasks

import java.io.File
import java.net.URL
import kotlinx.parcelize.Parcelize
import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.ServiceTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core.taskSystem.TaskType
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.aboutApp.AboutAppImageDir
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingPageImagesTask
import pl.norririo.framework.guide.converters.PageConverter
import pl.norririo.framework.guide.repository.PageRepository
import pl.norririo.framework.treespot_database.sqlBuilder.PageSqlBuilder

/**
 * Downloads the images the pages show (img sources under upload/files/ of the park api) into
 * AboutAppImageDir, where the pages find them: their HTML is loaded with the files directory as its
 * base. Images already there are kept.
 */
class PageImageDownloadTask : BackgroundTask(PageImageTask(), needsInternetConnection = true) {

    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        val pages = PageRepository(PageConverter()).simpleGetAndConvertItems(PageSqlBuilder().withContent().buildSql())
        // E.g. src="upload/files/tree.jpg" yields tree.jpg. distinct keeps an image shared by
        // pages from being fetched twice, and the exists check means progress counts only missing
        // images.
        val names = pages.flatMap { page -> IMAGE_SOURCE.findAll(page.content).map { it.groupValues[1] }.toList() }
            .distinct()
            .filter { !File(AboutAppImageDir.fileDir, UPLOAD_PATH + it).exists() }
        names.forEachIndexed { index, name ->
            if (isInterrupted()) return
            receiver(downloadingPageImagesTask.copy(progress = TaskState.calcProgress(index, names.size)))
            // use closes the stream even when saving throws. A failed download throws out of the
            // loop and leaves the rest for a later run.
            URL(TreespotApplication.baseUrl + UPLOAD_PATH + name).openStream().buffered().use { AboutAppImageDir.saveImage(name, it) }
        }
    }

    @Parcelize
    class PageImageTask : ServiceTask {
        override val key: String get() = "pageImageTask"
        override val type: TaskType get() = TaskType.MULTIMEDIA
    }

    private companion object {
        /**
         * Shared by the regex, the existence check and the download URL, so changing it moves all
         * three.
         */
        const val UPLOAD_PATH = "upload/files/"
        /**
         * A name must hold no quote or slash, so a nested path such as upload/files/a/b.jpg, or a
         * single-quoted src, is not matched.
         */
        val IMAGE_SOURCE = Regex("src=\"$UPLOAD_PATH([^\"/]+)\"")
    }
}
