/*
 * Holds fixtures shared by both test files: savedRoute builds a RouteInformation over a track, and
 * lakeTrack is a four-point track with known altitudes. The tests run SavedTripsRepository and
 * RouteInformationRepository from the real Koin modules over the database module.
 * TripDetailRepository is replaced by a fake that knows only parkTrip. Routes can be added,
 * listed, observed, opened and removed, or opened from a park trip. Both UUID and park-Id
 * identifiers are checked, and so is an empty track.
 */
package pl.norririo.treespot.savedTripsRepository

import android.os.Looper
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.coretreespotbridge.map.MapPoint
import pl.norririo.treespot.coretreespotbridge.map.Segment
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideCommon.trip.TripTrace
import pl.norririo.treespot.guideCommon.trip.repository.TripDetailRepository
import pl.norririo.treespot.savedTripsDatabase.DatabaseModule
import pl.norririo.treespot.savedTripsRepository.routeInformation.RouteInformationRepository
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

/** A route as the map saves it: searched from the first to the last point of [track]. */
fun savedRoute(name: String, track: List<LatLngAlt>, identifier: RouteIdentity? = null): RouteInformation {
    // Without an explicit identifier, a random UUID identity is made from the name and the track's
    // first and last points, with altitude dropped. An empty track throws NoSuchElementException
    // here from first().
    val id = identifier ?: RouteIdentity.generateRandomUUID(
        name, listOf(track.first(), track.last()).map { LatLngAlt.create(it.latitude, it.longitude) }
    )
    // The trace is split into two segments, the first two points and the rest, which gives 2 + 2
    // for lakeTrack. Ascent and descent are stored as 0 so the tests can show the repository
    // recomputes them.
    return RouteInformation(
        identifier = id,
        photo = null,
        trace = RouteTrace(id, listOf(TraceSegment(track.take(2)), TraceSegment(track.drop(2)))),
        description = "Wokół jeziora",
        attributes = RouteAttributes(1.5.kilometers, 25.minutes, 0.meters, 0.meters),
        relatedPois = emptyList()
    )
}

/**
 * Altitudes 100, 120, 110, 130 give an ascent of 20 + 20 = 40 m and a descent of 10 m.
 */
val lakeTrack = listOf(
    LatLngAlt.create(50.284, 18.975, 100.0),
    LatLngAlt.create(50.286, 18.977, 120.0),
    LatLngAlt.create(50.288, 18.979, 110.0),
    LatLngAlt.create(50.290, 18.980, 130.0)
)

@RunWith(RobolectricTestRunner::class)
class SavedTripsRepositoryTest {
    // Only latitude, longitude and elevation carry test data; id, segmentId and zoom are fixed at
    // 0.
    private class Point(override val latitude: Double, override val longitude: Double, override val elevation: Double) : MapPoint {
        override val id = 0
        override val segmentId = 0
        override val zoom = 0
    }

    // firstPoint and lastPoint are read from points on each access and throw on an empty list.
    private class Line(override val points: List<MapPoint>) : Segment {
        override val id = 0
        override val firstPoint get() = points.first()
        override val lastPoint get() = points.last()
    }

    // Trip with ItemId(7), named "Szlak", 2.5 km and 40 minutes, whose tripTrace splits lakeTrack
    // into two lines of two points each. The tests expect two segments and 40/10 m ascent/descent
    // from this.
    private val parkTrip = TripDetail(
        trip = Trip(ItemId(7), lakeTrack[0], "Szlak", 1, null, 2.5.kilometers, 40.minutes, TripDifficulty.EASY),
        description = HtmlDescription("<p>Opis</p>"),
        photos = emptyList(),
        places = emptyList(),
        isInFavourites = false,
        params = emptyList(),
        trace = emptyList(),
        tripTrace = TripTrace(
            listOf(Line(lakeTrack.take(2).map { Point(it.latitude, it.longitude, it.altitude) }),
                Line(lakeTrack.drop(2).map { Point(it.latitude, it.longitude, it.altitude) })),
            emptyList()
        )
    )

    private lateinit var saved: SavedTripsRepository
    // Opens a route either from the saved store (loadTripFromSavedTrips) or from a park trip
    // (loadTripFromTreespot).
    private lateinit var routes: RouteInformationRepository

