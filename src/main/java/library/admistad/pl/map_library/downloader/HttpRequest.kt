package library.admistad.pl.map_library.downloader

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A GET request on HttpURLConnection. Timeouts are set before the first call that needs the
 * response, which connects; failures of the connection come as [HttpRequestException].
 */
class HttpRequest private constructor(private val connection: HttpURLConnection) {

    class HttpRequestException(cause: IOException) : RuntimeException(cause)

    companion object {
        /** A null URL (e.g. a missing Location header) fails as a malformed one. */
        fun get(url: String?): HttpRequest = io { HttpRequest(URL(url).openConnection() as HttpURLConnection) }

        private inline fun <R> io(block: () -> R): R = try {
            block()
        } catch (e: IOException) {
            throw HttpRequestException(e)
        }
    }

    fun connectTimeout(timeout: Int) = apply { connection.connectTimeout = timeout }

    fun readTimeout(timeout: Int) = apply { connection.readTimeout = timeout }

    fun code(): Int = io { connection.responseCode }

    fun ok(): Boolean = code() == HttpURLConnection.HTTP_OK

    fun header(name: String): String? = io { connection.getHeaderField(name) }

    /** The body of a success, or the error body otherwise (empty when there is none). */
    private fun stream(): InputStream? = io { if (code() < 400) connection.inputStream else connection.errorStream }

    fun bytes(): ByteArray = io { stream()?.use { it.readBytes() } ?: ByteArray(0) }

    /** The body as text; empty once [receive] has taken it. */
    fun body(): String = String(bytes())

    /** Copies the body into [file]. */
    fun receive(file: File): HttpRequest = apply {
        io { stream()?.use { input -> file.outputStream().use { input.copyTo(it) } } }
    }
}
