/*
 * Checks that the app's client libraries reach local servers started by StandInServers at the host
 * names they are configured with. The libraries covered are push subscriptions, app review
 * feedback, the weather loader, the Ktor-based sign-up and sign-in flow with its error mapping,
 * and map tiles. setUp starts the servers and then an empty Koin with the application context.
 * Push and weather initialization register their objects into that Koin, which the tests then read
 * from GlobalContext. tearDown stops Koin, closes the shared HttpClient and stops the servers.
 * Handles expose what the servers recorded.
 */
package stubs.server

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.imageio.ImageIO
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.appReviewLibrary.initialization.AppReviewConfiguration
import pl.norririo.library.appReviewLibrary.initialization.HappySessionConfig
import pl.norririo.library.coroutinePush.event.EventSubscribeResult
import pl.norririo.library.coroutinePush.event.PushEvent
import pl.norririo.library.coroutinePush.listener.PushListener
import pl.norririo.library.coroutinePush.networking.PushApiResponse
import pl.norririo.library.coroutinePush.pushManager.PushManager
import pl.norririo.library.coroutinePush.pushMessage.PushMessage
import pl.norririo.library.coroutinePushFcm.CoroutinePush
import pl.norririo.library.httpClient.error.ErrorMessageFromServer
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.httpClient.error.getErrorMessageFromServer
import pl.norririo.library.httpClient.error.mapCallError
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.weatherEngineLibrary.AmistadWeather
import pl.norririo.library.weatherEngineLibrary.DateType
import pl.norririo.library.weatherEngineLibrary.loader.WeatherLoader
import pl.norririo.library.weatherEngineLibrary.loader.WeatherResponse
import retrofit2.Retrofit

/** The app's clients reaching the server stand-ins by the urls written in the app. */
@RunWith(RobolectricTestRunner::class)
class ServerStandInsTest {

    private val context = RuntimeEnvironment.getApplication()
    private lateinit var servers: StandInServers.Handles
    /**
     * One Ktor client with the OkHttp engine, shared by the helpers and closed in tearDown.
     */
    private val client = HttpClient(OkHttp)

    @Before
    fun setUp() {
        // Started again for each test. stoppedServerIsNoConnection stops them early, so stop also
        // runs a second time in tearDown.
        servers = StandInServers.start()
        startKoin { androidContext(context) }
    }

    @After
    fun tearDown() {
        stopKoin()
        client.close()
        StandInServers.stop()
    }

    @Test
    fun pushEventsAreSubscribedOnTheParkApi() = runBlocking {
        // Retrofit requires a base URL ending in "/"; the push library builds its calls on this
        // instance.
        val retrofit = Retrofit.Builder().baseUrl("https://park-guide.example/").build()
        // Registers the push objects into the Koin started in setUp, which is why PushManager can
        // be fetched from GlobalContext next. The locale lambda supplies "pl".
        CoroutinePush.initialize(retrofit, object : PushListener {
            override fun onTokenRefreshed(token: String, pushManager: PushManager) = Unit
            override fun onPushReceived(message: PushMessage) = Unit
            override fun onRegistered(token: String, pushManager: PushManager) = Unit
        }, "push/api", { Locale("pl") })
        val pushManager = GlobalContext.get().get<PushManager>()
        // Registers the token before the subscriptions that use it.
        CoroutinePush.onRegistered("token-1")
        assertEquals(EventSubscribeResult.Success, pushManager.subscribeToEvent(PushEvent("news"), "token-1"))
        assertEquals(EventSubscribeResult.Success, pushManager.subscribeToEvent(PushEvent("events"), "token-1"))
        // The push server records each subscriber token with the language taken from the locale
        // lambda.
        assertEquals(mapOf("token-1" to "pl"), servers.push.subscribers("news"))
        assertEquals(PushApiResponse.Success, pushManager.unsubscribeEvent(PushEvent("news"), "token-1"))
        // After unsubscribing from "news", only "events" is left in the manager's list.
        assertEquals(listOf(PushEvent("events")), pushManager.getSubscribedEvents())
    }

    @Test
    fun negativeReviewIsKeptByTheFeedbackServer() = runBlocking {
        val review = AppReviewConfiguration("https://feedback.example:8443/api/", "pl.app", "1.0.7", true)
            .initializeFactory(HappySessionConfig(2, 2.minutes)).create()
        // Returns true when the feedback server accepts the review, which is then kept with the
        // app id, version, develop flag, email and comment.
        assertTrue(review.sendNegativeReview("a@b.pl", "Mapa się nie ładuje"))
        val kept = servers.feedback.reviews.single()
        assertEquals(listOf("pl.app", "1.0.7", true, "a@b.pl", "Mapa się nie ładuje"),
            listOf(kept.appId, kept.version, kept.isDevelop, kept.email, kept.comment))
        // An empty comment is refused.
        assertFalse(review.sendNegativeReview("a@b.pl", " "))
    }