    @Before
    fun setUp() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(
                DatabaseModule(),
                SavedRoutesRepositoryModule(),
                module {
                    // Only parkTrip's id is answered; any other ItemId throws
                    // NoSuchElementException.
                    single<TripDetailRepository> {
                        object : TripDetailRepository {
                            override suspend fun getTripDetail(itemId: ItemId) =
                                if (itemId == parkTrip.trip.id) parkTrip else throw NoSuchElementException()
                        }
                    }
                }
            )
        }
        saved = GlobalContext.get().get()
        routes = GlobalContext.get().get()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun savedRouteIsListedOpenedAndRemoved() = runBlocking {
        val route = savedRoute("Nad jeziorem", lakeTrack)
        val observed = saved.observeSavedRoutes()
        // The empty observer keeps the LiveData active so its value follows the store. It is never
        // removed and lives until the test ends.
        observed.observeForever { }
        saved.addFullRoute(route)

        // single() fails unless exactly one route is stored.
        val listed = saved.getFullRoutes().single()
        val opened = routes.loadTripFromSavedTrips(route.identifier)
        for (it in listOf(listed, opened)) {
            val identifier = it.identifier as RouteIdentity.UUID
            // Stored routes come back with saved = true and otherwise the same UUID identity as
            // the one added.
            assertEquals((route.identifier as RouteIdentity.UUID).copy(saved = true), identifier)
            // All four altitudes survive across both segments, in order.
            assertEquals(lakeTrack.map { p -> p.altitude }, it.trace.allPoints.map { p -> p.altitude })
            assertEquals("Wokół jeziora", it.description)
            assertEquals(1.5, it.attributes.distance.inKilometers, 1e-9)
            assertEquals(25.minutes, it.attributes.duration)
            // Recomputed from the track: 100 -> 120 -> 110 -> 130.
            assertEquals(40.0, it.attributes.ascent.inMeters, 1e-9)
            // Only the 120 -> 110 step goes down.
            assertEquals(10.0, it.attributes.descent.inMeters, 1e-9)
        }
        // The observed list updates asynchronously, so the test drains the main looper until it
        // shows the route.
        idleUntil { observed.value?.size == 1 }

        // The route is removed using the opened copy, whose identifier has saved = true.
        saved.removeRoute(opened)
        assertTrue(saved.getFullRoutes().isEmpty())
        idleUntil { observed.value?.isEmpty() == true }
        // Opening a route that was removed must throw NoSuchElementException; any other exception
        // fails the test.
        try {
            routes.loadTripFromSavedTrips(route.identifier)
            fail("a removed route still opens")
        } catch (e: NoSuchElementException) {
        }
    }

    @Test
    fun parkTripOpensAsRouteInformation() = runBlocking {
        // The fake TripDetailRepository answers ItemId(7). The result should carry an Id identity
        // with the trip's item id and name, one segment per Line, ascent and descent computed from
        // elevations, the HTML description text, and no photo because photos is empty.
        val opened = routes.loadTripFromTreespot(ItemId(7))
        val identifier = opened.identifier as RouteIdentity.Id
        assertEquals(ItemId(7) to "Szlak", identifier.itemId to identifier.name)
        assertEquals(2, opened.trace.segments.size)
        assertEquals(2.5, opened.attributes.distance.inKilometers, 1e-9)
        assertEquals(40.minutes, opened.attributes.duration)
        assertEquals(40.0 to 10.0, opened.attributes.ascent.inMeters to opened.attributes.descent.inMeters)
        assertEquals("<p>Opis</p>", opened.description)
        assertNull(opened.photo)
    }

    @Test
    fun routesKnownByParkIdAreKeptApartFromUuidRoutes() = runBlocking {
        val parkRoute = routes.loadTripFromTreespot(ItemId(7))
        // Saves a route under the park trip's Id identity, so that the saved store holds an Id
        // route next to a UUID route.
        saved.addFullRoute(savedRoute("Szlak", lakeTrack, parkRoute.identifier))
        val walk = savedRoute("Spacer", lakeTrack)
        saved.addFullRoute(walk)

        // A saved Id route is looked up by item id and name, not by UUID.
        val byId = routes.loadTripFromSavedTrips(RouteIdentity.Id(ItemId(7), "Szlak"))
        assertEquals(ItemId(7), (byId.identifier as RouteIdentity.Id).itemId)
        // The UUID route's searchPois holds two entries: the first and last track points used in
        // savedRoute.
        assertTrue((saved.getFullRoute((walk.identifier as RouteIdentity.UUID).value)!!.identifier as RouteIdentity.UUID).searchPois.size == 2)

        saved.removeRoute(byId)
        // Only the UUID route remains. saved is reset to false so it compares equal to the
        // identifier as added.
        assertEquals(listOf(walk.identifier), saved.getFullRoutes().map { (it.identifier as RouteIdentity.UUID).copy(saved = false) })
    }

    @Test
    fun routeWithoutTrackIsRefused() = runBlocking {
        try {
            // The explicit identifier keeps savedRoute from calling first() on the empty track, so
            // the expected NoSuchElementException must come from addFullRoute. The final check
            // shows nothing was stored.
            saved.addFullRoute(savedRoute("Pusta", emptyList(), RouteIdentity.generateRandomUUID("Pusta", emptyList())))
            fail("a route without points was stored")
        } catch (e: NoSuchElementException) {
        }
        assertTrue(saved.getFullRoutes().isEmpty())
    }

    // Same polling as in the view model test: up to 200 rounds of draining the main looper and
    // sleeping 10 ms.
    private fun idleUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("not reached in time")
    }
}
