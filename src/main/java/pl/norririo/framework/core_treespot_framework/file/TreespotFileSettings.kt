package pl.norririo.framework.core_treespot_framework.file

import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.file_manager_library.FileProvider

/**
 * Each file type in the directory of its name inside the application's files.
 */
object TreespotFileSettings : FileSettings {
    override fun getFileProvider(type: FileType): FileProvider =
        FileProvider(TreespotApplication.application, type.directoryName)
}
