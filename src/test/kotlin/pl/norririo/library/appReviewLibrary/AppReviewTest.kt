/*
 * Drives the review library against a local HTTP server that records each request method and body,
 * with Koin started on the test Application. setUp registers the handler, starts the server,
 * starts Koin, then builds a factory whose configuration needs two happy sessions; tearDown stops
 * Koin and the server. Each happySession runs applicationStarted on a fresh review from the
 * factory, and another fresh review reads shouldAskForReview. The counts are therefore kept
 * outside each created review object.
 */
package pl.norririo.library.appReviewLibrary

import android.app.Application
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.appReviewLibrary.review.ReviewFactory

@RunWith(RobolectricTestRunner::class)
class AppReviewTest {

    private val received = mutableListOf<String>()
    private var serverStatus = 201
    /**
     * Port 0 lets the system pick a free port, and the base URL is built from server.address.port
     * after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var factory: ReviewFactory

    @Before
    fun setUp() {
        server.createContext("/api/reviews") { exchange ->
            received += "${exchange.requestMethod} ${exchange.requestBody.reader().readText()}"
            // A length of -1 sends the status with no response body. serverStatus is read on each
            // request, so a test can switch it to 500 midway.
            exchange.sendResponseHeaders(serverStatus, -1)
            exchange.close()
        }
        server.start()
        startKoin { androidContext(RuntimeEnvironment.getApplication()) }
        factory = AppReviewConfiguration(
            "http://127.0.0.1:${server.address.port}/api/", "pl.app", "1.0.7", false
        ).initializeFactory(HappySessionConfig(2, 1.milliseconds))
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    private fun happySession() = runBlocking { factory.create().applicationStarted() }

    @Test
    fun reviewIsAskedForAfterTheHappySessions() {
        // initializeFactory also registers the factory in the running Koin context, which returns
        // the same instance.
        assertSame(factory, GlobalContext.get().get<ReviewFactory>())
        happySession()
        assertFalse(factory.create().shouldAskForReview)
        happySession()
        assertTrue(factory.create().shouldAskForReview)

        // Liked, then later: counting starts again.
        factory.create().apply { like(); askLater() }
        happySession()
        assertFalse(factory.create().shouldAskForReview)
        happySession()
        assertTrue(factory.create().shouldAskForReview)
    }

    @Test
    fun neverStopsTheQuestionEvenAfterLater() {
        happySession()
        happySession()
        // The dialog calls askLater on every dismiss.
        factory.create().apply { neverAsk(); askLater() }
        repeat(3) { happySession() }
        assertFalse(factory.create().shouldAskForReview)
    }

    @Test
    fun negativeReviewIsSentToTheFeedbackServer() = runBlocking {
        assertTrue(factory.create().sendNegativeReview("a@b.pl", "Mapa się nie ładuje"))
        // The body is JSON holding appId, version and isDevelop from the configuration, then the
        // email and comment arguments, in that key order.
        assertEquals(
            "POST {\"appId\":\"pl.app\",\"version\":\"1.0.7\",\"isDevelop\":false," +
                "\"email\":\"a@b.pl\",\"comment\":\"Mapa się nie ładuje\"}",
            received.single()
        )
        serverStatus = 500
        assertFalse(factory.create().sendNegativeReview("a@b.pl", "x"))
        server.stop(0)
        // With the server stopped the request cannot connect, and sendNegativeReview still returns
        // false instead of throwing.
        assertFalse(factory.create().sendNegativeReview("a@b.pl", "x"))
    }
}
