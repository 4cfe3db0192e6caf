package library.admistad.pl.map_library.downloader

import java.io.File

object FileDownloader {

    private const val TIMEOUT = 20_000

    /**
     * Saves the body of [url] as [file], making its folders. False, with no file left behind, when
     * the server answers other than 200 or cannot be reached.
     */
    fun download(url: String, file: File): Boolean {
        file.parentFile?.mkdirs()
        val part = File(file.path + ".part")
        return try {
            val request = HttpRequest.get(url).connectTimeout(TIMEOUT).readTimeout(TIMEOUT)
            if (!request.ok()) request.bytes()
            request.ok() && request.receive(part).let { part.renameTo(file) }
        } catch (e: HttpRequest.HttpRequestException) {
            false
        } finally {
            part.delete()
        }
    }
}
