/*
 * Runs PushManager and the FCM listener against a local HTTP server that keeps a set of subscribed
 * events per token, with Koin and CoroutinePush initialized in setUp. The handler reads form
 * fields from the body or the query string, logs each request, and changes its sets only when
 * serverStatus is 200. The tests also read PushEventMemory, the preference-backed list of events
 * waiting to be subscribed. This shows what stays pending after failures and what a new token
 * subscribes again.
 */
package pl.norririo.library.coroutinePush

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.event.PushEventMemory
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.library.coroutinePushFcm.CoroutinePush
import pl.norririo.library.coroutinePushFcm.listener.InternalPushListener
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class PushManagerTest {

    /** Requests as "path event token", and the events the server holds per token. */
    private val requests = mutableListOf<String>()
    private val serverEvents = mutableMapOf<String, MutableSet<String>>()
    private var serverStatus = 200
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val registered = mutableListOf<String>()

    private lateinit var pushManager: PushManager
    private lateinit var pending: PushEventMemory

    @Before
    fun setUp() {
        // Fields come from the body when it is non-empty, otherwise from the raw query. Each value
        // after the first "=" is URL-decoded as UTF-8.
        server.createContext("/") { exchange ->
            val form = (exchange.requestBody.reader().readText().takeIf { it.isNotEmpty() }
                ?: exchange.requestURI.rawQuery.orEmpty())
                .split("&").filter { it.isNotEmpty() }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val token = form.getValue("token")
            val path = exchange.requestURI.path
            // Both collections are locked because the handler runs on the server's thread while
            // the test reads them.
            synchronized(requests) { requests += "$path ${form["event"]} $token ${form["language"]}" }
            val events = synchronized(serverEvents) { serverEvents.getOrPut(token) { mutableSetOf() } }
            var answer = ""
            if (serverStatus == 200) when (path) {
                "/push/api/subscribe" -> events += form.getValue("event")
                "/push/api/unsubscribe" -> events -= form.getValue("event")
                "/push/api/events" -> answer = events.joinToString(",", "[", "]") { "\"$it\"" }
            }
            val bytes = answer.toByteArray()
            // A non-200 status leaves the sets untouched and sends no body, which -1 tells the
            // server. For the events path the answer is a JSON array of quoted names, such as
            // ["news"].
            exchange.sendResponseHeaders(serverStatus, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val application = RuntimeEnvironment.getApplication()
        startKoin { androidContext(application) }
        val retrofit = Retrofit.Builder()
            .baseUrl("http://127.0.0.1:${server.address.port}/")
            .build()
        // The last lambda supplies the language sent with each request, "pl" here, which shows up
        // as the last field of every logged entry.
        CoroutinePush.initialize(retrofit, object : PushListener {
            override fun onTokenRefreshed(token: String, pushManager: PushManager) = Unit
            override fun onPushReceived(message: PushMessage) = Unit
            override fun onRegistered(token: String, pushManager: PushManager) {
                registered += token
            }
        }, "push/api", { Locale("pl") })
        // GlobalContext.get() needs Koin already started, and the PushManager it returns is the
        // one that CoroutinePush.initialize is expected to have registered.
        pushManager = GlobalContext.get().get()
        // Opens the preference file and key that pending events are expected to be kept under, so
        // they can be read apart from PushManager.
        pending = PushEventMemory(
            application.getSharedPreferences("COROUTINE_PUSH", Context.MODE_PRIVATE),
            "PENDING_PUSH_EVENTS"
        )
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    @Test
    fun subscribesAndUnsubscribesEventsOnThePushServer() = runBlocking {
        val news = PushEvent("news")
        assertEquals(EventSubscribeResult.Success, pushManager.subscribeToEvent(news, "t1"))
        assertEquals(listOf("/push/api/subscribe news t1 pl"), requests)
        // Subscribed with the same token: nothing is sent, unless forced.
        assertEquals(EventSubscribeResult.NotNeeded, pushManager.subscribeToEvent(news, "t1"))
        assertEquals(1, requests.size)
        // Passing true sends the request again even though the token has not changed.
        assertEquals(EventSubscribeResult.Success, pushManager.subscribeToEvent(news, "t1", true))

        CoroutinePush.onRegistered("t1")
        // onRegistered forwards the token to the listener given to initialize, and the server now
        // holds "news" for t1.
        assertEquals(listOf("t1"), registered)
        assertEquals(listOf(news), pushManager.getSubscribedEvents())

        assertEquals(PushApiResponse.Success, pushManager.unsubscribeEvent(news, "t1"))
        assertEquals(emptyList<PushEvent>(), pushManager.getSubscribedEvents())
        assertEquals(emptySet<String>(), serverEvents["t1"])
    }

    @Test
    fun eventsThatCouldNotBeSubscribedWaitInMemory() = runBlocking {
        val events = PushEvent("events")
        // With no token nothing can be sent, so the event goes to pending memory and the result is
        // a Failure.
        assertTrue(pushManager.subscribeToEvent(events, null) is EventSubscribeResult.Failure)
        serverStatus = 500
        val result = pushManager.subscribeToEvent(PushEvent("news"), "t1")
        assertEquals(500, (result as EventSubscribeResult.ServerError).code)
        // A 500 is reported with its code and leaves "news" pending beside the earlier event.
        assertEquals(setOf(events, PushEvent("news")), pending.getEvents().toSet())
        // The server does not answer the list: the events wanted on the device are shown.
        assertEquals(setOf(events, PushEvent("news")), pushManager.getSubscribedEvents().toSet())

        // Unsubscribing drops an event from memory even when the server fails.
        assertTrue(pushManager.unsubscribeEvent(PushEvent("news"), "t1") is PushApiResponse.ServerError)
        assertEquals(listOf(events), pending.getEvents())
    }

    @Test
    fun registrationSubscribesWaitingEventsAgainAndKeepsFailedOnes() = runBlocking {
        pushManager.subscribeToEvent(PushEvent("events"), null)
        pushManager.subscribeToEvent(PushEvent("news"), null)
        // The first two calls have no token and wait in memory; "changes" is subscribed on the
        // server under "old".
        assertEquals(EventSubscribeResult.Success, pushManager.subscribeToEvent(PushEvent("changes"), "old"))

        // A new token: what was subscribed with the old one waits to be subscribed again.
        pushManager.updateToken("new")
        serverStatus = 503
        // coroutineScope returns only after the work that onRegistered launches in it has ended,
        // so pending can be checked right after. At 503, all three events stay in memory.
        coroutineScope { InternalPushListener(NoListener, emptyList(), pending, this).onRegistered("new", pushManager) }
        assertEquals(3, pending.getEvents().size)

        serverStatus = 200
        coroutineScope {
            InternalPushListener(NoListener, listOf(PushEvent("default")), pending, this)
                .onRegistered("new", pushManager)
        }
        // With the server answering, the pending events and the default list are all subscribed
        // under the new token, and memory is emptied.
        assertEquals(emptyList<PushEvent>(), pending.getEvents())
        assertEquals(setOf("events", "news", "changes", "default"), serverEvents["new"])
    }

    /**
     * A listener that ignores every callback, used for InternalPushListener instances built by
     * hand.
     */
    private object NoListener : PushListener {
        override fun onTokenRefreshed(token: String, pushManager: PushManager) = Unit
        override fun onPushReceived(message: PushMessage) = Unit
        override fun onRegistered(token: String, pushManager: PushManager) = Unit
    }
}
