/*
 * Checks that a FoundRoute survives encoding with the common JSON configuration and with ProtoBuf,
 * and that its JSON stays readable by the legacy FoundRoute2 model and by LandmarkMapper. Both
 * tests share one route that has altitude on some trace points, five landmark kinds and a full set
 * of attributes. assertSameRoute compares the trace and landmarks exactly, and reads the unit
 * values back in meters to compare them with a tolerance.
 */
package pl.norririo.library.navigationEngine

import kotlin.time.Duration.Companion.minutes
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.protobuf.ProtoBuf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.findRouteClient.legacy.FoundRoute2
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.landmark.TurnType
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.landmarkExtension.LandmarkMapper

class FoundRouteSerializationTest {
    /**
     * Two trace points carry an altitude and the last has none, so points both with and without
     * one are covered.
     */
    private val route = FoundRoute(
        Trace(listOf(LatLngAlt.create(50.28, 18.99, 270.0), LatLngAlt.create(50.29, 19.0, 275.5), LatLngAlt.create(50.3, 19.01))),
        listOf(
            Landmark.Object(LatLngAlt.create(50.28, 18.99), 894, "Planetarium"),
            Landmark.Cross(LatLngAlt.create(50.285, 18.995), 90.0),
            Landmark.Turn(LatLngAlt.create(50.29, 19.0), TurnType.RIGHT, null),
            Landmark.Attraction(LatLngAlt.create(50.295, 19.005), "Rosarium"),
            Landmark.Finish(LatLngAlt.create(50.3, 19.01))
        ),
        RouteAttributes(2450.0.meters, 37.minutes, 12.5.meters, 7.0.meters)
    )

    /**
     * Distances are compared as doubles within 1e-6 because they pass through meter values; the
     * duration must match exactly.
     */
    private fun assertSameRoute(decoded: FoundRoute) {
        assertEquals(route.trace, decoded.trace)
        assertEquals(route.landmarks, decoded.landmarks)
        assertEquals(2450.0, decoded.attributes.distance.inMeters, 1e-6)
        assertEquals(37.minutes, decoded.attributes.duration)
        assertEquals(12.5, decoded.attributes.ascent.inMeters, 1e-6)
        assertEquals(7.0, decoded.attributes.descent.inMeters, 1e-6)
    }

    @Test
    fun foundRouteRoundTripsThroughJsonAndProtobuf() {
        val json = Serialization.commonJson.encodeToString(route)
        assertSameRoute(Serialization.commonJson.decodeFromString(json))
        assertSameRoute(ProtoBuf.decodeFromByteArray(FoundRoute.serializer(), ProtoBuf.encodeToByteArray(FoundRoute.serializer(), route)))

        // The trace is the bare point list and attributes are meters and seconds.
        assertTrue(json, json.contains(""""trace":[{"latitude":50.28,"longitude":18.99,"altitude":270.0}"""))
        // 37 minutes is written as 2220.0 seconds.
        assertTrue(json, json.contains(""""attributes":{"distance":2450.0,"duration":2220.0,"ascent":12.5,"descent":7.0}"""))
    }

    @Test
    fun landmarksKeepTheTypeNamesLegacyRoutesRead() {
        val json = Serialization.commonJson.encodeToString(route)
        // The landmark type tag is the fully qualified class name, and the legacy model decodes
        // that tag.
        assertTrue(json, json.contains(""""type":"pl.norririo.library.navigationEngine.landmark.Landmark.Turn""""))
        val legacy = Serialization.commonJson.decodeFromString<FoundRoute2>(json)
        // Each legacy landmark maps back through toLandmark to an equal landmark.
        assertEquals(route.landmarks, legacy.landmarks.map { it.toLandmark() })

        val turn = route.landmarks[2]
        // The Turn has a null name, so the mapper round trip covers an absent optional field.
        assertEquals(turn, LandmarkMapper.fromJson(LandmarkMapper.asJson(turn)))
    }
}
