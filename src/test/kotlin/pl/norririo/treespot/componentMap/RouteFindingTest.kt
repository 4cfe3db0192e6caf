package pl.norririo.treespot.componentMap

import android.os.Bundle
import android.os.Looper
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.library.findRouteClient.RouteSpecification
import pl.norririo.library.findRoutePanelUiLibrary.result.SearchNavigationResult
import pl.norririo.library.kotlinUtils.serialization.Serialization
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.navigation.NavigationTypes
import pl.norririo.library.searchLibrary.engine.SearchEngine
import pl.norririo.treespot.commonModel.model.RouteIdentity
import pl.norririo.treespot.componentMap.cumulative.map.CumulativeMapViewModel
import pl.norririo.treespot.componentMap.moduleConfiguration.TrailNetworkMapModuleConfig
import pl.norririo.treespot.componentMap.navigation.FindingRouteViewModel
import pl.norririo.treespot.componentMap.navigation.RouteFinderProvider
import pl.norririo.treespot.componentMap.navigation.asRouteInformation
import pl.norririo.treespot.savedTripsRepository.SavedTripsRepository
import pl.norririo.treespot.componentMap.navigation.viewData.MapNavigationViewEffect
import pl.norririo.treespot.componentMap.routeInformation.HttpRouteInformationLoader
import pl.norririo.treespot.coretreespotbridge.router.NavigationRouter
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator
import pl.norririo.treespot.savedTripsDatabase.DatabaseModule
import pl.norririo.treespot.savedTripsRepository.SavedRoutesRepositoryModule
import pl.norririo.treespot.componentMap.cumulative.CumulativeMapFeatureViewModel
import pl.norririo.treespot.componentMap.cumulative.viewData.CumulativeFeatureViewEffect
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationBundle
import pl.norririo.treespot.componentMap.routeInformation.RouteInformationType
import pl.norririo.treespot.componentMap.routeInformation.SavedRouteInformationLoader
import pl.norririo.treespot.componentMap.routeInformation.TreespotRouteInformationLoader
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.library.android_utils_library.Text
import java.time.Duration
import stubs.server.StandInServers

