/*
 * Runs HttpBikeRouter against a local server that records each raw query and returns a JSON answer
 * set by the test. Requests go through a Ktor OkHttp client using the shared commonJson
 * configuration. The anonymous subclass adds the bounds rule, and find() splits its points into
 * start, intermediate and end. The tests check both the parsed routes and which requests were
 * made.
 */
package pl.norririo.library.bikeRoutingSdk

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.bikeRoutingSdk.routing.BikeRouter
import pl.norririo.library.bikeRoutingSdk.routing.HttpBikeRouter
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import java.net.InetSocketAddress

class HttpBikeRouterTest {

    private val queries = mutableListOf<String>()
    private var answer = ""

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/routes") { exchange ->
            queries += exchange.requestURI.rawQuery
            // The answer string is read when the request arrives, so each test sets it before
            // calling find.
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val client = HttpClient(OkHttp) { install(JsonFeature) { serializer = KotlinxSerializer(Serialization.commonJson) } }

    /**
     * Serves the park: points north of latitude 51 are out of its bounds.
     */
    private val router = object : HttpBikeRouter(client, "http://127.0.0.1:${server.address.port}/routes") {
        override fun isAllowed(specification: RouteSpecification) =
            (specification.additionalPoints + specification.startPoint + specification.endPoint).all { it.latitude < 51.0 }
    }

    private val start = LatLngAlt.create(50.28, 18.99)
    private val through = LatLngAlt.create(50.29, 19.0)
    private val end = LatLngAlt.create(50.3, 19.01)

    @After
    fun tearDown() {
        client.close()
        server.stop(0)
    }

    private fun find(vararg points: LatLngAlt) = runBlocking {
        // With two points, drop(1).dropLast(1) leaves no intermediate points.
        router.findRoutes(RouteSpecification(points.first(), points.drop(1).dropLast(1), points.last()))
    }

    @Test
    fun readsTheRoutesForEachBikeType() {
        answer = """{"routes":{"city":{"trace":[{"latitude":50.28,"longitude":18.99},{"latitude":50.3,"longitude":19.01}],
            "attributes":{"distance":3200.0,"duration":720.0,"ascent":10.0,"descent":4.0},
            "predictions":{"carbon_footprint_kg":0.576,"fuel_savings_zl":1.008,"burned_kcal_per_hour":100.0,"burned_pizza_pieces":0.27},
            "type":"city"}}}"""

        val routes = (find(start, through, end) as Ok).value

        // The query lists all latitudes, then all longitudes, each in start, through, end order,
        // for example 50.28, 50.29, 50.3.
        assertEquals(listOf("lat=50.28&lat=50.29&lat=50.3&lng=18.99&lng=19.0&lng=19.01"), queries)
        val city = routes.routes.getValue("city")
        assertEquals("city", city.type)
        assertEquals(listOf(50.28, 50.3), city.trace.points.map { it.latitude })
        // Snake-case keys such as carbon_footprint_kg map onto camel-case properties, and the
        // absent landmarks field reads as empty.
        assertEquals(3200.0, city.attributes.distance.inMeters, 1e-9)
        assertEquals(0.576, city.predictions.carbonFootprintKg, 1e-9)
        assertEquals(0.27, city.predictions.burnedPizzaPieces, 1e-9)
        assertTrue(city.landmarks.isEmpty())
    }

    @Test
    fun noRoutesAndPointsOutOfBoundsAreErrors() {
        answer = """{"routes":{}}"""
        // An empty routes object becomes NoRouteFound. A point at latitude 52.23 fails isAllowed
        // and gives OutOfBounds.
        assertSame(BikeRouter.Error.NoRouteFound, (find(start, end) as Err).error)
        assertSame(BikeRouter.Error.OutOfBounds, (find(start, LatLngAlt.create(52.23, 21.01)) as Err).error)
        // Only the first call reached the server, so the bounds check runs before any request is
        // sent.
        assertEquals(1, queries.size)
    }
}
