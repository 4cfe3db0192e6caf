package pl.norririo.treespot.routeFinder

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.httpClient.error.HttpError
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import java.net.InetSocketAddress
import java.net.ServerSocket

class HttpRouteFinderTest {

    private val requests = mutableListOf<String>()

    /**
     * Answers as the route finder does: the trace through the asked points (with a height), a
     * turn at every middle point and the finish at the last one.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/routes") { exchange ->
            requests += exchange.requestHeaders.getFirst("Accept") + " " + exchange.requestURI.rawQuery
            // ktor groups repeated keys, so the n-th lat goes with the n-th lng.
            val query = exchange.requestURI.rawQuery.split("&").groupBy({ it.substringBefore("=") }, { it.substringAfter("=") })
            val points = query.getValue("lat").zip(query.getValue("lng")) { lat, lng -> """{"latitude":$lat,"longitude":$lng,"altitude":260.0}""" }
            val instructions = points.drop(1).dropLast(1).map {
                """{"type":"pl.norririo.library.navigationEngine.landmark.Landmark.Turn","position":$it,"turn_type":"LEFT","name":null}"""
            } + """{"type":"pl.norririo.library.navigationEngine.landmark.Landmark.Finish","position":${points.last()}}"""
            exchange.answer(
                200, """[{"foundRoute":{"trace":[${points.joinToString(",")}],
                    "attributes":{"distance":1850.0,"duration":1380.0,"ascent":14.0,"descent":9.5},
                    "instructions":[${instructions.joinToString(",")}]}}]"""
            )
        }
        createContext("/empty") { it.answer(200, "[]") }
        createContext("/down") { it.answer(503, """{"message":"busy"}""") }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"
    private val client = HttpClient(OkHttp) { install(JsonFeature) { serializer = KotlinxSerializer(Serialization.commonJson) } }

    private val start = LatLng.create(50.2861, 18.9956)
    private val middle = LatLng.create(50.2902, 19.0011)
    private val end = LatLng.create(50.2943, 19.0102)

    @After
    fun tearDown() {
        client.close()
        server.stop(0)
    }

    private fun HttpExchange.answer(code: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private fun find(
        path: String,
        type: NavigationType = NavigationTypes.foot,
        points: List<LatLng> = listOf(start, end),
        url: String = base + path
    ): Result<RoutingResult, HttpRouteFinder.Error> = runBlocking { HttpRouteFinder(url, client).findRoute(type, points) }

    @Test
    fun findsTheRouteThroughThePointsInOrder() {
        val route = (find("/routes", NavigationTypes.bike, listOf(start, middle, end)) as Ok).value.foundRoute.asFoundRoute()

        assertEquals(
            listOf("application/json; version=2 lat=50.2861&lat=50.2902&lat=50.2943&lng=18.9956&lng=19.0011&lng=19.0102&type=bike&type=bike&type=bike"),
            requests.map { it.replace(",application/json", "") }
        )
        val trace = listOf(start, middle, end).map { LatLngAlt.create(it.latitude, it.longitude, 260.0) }
        assertEquals(trace, route.trace.points)
        assertEquals(listOf(Landmark.Turn(trace[1], TurnType.LEFT, null), Landmark.Finish(trace[2])), route.landmarks)
        assertEquals(1850.0, route.attributes.distance.inMeters, 1e-9)
        assertEquals(1380.seconds, route.attributes.duration)
        assertEquals(14.0, route.attributes.ascent.inMeters, 1e-9)
        assertEquals(9.5, route.attributes.descent.inMeters, 1e-9)
    }

    @Test
    fun serverTroubleAndEmptyAnswersAreErrors() {
        assertTrue(((find("/down") as Err).error as HttpRouteFinder.Error.Http).httpError is HttpError.Server)
        assertSame(HttpRouteFinder.Error.Unknown, (find("/empty") as Err).error)
        val closedPort = ServerSocket(0).use { it.localPort }
        val noConnection = find("", url = "http://127.0.0.1:$closedPort/routes") as Err
        assertSame(HttpError.NoInternet, (noConnection.error as HttpRouteFinder.Error.Http).httpError)
    }

    @Test
    fun requestsItCannotServeAreRefusedBeforeSending() {
        val rolls = (find("/routes", NavigationTypes.rolls) as Err).error as HttpRouteFinder.Error.UnsupportedNavigationType
        assertEquals(listOf(NavigationTypes.bike, NavigationTypes.foot, NavigationTypes.car), rolls.correctTypes)
        assertTrue((find("/routes", points = listOf(start)) as Err).error is HttpRouteFinder.Error.NotEnoughPoints)
        assertTrue(requests.isEmpty())
    }
}
