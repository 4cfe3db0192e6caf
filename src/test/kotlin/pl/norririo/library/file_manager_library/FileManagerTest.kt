/*
 * Downloads a file over HTTP from a local test server and moves it into a named folder provider,
 * then checks that failed downloads leave nothing behind. The server is built and started when the
 * test instance is created, and baseUrl reads the port it actually bound. JUnit makes a new
 * instance for each test, so each test gets its own server, and stopServer shuts it down
 * afterwards.
 */
package pl.norririo.library.file_manager_library

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class FileManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port, and baseUrl reads it back from server.address, so
     * baseUrl has to be declared after this field.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/media/1.jpg") { exchange ->
            val body = "panorama".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // The server is started inside apply, so it is already listening before any test body
        // runs.
        start()
    }
    private val baseUrl = "http://127.0.0.1:${server.address.port}"

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun downloadedFileIsMovedIntoTheProvider() {
        val provider = FileProvider(context, "panoramas")
        // Precondition: the file is not in the provider yet, so the later exists check can only
        // pass because of moveFile.
        assertFalse(provider.exists("1.jpg"))

        val downloaded = FileLoader.OnlineLoader(context).load("$baseUrl/media/1.jpg")!!
        provider.moveFile("1.jpg", downloaded)

        assertTrue(provider.exists("1.jpg"))
        // Nothing is left at the downloaded location, which shows that moveFile moves the file
        // rather than copying it.
        assertFalse(downloaded.exists())
        assertEquals("panorama", provider["1.jpg"]!!.readText())
        // The provider folder is the name given to the constructor, resolved under filesDir.
        assertEquals(File(context.filesDir, "panoramas").absolutePath, provider.getPath())
        assertEquals(provider.getPath(), provider.path)
    }

    @Test
    fun failedDownloadsLeaveNothing() {
        // The cache entries are counted first, so the test can check that neither failed load
        // leaves a file behind.
        val before = context.cacheDir.list()!!.size
        // No context matches this path, so the built-in server answers 404.
        assertNull(FileLoader.OnlineLoader(context).load("$baseUrl/media/missing.jpg"))
        // Port 1 on loopback is expected to refuse the connection, which gives a failure at the
        // network level rather than an HTTP status.
        assertNull(FileLoader.OnlineLoader(context).load("http://127.0.0.1:1/none"))
        assertEquals(before, context.cacheDir.list()!!.size)
        assertNull(FileProvider(context, "panoramas")["missing.jpg"])
    }
}