    @Test
    fun weatherLoaderGetsTheNearestStationsForecast() = runBlocking {
        // Points the weather library at the server's URL and registers the loader into Koin.
        AmistadWeather.initialize(context, StandInServers.WEATHER_URL)
        val loader = GlobalContext.get().get<WeatherLoader>()
        // The cast fails the test unless the load succeeded.
        val weathers = (loader.load(LatLngAlt.create(50.285, 18.99)) as WeatherResponse.Loaded).weathers
        // The forecast should have 40 entries, start with the current weather of the nearest
        // station's city, and be strictly ordered by time.
        assertEquals(40, weathers.size)
        assertEquals("Chorzów", weathers[0].city)
        assertEquals(DateType.NOW, weathers[0].getDateType())
        assertTrue(weathers.zipWithNext().all { (a, b) -> b.time > a.time })
        // No station within 10 km of Warsaw.
        assertTrue(loader.load(LatLngAlt.create(52.23, 21.01)) is WeatherResponse.Failure)
    }

    /**
     * Sends each pair as a multipart form field with Accept-Language pl. In this Ktor API a
     * non-2xx response throws, and runCatching turns that, or a connection failure, into a failed
     * Result.
     */
    private suspend fun post(path: String, vararg fields: Pair<String, String>): Result<String> = runCatching {
        client.post<String>("https://park-guide.example/$path") {
            header("Accept-Language", "pl")
            body = MultiPartFormDataContent(formData { fields.forEach { (key, value) -> append(key, value) } })
        }
    }

    /**
     * Expects a failed Result. mapCallError must give HttpError.Client, whose body is parsed into
     * the server's message.
     */
    private suspend fun serverMessage(result: Result<String>) =
        (result.exceptionOrNull()!!.mapCallError() as HttpError.Client).getErrorMessageFromServer()

    @Test
    fun signUpSignInAndPointsHistory() = runBlocking {
        // The login is taken, the passwords differ, the email is malformed and acceptRules is
        // missing, so four field errors are expected.
        val refused = post(
            "rest/user/register", "login" to "Spacerowicz", "password" to "sekret1",
            "confirmPassword" to "sekret2", "email" to "nie-email"
        )
        val errors = serverMessage(refused) as ErrorMessageFromServer.FormErrors
        assertEquals(setOf("login", "confirmPassword", "email", "acceptRules"), errors.errors.keys)
        assertEquals("Ten login jest zajęty", errors.getFor("login"))

        val signedUp = Json.parseToJsonElement(post(
            "rest/user/register", "login" to "ola", "password" to "sekret1",
            "confirmPassword" to "sekret1", "email" to "ola@example.com", "acceptRules" to "1"
        ).getOrThrow()).jsonObject
        assertEquals("ola", signedUp.getValue("login").jsonPrimitive.content)

        // A wrong password gives a plain text message, not per-field form errors.
        assertEquals(
            ErrorMessageFromServer.Text("Nieprawidłowy login lub hasło"),
            serverMessage(post("rest/user/login", "login" to "ola", "password" to "sekret2"))
        )
        // Signs in to an account the server already holds; its token authorizes the scores
        // request.
        val token = Json.parseToJsonElement(post("rest/user/login", "login" to "spacerowicz", "password" to "zielonypark")
            .getOrThrow()).jsonObject.getValue("token").jsonPrimitive.content
        val events = Json.parseToJsonElement(client.get<String>("https://park-guide.example/rest/user/scores") {
            header("Authorization", "Bearer $token")
        }).jsonObject.getValue("events").jsonArray
        assertEquals(listOf(15, 40), events.map { it.jsonObject.getValue("points").jsonPrimitive.int })
        // Without the Authorization header, the scores request fails as a client error.
        assertTrue(runCatching { client.get<String>("https://park-guide.example/rest/user/scores") }
            .exceptionOrNull()!!.mapCallError() is HttpError.Client)
    }

    @Test
    fun mapTileIsDrawnForItsAddress() {
        // Read with plain HttpURLConnection rather than Ktor. The tile is expected as a PNG 512
        // pixels wide.
        val tile = URL("http://maps.example:8091/styles/basic-preview/14/9050/5550@2x.png").openConnection() as HttpURLConnection
        assertEquals("image/png", tile.contentType)
        val image = tile.inputStream.use { ImageIO.read(it) }
        assertEquals(512, image.width)
        // getRGB returns ARGB, so masking with 0xFFFFFF drops the alpha before comparing the
        // colour.
        assertEquals(0xB8C2A8, image.getRGB(0, 300) and 0xFFFFFF)
        assertEquals(0xE8EED8, image.getRGB(300, 300) and 0xFFFFFF)
        val outside = URL("http://maps.example:8091/styles/basic-preview/2/4/0@2x.png").openConnection() as HttpURLConnection
        // A tile at another address is answered with 404 rather than an image.
        assertEquals(404, outside.responseCode)
    }

    @Test
    fun stoppedServerIsNoConnection() = runBlocking {
        // Stops the servers before the request, so the connection fails and mapCallError maps it
        // to HttpError.NoInternet.
        StandInServers.stop()
        val result = post("rest/user/login", "login" to "ola", "password" to "sekret1")
        assertEquals(HttpError.NoInternet, result.exceptionOrNull()!!.mapCallError())
    }
}
