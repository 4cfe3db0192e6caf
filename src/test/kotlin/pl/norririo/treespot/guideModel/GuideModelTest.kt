/*
 * Resolves the guide's screen models from Koin on the test application and drives them against the
 * seeded guide database. The lazy koin property releases the database gate and waits for the
 * application's database creation. It then adds the repository, decorator, guide and event modules
 * to the running Koin; each test touches it first. Screen state is watched with an empty forever
 * observer and read through await, which idles the main looper until a read gives a value. Each
 * test then calls the models' actions and waits for the state or effect each call leads to.
 */
package pl.norririo.treespot.guideModel

import kotlin.reflect.KClass
import androidx.lifecycle.LiveData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.databaseManager.DatabaseUpdateTime
import pl.norririo.framework.core_treespot_framework.RecordingComponent
import pl.norririo.framework.core_treespot_framework.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.core_treespot_framework.finishTestApplication
import pl.norririo.framework.core_treespot_framework.idleMainUntil
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.library.mapButtonsLibrary.userLocation.FollowRotationController
import pl.norririo.library.mapButtonsLibrary.userLocation.UserLocationViewModel
import pl.norririo.library.mvvm.architecture.liveData.state.currentValue
import pl.norririo.treespot.componentEvent.EventsModule
import pl.norririo.treespot.guideCommon.cumulativeMap.CumulativeMapLoadPolicy
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.addDate
import pl.norririo.treespot.guideCommon.modifier.ItemModifier
import pl.norririo.treespot.guideCommon.modifier.viewRepresentation.ModifierViewRepresentation
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.TripDetail
import pl.norririo.treespot.guideModel.article.detail.ArticleDetailViewModel
import pl.norririo.treespot.guideModel.article.list.ArticleListViewModel
import pl.norririo.treespot.guideModel.moduleConfiguration.GuideModuleDefinition
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewEffect
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailViewModel
import pl.norririo.treespot.guideModel.place.detail.PlaceDetailWithFacebookRepository
import pl.norririo.treespot.guideModel.place.list.PlaceListViewModel
import pl.norririo.treespot.guideModel.place.modifier.PlaceModifiersViewModel
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewEffect
import pl.norririo.treespot.guideModel.trip.detail.TripDetailFeatureViewModel
import pl.norririo.treespot.guideModel.trip.detail.content.TripContentViewModel
import pl.norririo.treespot.guideModel.trip.detail.map.TripMapViewModel
import pl.norririo.treespot.guideModel.trip.list.TripListViewModel
import pl.norririo.treespot.guideModel.trip.modifier.TripModifiersViewModel
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator

/** The guide's screen models, made by Koin as the app makes them, on the seeded guide database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class GuideModelTest {

    @After
    fun finish() = finishTestApplication()

    /**
     * JUnit makes a new instance per test, so each test builds this once, on first use.
     */
    private val koin: Koin by lazy {
        // Completing the gate and then joining databasesCreation means the models below query a
        // database whose creation has finished.
        RecordingComponent.databaseGate.complete(Unit)
        runBlocking { TreespotApplication.databasesCreation.join() }
        // Added to the Koin the application already started. The decorator module supplies the
        // StyledSegmentDecorator that the repository module needs.
        loadKoinModules(listOf(
            AppNavRepositoryModule(), module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } },
            module { GuideModuleDefinition()(this) }, EventsModule()
        ))
        GlobalContext.get()
    }

    /** The screens' state data are mediators: they fold results only while observed. */
    private fun watch(vararg data: LiveData<*>) = data.forEach { it.observeForever { } }

    /** Events are read once, so the value seen is kept. */
    private fun <T> await(read: () -> T?): T {
        // Holds the last read; the loop ends only once that read is non-null.
        var value: T? = null
        idleMainUntil { read().also { value = it } != null }
        return value!!
    }

    @Test
    fun theGuideDefinitionsLoad() {
        // Each class is resolved by its KClass. The simple name is the assertion message, so a
        // failure names the class that did not resolve.
        listOf(
            PlaceModifiersViewModel::class, TripModifiersViewModel::class, ArticleListViewModel::class, PlaceListViewModel::class,
            TripListViewModel::class, PlaceDetailViewModel::class, ArticleDetailViewModel::class, TripDetailFeatureViewModel::class,
            TripContentViewModel::class, TripMapViewModel::class, UserLocationViewModel::class,
            PlaceDetailWithFacebookRepository::class, FollowRotationController::class, DatabaseUpdateTime::class,
        ).forEach { @Suppress("UNCHECKED_CAST") assertNotNull(it.simpleName, koin.get(it as KClass<Any>)) }
    }

    @Test
    fun placeAndTripListsLoadWithTheirModifiers() {
        val places = koin.get<PlaceListViewModel>()
        // Watched before loading, so the state receives the results.
        watch(places.stateData)
        // Category 3 holds the two places expected below.
        places.loadByCategoryId(3)
        // The heaviest first.
        assertEquals(listOf("Kawiarnia przy stawie", "Bistro Leśne"), await { places.stateData.currentValue?.places?.takeIf { it.isNotEmpty() } }.map { it.name })
        // The selected categories carry the default weight sort and the category id.
        val categories = await { places.selectedCategories.value }
        assertEquals(listOf(ItemModifier.Sort.Weight(false), ItemModifier.CategoryIds(listOf(3))), categories.modifiers)
        // The query narrows the list to the bistro. takeIf waits until the list has one place
        // rather than the earlier two.
        places.onQuery("bistro")
        assertEquals(listOf(ItemId(104)), await { places.stateData.currentValue?.places?.takeIf { it.size == 1 } }.map { it.id })
        // Read without waiting, because hiding the map button takes effect in the state at once.
        places.hideMapButton()
        assertFalse(places.stateData.currentValue!!.showMapButton)

        val trips = koin.get<TripListViewModel>()
        watch(trips.stateData)
        trips.loadAll()
        assertEquals(listOf(201, 202), await { trips.stateData.currentValue?.trips?.takeIf { it.isNotEmpty() } }.map { it.id.rawValue })
        // The length sort puts 202 first, as in the SQL tests. Waiting on the first id skips the
        // earlier order.
        trips.loadWithModifiers(listOf(ItemModifier.Sort.Length(true)))
        assertEquals(listOf(202, 201), await { trips.stateData.currentValue?.trips?.takeIf { it[0].id.rawValue == 202 } }.map { it.id.rawValue })
        // The model keeps the modifiers it was last given.
        assertEquals(listOf(ItemModifier.Sort.Length(true)), trips.currentModifiers)
    }

    @Test
    fun articlesListNewestFirstAndOpenOrFail() {
        val list = koin.get<ArticleListViewModel>()
        // Category 19 holds the two news articles.
        list.loadByCategoryId(19)
        val articles = await { list.stateData.value?.article?.takeIf { it.isNotEmpty() } }
        // Newest first; the first article also has its add date.
        assertEquals(listOf(302, 301), articles.map { it.id.rawValue })
        assertNotNull(articles[0].attributes!!.addDate)
        // Only article 302 matches the query written without Polish letters.
        list.onQuery("ogrod")
        assertEquals(listOf(302), await { list.stateData.value?.article?.takeIf { it.size == 1 } }.map { it.id.rawValue })

        val detail = koin.get<ArticleDetailViewModel>()
        detail.loadArticle(ItemId(302))
        // Waits for success, then checks the description, which is kept as HTML.
        val shown = await { detail.stateData.value?.takeIf { it.showSuccess } }
        assertEquals("<p>Ogród różany jest znów otwarty.</p>", shown.articleDetail!!.description.asString())
        // A second model, given an id the guide lacks, ends in the error state with no detail.
        val missing = koin.get<ArticleDetailViewModel>()
        missing.loadArticle(ItemId(9999))
        assertNull(await { missing.stateData.value?.takeIf { it.showError } }.articleDetail)
    }

    @Test
    fun placeDetailShowsThePlaceItsTripsAndEventsOrTheError() {
        val viewModel = koin.get<PlaceDetailViewModel>()
        watch(viewModel.stateData)
        viewModel.loadPlace(ItemId(101))
        val state = await { viewModel.stateData.value?.takeIf { it.showSuccess } }
        val place = state.placeDetail!!
        assertEquals(listOf("Obserwatorium", "https://www.facebook.com/ParkObserwatorium", "https://park-guide.example/obserwatorium"),
            listOf(place.name, place.facebookUrl, place.www.url))
        // Sorted, so the check does not depend on the order in which the related trips arrive.
        assertEquals(listOf(201, 202), place.relatedTrips.map { it.id.rawValue }.sorted())
        // Both sections are shown, since the place has trips and an event.
        assertTrue(state.showRelatedTrips && state.showEventsInPlace)
        assertEquals(listOf("Nocne obserwacje nieba"), state.eventsInPlace.map { it.name })
        // The effect opens the cumulative map with one places policy, filtered to this place's id.
        viewModel.navigateToCumulativeMap(ItemId(101))
        val effect = await { viewModel.effectData.value?.`object` } as PlaceDetailViewEffect.OpenCumulativeMap
        assertEquals(ItemModifier.Id(ItemId(101)), (effect.policy.loadPolicies.single() as CumulativeMapLoadPolicy.Places).modifiers.single())

        // A place without a Facebook page has none; an id the guide lacks is an error.
        val other = koin.get<PlaceDetailViewModel>()
        watch(other.stateData)
        other.loadPlace(ItemId(102))
        // An empty string, not null, marks a missing Facebook page.
        assertEquals("", await { other.stateData.value?.takeIf { it.showSuccess } }.placeDetail!!.facebookUrl)
        val missing = koin.get<PlaceDetailViewModel>()
        watch(missing.stateData)
        missing.loadPlace(ItemId(9999))
        // In the error state the loading flag is off.
        assertFalse(await { missing.stateData.value?.takeIf { it.showError } }.showLoading)
    }

    @Test
    fun tripDetailShowsPlacesMapAndNavigation() {
        val app = RuntimeEnvironment.getApplication() as TestTreespotApplication
        val feature = koin.get<TripDetailFeatureViewModel>()
        watch(feature.viewStateData)
        // Before any router exists, starting navigation gives CannotNavigate.
        feature.startNavigation()
        assertEquals(TripDetailFeatureViewEffect.CannotNavigate, await { feature.viewEffectData.value?.`object` })

        // Builds a router from trip 201's ingredients; blockingGet waits for them on this thread.
        app.currentControlledRouter.createBasicRouter(RouterRepository().loadRouterIngredientsByTripId(201).blockingGet())
        feature.load(ItemId(201))
        val detail: TripDetail = await { (feature.viewEffectData.value?.`object` as? TripDetailFeatureViewEffect.DetailLoaded)?.tripDetail }
        // The trip's places, in the trip's own order.
        assertEquals(listOf(102, 103, 3, 101), detail.places.map { it.id.rawValue })

        // Full screen shows the places button. Opening the menu hides the button, closing the menu
        // shows it again, and leaving full screen hides it.
        feature.fullScreenStateChanged(true)
        assertTrue(await { feature.viewStateData.value }.showPlacesButton)
        feature.onShowPoiClicked()
        val menu = await { feature.viewStateData.value?.takeIf { it.showPlacesMenu } }
        // The menu lists all four places of the trip.
        assertEquals(4, menu.places.size)
        assertFalse(menu.showPlacesButton)
        feature.closePoiMenu()
        assertTrue(feature.viewStateData.value!!.run { !showPlacesMenu && showPlacesButton })
        feature.fullScreenStateChanged(false)
        assertFalse(feature.viewStateData.value!!.showPlacesButton)

        // With the router in place, the same call now yields a navigation.
        feature.startNavigation()
        val navigation = await { (feature.viewEffectData.value?.`object` as? TripDetailFeatureViewEffect.StartNavigation)?.navigation }
        assertNotNull(navigation)

        val map = koin.get<TripMapViewModel>()
        watch(map.stateData)
        // The map receives the trip's places and trace from the loaded detail.
        map.onMapContentLoaded(detail.places, detail.trace, 20)
        val pois = await { map.stateData.value }.pois
        // Places are numbered from 1 in trip order, so 102 comes first as 1 and 101 last as 4.
        assertEquals(listOf(1 to 102, 4 to 101), listOf(pois.first(), pois.last()).map { it.index to it.item.id.rawValue })
        // The whole trace reaches the map state.
        assertEquals(detail.trace.size, map.stateData.value!!.tripTrace.size)
    }

    @Test
    fun filterScreensOfferTheParametersAndSorts() {
        val places = koin.get<PlaceModifiersViewModel>()
        watch(places.stateData, places.viewStateData)
        // Parameters load into stateData and modifiers show in viewStateData, so both are watched.
        places.loadParams()
        val params = await { places.stateData.value?.takeIf { it.showSuccess } }
        assertEquals(listOf(71, 72, 73), params.timeToSpendParam.map { it.id })
        assertEquals(listOf(91, 92), params.entranceParam.map { it.id })
        // The name sort shows as the single simple representation, marked as applied.
        places.loadForModifiers(listOf(ItemModifier.Sort.Name(true)))
        val sort = await { places.viewStateData.value?.modifiers?.filterIsInstance<ModifierViewRepresentation.Simple>()?.singleOrNull() }
        assertTrue(sort.isApplied)
        // Clearing leaves the sort listed but no longer applied.
        places.clearModifiers(emptyList())
        assertFalse(places.viewStateData.value!!.modifiers.filterIsInstance<ModifierViewRepresentation.Simple>().single().isApplied)

        val trips = koin.get<TripModifiersViewModel>()
        watch(trips.stateData)
        trips.loadParams()
        // Trips offer no entrance parameters.
        assertTrue(await { trips.stateData.value?.takeIf { it.showSuccess } }.entranceParam.isEmpty())
    }
}
