/*
 * Fetches a trip's GPX track over HTTP into the shared gpx directory when the stored copy is not
 * up to date for the given modification date. The file name is built from the trip id and that
 * date, and the URL is baseUrl plus /trip/track/ plus the id. Failures remove the file and are
 * logged rather than thrown.
 */
package pl.norririo.treespot.coretreespotbridge.gpx

import java.io.File
import java.util.Date
import library.admistad.pl.map_library.downloader.HttpRequest

object GpxDownloader {

    private const val TIMEOUT = 20_000

    fun download(
        tripId: Int,
        modificationDate: Date?,
        baseUrl: String,
    ) {
        val gpxFileManager = GpxFileManager()
        val directory = gpxFileManager.gpxDirectory
        val gpxFiles = gpxFileManager.getGpxFiles(directory)
        val isGpxUpToDate = gpxFileManager.isGpxUpToDate(modificationDate, gpxFiles, tripId)
        if (!isGpxUpToDate) {
            val fileName = gpxFileManager.createFileName(tripId, modificationDate)
            // For tripId 42 this is baseUrl followed by /trip/track/42.
            val url = baseUrl + "/trip/track/" + tripId
            downloadGpx(directory, fileName, url)
        }
    }

    private fun downloadGpx(
        directory: File,
        fileName: String,
        url: String
    ) {
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val file = File(directory, fileName)
        GpxLogger.logDownloading(file)
        if (!file.exists()) {
            // The empty file exists before the request starts; each failure path below deletes it
            // again.
            file.createNewFile()
            GpxLogger.logCreatingFile(file)
        }
        try {
            val request = HttpRequest.get(url)
                .configure(TIMEOUT)
            // Follow a single redirect manually
            val response = if (
                request.code() == 300 ||
                request.code() == 301 ||
                request.code() == 302 ||
                request.code() == 303 ||
                request.code() == 307
            ) {
                HttpRequest.get(request.header("Location"))
                    .configure(TIMEOUT)
            } else {
                request
            }.receive(file)
            if (response.ok()) {
                GpxLogger.logDownloadSuccess(file)
            } else {
                if (file.exists()) {
                    file.delete()
                    GpxLogger.logDownloadFailure(file, Throwable(response.body()))
                }
            }
        } catch (e: HttpRequest.HttpRequestException) {
            if (file.exists()) {
                file.delete()
            }
            GpxLogger.logDownloadFailure(file, e)
        } catch (e: Exception) {
            if (file.exists()) {
                file.delete()
                GpxLogger.logDownloadFailure(file, e)
            }
        }
    }

    /**
     * The read timeout is 1.5 times the connect timeout: 20_000 gives 30_000.
     */
    private fun HttpRequest.configure(timeout: Int) = this
        .connectTimeout(timeout)
        .readTimeout(timeout * 3 / 2)

}
