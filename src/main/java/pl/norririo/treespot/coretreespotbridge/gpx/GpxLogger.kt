/*
 * Writes GPX download and file-housekeeping messages through BaseLogger's logln under the GPX tag;
 * each message names the file and, where given, its parent directory or the error's string form.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import pl.norririo.treespot.coretreespotbridge.logger.BaseLogger

internal object GpxLogger : BaseLogger("GPX") {

    fun logDownloading(file: File) {
        logln("Downloading ${file.name} to ${file.parent}")
    }

    fun logCreatingFile(file: File) {
        logln("Creating file ${file.name} in ${file.parent}")
    }

    fun logDownloadSuccess(file: File) {
        logln("Downloading GPX ${file.name} succeed")
    }

    fun logDownloadFailure(file: File, e: Throwable) {
        logln("Downloading GPX ${file.name} failed error $e")
    }

    fun logRemovingFile(file: File) {
        logln("Removing GPX ${file.name}")
    }

}