/** Route search, the route finder server and the map's POIs, with the map module on the seeded park. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class RouteFindingTest {
    /**
     * This is the start point of every search below; the bike test checks that the found trace
     * begins within 30 m of it.
     */
    private val nearNode5 = LatLngAlt.create(50.2803, 18.9610)
    private val nearNode1 = LatLngAlt.create(50.2874, 18.9905)
    /**
     * A getter, so each use reads whatever Koin context is current at that moment, and setUp and
     * finish change that context between tests.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // Opens the gate held by the recording component, then blocks until database creation has
        // finished, so the repositories loaded below see complete databases.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        val app = RuntimeEnvironment.getApplication() as TestTreespotApplication
        // Loads the router ingredients, blocking on the result, builds a NavigationRouter from
        // them and hands all its segments to the app's controlled router.
        app.currentControlledRouter.createBasicRouter(NavigationRouter(RouterRepository().loadRouterIngredients().blockingGet()).allSegments)
        // The modules are added to the Koin context the test application already started. They
        // include the repository, database and saved-routes modules plus a module with an empty
        // segment decorator and an HTTP client, followed by the map module's own definitions.
        loadKoinModules(listOf(AppNavRepositoryModule(), DatabaseModule(), SavedRoutesRepositoryModule(), module {
            single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() }
            // The ktor client decodes JSON with the shared kotlinx serialization settings, the
            // same ones used elsewhere through Serialization.commonJson.
            single { HttpClient(OkHttp) { install(JsonFeature) { serializer = KotlinxSerializer(Serialization.commonJson) } } }
            TrailNetworkMapModuleConfig(this)
        }))
    }

    @After
    fun finish() {
        StandInServers.stop()
        finishTestApplication()
    }

    /**
     * Polls up to 500 times and returns the first non-null value. Each round advances the main
     * looper's clock by 50 ms, running whatever becomes due, then sleeps 10 ms so background
     * threads can post results. Failing takes 500 × 10 ms = 5 s of real time and 25 s of looper
     * time, then ends in an AssertionError.
     */
    private fun <T> awaitMain(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("nothing came")
    }

    @Test
    fun routesAreSearchedForEachTravelModeOnThePathNetwork() {
        val viewModel = koin.get<FindingRouteViewModel>()
        val effects = mutableListOf<MapNavigationViewEffect>()
        // Effects come wrapped in an event holder whose object may be null. Only non-null ones are
        // kept, in arrival order, so the second search's result can be read at index 1.
        viewModel.effectData.observeForever { it.`object`?.let(effects::add) }
        // An observer is attached so that stateData is active while the test reads its value.
        viewModel.stateData.observeForever { }
        val specification = RouteSpecification(nearNode5, emptyList(), nearNode1)

        viewModel.findRouteBasedOn(specification)

        // The first effect must be RouteInformationLoaded; any other type fails the cast.
        val routes = (awaitMain { effects.firstOrNull() } as MapNavigationViewEffect.RouteInformationLoaded).routes
        // Foot routes keep to trip 201's loop, bike ones to trip 202's segments; no trip is for rolls.
        assertTrue(routes.hasFoot && routes.hasBike)
        assertFalse(routes.hasRolls)
        val bike = routes.bike!!
        // The bike route's identifier is a UUID identity holding the searched points: start and
        // end, with no via points.
        assertEquals(listOf(nearNode5, nearNode1), (bike.identifier as RouteIdentity.UUID).searchPois)
        assertTrue(bike.trace.allPoints.first().distanceToPoint(nearNode5).inMeters < 30)
        // Across the network, the bike route is longer in distance but shorter in time than the
        // foot route.
        assertTrue(bike.attributes.distance > routes.foot!!.attributes.distance)
        assertTrue(bike.attributes.duration < routes.foot!!.attributes.duration)
        // The view model keeps the last specification it searched with.
        assertEquals(specification, viewModel.getRouteSpecification())
        // The state ends up holding the same routes that the effect carried.
        assertEquals(routes, awaitMain { viewModel.stateData.value?.routes })

        // A point to pass on the way takes the foot route round by node 3.
        val throughNode3 = LatLngAlt.create(50.2815, 18.985)
        // This second search adds one via point, and its result is the second recorded effect.
        viewModel.findRouteBasedOn(RouteSpecification(nearNode5, listOf(throughNode3), nearNode1))
        val roundabout = (awaitMain { effects.getOrNull(1) } as MapNavigationViewEffect.RouteInformationLoaded).routes.foot!!
        // Exact equality shows that the via point appears verbatim among the trace's points.
        assertTrue(roundabout.trace.allPoints.any { it.latitude == 50.2815 && it.longitude == 18.985 })
        assertTrue(roundabout.attributes.distance > routes.foot!!.attributes.distance)
    }

    @Test
    fun theRouteFinderServerGivesARouteOnlyOnTheNetwork() = runBlocking {
        // The servers are started before any loader call; finish stops them.
        StandInServers.start()
        // The cast to Ok throws if the loader returns Err, which fails the test.
        val route = HttpRouteInformationLoader(NavigationTypes.bike, listOf(nearNode5, nearNode1)).load() as Ok
        val points = route.value.trace.allPoints
        // Both ends of the trace match the requested points to within 1e-9 degree of latitude.
        assertEquals(nearNode5.latitude, points.first().latitude, 1e-9)
        assertEquals(nearNode1.latitude, points.last().latitude, 1e-9)
        assertTrue(points.any { it.latitude == 50.2838 && it.longitude == 18.9773 })
        // A route found by the server carries an empty name in its UUID identity.
        assertEquals("", (route.value.identifier as RouteIdentity.UUID).name)

        // A point off the network makes the server load fail with an Err message. An empty point
        // list fails with a different message before any route is found.
        val farAway = LatLngAlt.create(50.40, 19.10)
        assertEquals("Nie można załadować trasy", (HttpRouteInformationLoader(NavigationTypes.bike, listOf(nearNode5, farAway)).load() as Err).error.message)
        assertEquals("Zbyt mało obiektów", (HttpRouteInformationLoader(NavigationTypes.foot, emptyList()).load() as Err).error.message)
    }

    @Test
    fun routePointSearchOffersTheDefaultsUntilSomethingIsTyped() = runBlocking {
        // The search engine is resolved under the "map" qualifier that the map module registers.
        val search = koin.get<SearchEngine>(named("map"))
        // An empty query starts with the my-location entry and the select-from-map entry, in that
        // order.
        assertEquals(listOf(SearchNavigationResult.Location.MyLocation, SearchNavigationResult.SelectFromMap), search.query("").take(2))
        val typed = search.query("Aleja Gwiezdna")
        // A typed query returns results, and none of them is a SearchNavigationResult, so the
        // default entries disappear once text is entered.
        assertTrue(typed.isNotEmpty() && typed.none { it is SearchNavigationResult })
    }

    @Test
    fun theMapLoadsPlacesAndEventsAsPois() {
        val viewModel = koin.get<CumulativeMapViewModel>()
        viewModel.viewStateData.observeForever { }
        // Even with empty lists passed in, the state fills with the seeded places and events
        // listed below.
        viewModel.loadPois(emptyList())
        viewModel.loadEvents(emptyList())

        // Waits until both lists are non-empty, since the two loads may finish in either order.
        val state = awaitMain { viewModel.viewStateData.value?.takeIf { it.pois.isNotEmpty() && it.eventPois.isNotEmpty() } }
        // The ids are compared as sets, so the order of the POIs does not matter.
        assertEquals(setOf(3, 894, 101, 102, 103, 104), state.pois.map { it.item.id.rawValue }.toSet())
        assertEquals(setOf(401, 402), state.eventPois.map { it.item.id.rawValue }.toSet())
    }

    @Test
    fun aTripIsLoadedIntoTheMapAndAFoundRouteIsSavedUnderItsName() {
        val viewModel = koin.get<CumulativeMapFeatureViewModel>()
        val effects = mutableListOf<CumulativeFeatureViewEffect>()
        // As in the route search test, only non-null effects are kept, in arrival order.
        viewModel.effectData.observeForever { it.`object`?.let(effects::add) }

        // As the map's entry point passes it: through the bundle.
        val bundle = RouteInformationBundle(Bundle()).apply { put(TreespotRouteInformationLoader(ItemId(201))) }.bundle
        // The wrapper is rebuilt from the raw bundle, as a receiver would do, and get() returns
        // the loader for trip 201.
        viewModel.loadRouteInformation(RouteInformationBundle(bundle).get()!!)
        // ShowBottomDialog is awaited as the last effect; by then the first effect holds the
        // loaded trip.
        awaitMain { effects.lastOrNull() as? CumulativeFeatureViewEffect.ShowBottomDialog }
        // A trip loads as a single route with an Id identity that carries the trip's name.
        val trip = (effects.first() as CumulativeFeatureViewEffect.RouteInformationLoaded).routeInformation as RouteInformationType.Single
        assertEquals("Pętla wokół stawu", (trip.information.identifier as RouteIdentity.Id).name)
        assertTrue(trip.trace.allPoints.any { it.latitude == 50.2886 && it.longitude == 18.9869 })

        // An empty point list makes this loader fail, and the view model reports it as ShowError
        // with a plain string message.
        viewModel.loadRouteInformation(HttpRouteInformationLoader(NavigationTypes.foot, emptyList()))
        val error = awaitMain { effects.lastOrNull() as? CumulativeFeatureViewEffect.ShowError }
        assertEquals("Nie udało się znaleźć trasy", (error.errorMessage as Text.String).text)

        // Finds a foot route straight from the provider, bypassing the view model.
        // asRouteInformation then ties it to the specification so its identifier holds the search
        // points.
        val found = runBlocking { koin.get<RouteFinderProvider>().getFootRouteFinder().find(NavigationTypes.foot, nearNode5, nearNode1) }
        val specification = RouteSpecification(nearNode5, emptyList(), nearNode1)
        // The route is saved with an empty description.
        viewModel.saveRoute("Do kawiarni", "", found.asRouteInformation(specification), specification)
        awaitMain { effects.lastOrNull() as? CumulativeFeatureViewEffect.RouteSaved }
        // single() also asserts that this is the only saved route.
        val saved = runBlocking { koin.get<SavedTripsRepository>().getFullRoutes() }.single()
        // Loading by the saved identifier returns the stored name and search points.
        val loaded = runBlocking { SavedRouteInformationLoader(saved.identifier).load() } as Ok
        assertEquals("Do kawiarni", (loaded.value.identifier as RouteIdentity.UUID).name)
        assertEquals(listOf(nearNode5, nearNode1), (loaded.value.identifier as RouteIdentity.UUID).searchPois)
    }
}
