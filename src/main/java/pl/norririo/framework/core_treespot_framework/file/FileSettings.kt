/*
 * Gives the file provider that stores files of each FileType.
 */
package pl.norririo.framework.core_treespot_framework.file

import pl.norririo.library.file_manager_library.FileProvider

interface FileSettings {
    fun getFileProvider(type: FileType): FileProvider
}
