/*
 * Downloads offline map tiles for an area described in a Bundle by its bounds and its minimum and
 * maximum zoom. AmistadOsmOfflineMapsUpdater turns these values into a list of tile URLs. The
 * tiles are then downloaded one at a time into the path of the AMISTAD_MAP file provider. Progress
 * is reported as copies of downloadingOfflineMapsTask, and the loop stops early when the task is
 * interrupted.
 */
package pl.norririo.framework.guide.backgroundTasks

import android.os.Bundle

import com.google.android.gms.maps.model.LatLngBounds

import library.admistad.pl.map_library.downloader.AmistadOsmOfflineMapsUpdater

import pl.norririo.framework.core.taskSystem.BackgroundTask
import pl.norririo.framework.core.taskSystem.TaskServiceState
import pl.norririo.framework.core.taskSystem.TaskState
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.file.FileType
import pl.norririo.framework.core_treespot_framework.tasks.TreespotTaskConstants
import pl.norririo.framework.guide.backgroundTasks.taskStates.downloadingOfflineMapsTask

class DownloadAmistadMapTask(private val url:String, private val extras: Bundle) : BackgroundTask(
        TreespotTaskConstants.DOWNLOAD_AMISTAD_MAP_TASK,
    singleServiceAllowed = true,
    singleServiceAllowedTrueIfServiceRunning = true,
    singleServiceAllowedTrueIfServiceRunningHighestPriority = true
){
    override suspend fun doExecute(receiver: (TaskState) -> Unit, errorReceiver: (TaskServiceState.ERROR) -> Unit) {
        // The cast throws if offlineMapsBounds is missing or holds another type. Missing zoom keys
        // read as 0 through getInt.
        val bounds: LatLngBounds = extras.get("offlineMapsBounds") as LatLngBounds
        val minZoom = extras.getInt("minOfflineMapsZoom")
        val maxZoom = extras.getInt("maxOfflineMapsZoom")

        val updater = AmistadOsmOfflineMapsUpdater(url, bounds, minZoom, maxZoom)

        val urlList = updater.getMapTileUrlList()
        var lastProgress = -1
        urlList.forEachIndexed { indexUrl, url ->
            if(isInterrupted())
                // Because forEachIndexed is inline, this returns from doExecute itself rather than
                // only from the lambda.
                return

            var currentProgress:Int = TaskState.calcProgress(indexUrl, urlList.size)
            // A report goes out on the first tile, or when progress has risen by 4 or more since
            // the last report. For example, if the last report was 10, a computed 12 is held back
            // as 10 and not sent, and a later 14 is sent.
            if(currentProgress - lastProgress < 4 && lastProgress != -1)
                currentProgress = lastProgress
            else
                receiver(downloadingOfflineMapsTask.copy(progress = currentProgress))

            // A failed tile is only logged, so the remaining URLs are still downloaded.
            try {
                updater.download(TreespotApplication.fileSettings.getFileProvider(FileType.AMISTAD_MAP).path, url)
            }catch (ex:Exception){
                ex.printStackTrace()
            }
            lastProgress = currentProgress
        }

    }
}
