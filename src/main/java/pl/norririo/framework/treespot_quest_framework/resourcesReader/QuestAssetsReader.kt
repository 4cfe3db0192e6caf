package pl.norririo.framework.treespot_quest_framework.resourcesReader

import android.content.Context
import java.io.File
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType

/**
 * Copies the files task pages use (jquery.js, quest.js, quest.css) from the app's assets into the
 * quest files, next to the tasks' media.
 */
object QuestAssetsReader {

    /** [directory] is the folder of the assets to copy. */
    fun load(context: Context, directory: File) {
        val questFiles = File(TreespotApplication.fileSettings.getFileProvider(FileType.QUEST).path)
        context.assets.list(directory.path).orEmpty().forEach { name ->
            context.assets.open(File(directory, name).path).use { input ->
                File(questFiles, name).outputStream().use { input.copyTo(it) }
            }
        }
    }
}
