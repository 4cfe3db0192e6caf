/*
 * Checks three commonModel pieces against values built in the test: a route loader surviving a
 * JSON round trip, the share addresses built from a route identity, and the event loader's query
 * and filtering. CarriedRouteLoader gives the round trip a serializable RouteInformationLoader to
 * encode and decode polymorphically. The route tests share the start and end points and the saved
 * UUID identity held in fields. The event test passes in its own EventRepository and records the
 * SQL it receives and the events the loader hands on.
 */
package pl.norririo.treespot.commonModel

import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.util.Date
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.commonModel.loaders.loader.DefaultEventLoader
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.commonModel.model.RouteTrace
import pl.norririo.treespot.commonModel.model.TraceSegment
import pl.norririo.treespot.commonModel.model.loader.RouteInformationLoader
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.EventDetail
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.ItemModifier

/** A loader carrying its route, as the saved-route loaders carry their identity. */
@Serializable
class CarriedRouteLoader(private val information: RouteInformation) : RouteInformationLoader {
    /**
     * Returns the route it was built with and never fails, so any difference after decoding comes
     * from serialization alone.
     */
    override suspend fun load(): Result<RouteInformation, RouteInformationLoader.Error> = Ok(information)
}

@RunWith(RobolectricTestRunner::class)
class CommonModelTest {
    private val start = LatLngAlt.create(50.2844, 18.9757, 270.0)
    private val end = LatLngAlt.create(50.2900, 18.9800, 280.0)
    /**
     * A saved identity whose two points are used both to build the trace and to build the walk
     * address.
     */
    private val walk = RouteIdentity.UUID("a1", "Spacer", listOf(start, end), saved = true)

    @Test
    fun routeLoaderTravelsAsJsonAndLoadsItsRoute() = runBlocking {
        // The trace holds the two points in two separate segments, so the trace check below also
        // covers flattening them back into one list.
        val information = RouteInformation(
            identifier = walk,
            photo = null,
            trace = RouteTrace(walk, listOf(TraceSegment(listOf(start)), TraceSegment(listOf(end)))),
            description = "Wokół jeziora",
            attributes = RouteAttributes(700.meters, 12.minutes, 10.meters, 0.meters),
            relatedPois = emptyList()
        )
        // The form RouteInformationBundle keeps loaders in.
        val json = Serialization.commonJsonWithSerializersModule(SerializersModule {
            // Without registering the subclass, polymorphic encoding of the interface type has no
            // serializer for CarriedRouteLoader and fails.
            polymorphic(RouteInformationLoader::class) { subclass(CarriedRouteLoader::class) }
        })
        val text = json.encodeToString<RouteInformationLoader>(CarriedRouteLoader(information))
        // Casting to Ok makes the test fail with a ClassCastException if the decoded loader
        // returns an error.
        val loaded = (json.decodeFromString<RouteInformationLoader>(text).load() as Ok).value

        assertTrue(loaded.equalsById(information))
        // Only latitude and altitude are compared, in order; the trace's points must come out as
        // start then end.
        assertEquals(listOf(start, end).map { it.latitude to it.altitude }, loaded.trace.allPoints.map { it.latitude to it.altitude })
        assertEquals("Wokół jeziora", loaded.description)
    }

    @Test
    fun routesAreSharedUnderTheParkAddress() {
        // A global setting that stays set for later tests; it must be assigned before any address
        // is built.
        TreespotApplication.baseUrl = "https://park-guide.example/"
        // The walk address is the base, the given segment, then start and end as "lat,lng" pairs
        // without altitude and with trailing zeros dropped, so 50.2900 appears as 50.29.
        assertEquals("https://park-guide.example/walk/50.2844,18.9757/50.29,18.98", walk.getUrl("walk"))
        // The share address puts the item id first, then a fixed segment, then the name
        // lowercased, stripped of diacritics and joined with hyphens.
        assertEquals("https://park-guide.example/12-parkSlaski-zloty-szlak", RouteIdentity.Id(ItemId(12), "Złoty szlak").treespotShareUrl)
    }

    @Test
    fun eventLoaderQueriesEventsAndAppliesTheModifiers() = runBlocking {
        // Builds an event at the start point with the given id and name, with every other field
        // fixed.
        fun event(id: Int, name: String) = Event(ItemId(id), start, name, 4, 0, Date(0), Date(0), "", "", "")
        var query: RawSql? = null
        val repository = object : EventRepository {
            // Returns both events whatever the SQL says, and stores the query so it can be checked
            // afterwards.
            override suspend fun getEvents(sql: RawSql): List<Event> = listOf(event(1, "Koncert"), event(2, "Piknik")).also { query = sql }
            // Throws on any call, so the loader passes only if it never asks for an event's
            // details.
            override suspend fun getEventDetail(itemId: ItemId): EventDetail = throw NoSuchElementException()
        }
        var shown = emptyList<Event>()
        // The callback is the only output and receives the list after the modifiers are applied.
        DefaultEventLoader(repository) { shown = it }.loadEvents(listOf(ItemModifier.Name("piknik")))

        // The !! fails the test if getEvents was never called.
        assertTrue(query!!.sql.contains("INNER JOIN event"))
        // Both events come back from the repository, so dropping Koncert shows the name modifier
        // is applied to the results, and "piknik" matching "Piknik" shows the match ignores case.
        assertEquals(listOf(2), shown.map { it.id.rawValue })
    }
}
