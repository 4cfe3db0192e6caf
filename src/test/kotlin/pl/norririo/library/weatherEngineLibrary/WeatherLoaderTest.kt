/*
 * Tests the weather loader against a local HTTP server that answers with one fixed JSON body: a
 * current reading and a three-entry forecast. setUp registers the handler, starts the server and
 * initializes the library with the server's URL. It then takes the loader from Koin's global
 * context. Each request's query string goes into queries, and the tests count fetches by its size.
 * status is read on every request, so a test can switch the server to an error between loads.
 * tearDown stops Koin and the server so the next test can initialize again.
 */
package pl.norririo.library.weatherEngineLibrary

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.weatherEngineLibrary.loader.WeatherLoader
import pl.norririo.library.weatherEngineLibrary.loader.WeatherResponse
import pl.norririo.library.weatherEngineLibrary.translator.DescriptionType

@RunWith(RobolectricTestRunner::class)
class WeatherLoaderTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One entry per request the server receives, holding the raw query string. The cache tests
     * rely on its size to tell a fetch from a cache hit.
     */
    private val queries = mutableListOf<String>()
    /**
     * Read inside the handler at request time, so changing it between two loads changes only the
     * later response.
     */
    private var status = 200
    /**
     * Port 0 lets the system pick a free port, which setUp reads back through server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private lateinit var loader: WeatherLoader
    private val point = LatLngAlt.create(50.056754, 19.932806)

    /**
     * Formats the date dayOffset days from today at 12 o'clock in the forecast's dt_txt pattern.
     * Minutes and seconds keep the current time. This keeps entries on today, tomorrow and the day
     * after, whenever the test runs.
     */
    private fun dtTxt(dayOffset: Int) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
        Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, dayOffset); set(Calendar.HOUR_OF_DAY, 12) }.time
    )

    /**
     * One forecast list entry in which only the temperature, weather id, icon and day vary. dt is
     * always 0, so the day is carried by dt_txt alone.
     */
    private fun item(dayOffset: Int, temp: Double, id: Int, icon: String) = """{"dt":0,"main":{"temp":$temp,
        "temp_min":1,"temp_max":30,"pressure":1012.6,"humidity":70},"weather":[{"id":$id,"main":"m","description":"d",
        "icon":"$icon"}],"clouds":{"all":40},"wind":{"speed":2.5},"sys":{"pod":"d"},"dt_txt":"${dtTxt(dayOffset)}"}"""

    /**
     * Today at 5 o'clock (current minutes) in epoch seconds. The body puts sunset 15 hours later.
     */
    private val sunrise = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 5) }.timeInMillis / 1000

    /**
     * The current reading carries the values that the first test checks after conversion: 21.7
     * degrees, wind 5.0 at 200 degrees, rain 0.12345 and pressure 1009.4. The forecast has three
     * entries: 0.0 with id 800, 21.7 with id 801, and -3.2 with id 601.
     */
    private val body = """{"weather":{"weather":[{"id":500,"main":"Rain","description":"light rain","icon":"10d"}],
        "main":{"temp":21.7,"temp_min":20,"temp_max":23,"pressure":1009.4,"humidity":81},"wind":{"speed":5.0,"deg":200},
        "clouds":{"all":75},"rain":{"3h":0.12345},"sys":{"country":"PL","sunrise":$sunrise,"sunset":${sunrise + 15 * 3600}},
        "name":"Katowice"},
        "forecast":{"city":{"id":1,"name":"Katowice","coord":{"lon":19.93,"lat":50.05},"country":"PL"},"cod":"200",
        "message":0,"cnt":3,"list":[${item(0, 0.0, 800, "01d")},${item(1, 21.7, 801, "02d")},${item(2, -3.2, 601, "13d")}]}}"""

    @Before
    fun setUp() {
        server.createContext("/weather/forecast") { exchange ->
            queries += exchange.requestURI.query
            val bytes = body.toByteArray()
            // With a length of -1, HttpServer sends no body, so a non-200 status returns headers
            // only.
            exchange.sendResponseHeaders(status, if (status == 200) bytes.size.toLong() else -1)
            if (status == 200) exchange.responseBody.write(bytes)
            exchange.close()
        }
        server.start()
        // The handler's context is /weather/forecast under this base, so a request is only
        // recorded if the loader asks for forecast relative to it.
        AmistadWeather.initialize(context, "http://127.0.0.1:${server.address.port}/weather/")
        // Resolving works only because initialize started Koin. The stopKoin in tearDown is what
        // lets the next test's initialize start it again.
        loader = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop(0)
    }

    /**
     * Runs the suspending load on the test thread and waits for the response.
     */
    private fun load(position: LatLngAlt = point) = runBlocking { loader.load(position) }

    @Test
    fun forecastIsMappedToCurrentWeatherAndTheFollowingEntries() {
        val weathers = (load() as WeatherResponse.Loaded).weathers
        // Exactly one request was made, carrying the point's coordinates and a radius of 10.0.
        assertEquals(listOf("latitude=50.056754&longitude=19.932806&radius=10.0"), queries)

        // Forecast entry 0 is skipped: now, tomorrow, the day after.
        assertEquals(
            listOf(DateType.NOW, DateType.TOMORROW, DateType.THE_DAY_AFTER_TOMORROW),
            weathers.map { it.getDateType() }
        )
        val now = weathers[0]
        assertEquals(21, now.temperature)
        assertEquals("Lekki deszcz", now.getDescription(context))
        assertNotNull(now.getIcon(context))
        // 5.0 multiplied by 3.6 gives 18, the wind speed in km/h.
        assertEquals(18, now.windSpeed)
        // 200 degrees falls in the sector shown as "S".
        assertEquals("S", now.getWindAngleDescription(context, DescriptionType.SHORT))
        // 0.12345 is kept to three decimals, and the zero delta demands exactly 0.123.
        assertEquals(0.123, now.rain, 0.0)
        assertEquals(listOf(1009, 75, 81), listOf(now.pressure, now.cloudiness, now.humidity))

        val tomorrow = weathers[1]
        // The same 21.7 gives 21 for the current reading but 22 for this forecast entry, so the
        // two paths round differently.
        assertEquals(22, tomorrow.temperature)
        // 2.5 multiplied by 3.6 gives 9.
        assertEquals(9, tomorrow.windSpeed)
        // Forecast items carry no wind direction, so the long description is the no-data text.
        assertEquals("Brak danych", tomorrow.getWindAngleDescription(context, DescriptionType.LONG))
        // The third entry's id is 601 with icon 13d.
        assertEquals("Śnieg", weathers[2].getDescription(context))
        // Sunrise is moved onto the entry's day.
        val day = Calendar.getInstance().apply { timeInMillis = tomorrow.sunrise!!.inWholeMilliseconds }
        // Only the day of the year is compared, since the hour comes from the current reading's
        // sunrise.
        assertEquals(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }[Calendar.DAY_OF_YEAR], day[Calendar.DAY_OF_YEAR])
    }

    @Test
    fun cacheServesWithinAnHourAndTenKilometres() {
        val first = load()
        // 50.1, 19.95 is about 5 km from point, so the very same response object comes back and no
        // second request is made.
        assertTrue(first === load(LatLngAlt.create(50.1, 19.95)))
        assertEquals(1, queries.size)

        // More than 10 km away: fetched again.
        load(LatLngAlt.create(50.3, 19.93))
        assertEquals(2, queries.size)

        // A cached reading older than an hour is fetched again.
        val cached = loaderField("lastWeatherResponse") as WeatherResponse.Loaded
        val old = cached.weathers[0]
        // A copy of the cached current entry whose time is set two hours back. Everything else is
        // unchanged, so only its age can trigger the refetch.
        val stale = Weather(
            (Date().time.milliseconds - 2.hours), true, old.temperature, old.city, old.countryCode, old.id,
            old.pressure, old.humidity, old.windSpeed, old.windAngle, old.cloudiness, old.rain, old.snow,
            old.sunrise, old.sunset, old.getIconCode(),
        )
        // Replaces the loader's cache with the stale copy at the same position that was fetched
        // last.
        setLoaderField("lastWeatherResponse", WeatherResponse.Loaded(listOf(stale)))
        assertTrue(load(LatLngAlt.create(50.3, 19.93)) is WeatherResponse.Loaded)
        assertEquals(3, queries.size)
    }

    @Test
    fun serverErrorIsAFailureAndKeepsNothingInTheCache() {
        // The next load gets a 500 with no body.
        status = 500
        assertTrue(load() is WeatherResponse.Failure)
        status = 200
        assertTrue(load() is WeatherResponse.Loaded)
        // The failed load still made a request, and the following load had to fetch again, so two
        // queries in total.
        assertEquals(2, queries.size)
    }

    /**
     * Reflection helper for reading a private field of the loader's concrete class.
     */
    private fun loaderField(name: String): Any? =
        loader.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(loader)

    private fun setLoaderField(name: String, value: Any?) =
        loader.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(loader, value)
}
