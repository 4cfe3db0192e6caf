/*
 * Checks the coordinate library: LatLngAlt JSON through the shared Json instance, distances and
 * closest points on a route, degree-minute-second text, and MapBounds tiles, containment and
 * growth.
 */
package pl.norririo.library

import kotlinx.serialization.decodeFromString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.MapBounds
import pl.norririo.library.latLngAlt.serializer.LatLngAltSerializer
import pl.norririo.library.latLngAlt.tile.Tile

class LatLngAltTest {

    @Test
    fun positionsRoundTripThroughJson() {
        val json = Serialization.commonJson
        val position = LatLngAlt.create(50.28, 18.99, 270.0)
        val text = json.encodeToString(LatLngAltSerializer, position)
        assertEquals("""{"latitude":50.28,"longitude":18.99,"altitude":270.0}""", text)
        assertEquals(position, json.decodeFromString(LatLngAltSerializer, text))
        // The unknown key is ignored and the missing altitude becomes UNKNOWN_ALTITUDE.
        val withoutAltitude = json.decodeFromString(LatLngAltSerializer, """{"latitude":1.0,"longitude":2.0,"extra":3}""")
        assertEquals(LatLngAlt.UNKNOWN_ALTITUDE, withoutAltitude.altitude, 0.0)
        assertEquals(Language.CZECH, json.decodeFromString<Language>("\"cs\""))
    }

    @Test
    fun distancesAndClosestPointsFollowTheRoute() {
        val oneDegree = LatLng.create(0.0, 0.0).distanceToPoint(LatLng.create(1.0, 0.0))
        // One degree of latitude is close to 111226 m, within 1 m.
        assertEquals(111226.0, oneDegree.inMeters, 1.0)
        val route = listOf(LatLng.create(0.0, 0.0), LatLng.create(0.0, 2.0), LatLng.create(2.0, 2.0))
        // (0.5, 1.0) lies nearest (0, 1), midway on the first segment from (0, 0) to (0, 2): right
        // index 1, percentage 0.5.
        val closest = LatLng.create(0.5, 1.0).closestPointTo(route)!!
        assertEquals(LatLng.create(0.0, 1.0), closest.point)
        assertEquals(1, closest.closestRightIndex)
        assertEquals(0.5f, closest.percentage)
        // A one-point route has no segment, so there is no closest point.
        assertNull(LatLng.create(1.0, 1.0).closestPointTo(route.take(1)))
        // 0.28° is 16.8', so 16'48"; 0.99° is 59.4', so 59'24".
        assertEquals("N 50°16'48\" E 18°59'24\"", LatLng.create(50.28, 18.99).toGeographicCoordinateFormat())
        // 59.6" rounds to 60 and carries into the minutes, giving 1'0".
        assertEquals("N 50°1'0\" E 18°0'0\"", LatLng.create(50.0 + 59.6 / 3600, 18.0).toGeographicCoordinateFormat())
    }

    @Test
    fun boundsGiveTheTilesTheyCover() {
        val bounds = MapBounds.from(LatLng.create(50.0, 0.5), LatLng.create(51.0, 1.5))!!
        assertEquals(
            listOf(Tile(Tile.Number(1), Tile.Number(0), Tile.Zoom(1))),
            bounds.getTilesFor(1..1)
        )
        assertEquals(4, bounds.getDegreeTiles().size)
        assertTrue(bounds.isInBounds(LatLng.create(50.5, 1.0)))
        assertFalse(bounds.isInBounds(LatLng.create(52.0, 1.0)))
        // including moves the north-east corner up to the added point's latitude.
        assertEquals(52.0, bounds.including(LatLng.create(52.0, 1.0)).northEastLatLngAlt.latitude, 0.0)
        // A single point makes no bounds.
        assertNull(MapBounds.from(LatLng.create(50.0, 1.0)))
        assertNull(MapBounds.from(50.0, 50.0, 1.0, 2.0))
    }
}
